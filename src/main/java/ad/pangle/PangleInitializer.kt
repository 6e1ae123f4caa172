/*
 * Initializes the Pangle ad SDK through one shared instance and reports the first success to a
 * single registered callback. getInstance returns that instance; init builds a PAGConfig with
 * createConfig and calls PAGSdk.init only while initialized is false. On success the flag is set,
 * a log line is written, and the callback kept in the companion is invoked and then cleared. A
 * failure only logs its code.
 */
package ad.pangle

import android.content.Context
import app.lang.AppInit
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import log.Logger

/**
 * Pangle (穿山甲) 广告初始化器
 * 负责初始化Pangle广告SDK并提供初始化状态回调
 * 遵循单例模式确保SDK只初始化一次
 */
class PangleInitializer private constructor() {
    /**
     * 初始化回调接口
     * 用于在SDK初始化成功后通知其他组件
     */
    interface InitCallback {
        /**
         * SDK初始化成功时调用
         */
        fun onInitSuccess()
    }

    /**
     * Set only inside the success callback, so it stays false after a failure.
     */
    private var initialized = false

    /**
     * 创建Pangle配置
     * @param iconId 应用图标资源ID
     * @return PAGConfig实例
     */
    fun createConfig(iconId: Int): PAGConfig {
        val pConfig = PAGConfig.Builder()
            .appId(AppInit.getString3(30009))  // Pangle应用ID
            .appIcon(iconId)                     // 应用图标
            .debugLog(true)                      // 启用调试日志
            .supportMultiProcess(false)          // 禁用多进程支持
            .build()
        return pConfig
    }

    /**
     * 初始化Pangle广告SDK
     * @param context 应用上下文
     * @param iconId 应用图标资源ID
     */
    fun init(context: Context, iconId: Int) {
        if (!initialized) {
            PAGSdk.init(context, createConfig(iconId), object : PAGSdk.PAGInitCallback {
                override fun success() {
                    initialized = true
                    Logger.logVerbose(AppInit.getString3(30655))
                    // Clearing after the call means the callback runs at most once; one registered
                    // after success is never invoked here.
                    initCallback?.apply {
                        onInitSuccess()
                        initCallback = null
                    }
                }

                // Because initialized stays false, a later init call passes the guard and calls
                // PAGSdk.init again.
                override fun fail(code: Int, msg: String) {
                    Logger.logVerbose(AppInit.getString3(30656) + code)
                }
            })
        }
    }

    companion object {
        /**
         * Lives in the companion, so registerInitCallback can be called without the instance and
         * must run before success arrives.
         */
        private var initCallback: InitCallback? = null
        private val instance = PangleInitializer()

        /**
         * 注册初始化回调
         * @param sdkHasInitSuccess SDK初始化成功后的回调
         */
        fun registerInitCallback(sdkHasInitSuccess: InitCallback) {
            initCallback = sdkHasInitSuccess
        }

        /**
         * 获取单例实例
         * @return PangleInitializer实例
         */
        @JvmStatic
        fun getInstance(): PangleInitializer = instance
    }
}
