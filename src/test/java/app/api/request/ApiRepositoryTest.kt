package app.api.request

import android.os.Looper
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.net.transport.HttpTransport
import app.sync.folders.CacheEntryInfo
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit

// Moves to src/test/java once ApiRepository is in the build (it waits for other areas' types).
@RunWith(RobolectricTestRunner::class)
class ApiRepositoryTest {
    private lateinit var server: HttpServer
    private var answer = ""
    private var received: JSONObject? = null

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api") { exchange ->
            received = JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
            val bytes = answer.toByteArray(Charsets.UTF_8)
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty(HttpTransport.URL_PROPERTY, "http://127.0.0.1:${server.address.port}/api")
    }

    @After
    fun stop() {
        server.stop(0)
        System.clearProperty(HttpTransport.URL_PROPERTY)
    }

    private fun fetchWallet(): ResponseBean<CacheEntryInfo>? {
        var heard: ResponseBean<CacheEntryInfo>? = null
        assertTrue(ApiRepository.fetchDownloadList { heard = it }.timeout(10, TimeUnit.SECONDS))
        shadowOf(Looper.getMainLooper()).idle()
        return heard
    }

    @Test
    fun theRepositoryTakesAnUnknownSessionOtherFailuresReachTheCaller() {
        answer = """{"code":2,"type":0,"msg":"no session"}"""
        assertNull(fetchWallet())
        assertEquals("160", received!!.getString("code"))
        assertEquals(FailureBean(2, 0, "no session"), ApiRepository.localRecord)

        answer = """{"code":1,"type":2201,"msg":"few points"}"""
        assertEquals(2201, fetchWallet()!!.error!!.serverType)

        answer = """{"code":0,"data":{"expiry":7,"version":300}}"""
        assertEquals(300L, fetchWallet()!!.data!!.version)
    }
}
