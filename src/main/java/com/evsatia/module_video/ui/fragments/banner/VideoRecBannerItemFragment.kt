/*
 * Stores the bound banner state and, on click, routes by bannerActionType to an in-app detail
 * page, a VIEW intent on the banner link, the subscription purchase screen, or an external app or
 * store link. onCreate registers four result launchers with empty callbacks, and each detail route
 * or purchase call hands one of them to a module looked up through ModuleManager. bindData must
 * run before a click can do anything. With no bound data, the click defaults to type 1, whose null
 * link does nothing. Failures to start an activity are logged and shown as a toast.
 */
package com.evsatia.module_video.ui.fragments.banner

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.lang.AppInit
import app.manga.host.MangaHost
import app.module.ModuleManager
import app.navigation2.Navigator
import app.roam.state.RoamBannerItemState
import app.subscription.SubscriptionApi
import app.util.ToastHelper
import com.evsatia.bizlibrary.ui.fragment.main.BaseBannerItemFragment
import log.Logger
import navigation.router.ContentNavigator

class VideoRecBannerItemFragment : BaseBannerItemFragment() {

    /**
     * openVipDialog uses this launcher. Detail type 0 uses mangaDetailLauncher, type 1 uses
     * galleryDetailLauncher and type 2 uses videoDetailLauncher.
     */
    private lateinit var vipViewingLauncher: ActivityResultLauncher<Intent>
    private lateinit var mangaDetailLauncher: ActivityResultLauncher<Intent>
    private lateinit var videoDetailLauncher: ActivityResultLauncher<Intent>
    private lateinit var galleryDetailLauncher: ActivityResultLauncher<Intent>

    /**
     * Null until bindData runs.
     */
    private var itemData: RoamBannerItemState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vipViewingLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // purchase page result
        }
        mangaDetailLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
        }
        videoDetailLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
        }
        galleryDetailLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
        }
    }

    override fun onItemClicked() {
        super.onItemClicked()

        // A missing type counts as 1. Type 3 and any other unlisted value do nothing.
        when (itemData?.bannerActionType ?: 1) {
            0 -> openDetailPage()
            1 -> openPlayUrl()
            2 -> openVipDialog()
            4 -> openExternalLink(requireActivity())
        }
    }

    override fun bindData(data: RoamBannerItemState) {
        super.bindData(data)
        this.itemData = data
    }

    private fun openPlayUrl() {
        val bannerLink = itemData?.bannerLink
        // A null or empty link does nothing and shows no toast.
        if (!bannerLink.isNullOrEmpty()) {
            val intent = Intent().apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse(bannerLink)
            }
            try {
                startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                Logger.logException(ex)
                ToastHelper.showToast(
                    requireActivity(),
                    AppInit.getString2(60003)
                )
            }
        }
    }

    private fun openVipDialog() {
        // A missing banner id is passed on as an empty string rather than null.
        val bannerId = itemData?.bannerId ?: ""
        ModuleManager.getInstance().getModule(SubscriptionApi::class.java)
            .launchForResult(this, 0, vipViewingLauncher, AppInit.getString2(30569), bannerId)
    }

    private fun openDetailPage() {
        val itemInfo = itemData?.bannerRecommendInfo
        val recommendType = itemInfo?.bannerRecommendType ?: -1
        val recommendTypeId = itemInfo?.bannerRecommendId
        // A missing type or id ends the method here. Types other than 0, 1 and 2 pass this check
        // but match no branch. For example, type 1 with id "42" goes to MangaHost.startForResult
        // with galleryDetailLauncher.
        if (recommendType == -1 || recommendTypeId.isNullOrEmpty()) return
        when (recommendType) {
            0 -> {
                ModuleManager.getInstance().getModule(
                    ContentNavigator::class.java
                )
                    .openFragmentForResult(this, mangaDetailLauncher, recommendTypeId)
            }


            1 -> {
                ModuleManager.getInstance().getModule(
                    MangaHost::class.java
                ).startForResult(
                    this, galleryDetailLauncher, recommendTypeId
                )
            }

            2 -> {
                ModuleManager.getInstance().getModule(
                    Navigator::class.java
                )
                    .openFragmentForResult(this, videoDetailLauncher, recommendTypeId)
            }


        }
    }

    private fun openExternalLink(activity: Activity) {
        val link = itemData?.bannerGoogleAppStoreContent ?: ""
        // A null value has already become empty, so it also gets the 60004 toast and nothing
        // opens.
        if (link.isBlank()) {
            ToastHelper.showToast(
                requireActivity(),
                AppInit.getString2(60004)
            )
            return
        }
        // A case-insensitive match on a string from AppInit decides whether the link is opened as
        // is or through the prefixed app uris.
        if (link.contains(AppInit.getString2(30258), true)) {
            openUrlDirectly(activity, link)
        } else {
            openInstalledApp(activity, link)
        }
    }

    private fun openUrlDirectly(activity: Activity, link: String) {
        try {
            val pm = activity.packageManager
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setData(Uri.parse(link))
            // Checks that some activity can handle the uri before starting, instead of letting
            // startActivity throw.
            if (intent.resolveActivity(pm) != null) {
                activity.startActivity(intent)
            } else {
                Toast.makeText(activity, "", Toast.LENGTH_SHORT).show()
            }
        } catch (ex: Exception) {
            Logger.logException(ex)
            ToastHelper.showToast(
                activity,
                AppInit.getString2(60003)
            )
        }
    }

    // Tries the package-bound uri first, then the fallback uri
    private fun openInstalledApp(activity: Activity, link: String?) {
        val uriPrefix = AppInit.getString2(30282)
        val targetPackage = AppInit.getString2(30281)
        val fallbackUriPrefix = AppInit.getString2(30280)
        try {
            // A null or empty link returns silently. The path from openExternalLink has already
            // rejected blank links.
            if (!link.isNullOrEmpty()) {
                val pm = activity.packageManager
                val intent = Intent(Intent.ACTION_VIEW)
                // The link is appended to the prefix: with a prefix P and a link "abc", the data
                // becomes "Pabc".
                intent.setData(Uri.parse(uriPrefix + link))
                if (intent.resolveActivity(pm) != null) {
                    // Only when some activity resolves the primary uri is the intent pinned to
                    // targetPackage. Any failure to start it lands in the catch.
                    intent.setPackage(targetPackage)
                } else {
                    // The same intent, with no package set, is retried using the fallback prefix
                    // plus the link.
                    intent.setData(Uri.parse(fallbackUriPrefix + link))
                    if (intent.resolveActivity(pm) == null) {
                        Toast.makeText(
                            activity,
                            "",
                            Toast.LENGTH_SHORT
                        ).show()
                        // Neither uri resolves, so nothing is started.
                        return
                    }
                }
                activity.startActivity(intent)
            }
        } catch (ex: Exception) {
            Logger.logException(ex)
            ToastHelper.showToast(
                activity,
                AppInit.getString2(60003)
            )
        }
    }
}
