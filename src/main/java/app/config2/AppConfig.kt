/*
 * Global singleton holding an enable flag, with initialization and event-tracking calls whose
 * bodies are empty.
 */
package app.config2

import android.content.Context
import app.base.BaseApplication

/**
 * The flag is only stored; neither method here reads it.
 */
object AppConfig {

    /** 功能总开关 */
    @Suppress("Unused")
    var enabled: Boolean = true

    /** 初始化（空实现） */
    @Suppress("Unused", "UNUSED_PARAMETER")
    fun initialize(app: BaseApplication) {
    }

    /** 事件追踪（空实现） */
    @Suppress("Unused", "UNUSED_PARAMETER")
    fun trackEvent(
        context: Context?,
        eventName: String?,
        params: Map<String, Any?>?
    ) {
    }
}
