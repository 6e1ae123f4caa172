/*
 * Declares a fragment that forwards activity and permission results to callbacks stored statically
 * in its companion object. A caller sets a callback before starting a request through the
 * fragment. When the result arrives, the fragment invokes the callback and then clears it, so each
 * callback fires at most once.
 */
package com.evsatia.framework.premission

import android.content.Intent
import androidx.fragment.app.Fragment
import activity.callback.ActivityResultListener as ActivityResultCallback
import activity.callback.PermissionResultListener as PermissionCallback

/**
 *  activityResult 和 requestPermissions
 */
class PermissionRC {


    /**
     * 内部类 定义Fragment fragment 生命普遍  activityResult permissionCallback 不销毁
     *
     */
    class PermissionFragment : Fragment() {

        /**
         * These fields are shared by every PermissionFragment instance, so only one pending
         * callback of each kind can be held at a time.
         */
        companion object {
            // startActivityForResult 暂存
            @JvmField
            var activityResultCallback: ActivityResultCallback? = null

            @JvmField
            var permissionCallback: PermissionCallback? = null
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // 跳转到Activity的Result结果拦截
            activityResultCallback?.onActivityResult(requestCode, resultCode, data)
            // Cleared after delivery, so a later result with no new callback set is dropped.
            activityResultCallback = null
        }


        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // Unlike onActivityResult, this override does not call super.
            permissionCallback?.onRequestPermissionsResult(requestCode, permissions, grantResults)
            permissionCallback = null
        }
    }
}
