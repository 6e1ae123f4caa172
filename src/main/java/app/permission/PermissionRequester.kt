package app.permission

import android.Manifest
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.permission.catalog.PermissionCatalog
import app.permission.request.PermissionRequest

/**
 * Builds permission requests for an activity or a fragment.
 */
class PermissionRequester(activity: FragmentActivity) {
    /**
     * One of activity or fragment must be non-null; with neither set, createRequest throws on the
     * fragment's non-null assertion.
     */
    var activity: FragmentActivity? = activity
    var fragment: Fragment? = null

    /**
     * Creates a [PermissionRequest] with the given permissions split into normal and special ones.
     *
     * @param permissions The permissions to be requested.
     * @return the new [PermissionRequest] object
     */
    fun createRequest(permissions: List<String>): PermissionRequest {
        // Linked sets drop duplicate permissions and keep the caller's order.
        val normalPermissions: MutableSet<String> = LinkedHashSet()
        val specialPermissions: MutableSet<String> = LinkedHashSet()

        val apiVersion = Build.VERSION.SDK_INT
        val targetSdkVersion: Int
        if (activity != null) {
            targetSdkVersion =
                activity!!.applicationInfo.targetSdkVersion
        } else {
            // The fragment must be attached, because requireContext throws otherwise.
            targetSdkVersion =
                fragment!!.requireContext().applicationInfo.targetSdkVersion
        }

        permissions.forEach { p ->
            if (PermissionCatalog.specialPermissions.contains(p)) {
                specialPermissions.add(p)
            } else {
                normalPermissions.add(p)
            }
        }
        // Background location is requested as a normal permission on API 29, and on API 30 when targeting below 30
        if (specialPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            if (apiVersion == Build.VERSION_CODES.Q ||
                (apiVersion == Build.VERSION_CODES.R && targetSdkVersion < Build.VERSION_CODES.R)
            ) {
                specialPermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                normalPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
        }
        // When both are set, the target SDK came from the activity, but both are still passed on.
        return PermissionRequest(activity, fragment, normalPermissions, specialPermissions)
    }

    /**
     * Creates a [PermissionRequest] with the given permissions split into normal and special ones.
     *
     * @param permissions The permissions to be requested.
     * @return the new [PermissionRequest] object
     */
    fun createRequestFor(vararg permissions: String): PermissionRequest {
        return createRequest(permissions.toList())
    }

}
