/*
 * Declares a module service that opens content by id, either from a fragment through an
 * ActivityResultLauncher or from an activity with a request code.
 */
package navigation.router

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.module.Module

interface ContentNavigator : Module {
    fun openFragmentForResult(fragment: Fragment, launcher: ActivityResultLauncher<Intent>, contentId: String)
    fun openActivity(activity: Activity, requestCode: Int, contentId: String)
}
