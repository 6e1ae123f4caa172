/*
 * Shows one gallery's images: the id from the launch intent is handed to the view model, and a
 * load is started. Observers on the view model's loading flag and event stream fill the thumbnail
 * strip, the large preview and the zoom pager, and react to select or toggle actions. Tapping the
 * zoom icon animates the preview into the pager, and back animates it closed. The views and
 * helpers must be set up before bindViewModel and loadGalleries run, because the observers touch
 * these lateinit fields. menuVisible is the only state kept between the chrome-toggling calls.
 */
package com.evsatia.module_gallery.ui.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import h.q.b.n.transition.ThumbZoomAnimator
import h.q.b.n.visibility.StatusViewHelper
import h.q.b.n.visibility.ViewSwitcher
import app.core.base.text.StringTable
import app.base.activity.BasePortraitActivity
import app.core.base.ui.widget.statusbar.addStatusBarTopPadding
import app.util.ImageLoader
import app.util.ToastHelper
import app.core.gallery.ColorRes
import app.core.gallery.DrawableRes
import app.core.gallery.IdRes
import app.core.gallery.LayoutRes
import gallery.model.GalleryPreviewRVInfo
import app.core.gallery.ui.adapter.GalleryThumbAdapter
import app.core.gallery.ui.adapter.ZoomAdapter
import gallery.viewmodel.GalleryPreviewViewModel
import com.google.android.material.imageview.ShapeableImageView
import com.evsatia.bizlibrary.ui.SimpleNavBarView

/**
 *Desc:主要是针对具体的Gallery详情做处理的页面
 */

class GalleryPreviewActivity : BasePortraitActivity() {

    private lateinit var titleBar: SimpleNavBarView

    private lateinit var botMenu: View

    /**
     * True after toggleChrome has shown the dark bar and bottom menu, false after it has hidden
     * them; only toggleChrome changes it.
     */
    private var menuVisible = false

    private lateinit var previewImageView: ShapeableImageView

    private lateinit var previewRV: RecyclerView

    private lateinit var picZoom: ImageView

    private lateinit var adapter: GalleryThumbAdapter

    /**
     * The horizontal layout manager for the thumbnail strip, built in initRecycler.
     */
    private lateinit var lm: LinearLayoutManager

    private lateinit var viewPager2: ViewPager2

    private lateinit var zoomVp2: ZoomAdapter

    private lateinit var zoomHelper: ThumbZoomAnimator

    private lateinit var loadingTipsView: View

    /**
     * The provider is reached only on first access through the viewModel getter, and later calls
     * reuse the same instance.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this).get(GalleryPreviewViewModel::class.java)
    }

    /**
     * loadingTipsHelper puts numbered states on the loading tips view, while loadingTips shows it
     * or fades it out.
     */
    private val loadingTipsHelper = StatusViewHelper.obtain()
    private val loadingTips = ViewSwitcher()

    override fun onRestoreState(savedInstanceState: Bundle) = Unit

    override fun onSaveState(savedInstanceState: Bundle) = Unit

    override fun isSecure() = true

    /**
     * While the zoom pager is visible, back restores the light title bar and animates the pager
     * closed onto the preview image instead of leaving the page.
     */
    override fun onBackPressedDefault() {
        if (viewPager2.isVisible) {
            hideChrome()
            zoomHelper.animateClose(previewImageView, viewPager2)
        } else {
            super.onBackPressedDefault()
        }
    }

    override fun onPageCreate(bundle: Bundle?) {
        super.onPageCreate(bundle)
        setContentView(LayoutRes.activity_gallery_preview)
        //拿到intent中的galleryId
        val galleryId = intent?.getStringExtra(StringTable.get(30524)) ?: ""
        // If the intent or its extra is missing, the id is an empty string; the key is the same
        // one that launch and launchForResult write.
        viewModel.galleryId = galleryId

        //初始化控件
        previewImageView = findViewById(IdRes.gallery_simg_content)
        previewRV = findViewById(IdRes.gallery_rv_thumbnail)
        picZoom = findViewById(IdRes.gallery_img_zoom)
        titleBar = findViewById(IdRes.gallery_snb_top_title_bar)
        botMenu = findViewById(IdRes.gallery_cl_menu)
        viewPager2 = findViewById(IdRes.gallery_vp2_zoom_view)
        loadingTipsView = findViewById(IdRes.gallery_layout_loading_tips)

        // The tips view is shown in state 2 before any data arrives, and its retry callback simply
        // reloads.
        loadingTips.showOnly(loadingTipsView)
        loadingTipsHelper.applyState(2, loadingTipsView) {
            onRequestTry()
        }
        //初始化各种各样的内容
        zoomHelper = ThumbZoomAnimator(resources)
        // These setup calls must come before bindViewModel, since reading a lateinit field such as
        // adapter or zoomVp2 before it is set throws UninitializedPropertyAccessException.
        initTitleBar()
        initRecycler()
        initZoomPager()
        //绑定ViewModel的内容
        bindViewModel()

        //开始查询一轮的数据
        viewModel.loadGalleries()
    }

    private fun bindViewModel() {
        // A true value renders the loaded list and fades the tips out; a false value switches the
        // tips to state 0 with the same retry callback.
        viewModel.loading.observe(this) {
            if (it) {
                renderContent()
                loadingTips.fadeOut(300, loadingTipsView)
            } else {
                loadingTipsHelper.applyState(0, loadingTipsView) {
                    onRequestTry()
                }
            }
        }

        viewModel.galleryEvents.observe(this) {
            // Each event is destructured into an item id and an action code.
            val (id, action) = it
            // 1: 定位到指定的图片, 3: 切换顶部栏与底部菜单的显示
            when (action) {
                1 -> {
                    val findItem = viewModel.findItem(id)
                    // An unknown id only shows a toast; a found item moves the pager to
                    // selectedIndex without animation and loads into the preview.
                    if (findItem == null) {
                        ToastHelper.show(this, StringTable.get(60234))
                    } else {
                        viewPager2.setCurrentItem(viewModel.selectedIndex, false)
                        showPreview(findItem)
                    }
                }
                3 -> {
                    toggleChrome()
                }

            }
        }
    }

    override fun onPageStay(code: Long, start: Long, end: Long) {
        super.onPageStay(code, start, end)
        // Stay timing is passed on unchanged to the view model for reporting.
        viewModel.reportEvent(code, start, end)
    }

    private fun initTitleBar() {
        //初始化一开始的titleBar结构体
        barColor.setLightStyle(this)
        titleBar.addStatusBarTopPadding()
        // The title stays empty until renderContent sets the gallery's title.
        titleBar.title.text = ""
        titleBar.title.textSize = 15f
        titleBar.setBackgroundColor(Color.WHITE)
        titleBar.title.setTextColor(Color.BLACK)
        titleBar.updateNavBackIcon()
        titleBar.navMenu.isVisible = true
        titleBar.navMenu.setImageResource(DrawableRes.icon_share_on_black)
        titleBar.setOnNavMenuClick { onMenuClicked() }
        titleBar.setOnNavBackClick { onBackClicked() }
    }

    private fun initZoomPager() {
        zoomVp2 = ZoomAdapter()
        viewPager2.adapter = zoomVp2
    }


    private fun showPreview(item: GalleryPreviewRVInfo) {
        previewImageView.background = null
        // The loader gets the item's original width and height along with its URL.
        ImageLoader.loadUrlResizedPlain(previewImageView, item.url, item.originWidth, item.originHeight)
    }

    private fun onBackClicked() {
        onBackPressedDefault()
    }

    private fun onMenuClicked() {
    }

    private fun renderContent() {
        // With an empty list nothing is drawn and picZoom stays invisible, so the zoom pager
        // cannot be opened.
        if (viewModel.galleryList.isNotEmpty()) {
            adapter.setSelectedPosition(viewModel.initialIndex)
            adapter.setItems(viewModel.galleryList)
            picZoom.isVisible = true
            titleBar.title.text = viewModel.galleryInfo.title
            showPreview(viewModel.selectedItem)
            zoomVp2.setItems(viewModel.galleryList)
        }
    }

    private fun onRequestTry() {
        viewModel.loadGalleries()
    }

    /**
     * Restores the white title bar, black text and visible share icon set up by initTitleBar, and
     * hides the bottom menu.
     */
    private fun hideChrome() {
        barColor.setLightStyle(this)
        titleBar.background.alpha = 255
        titleBar.isVisible = true
        titleBar.setBackgroundColor(Color.WHITE)
        titleBar.title.setTextColor(Color.BLACK)
        titleBar.updateNavBackIcon()
        titleBar.navMenu.isVisible = true
        botMenu.isVisible = false
    }

    private fun toggleChrome() {
        if (!menuVisible) {
            // The bar becomes transparent at alpha 216 of 255 with white text; the share icon
            // keeps its space but is hidden.
            barColor.setDarkStyle(this)
            titleBar.setBackgroundColor(resources.getColor(ColorRes.base_transparent))
            titleBar.background.alpha = 216
            titleBar.title.setTextColor(Color.WHITE)
            titleBar.navMenu.isInvisible = true
            titleBar.initNavBackIcon()
            titleBar.isVisible = true
            botMenu.isVisible = true
            menuVisible = true
        } else {
            // A second call hides both the title bar and the bottom menu.
            titleBar.isVisible = false
            botMenu.isVisible = false
            menuVisible = false
        }
    }

    private val viewModel: GalleryPreviewViewModel
        get() = viewModelLazy.value


    private fun initRecycler() {
        adapter = GalleryThumbAdapter()
        lm = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        previewRV.adapter = adapter
        previewRV.layoutManager = lm
        // picZoom starts invisible and renderContent makes it visible; the click handler checks
        // this again before opening.
        picZoom.isInvisible = true
        picZoom.setOnClickListener {
            if (picZoom.isVisible) {
                // The title bar is hidden but keeps its layout space, and the pager is moved to
                // the selected image before the open animation runs from the preview inside the
                // container.
                titleBar.isInvisible = true
                viewPager2.setCurrentItem(viewModel.selectedIndex, false)
                val zoomActivity = findViewById<View>(IdRes.gallery_preview_view_container)
                zoomHelper.animateOpen(previewImageView, viewPager2, zoomActivity)
            }
        }
        previewRV.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val lp = view.layoutParams as RecyclerView.LayoutParams
                val position = lp.viewLayoutPosition
                if (position == adapter.itemCount - 1) {
                    // The Kotlin indexed set calls Rect.set(left, top, right, bottom), so the last
                    // thumbnail gets 30 left, 5 top, 30 right and 5 bottom, while every other one
                    // gets 0 right, which gives equal 30-pixel margins at both ends of the strip.
                    outRect[30, 5, 30] = 5
                } else {
                    outRect[30, 5, 0] = 5
                }
            }
        })
    }


    companion object Launcher {

        fun launch(activity: Activity, itemId: String) {
            val intent = Intent(activity, GalleryPreviewActivity::class.java)
            intent.putExtra(StringTable.get(30524), itemId)
            activity.startActivity(intent)
        }

        /**
         * The intent is built from the fragment's context and sent through the given launcher, so
         * any result goes to that launcher's callback rather than to onActivityResult.
         */
        fun launchForResult(fragment: Fragment, launcher: ActivityResultLauncher<Intent>, itemId: String) {
            val intent = Intent(fragment.context, GalleryPreviewActivity::class.java)
            intent.putExtra(StringTable.get(30524), itemId)
            launcher.launch(intent)
        }

    }

}
