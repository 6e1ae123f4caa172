/*
 * Implements Navigator by opening VideoDetailActivity for a content id, either through a
 * fragment's ActivityResultLauncher or from an Activity.
 */
package video.navigation

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.evsatia.module_video.ui.activities.VideoDetailActivity
import app.navigation2.Navigator

class VideoDetailNavigator : Navigator {
    override fun openFragmentForResult(
        fragment: Fragment,
        launcher: ActivityResultLauncher<Intent>,
        contentId: String
    ) {
        VideoDetailActivity.startForResult(fragment, launcher, contentId)
    }

    override fun openActivityForResult(
        activity: Activity,
        requestCode: Int,
        contentId: String
    ) {
        // Opens the detail screen with only the activity and content id.
        VideoDetailActivity.start(activity, contentId)
    }
}
