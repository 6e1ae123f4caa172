/*
 * Relays permission and activity results that reach a fragment to listeners in companion fields,
 * which every instance shares; a caller sets a listener before starting a request.
 */
package com.evsatia.bizlibrary.util.acommon.permission

import activity.callback.ActivityResultListener
import activity.callback.PermissionResultListener
import android.content.Intent
import androidx.fragment.app.Fragment

class PermissionRC {

    class PermissionFragment : Fragment() {

        companion object {
            var permissionCallback: PermissionResultListener? = null
            var activityResultListener: ActivityResultListener? = null
        }


        override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
        ) {
            permissionCallback?.onRequestPermissionsResult(requestCode, permissions, grantResults)
            // Each listener is cleared after one delivery, so a later result never reaches a
            // callback set for an earlier request.
            permissionCallback = null
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            activityResultListener?.onActivityResult(requestCode, resultCode, data)
            activityResultListener = null
        }

    }
}
