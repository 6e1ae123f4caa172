package app.data.manager

import android.content.Context
import app.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataManagerRegistryTest {

    private class Counting(override val managerId: Int) : DataManager {
        var inits = 0
        override fun initManager(context: Context) { inits++ }
    }

    @Test
    fun firstRegistrationPerIdWinsAndOnlyListedIdsAreInitialised() {
        (RuntimeEnvironment.getApplication() as BaseApplication).initSdk()
        val props = Counting(8)
        val laterProps = Counting(8)
        val unlisted = Counting(99)
        val registry = DataManagerRegistry.instance
        registry.registerDataManager(props)
        registry.registerDataManager(laterProps)
        registry.registerDataManager(unlisted)

        registry.initDataManagers()

        assertEquals(1, props.inits)
        assertEquals(0, laterProps.inits)
        assertEquals(0, unlisted.inits)
    }
}
