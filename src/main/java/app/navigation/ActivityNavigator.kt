/*
 * Implements VideoActivityCallback by turning each callback into an explicit Intent for one of
 * four imported activities, with extra keys looked up through AppInit.getString3. The screen-mode
 * and both tab callbacks all open LinkedActivity with the same two keys and differ only in the
 * integer mode value and the boolean flag. The tab callbacks alone start it for a result. The
 * class keeps no state, so its methods can be called in any order.
 */
package app.navigation

import android.app.Activity
import android.content.Intent
import app.lang.AppInit
import app.video.callback.VideoActivityCallback
import com.evsatia.module_me.ui.activity.CountryListActivity
import com.evsatia.module_me.ui.activity.FeedbackActivity
import com.evsatia.module_me.ui.activity.LinkedActivity
import com.evsatia.module_me.ui.activity.ReportActivity

class ActivityNavigator:VideoActivityCallback{
    override fun onScreenModeChanged(activity: Activity, fullScreen: Boolean) {
        val intent = Intent(activity, LinkedActivity::class.java)
        // Mode 0 is used here, while both tab callbacks send 1, so LinkedActivity can tell a
        // screen-mode launch from a tab launch.
        intent.putExtra(AppInit.getString3(30472), 0)
        intent.putExtra(AppInit.getString3(30604), fullScreen)
        activity.startActivity(intent)

    }

    override fun onTabSelected(activity: Activity, index: Int) {
        val intent = Intent(activity, LinkedActivity::class.java)
        intent.putExtra(AppInit.getString3(30472), 1)
        intent.putExtra(AppInit.getString3(30604), false)
        // The tab index becomes the request code, so the result comes back to the caller's
        // onActivityResult tagged with that index; a negative index would get no result.
        activity.startActivityForResult(intent,index)

    }

    override fun onTabReselected(activity: Activity, index: Int) {
        val intent = Intent(activity, LinkedActivity::class.java)
        intent.putExtra(AppInit.getString3(30472), 1)
        // The true flag is the only difference from onTabSelected's intent.
        intent.putExtra(AppInit.getString3(30604), true)
        activity.startActivityForResult(intent,index)

    }

    override fun onPlayRequested(activity: Activity, contentId: String, index: Int) {
        val intent = Intent(activity, ReportActivity::class.java)
        intent.putExtra(AppInit.getString3(30492), contentId)
        intent.putExtra(AppInit.getString3(30072), index)
        activity.startActivity(intent)
    }



    override fun onBackPressed(activity: Activity) {
        // No extras are passed, and the current activity stays on the back stack.
        activity.startActivity(Intent(activity, FeedbackActivity::class.java))
    }

    override fun onDownloadRequested(act: Activity, countryCode: String, index: Int) {
        val intent = Intent(act, CountryListActivity::class.java)
        intent.putExtra(AppInit.getString3(30597), countryCode)
        intent.putExtra(AppInit.getString3(30596), index)
        act.startActivity(intent)
    }


}
