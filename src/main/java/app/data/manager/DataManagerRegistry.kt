/*
 * Keeps one shared registry of data managers keyed by their integer id. registerDataManager adds a
 * manager only when its id is free. initialize runs the three context initializers and stores the
 * five built-in managers, but only when the given helper reports ready. initDataManagers then
 * calls initManager in the order given by Languages.managerIds(). Built-ins are therefore
 * initialized only if initialize ran earlier.
 */
package app.data.manager

import app.base.AppHelper
import app.base.BaseApplication
import app.config.AppConfig
import app.lifecycle.ModuleRegistry
import app.tracking.AdIdentifier
import app.tracking.AttributionTracker
import app.user.UserManager
import app.lang.core.Languages

/**
 * 数据管理器注册仓库
 */
class DataManagerRegistry {

    companion object {
        val instance = DataManagerRegistry()
    }

    val config: BaseApplication
        get() = AppHelper.getInstance().getApp()

    private val initializers: List<ContextInitializer> = listOf(
        UserManager.instance,
        AttributionTracker.instance,
        AdIdentifier.instance
    )

    /**
     * 数据管理器登记
     */
    private val dataManagersById = mutableMapOf<Int, DataManager>()

    /**
     * 注册数据管理器，已登记的id不覆盖
     */
    fun <T> registerDataManager(dataManager: T) where T: DataManager {
        // The first manager registered under an id wins, and later ones with the same id are
        // silently ignored.
        if (dataManagersById.containsKey(dataManager.managerId)) {
            return
        }
        dataManagersById[dataManager.managerId] = dataManager
    }

    /**
     * 初始化数据管理器
     */
    fun initDataManagers() {
        // Ids returned here that no manager was registered under are skipped. Registered ids
        // missing from this list are never initialized.
        for (id in Languages.managerIds()) {
            if (dataManagersById.containsKey(id)) {
                dataManagersById[id]?.initManager(config)
            }
        }
    }

    /**
     * 就绪时初始化并登记内置管理器
     */
    fun initialize(context: AppHelper) {
        if (context.isReady()) {
            // Readiness is checked on the passed helper, but the Context comes from
            // AppHelper.getInstance(). Setup runs before the built-ins are stored. These puts
            // overwrite existing entries, unlike registerDataManager.
            initializers.forEach { it.setup(config) }
            // 内置管理器
            dataManagersById[UserManager.instance.managerId] = UserManager.instance
            dataManagersById[ModuleRegistry.instance.managerId] = ModuleRegistry.instance
            dataManagersById[AttributionTracker.instance.managerId] = AttributionTracker.instance
            dataManagersById[AdIdentifier.instance.managerId] = AdIdentifier.instance
            dataManagersById[AppConfig.instance.managerId] = AppConfig.instance
        }
    }

}
