/*
 * Loads an image from a content Uri with its size and EXIF rotation corrected, and turns bitmaps
 * into JPEG bytes or one-line Base64. loadCorrectedBitmap gets a scale from computeScaleMatrix,
 * adds the EXIF rotation to that same matrix and builds one transformed bitmap.
 */
package app.util2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.util.Base64
import androidx.exifinterface.media.ExifInterface
import log.Logger
import java.io.ByteArrayOutputStream

object BitmapUtil {

    fun toJpegBytes(bm: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        return stream.toByteArray()
    }

    fun toBase64(bitmap: Bitmap?): String {
        val unApplied = Base64.encodeToString(bitmap?.let { toJpegBytes(it) }, Base64.DEFAULT)
        // Base64.DEFAULT breaks long output into lines, so stripping whitespace leaves one
        // unbroken line.
        return unApplied.replace("""[\s*\t\n\r]""".toRegex(), "")
    }

    fun loadCorrectedBitmap(context: Context, uri: Uri): Bitmap? {
        return try {
            val inputStream = context.contentResolver.openInputStream(uri)
            val bm = BitmapFactory.decodeStream(inputStream, null, null)
            val matrix = computeScaleMatrix(
                bm!!.width,
                bm.height, 1536, 640
            )
            // A fresh stream is needed because decoding has already consumed the first one.
            val myInputStream = context.contentResolver.openInputStream(uri)
            val exif = ExifInterface(myInputStream!!)
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, 1
            )
            when (orientation) {
                // EXIF orientations 6, 3 and 8 need turns of 90, 180 and 270 degrees; any other
                // value leaves the image as is.
                6 -> matrix.postRotate(90f)
                3 -> matrix.postRotate(180f)
                8 -> matrix.postRotate(270f)
            }
            Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, matrix, true)
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    /**
     * 计算出操作Bitmap需要用到的Matrix核心类
     *
     * @param w    Bitmap的宽
     * @param h    Bitmap的高
     * @param maxW 要转的最大宽度
     * @param minW 要转的最小宽度
     * @return 计算出来的Matrix核心类
     */
    fun computeScaleMatrix(w: Int, h: Int, maxW: Int, minW: Int): Matrix {
        val matrix = Matrix()
        var scale = 1f
        // This rule is checked before the max rule: 480 by 800 with minW 640 gives scale 640/480,
        // about 1.33.
        if (w < minW || h < minW) {
            val min = if (w < h) w else h
            scale = minW / min.toFloat()
        } else if (w > maxW || h > maxW) {
            scale = if (w >= h) {
                maxW.toFloat() / w
            } else {
                maxW.toFloat() / h
            }
        }
        try {
            matrix.postScale(scale, scale)
        } catch (e: Exception) {
            Logger.logDebug(e.toString())
        }
        return matrix
    }
}
