/*
 * Single-method callback receiving permission results: request code, requested permissions, and
 * grant codes.
 */
package activity.callback

fun interface PermissionResultListener {
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
}
