/*
 * Holds the installed version and decides whether the app should update. init reads versionCode
 * and versionName from the package, then clears hasUpdate and requests update info; the callback
 * sets hasUpdate and availableVersion, and needsUpdate compares these with the configured
 * priority.
 */
package app.lifecycle

import app.base.BaseApplication
import app.config.AppConfig
import app.data.Message2
import h.k.a.e.a.a.a_2
import h.k.a.e.a.a.c
import app.util2.PackageUtil as PackageUtils

/**
 * 版本更新检查器
 */
class AppUpdateChecker {

    /** 应用版本号 */
    var versionCode = 0
        private set
    /** 应用版本名称 */
    var versionName = ""
        private set
    /** 可用更新版本号 */
    private var availableVersion = 0
    /** 是否有更新 */
    private var hasUpdate = false
    /** 目标版本 */
    private var targetVersion = 0
    /** 版本配置 - setter 自动设置 targetVersion */
    var config: Message2? = null
        set(value) {
            // A null value keeps the previous targetVersion, so targetVersion stays 0 until a
            // non-null config arrives.
            field = value
            if (value != null) {
                targetVersion = value.priority
            }
        }

    @Suppress("CompanionObjectInExtension")
    companion object {
        /** 单例实例 */
        @JvmStatic
        val instance = AppUpdateChecker()
    }

    // region 更新检查逻辑

    /**
     * 更新信息回调
     */
    private fun onUpdateInfo(updateInfo: a_2) {
        hasUpdate = true
        availableVersion = updateInfo.a()
        // A reported version of 0 or less counts as no update, even though the callback fired.
        if (availableVersion <= 0) {
            hasUpdate = false
        }
    }

    /**
     * 检查更新
     */
    private fun checkUpdate(app: BaseApplication) {
        hasUpdate = false
        c.a(app).a().c { info -> onUpdateInfo(info) }
    }

    /**
     * 判断是否应该更新
     */
    private fun shouldUpdate(currentPriority: Int): Boolean {
        // Example: versionCode 10, targetVersion 5, currentPriority 3 gives true if no update is
        // known, or if availableVersion is 12. It gives false if availableVersion is 10.
        return (hasUpdate && availableVersion > versionCode && currentPriority < targetVersion)
                || (!hasUpdate && currentPriority < targetVersion)
    }

    /**
     * 判断是否需要更新
     */
    fun needsUpdate(): Boolean {
        return shouldUpdate(AppConfig.getInstance().versionCode)
    }

    /**
     * 初始化版本检查
     */
    fun init(app: BaseApplication) {
        // Version info is loaded first so that versionCode is set before any update result is
        // compared with it.
        loadVersionInfo(app)
        checkUpdate(app)
    }

    /**
     * 获取应用版本号和版本名称
     */
    private fun loadVersionInfo(app: BaseApplication) {
        val packageInfo = PackageUtils.getPackageInfo(app, app.packageName)
        versionCode = packageInfo?.versionCode ?: 0

        val packageInfo2 = PackageUtils.getPackageInfo(app, app.packageName)
        versionName = packageInfo2?.versionName ?: ""
    }

    // endregion
}
