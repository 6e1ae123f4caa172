package app.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Image loading through Glide for the screens and adapters. */
object ImageLoader {

    /** Loads a url; with requestOptions the picture is cropped to fill the view. */
    @JvmStatic
    @JvmOverloads
    fun loadUrl(view: ImageView, url: String, requestOptions: Boolean = true) {
        val request = Glide.with(view).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
        (if (requestOptions) request.centerCrop() else request).into(view)
    }

    /** Loads a url as it is, for icons. */
    @JvmStatic
    fun loadUrlSimple(view: ImageView, url: String) {
        Glide.with(view).load(url).into(view)
    }

    /** Loads from disk cache when the url was loaded before. */
    @JvmStatic
    fun loadUrlCached(view: ImageView, url: String) {
        Glide.with(view).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(view)
    }

    /** Skips both caches, for pictures replaced under the same url or path (avatars). */
    @JvmStatic
    fun loadUrlNoCache(view: ImageView, url: String) {
        Glide.with(view).load(url)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(view)
    }

    @JvmStatic
    fun loadUrlResized(view: ImageView, url: String, width: Int, height: Int) {
        Glide.with(view).load(url).override(sizeOf(width), sizeOf(height)).centerCrop().into(view)
    }

    @JvmStatic
    fun loadUrlResizedPlain(view: ImageView, url: String, width: Int, height: Int) {
        Glide.with(view).load(url).override(sizeOf(width), sizeOf(height)).into(view)
    }

    @JvmStatic
    fun loadResource(view: ImageView, resId: Int) {
        Glide.with(view).load(resId).into(view)
    }

    /** Fetches a picture into the caches ahead of its list item. */
    @JvmStatic
    fun preloadUrl(context: Context, url: String, width: Int, height: Int) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
            .preload(sizeOf(width), sizeOf(height))
    }

    @JvmStatic
    fun caching(context: Context, url: String, width: Int, height: Int) = preloadUrl(context, url, width, height)

    /**
     * Returns at once a drawable that shows the picture as soon as it has loaded; its owner draws
     * it on its next pass.
     */
    @JvmStatic
    fun loadDrawable(context: Context, url: String?): Drawable? {
        if (url.isNullOrEmpty()) return null
        val holder = UrlDrawable()
        Glide.with(context).load(url).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                holder.inner = resource
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                holder.inner = placeholder
            }
        })
        return holder
    }

    // A zero or negative size (missing bounds) loads the original size.
    private fun sizeOf(value: Int): Int = if (value > 0) value else com.bumptech.glide.request.target.Target.SIZE_ORIGINAL

    private class UrlDrawable : Drawable() {
        var inner: Drawable? = null
            set(value) {
                field = value
                value?.bounds = bounds
                invalidateSelf()
            }

        override fun draw(canvas: Canvas) {
            inner?.draw(canvas)
        }

        override fun onBoundsChange(bounds: Rect) {
            inner?.bounds = bounds
        }

        override fun setAlpha(alpha: Int) {
            inner?.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            inner?.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

        override fun getIntrinsicWidth(): Int = inner?.intrinsicWidth ?: -1

        override fun getIntrinsicHeight(): Int = inner?.intrinsicHeight ?: -1
    }
}
