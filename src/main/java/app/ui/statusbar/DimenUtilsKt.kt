/*
 * Looks up a dimension resource by name, with its type and package taken from AppInit strings, and
 * returns its size in pixels; getStatusBarHeight applies this to one such name. A name that
 * resolves to id 0 makes getDimensionPixelSize throw.
 */
package app.ui.statusbar

import android.content.Context
import app.lang.AppInit

/**
 * 通过尺寸的名称，来获取尺寸的数值
 * @param name 尺寸的名称
 */
private fun getDimensionByName(context: Context, name: String): Int {
    val resources = context.resources
    return resources.getDimensionPixelSize(
        resources.getIdentifier(
            name,
            AppInit.getString3(30264),
            AppInit.getString3(30265)
        )
    )
}

/**
 * 获取状态栏高度
 */
fun getStatusBarHeight(context: Context): Int {
    return getDimensionByName(
        context, AppInit.getString3(30266)
    )
}
