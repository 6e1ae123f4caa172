/*
 * Handles a click on one recommendation banner by routing on the bound banner's action type.
 * bindData stores the banner state, and onItemClicked reads it later to pick one of four paths:
 * content detail, external URL, subscription viewing, or a link opened through package-aware
 * resolution. onCreate registers four result launchers, one for the subscription page and one for
 * each detail screen. Content detail then chooses a launcher and a navigation module by the
 * recommend type.
 */
package com.evsatia.module_gallery.ui.fragments.banner

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.roam.state.RoamBannerItemState
import app.lang.AppInit
import app.module.ModuleManager
import app.util.ToastHelper
import log.Logger
import app.manga.host.MangaHost
import navigation.router.ContentNavigator
import app.subscription.SubscriptionApi
import app.navigation2.Navigator
import com.evsatia.bizlibrary.ui.fragment.main.BaseBannerItemFragment

class GalleryRecBannerItemFragment : BaseBannerItemFragment() {

    /**
     * Null until bindData runs; every click path reads it.
     */
    private var data: RoamBannerItemState? = null

    private lateinit var vipViewingLauncher: ActivityResultLauncher<Intent>
    private lateinit var mangaDetailLauncher: ActivityResultLauncher<Intent>
    private lateinit var videoDetailLauncher: ActivityResultLauncher<Intent>
    private lateinit var galleryDetailLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every launcher is registered in onCreate because registration after STARTED throws.
        vipViewingLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
            // result of the purchase page
        }
        mangaDetailLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? -> }
        videoDetailLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? -> }
        galleryDetailLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? -> }
    }

    override fun onItemClicked() {
        super.onItemClicked()
        // When data is null the type defaults to 1, but openViewUrl then returns without acting
        // because data is null. Type 3 and any other unmatched value do nothing.
        when (data?.bannerActionType ?: 1) {
            0 -> openContentDetail()
            1 -> openViewUrl()
            2 -> openVipViewing()
            4 -> openLink(requireActivity())
        }
    }

    override fun bindData(data: RoamBannerItemState) {
        super.bindData(data)
        this.data = data
    }

    private fun openContentDetail() {
        if (data != null) {
            // A missing type becomes -1, and a missing or empty id also skips navigation.
            val contentType = data!!.bannerRecommendInfo?.bannerRecommendType?: -1
            val contentId = data!!.bannerRecommendInfo?.bannerRecommendId
            if (contentType != -1 && !contentId.isNullOrEmpty()) {
                // Type 0 uses ContentNavigator with mangaDetailLauncher, 1 uses MangaHost with
                // galleryDetailLauncher, and 2 uses Navigator with videoDetailLauncher; other
                // types are ignored.
                when (contentType) {
                    0 -> ModuleManager.getInstance().getModule(ContentNavigator::class.java).openFragmentForResult(this, mangaDetailLauncher, contentId)
                    1 -> ModuleManager.getInstance().getModule(MangaHost::class.java).startForResult(this, galleryDetailLauncher, contentId)
                    2 -> ModuleManager.getInstance().getModule(Navigator::class.java).openFragmentForResult(this, videoDetailLauncher, contentId)
                }
            }
        }
    }

    private fun openLink(activity: Activity) {
        // A null link becomes empty and falls through to the toast branch.
        val link = data?.bannerLink ?: ""
        if (link.isNotBlank()) {
            // Case-insensitive prefix check: matching links are opened as given, others go through
            // the package route.
            if (link.startsWith(AppInit.getString(30258), true)) {
                openUrlDirectly(activity, link)
            } else {
                openUrlWithPackage(activity, link)
            }
        } else {
            ToastHelper.showToast(requireActivity(), AppInit.getString(60004))
        }
    }

    /**
     * Builds a view intent from primaryPrefix + link. If any app resolves it, the intent is pinned
     * to targetPackage. Otherwise the intent is retried with fallbackPrefix + link and no package,
     * and it returns early if that also fails to resolve.
     */
    private fun openUrlWithPackage(activity: Activity, link: String?) {
        val primaryPrefix = AppInit.getString(30282)
        val targetPackage = AppInit.getString(30281)
        val fallbackPrefix = AppInit.getString(30280)

        if (!link.isNullOrEmpty()) {
            try {
                val pm = activity.packageManager
                val i = Intent(Intent.ACTION_VIEW)
                i.setData(Uri.parse(primaryPrefix + link))
                // Resolution is checked before setPackage, so it considers every installed
                // handler, not only targetPackage.
                val resolveInfo = i.resolveActivity(pm)
                if (resolveInfo != null) {
                    i.setPackage(targetPackage)
                } else {
                    i.setData(Uri.parse(fallbackPrefix + link))
                    val resolveInfo2 = i.resolveActivity(pm)
                    if (resolveInfo2 == null) {
                        Toast.makeText(activity, "", Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                activity.startActivity(i)
            }
            catch (e: Exception) {
                Logger.logException(e)
                ToastHelper.showToast(activity, AppInit.getString(60003))
            }
        }
    }

    /**
     * The URL is used unchanged and started only when some activity resolves it.
     */
    private fun openUrlDirectly(activity: Activity, url: String) {
        try {
            val pm = activity.packageManager
            val i = Intent(Intent.ACTION_VIEW)
            i.setData(Uri.parse(url))
            val resolveInfo = i.resolveActivity(pm)
            if (resolveInfo != null) {
                activity.startActivity(i)
            } else {
                Toast.makeText(activity, "", Toast.LENGTH_SHORT).show()
            }
        }
        catch (e : Exception) {
            Logger.logException(e)
            ToastHelper.showToast(activity, AppInit.getString(60003))
        }
    }

    private fun openViewUrl() {
        if (data != null) {
            val externalUrl = data?.bannerLink
            if (!externalUrl.isNullOrEmpty()) {
                val intent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    this.data = Uri.parse(externalUrl)
                }
                try {
                    // Starts through the fragment, and only ActivityNotFoundException is caught
                    // here, unlike the two methods above, which catch every Exception.
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Logger.logException(e)
                    ToastHelper.showToast(requireActivity(), AppInit.getString(60003))
                }
            }
        }
    }

    private fun openVipViewing() {
        // A missing banner id is passed as an empty string rather than null.
        val bannerId: String = data?.bannerId ?: ""
        val module = ModuleManager.getInstance().getModule(SubscriptionApi::class.java)
        module.openVipViewing(
            this,
            0,
            vipViewingLauncher,
            AppInit.getString(30523),
            bannerId
        )
    }
}
