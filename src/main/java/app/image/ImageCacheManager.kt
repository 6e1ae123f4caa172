/*
 * Builds one shared f_2 instance lazily from a builder rooted in the app's cache directory and
 * hands it out through the process-wide singleton; later init calls keep the first instance.
 */
package app.image

import android.content.Context
import app.lang.AppInit
import h.j.a.f_2
import java.io.File

/**
 * 缓存管理器单例，首次初始化时在应用缓存目录下创建缓存
 */
class ImageCacheManager {
    var cache: f_2? = null
        private set

    fun init(context: Context?) {
        if (cache == null) {
            val cacheDir = context?.cacheDir?.absolutePath?:""
            val build = f_2.b(context)
            build.d(10)
            build.c(File(cacheDir + AppInit.getString3(30080)))
            this.cache = build.a()
        }
    }

    companion object {
        val sInstance = ImageCacheManager()

        fun getInstance(): ImageCacheManager {
            return sInstance
        }
    }

}
