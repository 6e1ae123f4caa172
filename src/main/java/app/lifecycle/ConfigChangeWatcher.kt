/*
 * Tracks whether the app language changed between configuration callbacks, reading it from
 * AppConfig rather than from the passed Configuration; changed stays true until clearChanged.
 */
package app.lifecycle

import android.content.res.Configuration
import android.text.TextUtils
import app.base.BaseApplication
import app.util.AppConfig

/**
 * 配置变化检测器
 */
class ConfigChangeWatcher {

    /** 语言是否变化 */
    var changed = false
        private set

    /** 上次记录的语言标识 */
    private var lastValue = ""

    /** Configuration 变化回调 */
    fun onConfigChanged(app: BaseApplication, newConfig: Configuration) {
        val oldLang = lastValue
        refresh()
        // The first recorded language only sets the baseline, so the first callback never flags a
        // change.
        if (TextUtils.isEmpty(oldLang)) return
        if (!TextUtils.equals(oldLang, lastValue)) {
            changed = true
        }
    }

    /**
     * 清除标记
     */
    fun clearChanged() {
        changed = false
    }

    /**
     * 刷新状态
     */
    fun refresh() {
        AppConfig.getInstance().refreshLocale()
        lastValue = AppConfig.getInstance().language
    }

    @Suppress("CompanionObjectInExtension")
    companion object {
        /** 单例实例 */
        @JvmStatic
        val instance = ConfigChangeWatcher()
    }
}
