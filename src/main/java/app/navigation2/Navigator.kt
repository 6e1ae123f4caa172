/*
 * Declares a Module for opening screens for a result, either from a Fragment through an
 * ActivityResultLauncher or from an Activity.
 */
package app.navigation2

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.module.Module

interface Navigator : Module {
    fun openFragmentForResult(activity: Fragment, title: ActivityResultLauncher<Intent>, forceAd: String)
    fun openActivityForResult(activity: Activity,  item: Int, from: String)
}
