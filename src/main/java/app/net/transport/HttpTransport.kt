package app.net.transport

import android.os.Handler
import android.os.Looper
import app.net.BaseRequest
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Sends every request to the server: JSON over HTTP, off the main thread, answers back on the main
 * thread.
 *
 * Wire format (the same text is in tools/WIRE.md; stubs/server answers it):
 * - One URL: the system property `app.server.url`, else http://127.0.0.1:8737/api.
 * - Request: `POST <url>`, `Content-Type: application/json; charset=utf-8`, body
 *   `{"code":"161","type":3,"data":<param>}`: code = the request's code string, type = its server
 *   type, data = the param as JSON (object, array, string or null; see JsonCodec). JSON keys are
 *   the hidden-string lookups (digits under the stand-in dictionary).
 * - Answer: HTTP 200 with `{"code":0,"data":<answer>,"time":<server clock, ms, optional>}` or
 *   `{"code":N,"type":T,"msg":"..."}` (N != 0) -> onError(N, T, msg). N = 1: refused by the
 *   server's rules, T = the reason the screens know; N = 2: the session in data is unknown
 *   (ApiRepository.hasLocalRecord takes it).
 * - Failures of the transport itself have server type 0: no connection / I/O error -> code -1,
 *   HTTP status other than 200 -> that status, an answer that is no envelope or doesn't read as
 *   the request's answer type -> code -2.
 */
object HttpTransport {
    const val URL_PROPERTY = "app.server.url"
    const val DEFAULT_URL = "http://127.0.0.1:8737/api"
    const val UNREACHABLE = -1
    const val BAD_ANSWER = -2
    const val SESSION_UNKNOWN = 2

    private const val CONNECT_TIMEOUT_MS = 10_000
    private const val READ_TIMEOUT_MS = 30_000

    private val workers = Executors.newCachedThreadPool()

    fun serverUrl(): String = System.getProperty(URL_PROPERTY) ?: DEFAULT_URL

    fun <P, R> enqueue(request: BaseRequest<P, R>) {
        workers.execute { exchange(request) }
    }

    /** Runs on a worker: posts the request, reads the answer into it. */
    private fun <P, R> exchange(request: BaseRequest<P, R>) {
        var result: R? = null
        var error: Triple<Int, Int, String?>? = null
        try {
            val body = JSONObject()
                .put("code", request.code)
                .put("type", request.serverType)
                .put("data", JsonCodec.write(request.param))
            val connection = URL(serverUrl()).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.connectTimeout = CONNECT_TIMEOUT_MS
                connection.readTimeout = READ_TIMEOUT_MS
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                // the user's secret that log-in keeps in the client settings (AppBootstrap.setAuthorization)
                app.client.settings.ConfigStore.authorization?.let { connection.setRequestProperty("Authorization", it) }
                connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
                val status = connection.responseCode
                if (status != HttpURLConnection.HTTP_OK) {
                    error = Triple(status, 0, connection.responseMessage)
                } else {
                    val envelope = JSONObject(connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) })
                    val code = envelope.getInt("code")
                    if (code != 0) {
                        error = Triple(code, envelope.optInt("type"), envelope.opt("msg")?.takeIf { it != JSONObject.NULL }?.toString())
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        result = JsonCodec.read(request.responseType(), envelope.opt("data"), envelope.optLong("time")) as R?
                    }
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            error = Triple(UNREACHABLE, 0, e.message ?: e.javaClass.name)
        } catch (e: Exception) {
            // JSON that is no envelope, or data that doesn't read as the answer type
            error = Triple(BAD_ANSWER, 0, e.message ?: e.javaClass.name)
        }
        request.complete(result, error) { Handler(Looper.getMainLooper()).post(it) }
    }
}
