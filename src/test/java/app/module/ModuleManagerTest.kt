package app.module

import app.module.exception.ModuleNotFoundException
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModuleManagerTest {

    interface Greeter : Module
    interface Unregistered : Module

    @Test
    fun registeredModuleIsFoundUnderItsInterfaceAndAMissingOneThrows() {
        val impl = object : Greeter {}
        ModuleManager.getInstance().registerModule(Greeter::class.java, impl)

        assertSame(impl, ModuleManager.getInstance().getModule(Greeter::class.java))
        assertSame(impl, ModuleManager.instance.getService(Greeter::class.java))
        try {
            ModuleManager.getInstance().getModule(Unregistered::class.java)
            throw AssertionError("no ModuleNotFoundException")
        } catch (expected: ModuleNotFoundException) {
        }
    }
}
