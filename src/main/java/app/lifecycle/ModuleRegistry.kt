/*
 * Acts as the DataManager with id 3 that, on initManager, runs the callbacks stored in listeners
 * in the order of moduleIds.
 */
package app.lifecycle

import android.content.Context
import app.data.manager.DataManager

/**
 * 模块注册表
 */
class ModuleRegistry : DataManager {

    /** 回调接口 */
    fun interface Callback {
        /** 执行回调 */
        fun run(context: Context)
    }

    @Suppress("CompanionObjectInExtension")
    companion object {
        /** 单例实例 */
        @JvmStatic
        val instance = ModuleRegistry()
    }

    /** 事件ID到回调的映射 */
    private val listeners = mutableMapOf<Int, Callback>()

    /** 模块ID列表 */
    private val moduleIds = mutableListOf<Int>()

    // region DataManager 接口实现

    /** 按模块ID顺序执行已注册的回调 */
    override fun initManager(context: Context) {
        // 遍历已注册的事件回调
        for (eventId in moduleIds) {
            // An id with no registered callback is skipped; an id listed twice runs its callback
            // twice.
            val callback = listeners[eventId] ?: continue
            callback.run(context)
        }
    }

    /** 模块ID */
    override val managerId: Int
        get() = 3

    // endregion
}
