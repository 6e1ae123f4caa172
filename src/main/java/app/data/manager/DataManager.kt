/*
 * Contract for a manager that has an integer id and is initialized with a Context.
 */
package app.data.manager

import android.content.Context

/**
 * 数据管理器
 */
interface DataManager {

    fun initManager(context: Context)

    val managerId: Int

}
