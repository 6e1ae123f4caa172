/*
 * Single-method callback receiving an activity result: request code, result code, and optional
 * Intent.
 */
package activity.callback

import android.content.Intent

fun interface ActivityResultListener {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
