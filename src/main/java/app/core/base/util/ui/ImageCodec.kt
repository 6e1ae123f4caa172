package app.core.base.util.ui

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import app.util2.BitmapUtil

/** Picked pictures to upload text: decoded upright and scaled by BitmapUtil, sent as Base64 JPEG. */
object ImageCodec {

    @JvmStatic
    fun decode(context: Context, uri: Uri): Bitmap? = BitmapUtil.loadCorrectedBitmap(context, uri)

    @JvmStatic
    fun encode(bitmap: Bitmap?): String = BitmapUtil.toBase64(bitmap)
}
