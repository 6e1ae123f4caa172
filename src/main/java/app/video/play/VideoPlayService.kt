package app.video.play

import android.os.Handler
import android.os.Looper
import app.base.BaseApplication
import log.Logger
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Fetches an episode's subtitle file into the app's cache before the episode plays; the detail
 * screen waits for it (isCollected: not fetched yet) and is told through BillUpdateListener.
 */
class VideoPlayService private constructor() {

    fun interface BillUpdateListener {
        fun onBillUpdated(ready: Boolean, price: Long, productId: String, orderId: String, path: String)
    }

    private var cacheDir: File? = null
    private val worker = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())
    private val playing = mutableSetOf<String>()

    fun setup(app: BaseApplication) {
        cacheDir = File(app.cacheDir, "subtitles").apply { mkdirs() }
    }

    /** The local file of an episode's subtitle. */
    fun getDownloadUrl(videoId: String, episodeId: String, md5: String): String =
        File(cacheDir, "$videoId-$episodeId-$md5").absolutePath

    /** True while the subtitle still has to be fetched. */
    fun isCollected(videoId: String, episodeId: String, md5: String): Boolean =
        !File(getDownloadUrl(videoId, episodeId, md5)).exists()

    fun requestBill(videoId: String, episodeId: String, url: String, md5: String, listener: BillUpdateListener?) {
        playing.add("$videoId:$episodeId")
        val target = File(getDownloadUrl(videoId, episodeId, md5))
        worker.execute {
            val ok = try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.inputStream.use { input -> target.outputStream().use { input.copyTo(it) } }
                true
            } catch (e: Exception) {
                Logger.logException(e)
                target.delete()
                false
            }
            main.post { listener?.onBillUpdated(ok, 0, episodeId, videoId, target.absolutePath) }
        }
    }

    fun stopPlayback(videoId: String, episodeId: String) {
        playing.remove("$videoId:$episodeId")
    }

    companion object {
        private val instance = VideoPlayService()
        @JvmStatic fun getInstance() = instance
    }
}
