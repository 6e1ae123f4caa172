/*
 * Handles taps on one recommendation banner by switching on the action type of the banner state
 * stored by bindData. Type 1 opens the banner link, 2 opens the order page, 0 opens a recommended
 * detail through one of three navigation modules, and 4 opens store content. Other types do
 * nothing. The four result launchers are registered in onCreate, and each has an empty callback.
 * Launch failures are logged and shown as a toast.
 */
package com.evsatia.module_manga.ui.fragments.banner

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.evsatia.bizlibrary.ui.fragment.main.BaseBannerItemFragment
import app.roam.state.RoamBannerItemState
import app.navigation2.Navigator
import navigation.router.ContentNavigator
import app.manga.host.MangaHost
import app.module.ModuleManager
import app.lang.AppInit
import app.util.ToastHelper
import log.Logger
import app.subscription.SubscriptionApi

class MangaRecBanner3ItemFragment : BaseBannerItemFragment() {
    /**
     * All four launchers are registered in onCreate, so they exist before any click can use them.
     */
    private lateinit var vipViewingLauncher: ActivityResultLauncher<Intent>
    private lateinit var mangaDetailLauncher: ActivityResultLauncher<Intent>
    private lateinit var videoDetailLauncher: ActivityResultLauncher<Intent>
    private lateinit var galleryDetailLauncher: ActivityResultLauncher<Intent>

    /**
     * Stays null until bindData runs, and is read at click time.
     */
    private var bannerData: RoamBannerItemState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vipViewingLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // result of the purchase page, nothing to handle
            }
        mangaDetailLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            }
        videoDetailLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            }
        galleryDetailLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            }
    }

    override fun onItemClicked() {
        super.onItemClicked()
        // A missing banner or action type counts as 1. An unbound item therefore takes the
        // play-url path, which does nothing because its link is empty.
        when (bannerData?.bannerActionType ?: 1) {
            1 -> {
                openPlayUrl()
            }

            2 -> {
                openVipViewing()
            }

            0 -> {
                openDetailByType()
            }

            4 -> {
                openUrl(requireActivity())
            }
            // 其他类型不跳转
            else -> {}
        }
    }

    override fun bindData(data: RoamBannerItemState) {
        super.bindData(data)
        bannerData = data
    }

    private fun openDetailByType() {
        // A missing type becomes -1, and an empty or null id returns early, so the id!! calls
        // below cannot fail. Recommend type 0 opens content, 1 the manga host, 2 the navigator.
        // Any other value does nothing.
        val type = bannerData?.bannerRecommendInfo?.bannerRecommendType ?: -1
        val id = bannerData?.bannerRecommendInfo?.bannerRecommendId
        if (type == -1 || TextUtils.isEmpty(id)) {
            return
        }
        when (type) {
            0 -> {
                ModuleManager.getInstance().getModule(ContentNavigator::class.java)
                    .openFragmentForResult(this, mangaDetailLauncher, id!!)
            }

            1 -> {
                ModuleManager.getInstance().getModule(MangaHost::class.java)
                    .startForResult(this, galleryDetailLauncher, id!!)
            }

            2 -> {
                ModuleManager.getInstance().getModule(Navigator::class.java)
                    .openFragmentForResult(this, videoDetailLauncher, id!!)
            }

            else -> {}
        }
    }

    private fun openUrl(activity: Activity) {
        // A null store link becomes empty, and a blank link shows a toast instead of navigating.
        val googleUrl = bannerData?.bannerGoogleAppStoreContent ?: ""
        if (googleUrl.isNotBlank()) {
            // The prefix match ignores case. A matching link is opened as-is, and any other link
            // is prefixed and routed through openExternalUrl.
            if (googleUrl.startsWith(AppInit.getString3(30258), true)) {
                openUri(activity, googleUrl)
            } else {
                openExternalUrl(activity, googleUrl)
            }
        } else {
            ToastHelper.showToast(requireActivity(), AppInit.getString3(60004))
        }
    }

    private fun openExternalUrl(activity: Activity, url: String?) {
        val uriPrefix = AppInit.getString3(30282)
        val targetPackage = AppInit.getString3(30281)
        val fallbackUriPrefix = AppInit.getString3(30280)
        try {
            // A null or empty url returns with no toast.
            if (url != null && url.isNotEmpty()) {
                val pm: PackageManager = activity.packageManager
                val mAppIntent = Intent(Intent.ACTION_VIEW)
                // Tries the first prefix. If an activity resolves it, the intent is pinned to the
                // target package.
                mAppIntent.data = Uri.parse(uriPrefix + url)
                val comp = mAppIntent.resolveActivity(pm)
                if (comp != null) {
                    mAppIntent.setPackage(targetPackage)
                } else {
                    // The fallback keeps the same url with the other prefix. If that also fails to
                    // resolve, a toast is shown and nothing starts.
                    mAppIntent.data = Uri.parse(fallbackUriPrefix + url)
                    // nothing handles the first URI: try the fallback one
                    val comp2 = mAppIntent.resolveActivity(pm)
                    if (comp2 == null) {
                        Toast.makeText(activity, "", Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                activity.startActivity(mAppIntent)
            }
        } catch (e: java.lang.Exception) {
            Logger.logException(e)
            ToastHelper.showToast(activity, AppInit.getString3(60003))
        }
    }

    private fun openUri(activity: Activity, uriStr: String) {
        try {
            val pm: PackageManager = activity.packageManager
            val mAppIntent = Intent(Intent.ACTION_VIEW)
            mAppIntent.data = Uri.parse(uriStr)
            // Checking resolveActivity first means an unhandled link shows a toast instead of
            // throwing.
            val comp = mAppIntent.resolveActivity(pm)
            if (comp != null) {
                activity.startActivity(mAppIntent)
            } else {
                Toast.makeText(activity, "", Toast.LENGTH_SHORT).show()
            }
        } catch (e: java.lang.Exception) {
            Logger.logException(e)
            ToastHelper.showToast(activity, AppInit.getString3(60003))
        }
    }

    private fun openPlayUrl() {
        val url = bannerData?.bannerLink
        // A null or empty link does nothing.
        if (!TextUtils.isEmpty(url)) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            try {
                // Only ActivityNotFoundException is caught here. Other exceptions propagate.
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logger.logException(e)
                ToastHelper.showToast(requireActivity(), AppInit.getString3(60003))
            }
        }
    }

    private fun openVipViewing() {
        // A missing banner id is passed to the order page as an empty string.
        val param = bannerData?.bannerId ?: ""
        ModuleManager.getInstance().getModule(SubscriptionApi::class.java)
            .openOrderPage(this, 0, vipViewingLauncher, AppInit.getString3(30531), param)
    }
}
