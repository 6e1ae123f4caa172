package h.q.n.i.account

import app.user.LoginRequest
import login.model.ThirdLoginInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AccountStoreTest {

    private fun facebook(id: String) = LoginRequest.FacebookInfoBean().apply { mId = id }
    private fun google(id: String) = LoginRequest.GoogleInfoBean().apply { this.id = id }

    // newest first, as loadThirdLogins returns them
    private fun fiveSaved() = (0 until 5).map { ThirdLoginInfo(100L - it, "u$it", null, facebook("f$it")) }.toMutableList()

    @Test
    fun aNewAccountDropsTheOldestOfFiveAndAKnownOneIsReplacedInPlace() {
        val store = AccountStore.instance

        val added = store.updateLogins(fiveSaved(), "new", 1, google("g9"), null)
        assertEquals(5, added.size)
        assertEquals(listOf("u0", "u1", "u2", "u3", "new"), added.map { it.userId })

        // the same Facebook id logs in again: same slot, fresh time, nothing dropped
        val again = store.updateLogins(fiveSaved(), "u2b", 0, null, facebook("f2"))
        assertEquals(listOf("u0", "u1", "u2b", "u3", "u4"), again.map { it.userId })
        assertTrue(again[2].loginTime > 100L)
    }
}
