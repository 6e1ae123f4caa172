/*
 * Implements ContentNavigator for manga content by handing the content id to MangaBookActivity's
 * start helpers.
 */
package app.manga.nav

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import navigation.router.ContentNavigator
import com.evsatia.module_manga.ui.activities.MangaBookActivity

class MangaBookNavigatorImpl: ContentNavigator {
    override fun openFragmentForResult(
        fragment: Fragment,
        launcher: ActivityResultLauncher<Intent>,
        contentId: String
    ) {
        // The fragment and its launcher are passed through, so the activity's result comes back to
        // that launcher.
        MangaBookActivity.startForResult(fragment,launcher,contentId)
    }
    override fun openActivity(activity: Activity, requestCode: Int, contentId: String) {
       MangaBookActivity.start(activity,contentId)
    }

}
