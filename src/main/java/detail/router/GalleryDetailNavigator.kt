package detail.router

import android.app.Activity
import com.evsatia.module_gallery.ui.activities.GalleryPreviewActivity

/**
 * Opens a gallery's pictures for a content id. The request code is not forwarded: the preview is
 * started plainly, as its launcher does.
 */
class GalleryDetailNavigator : DetailNavigator {
    override fun openDetail(activity: Activity, requestCode: Int, contentId: String) {
        GalleryPreviewActivity.launch(activity, contentId)
    }
}
