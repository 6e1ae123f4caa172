package app.net.transport

import android.os.Looper
import app.net.BaseRequest
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.sync.folders.CacheEntryInfo
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HttpTransportTest {

    /** A request in the tree's form (code 160 answers CacheEntryInfo). */
    class WalletRequest(param: JSONObject, private val onResult: (ResponseBean<CacheEntryInfo>) -> Unit) :
        BaseRequest<JSONObject, CacheEntryInfo>("test0", "160", 3, param) {
        override fun onSuccess(data: CacheEntryInfo?) = onResult(ResponseBean(true, data, null))
        override fun onError(code: Int, serverType: Int, msg: String?) =
            onResult(ResponseBean(false, null, FailureBean(code, serverType, msg)))
    }

    /** A list answer: Kotlin declares it as List<? extends CacheEntryInfo>. */
    class WalletsRequest(private val onResult: (List<CacheEntryInfo>?) -> Unit) :
        BaseRequest<String, List<CacheEntryInfo>>("test1", "160", 3, "token1") {
        override fun onSuccess(data: List<CacheEntryInfo>?) = onResult(data)
    }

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

    private fun roundTrip(): Pair<ResponseBean<CacheEntryInfo>?, Boolean> {
        var result: ResponseBean<CacheEntryInfo>? = null
        var onMain = false
        val request = WalletRequest(JSONObject().put("25", "token1")) {
            result = it
            onMain = Looper.myLooper() == Looper.getMainLooper()
        }.send()
        assertTrue(request.timeout(10, TimeUnit.SECONDS))
        assertNull(result) // the callback waits for the main thread
        shadowOf(Looper.getMainLooper()).idle()
        return result to onMain
    }

    @Test
    fun successAndServerErrorReachTheCallbackOnTheMainThread() {
        answer = """{"code":0,"data":{"expiry":5,"version":120},"time":1000}"""
        val (ok, onMain) = roundTrip()
        assertEquals("160", received!!.getString("code"))
        assertEquals(3, received!!.getInt("type"))
        assertEquals("token1", received!!.getJSONObject("data").getString("25"))
        assertTrue(onMain)
        assertTrue(ok.toString(), ok!!.isSuccess)
        assertEquals(120L, ok.data!!.version)

        answer = """{"code":0,"data":[{"expiry":1,"version":7}]}"""
        var wallets: List<CacheEntryInfo>? = null
        assertTrue(WalletsRequest { wallets = it }.send().timeout(10, TimeUnit.SECONDS))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(7L, wallets!![0].version)

        answer = """{"code":1,"type":2201,"msg":"few points"}"""
        val (refused, _) = roundTrip()
        assertFalse(refused!!.isSuccess)
        assertEquals(FailureBean(1, 2201, "few points"), refused.error)
    }

    @Test
    fun unreachableServerAndBadAnswerGetTheTransportsOwnCodes() {
        answer = "not json"
        assertEquals(HttpTransport.BAD_ANSWER, roundTrip().first!!.error!!.failureCode)

        val port = ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { it.localPort }
        System.setProperty(HttpTransport.URL_PROPERTY, "http://127.0.0.1:$port/api")
        val unreachable = roundTrip().first!!.error!!
        assertEquals(HttpTransport.UNREACHABLE, unreachable.failureCode)
        assertEquals(0, unreachable.serverType)
    }
}
