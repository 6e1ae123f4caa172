package app.subscription

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.module.Module
import app.net.bean.ResponseBean
import app.net.payload.second.GroupResponse

/**
 * Module key of the diamond screen (implemented by app.diamond.navigation.DiamondNavigator).
 * openDiamond starts it from an activity, launchDiamondCenter from a fragment with a launcher.
 */
interface DiamondNavigation : Module {
    fun startForResult(fragment: Fragment, titleId: Int, launcher: ActivityResultLauncher<Intent>, appId: String, itemId: String)
    fun finishForResult(activity: Activity, categoryId: Int, accentId: Int, appId: String, key: String)
    fun dispatchResult(code: Int, data: ResponseBean<GroupResponse>)

    fun openDiamond(activity: Activity, categoryId: Int, requestCode: Int, appId: String, key: String) =
        finishForResult(activity, categoryId, requestCode, appId, key)
    fun open(code: Int, data: ResponseBean<GroupResponse>) = dispatchResult(code, data)
    fun launchDiamondCenter(f: Fragment, t: Int, l: ActivityResultLauncher<Intent>, a: String, i: String) = startForResult(f, t, l, a, i)
}
