package app.manga.impl

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.manga.host.MangaHost
import com.evsatia.module_gallery.ui.activities.GalleryPreviewActivity

/**
 * The host side of MangaHost: a gallery item opens the gallery preview, whose result returns
 * through the caller's launcher; showDialog shows the message in a plain dialog.
 */
class MangaHostImpl : MangaHost {
    override fun startForResult(fragment: Fragment, launcher: ActivityResultLauncher<Intent>, successKey: String) {
        GalleryPreviewActivity.launchForResult(fragment, launcher, successKey)
    }

    override fun showDialog(activity: Activity?, type: Int, msg: String) {
        if (activity == null || activity.isFinishing) return
        AlertDialog.Builder(activity).setMessage(msg).show()
    }
}
