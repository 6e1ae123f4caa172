/*
 * Maps each module interface to one implementation, keyed by the interface's canonical name in a
 * shared HashMap. Registering the same interface again replaces the earlier implementation. An
 * interface with no canonical name, such as a local or anonymous one, is skipped on register and
 * makes getModule throw ModuleNotFoundException, as does any interface never registered;
 * getService is the same lookup.
 */
package app.module

import app.module.exception.ModuleNotFoundException

/**
 * 模块管理器
 *
 * 模块的实现通过 ModuleManager.registerModule() 注册，
 * 再通过 ModuleManager.getModule() 调用模块的接口方法
 *
 */
class ModuleManager {

    private val modules = HashMap<String, Any>()

    /**
     * 注册模块
     * @param interfaceType 模块的接口的类
     * @param impl 模块的接口的实现类
     */
    fun <T : Module> registerModule(interfaceType: Class<T>, impl: T) {
        val name = interfaceType.canonicalName
        if (name.isNullOrEmpty()) return
        modules[name] = impl
    }

    /**
     * 获取模块
     */
    fun <T : Module> getModule(interfaceType: Class<T>): T {
        val name = interfaceType.canonicalName
        if (name.isNullOrEmpty() || !modules.containsKey(name)) {
            throw ModuleNotFoundException(name)
        }
        @Suppress("UNCHECKED_CAST")
        return modules[name] as T
    }

    fun <T : Module> getService(interfaceType: Class<T>): T = getModule(interfaceType)

    companion object {
        /**
         * 单例模式
         */
        @JvmField
        val instance = ModuleManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
