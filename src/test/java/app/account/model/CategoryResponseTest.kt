package app.account.model

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bought-comics page (168) says whether more pages follow apart from its image host. */
@RunWith(RobolectricTestRunner::class)
class CategoryResponseTest {
    @Test
    fun theHasMoreFlagIsReadApartFromTheHost() {
        val page = CategoryResponse()
        page.fillFromJson(JSONObject().put("26", "http://host/img/").put("98", true))
        assertTrue(page.isEnabled)
        assertEquals("http://host/img/", page.label)
    }
}
