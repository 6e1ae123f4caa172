/*
 * Shows one banner slide: an image taken from a placeholder drawable or a URL, with a click hook
 * for subclasses. setData fills the fields, and onCreateContentView reads them only when it builds
 * the view, so data must be set before the view is created to appear. The fields are written to
 * the saved-state bundle and read back in onCreate when no newer URL has been set.
 */
package com.evsatia.bizlibrary.ui.fragment.main

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evsatia.bizlibrary.architecture.BaseExtFragment
import lib.biz.core.DrawableRes
import lib.biz.core.LayoutIds
import lib.biz.core.ViewIds
import app.lang.AppInit
import app.roam.state.RoamBannerItemState
import app.util.ImageLoader

abstract class BaseBannerItemFragment : BaseExtFragment() {

    private var imageView: ImageView? = null
    private var titleView: TextView? = null
    /**
     * 0 means no drawable, in which case the URL is loaded instead.
     */
    private var imageResId: Int = 0
    private var imageUrl: String = ""
    /**
     * Holds the item's bannerId; it is saved and restored but not displayed, since the title view
     * is hidden.
     */
    private var title: String = ""
    private var position = -1
    private var isViewCreated = false
    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflateRootView(inflater, container, savedInstanceState)
        // 初始化视图
        if (!isViewCreated) {
            isViewCreated = true
        }
        imageView = view.findViewById<ImageView>(ViewIds.banner_item_image)
        titleView = view.findViewById<TextView>(ViewIds.banner_item_title)
        titleView?.visibility = View.GONE
        // With an empty picUrl, setData sets the placeholder drawable, so the resource branch
        // runs; otherwise imageResId stays 0 and imageUrl is loaded.
        imageView?.let { img ->
            if (imageResId != 0) {
                ImageLoader.loadResource(img, imageResId)
            } else {
                ImageLoader.loadUrl(img, imageUrl, false)
            }
        }
        imageView?.setOnClickListener {
            onItemClicked()
        }
        return view
    }

    override fun onFragmentStop() {
        super.onFragmentStop()
    }

    open fun onItemClicked() {
        // 可在此加入打开详情或跳转
    }

    /**
     * Runs at the end of setData, after the fields hold the new item.
     */
    open fun bindData(data: RoamBannerItemState) {
    }

    fun setData(position: Int, data: RoamBannerItemState) {
        this.title = data.bannerId
        this.imageUrl = data.picUrl
        this.position = position
        // A non-empty URL leaves imageResId as it was; only an empty one switches to the
        // placeholder.
        if (TextUtils.isEmpty(imageUrl)) {
            imageResId = DrawableRes.banner_placeholder
        }
        bindData(data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 检查是否有保存的状态
        if (savedInstanceState != null) {
            // The keys match those written in onSaveInstanceState: 30424 for the drawable, 30425
            // for the URL, 30426 for the title and 30427 for the position.
            val storedImageResId = savedInstanceState.getInt(AppInit.getString3(30424))
            val storedImageUrl = savedInstanceState.getString(AppInit.getString3(30425)) ?: ""
            val storedTitle =
                savedInstanceState.getString(AppInit.getString3(30426)).toString()
            val storedPosition = savedInstanceState.getInt(AppInit.getString3(30427))
            // Restores only when the bundle has a URL and setData has not already filled imageUrl,
            // so data set before onCreate wins over the saved copy.
            if (!TextUtils.isEmpty(storedImageUrl) && TextUtils.isEmpty(imageUrl)) {
                this.imageResId = storedImageResId
                this.imageUrl = storedImageUrl
                this.title = storedTitle
                this.position = storedPosition
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 保存需要恢复的数据
        outState.putInt(AppInit.getString3(30424), imageResId)
        outState.putString(AppInit.getString3(30426), title)
        outState.putString(AppInit.getString3(30425), imageUrl)
        outState.putInt(AppInit.getString3(30427), position)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_base_banner_item;
    }
}
