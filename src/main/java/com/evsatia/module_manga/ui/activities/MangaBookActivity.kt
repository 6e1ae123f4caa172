/*
 * Shows one manga book's detail page and routes the user into reading or into unlock and payment
 * flows. The page has a header with the cover, title, description, creator and view stats, a strip
 * of tags, and a sortable chapter catalog. initViews looks up the views, registers observers on
 * MangaBookViewModel, then asks for either the catalog or the book detail. Each observer loads the
 * next piece, binds views or opens the reader. The chapter adapter is built once, when the view
 * model says auto-play is due, and resume, sort and scroll events refresh it later. Pay, unlock
 * and subscribe results dismiss a shared loading dialog and then either open the reader or show a
 * toast.
 */
package com.evsatia.module_manga.ui.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import app.base.activity.BasePortraitActivity
import app.module.ModuleManager
import com.evsatia.base.core.ui.statusbar.addStatusBarTopPadding
import app.ui.dialog.LayoutPopupMenu
import app.ui.dialog.LoadingDialog
import app.lang.AppInit
import app.util.ImageLoader
import app.util.ToastHelper
import com.evsatia.bizlibrary.ui.RBBrowserInfoView
import com.evsatia.bizlibrary.ui.RBCreatorInfoView
import com.evsatia.bizlibrary.ui.RBExpandTextLayout
import com.evsatia.bizlibrary.ui.SimpleNavBarView
import com.evsatia.bizlibrary.ui.loading.RBLoadingView
import com.evsatia.module_manga.CommonDrawables
import com.evsatia.module_manga.CommonIds
import com.evsatia.module_manga.CommonLayouts
import com.evsatia.module_manga.CommonMenus
import app.manga.bookinfo.MangaBookCatalogInfo
import app.manga.bookinfo.MangaBookInfo
import app.manga.catalog.CategoryAdapter
import app.manga.catalog.ChapterCatalogAdapter
import app.manga.reader.MangaBookViewModel
import com.evsatia.module_manga.lang.pack.LangPackageFactory
import com.evsatia.module_manga.ui.xothers.MangaUnlockDesView
import app.subscription.DialogCallback
import app.subscription.DiamondNavigation
import app.subscription.OrderResultListener
import app.subscription.PaymentService
import app.subscription.SubscriptionApi
import app.subscription.SubscriptionView
import app.video.callback.VideoActivityCallback

/**
 * The activity registers itself as the app bar offset listener, the click listener and the popup
 * menu listener. It also passes itself to the payment module as the order-result listener and the
 * dialog callback.
 */
class MangaBookActivity : BasePortraitActivity(),
    AppBarLayout.OnOffsetChangedListener,
    View.OnClickListener,
    PopupMenu.OnMenuItemClickListener,
    OrderResultListener,
    DialogCallback {

    /**
     * Lazy, so the provider is first asked in initViews after the content view is set.
     * ViewModelProvider scoped to this activity returns the same instance across configuration
     * changes.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(MangaBookViewModel::class.java) }

    /**
     * Stays null until initCatalog first runs, and that null check is what keeps the adapter from
     * being built twice. Callers that may run earlier use safe calls.
     */
    private var chapterAdapter: ChapterCatalogAdapter? = null
    /**
     * Replaced with a new adapter each time onBookInfoLoaded binds book info.
     */
    private lateinit var categoryAdapter: CategoryAdapter

    private fun initSortTexts() {
        tvSortHead.text = AppInit.getString3(60235)
        tvSortMethod.text = AppInit.getString3(60236)
    }

    /**
     * With this activity as lifecycle owner, the callbacks run only while it is at least started
     * and are removed on destroy.
     */
    private fun bindObservers() {
        viewModel.bookStateData.observe(this) { onBookStateChanged(it) }
        viewModel.readyStateData.observe(this) { onReadyStateChanged(it) }
        viewModel.loadStateData.observe(this) { onLoadStateChanged(it) }
        viewModel.chapterStateData.observe(this) { onChapterStateChanged(it) }
        viewModel.purchaseStateData.observe(this) { onPurchaseStateChanged(it) }
        viewModel.payStateData.observe(this) { onPayStateChanged(it) }
        viewModel.catalogStateData.observe(this) { onCatalogStateChanged(it) }
        viewModel.subscribeStateData.observe(this) { onSubscribeStateChanged(it) }
    }

    /**
     * Whatever the flag says, the result moves on to loading the catalog. So in initViews a detail
     * request is always followed by a catalog request.
     */
    private fun onBookStateChanged(success: Boolean) {
        viewModel.loadCatalog()
    }

    /**
     * Book info is bound whatever the flag says; onBookInfoLoaded binds nothing while none is
     * loaded.
     */
    private fun onReadyStateChanged(ready: Boolean) {
        onBookInfoLoaded()
    }

    /**
     * Both this handler and onChapterStateChanged build the catalog once auto-play is due.
     * initCatalog returns early when the adapter exists, so repeated triggers only call
     * markAdShown again.
     */
    private fun onLoadStateChanged(loaded: Boolean) {
        if (viewModel.shouldAutoPlay()) {
            viewModel.markAdShown()
            initCatalog()
        }
    }

    private fun onChapterStateChanged(ready: Boolean) {
        // The ready flag is stored before shouldAutoPlay is asked, so the check sees this chapter
        // result.
        viewModel.markLoaded(ready)
        if (viewModel.shouldAutoPlay()) {
            viewModel.markAdShown()
            initCatalog()
        }
    }

    /**
     * canOpen true opens the reader. Otherwise it picks a route to unlock, the same as the
     * not-downloaded branch of openReader. For a playable book that is a pay-and-unlock request,
     * then a VIP payment, then the payment screen. For any other book it is a VIP payment, then
     * the pay dialog.
     */
    private fun onPurchaseStateChanged(canOpen: Boolean) {
        if (canOpen) {
            openReader()
        } else {
            if (viewModel.isBookPlayable()) {
                if (viewModel.checkPayAndUnlock()) {
                    // The dialog shown here is dismissed by the pay, catalog or subscribe state
                    // handlers when a result arrives.
                    rbLoadingDialog.show()
                    viewModel.unlockEpisode(viewModel.getBookId(), viewModel.getUserName())
                } else if (viewModel.checkVipUnlock()) {
                    rbLoadingDialog.show()
                    viewModel.payForEpisode(viewModel.getBookId(), viewModel.getUserName())
                } else {
                    // Payment results come back to this activity, because it is passed as the
                    // listener.
                    ModuleManager.getInstance().getModule(PaymentService::class.java)
                        .launchPayment(this, viewModel.buildPlayerBundle(2, viewModel.isVipUser()), this)
                }
            } else {
                if (viewModel.checkVipUnlock()) {
                    rbLoadingDialog.show()
                    viewModel.payForEpisode(viewModel.getBookId(), viewModel.getUserName())
                } else {
                    ModuleManager.getInstance().getModule(PaymentService::class.java)
                        .showPayDialog(this, this)
                }
            }
        }
    }

    /**
     * The dialog is dismissed first, so it is gone on both outcomes. A paid result goes straight
     * on to the reader.
     */
    private fun onPayStateChanged(paid: Boolean) {
        rbLoadingDialog.dismiss()
        if (paid) {
            ToastHelper.showToast(this, AppInit.getString3(60009))
            openReader()
        } else {
            ToastHelper.showToast(this, AppInit.getString3(60010))
        }
    }

    /**
     * A successful unlock opens the reader, just as a successful payment does. A failure only
     * shows a toast.
     */
    private fun onCatalogStateChanged(unlocked: Boolean) {
        rbLoadingDialog.dismiss()
        if (unlocked) {
            ToastHelper.showToast(this, AppInit.getString3(60011))
            openReader()
        } else {
            ToastHelper.showToast(this, AppInit.getString3(30567))
        }
    }

    private fun onSubscribeStateChanged(success: Boolean) {
        rbLoadingDialog.dismiss()
        if (success) {
            // Redraws the chapter rows so they reflect the new subscription. This is skipped if
            // the catalog adapter has not been built yet.
            chapterAdapter?.notifyDataSetChanged()
            ToastHelper.showToast(this, AppInit.getString3(60263))
        } else {
            ToastHelper.showToast(this, AppInit.getString3(30565))
        }
    }

    /**
     * Every view below is assigned in initViews. Reading any of them before onPageCreate runs
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var appBarLayoutHead: AppBarLayout
    private lateinit var imgHeadBG: ImageView
    private lateinit var toolbar: Toolbar
    private lateinit var navBarView: SimpleNavBarView
    private lateinit var rvCatalog: RecyclerView
    private lateinit var rvTags: RecyclerView
    private lateinit var tvTitle: TextView
    private lateinit var layoutChapterParent: ConstraintLayout

    private lateinit var desExpandView: RBExpandTextLayout
    private lateinit var rbBrowserView: RBBrowserInfoView
    private lateinit var rbCreatorView: RBCreatorInfoView
    private lateinit var layoutFav: ConstraintLayout
    private lateinit var layoutContinue: ConstraintLayout
    private lateinit var layoutBotContinue: ConstraintLayout

    private lateinit var imgSort: ImageView
    private lateinit var tvSortMethod: TextView
    private lateinit var tvSortHead: TextView
    private lateinit var catalogLoadingView: RBLoadingView
    /**
     * Built on the first tap of the nav menu and reused for later taps.
     */
    private var navMenuPopup: LayoutPopupMenu? = null
    private lateinit var mangaUnlockDesView: MangaUnlockDesView
    /**
     * One dialog is shared by every unlock, pay and subscribe request. Each result handler
     * dismisses it.
     */
    private lateinit var rbLoadingDialog: LoadingDialog

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        rbLoadingDialog = LoadingDialog(this)

        appBarLayoutHead = findViewById(CommonIds.mangaBookHeadAppBar)
        val collapsingToolbarLayout: CollapsingToolbarLayout = findViewById(CommonIds.mangaBookHeadCollapsing)
        imgHeadBG = findViewById(CommonIds.mangaBookBg)
        toolbar = findViewById(CommonIds.mangaBookToolBar)
        navBarView = findViewById(CommonIds.mangaBookNavBar)
        rvCatalog = findViewById(CommonIds.mangaBookCatalogList)
        rvTags = findViewById(CommonIds.mangaBookCategory)
        tvTitle = findViewById(CommonIds.mangaBookTitle)

        desExpandView = findViewById(CommonIds.mangaBookDesLayout)

        rbCreatorView = findViewById(CommonIds.mangaBookCreator)
        rbBrowserView = findViewById(CommonIds.mangaBookDesHot)
        layoutChapterParent = findViewById(CommonIds.mangaBookHeadLayout)

        imgSort = findViewById(CommonIds.mangaBookHeadSort)
        tvSortMethod = findViewById(CommonIds.mangaBookHeadSortText)
        tvSortHead = findViewById(CommonIds.mangaBookHeadChapter)
        layoutBotContinue = findViewById(CommonIds.mangaBookContinue)
        layoutFav = findViewById(CommonIds.bizItem2)
        layoutContinue = findViewById(CommonIds.bizItem1)

        mangaUnlockDesView = findViewById(CommonIds.mangaBookUnlock)


        catalogLoadingView = findViewById(CommonIds.mangaBookCatalogLoading)
        // Runs right after the lookups and before any data arrives. The page starts in the catalog
        // loading state with the info views hidden. showBookInfoViews and showCatalogLoading
        // reveal them later.
        hideContentViews()
        initSortTexts()
        // Puts 10 raw pixels (not dp) on each side of every tag, so neighbouring tags sit 20 px
        // apart.
        rvTags.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.set(10, 0, 10, 0)
            }
        })

        navBarView.addStatusBarTopPadding()
        appBarLayoutHead.addOnOffsetChangedListener(this)

        imgSort.setOnClickListener(this)
        tvSortMethod.setOnClickListener(this)
        layoutFav.setOnClickListener(this)
        layoutContinue.setOnClickListener(this)
        mangaUnlockDesView.setOnClickListener(this)

        navBarView.setOnNavBackClick { this.finish() }

        // Touches on the toolbar are forwarded to the nav bar so its buttons stay tappable where
        // the two overlap. Returning false lets the toolbar's own touch handling run as well.
        toolbar.setOnTouchListener { _, event ->
            navBarView.dispatchTouchEvent(event)
            return@setOnTouchListener false
        }

        // Registered before the request below, so its result reaches the handlers.
        bindObservers()

        LangPackageFactory.getInstance().load(this, 6)

        // A missing extra gives an empty id. The key matches the one written by start and
        // startForResult.
        val bookId = intent.getStringExtra(AppInit.getString3(30550)) ?: ""
        viewModel.setBookId(bookId)

        // Subscribed users go straight to the catalog. Others load the detail first, and
        // onBookStateChanged then requests the catalog.
        if (ModuleManager.getInstance().getModule(SubscriptionView::class.java).isSubscribed) {
            viewModel.loadCatalog()
        } else {
            viewModel.loadBookDetail()
        }
    }

    /**
     * Uses request code 10000, so the result is handled in onActivityResult, just like dialog
     * button 0.
     */
    override fun onOpenSubscribe() {
        ModuleManager.getInstance().getModule(SubscriptionApi::class.java)
            .openSubscribe(this, 0, 10000, AppInit.getString3(30531), viewModel.getBookId())
    }

    /**
     * Nothing is saved or restored here; page state is kept in the view model.
     */
    override fun onSaveState(savedInstanceState: Bundle) {}

    override fun onRestoreState(savedInstanceState: Bundle) {}

    private fun onCatalogTaped(position: Int, chapter: MangaBookCatalogInfo) {
        viewModel.onBookCatalogItemSelected(position, chapter)
    }

    private fun onFavoriteClicked() {
        viewModel.toggleFavorite()
        // The toast is chosen from isCollected after the toggle, so it describes the new state.
        val msg = if (viewModel.isCollected) 60258 else 60259
        ToastHelper.showToast(this, AppInit.getString3(msg))
        updateFavButton()
    }

    private fun onTagClick(position: Int, tag: String) {
        // A tag value of 0 opens no search.
        if (viewModel.getTagValue(tag) != 0) {
            MangaTagSearchActivity.start(this, viewModel.getTagValue(tag), tag)
        }
    }

    override fun isSecure() = true

    /**
     * Builds the adapter from the current catalog, sort order and current chapter. It then
     * refreshes the favourite and continue buttons. Finally refreshCatalog(true) selects the
     * chapter again in display order and schedules a scroll to it.
     */
    private fun initCatalog() {
        if (chapterAdapter == null) {
            showCatalogLoading()
            chapterAdapter = ChapterCatalogAdapter(viewModel.getBookId(), viewModel.getCatalogList(), ::onCatalogTaped)
            val adp = chapterAdapter!!
            adp.setDisplayOrder(viewModel.getSortOrder())
            adp.selectChapter(viewModel.computeCurrentIndex())
            rvCatalog.adapter = adp
            rvCatalog.layoutManager = LinearLayoutManager(this)

            updateFavButton()
            updateContinueButton()
            refreshCatalog(true)
        }
    }

    /**
     * Downloads the language pack, reveals the info views and binds the cover, text, creator and
     * stats. It then hooks the nav menu, rebuilds the tag strip and asks for the download state.
     */
    private fun onBookInfoLoaded() {
        val bookInfo = viewModel.getCurrentBookInfo() ?: return

        viewModel.gotoDownloadLangPkg()

        showBookInfoViews()

        // The cover URL is host plus coverUri joined directly.
        ImageLoader.loadUrlResized(imgHeadBG, bookInfo.host + bookInfo.coverUri, bookInfo.coverWHPair.first, bookInfo.coverWHPair.second)
        // Color.GRAY is 0x888888, so the multiply scales each colour channel to about 136/255,
        // roughly 53%, darkening the cover.
        imgHeadBG.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
        // An empty or null book name falls back to a fixed string.
        tvTitle.text = if (TextUtils.isEmpty(bookInfo.bookName)) AppInit.getString3(60241) else bookInfo.bookName
        desExpandView.setContent(bookInfo.bookDes)
        bindCreatorInfo(bookInfo)
        bindBrowserInfo(bookInfo)

        // The listener is set again on each bind. The popup is built once, its first item is given
        // a fixed title, and it reports to onMenuItemClick.
        navBarView.setOnNavMenuClick {
            if (navMenuPopup == null) {
                navMenuPopup = LayoutPopupMenu(this, navBarView.getNavMenu(), CommonMenus.mangaBookPopup)
                navMenuPopup!!.getMenu().getItem(0).setTitle(AppInit.getString3(60036))
                navMenuPopup!!.setOnMenuItemClickListener(this)
            }
            navMenuPopup!!.show()
        }

        // The tags come from getChapterList and are laid out horizontally.
        categoryAdapter = CategoryAdapter(::onTagClick)
        categoryAdapter.setCategories(viewModel.getChapterList())
        rvTags.adapter = categoryAdapter
        rvTags.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        viewModel.loadDownloadState()
    }


    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        setContentView(CommonLayouts.mangaBookPage)
        initViews()
    }

    /**
     * scrollNow true scrolls to the current chapter index. False scrolls to the top, as after a
     * sort change. The selection is updated in the current order before the redraw.
     */
    private fun refreshCatalog(scrollNow: Boolean) {
        val targetPos = if (scrollNow) viewModel.computeCurrentIndex() else 0
        chapterAdapter?.selectChapterInOrder(viewModel.getCurrentIndex(), viewModel.getSortOrder())
        chapterAdapter?.notifyDataSetChanged()

        // The scroll waits 1000 ms, so the rows drawn by the redraw above are in place before
        // scrollToPosition runs.
        rvCatalog.postDelayed({
            rvCatalog.scrollToPosition(targetPos)
        }, 1000)
    }


    /**
     * A locked state leaves the button unselected and shows a prefix, a space and the current book
     * name. Otherwise the button is selected and shows a fixed string.
     */
    private fun updateContinueButton() {
        val textView: TextView = layoutContinue.findViewById(CommonIds.continueText)
        val displayText: String

        if (viewModel.isLocked) {
            layoutContinue.isSelected = false
            displayText = AppInit.getString3(60237) + " " + viewModel.getCurrentBookName()
        } else {
            layoutContinue.isSelected = true
            displayText = AppInit.getString3(60238)
        }
        textView.text = displayText
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // The view model reports whether the offset changed. Repeated offsets stop here.
        if (!viewModel.updateSelectedPosition(verticalOffset)) return

        // This is the scroll range over which the nav bar fades in. For example, a 900 px app bar,
        // a 100 px nav bar and a 200 px chapter header give 600. An offset of -300 then gives
        // alpha 255 × 300 / 600 = 127.
        val totalScrollHeight: Int = appBarLayoutHead.height - navBarView.height - layoutChapterParent.height
        val currentScroll: Int = -verticalOffset
        if (verticalOffset == 0) {
            // The updateLastTab and updateLastQuery calls act as change guards. null marks the
            // expanded style and -1 the scrolled style, so each style is applied only when it
            // switches.
            if (viewModel.updateLastTab(null)) {
                navBarView.background = null
                barColor.setStatusBarOverImage(this)
                navBarView.initNavBackIcon()
                navBarView.getNavMenu().setImageResource(CommonDrawables.navIconOnImage)
            }
            if (viewModel.updateLastQuery("")) {
                navBarView.getTitle().text = ""
            }
        } else {
            if (viewModel.updateLastTab(-1)) {
                navBarView.setBackgroundColor(Color.WHITE)
                barColor.setStatusBarOverWhite(this)
                navBarView.updateNavBackIcon()
                navBarView.getNavMenu().setImageResource(CommonDrawables.navIconOnWhite)
            }
            val alpha = (255f * currentScroll / totalScrollHeight).toInt()
            if (viewModel.updateLastQuery(viewModel.bookTitle)) {
                navBarView.getTitle().text = viewModel.bookTitle
            }
            // The background is null in the expanded style. It becomes a ColorDrawable once
            // setBackgroundColor has run.
            if (navBarView.background != null) {
                navBarView.background.alpha = alpha
            }
        }
    }

    /**
     * The icon depends on isCollected. The label is the same text in both states.
     */
    private fun updateFavButton() {
        val imgView: ImageView = layoutFav.findViewById(CommonIds.favIcon)
        imgView.setImageResource(viewModel.getIconRes(viewModel.isCollected))
        val textView: TextView = layoutFav.findViewById(CommonIds.favText)
        textView.text = AppInit.getString3(60239)
    }

    private fun onSortChanged() {
        // The label is looked up inside the chapter header. It is the same view as tvSortMethod.
        layoutChapterParent.findViewById<TextView>(CommonIds.mangaBookHeadSortText).text = viewModel.getOrderLabel()
        refreshCatalog(false)
    }

    /**
     * The unlock banner is shown only when the view model reports chapter media.
     */
    private fun showBookInfoViews() {
        rbCreatorView.visibility = View.VISIBLE
        rbBrowserView.visibility = View.VISIBLE
        if (viewModel.hasChapterMedia()) {
            mangaUnlockDesView.show()
        }
    }

    /**
     * Shows the catalog spinner and reveals the sort controls and the bottom continue bar.
     * hideContentViews had made them invisible.
     */
    private fun showCatalogLoading() {
        catalogLoadingView.showLoading()
        layoutBotContinue.visibility = View.VISIBLE
        tvSortHead.visibility = View.VISIBLE
        imgSort.visibility = View.VISIBLE
        tvSortMethod.visibility = View.VISIBLE
    }

    /**
     * The change flag is cleared first, so onActivityResult retries an unlock only if something
     * sets it again. A downloaded chapter marks the book read, reports the tap and starts the
     * reading screen with the id, name and page count.
     */
    private fun openReader() {
        viewModel.clearChangeFlag()
        if (viewModel.isChapterDownloaded) {
            viewModel.markBookRead()
            viewModel.notifyEpisodeTapped(viewModel.getBookId(), viewModel.getCurrentBookName())
            MangaBookReadingActivity.launch(this, viewModel.getBookId(), viewModel.getCurrentBookName(), viewModel.pageCount)
        } else {
            if (viewModel.isBookPlayable()) {
                if (viewModel.checkPayAndUnlock()) {
                    rbLoadingDialog.show()
                    viewModel.unlockEpisode(viewModel.getBookId(), viewModel.getUserName())
                } else if (viewModel.checkVipUnlock()) {
                    rbLoadingDialog.show()
                    viewModel.payForEpisode(viewModel.getBookId(), viewModel.getUserName())
                } else {
                    ModuleManager.getInstance().getModule(PaymentService::class.java)
                        .launchPayment(this, viewModel.buildPlayerBundle(2, viewModel.isVipUser()), this)
                }
            } else {
                if (viewModel.checkVipUnlock()) {
                    rbLoadingDialog.show()
                    viewModel.payForEpisode(viewModel.getBookId(), viewModel.getUserName())
                } else {
                    ModuleManager.getInstance().getModule(PaymentService::class.java)
                        .showPayDialog(this, this)
                }
            }
        }
    }

    override fun onResumeAgain() {
        super.onResumeAgain()
        // Runs only once the page exists, so the views and the view model have been set up by
        // initViews.
        if (isCreated()) {
            updateFavButton()
            updateContinueButton()
            refreshCatalog(true)
        }
    }

    /**
     * Button 0 opens the subscription page and button 1 the diamond page. Both use request codes
     * that onActivityResult handles. Other button values do nothing.
     */
    override fun onDialogButtonClick(dialog: Dialog, button: Int) {
        when (button) {
            0 -> {
                dialog.dismiss()
                ModuleManager.getInstance().getModule(SubscriptionApi::class.java)
                    .openSubscribe(this, 0, 10000, AppInit.getString3(30531), viewModel.getBookId())
            }

            1 -> {
                dialog.dismiss()
                ModuleManager.getInstance().getModule(DiamondNavigation::class.java)
                    .openDiamond(this, 0, 20000, AppInit.getString3(30531), viewModel.getBookId())
            }

            // Button 2 spends coins on the book. The dialog stays open when the book is already
            // paid or unlocked, and also when coins are short and the payment screen is launched.
            2 -> {
                if (viewModel.isPaidOrUnlocked) {
                    ToastHelper.showToast(this, AppInit.getString3(60264))
                } else {
                    if (viewModel.hasEnoughCoins()) {
                        dialog.dismiss()
                        rbLoadingDialog.show()
                        viewModel.subscribeBook(viewModel.getBookId())
                    } else {
                        ModuleManager.getInstance().getModule(PaymentService::class.java)
                            .launchPayment(this, viewModel.buildPlayerBundle(2, false), this)
                    }
                }
            }

            else -> {}
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10000: returned from the subscription page, 20000: returned from the diamond page
        if (10000 == requestCode || 20000 == requestCode) {
            // A cancelled or failed return does nothing.
            if (resultCode != Activity.RESULT_OK) return

            // An active VIP clears the cache and opens the reader directly. Otherwise a retry
            // happens only when the book is playable and isChanged is set.
            if (viewModel.isVipActive) {
                viewModel.clearCache()
                openReader()
            } else {
                if (viewModel.isBookPlayable() && viewModel.isChanged) {
                    if (viewModel.isBookPlayable()) {
                        if (viewModel.checkPayAndUnlock()) {
                            rbLoadingDialog.show()
                            viewModel.unlockEpisode(viewModel.getBookId(), viewModel.getUserName())
                        } else {
                            ModuleManager.getInstance().getModule(PaymentService::class.java)
                                .launchPayment(this, viewModel.buildPlayerBundle(2, viewModel.isVipUser()), this)
                        }
                    } else {
                        ModuleManager.getInstance().getModule(PaymentService::class.java)
                            .showPayDialog(this, this)
                    }
                }
            }
        }
    }

    override fun onClick(v: View) {
        // The sort controls stay INVISIBLE, and so receive no touches, until showCatalogLoading
        // reveals them inside initCatalog. So the adapter exists by the time this branch runs.
        val isClick = v == imgSort || v == tvSortMethod
        if (isClick) {
            viewModel.toggleSortOrder()
            // The adapter gets the reordered items, the order and the selection without scrolling.
            // onSortChanged then updates the label and scrolls the list to the top.
            chapterAdapter!!.setChapters(viewModel.getCatalogItems())
            chapterAdapter!!.setDisplayOrder(viewModel.getSortOrder())
            chapterAdapter!!.selectChapter(viewModel.computeCurrentIndex(), false)
            chapterAdapter!!.notifyDataSetChanged()
            onSortChanged()
        } else {
            if (v == layoutFav) {
                onFavoriteClicked()
            } else if (v == layoutContinue) {
                // The chapter is recorded before the reader path runs, so openReader works from
                // it.
                viewModel.recordReadChapter()
                openReader()
            } else if (v == mangaUnlockDesView) {
                // Clears the change flag before payment, like openReader does.
                viewModel.clearChangeFlag()
                ModuleManager.getInstance().getModule(PaymentService::class.java)
                    .launchPayment(this, viewModel.buildPlayerBundle(0, viewModel.isVipUser()), this)
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // A null item is reported as not handled. Every other item returns true, marking the click
        // as consumed.
        if (item == null) return false
        when (item.itemId) {
            CommonIds.playMenuItem -> {
                // The play item asks the video module to play this book, passing 0 as the third
                // argument.
                ModuleManager.getInstance().getModule(VideoActivityCallback::class.java)
                    .onPlayRequested(this, viewModel.getBookId(), 0)
            }

            else -> {}
        }
        return true
    }

    override fun onWaitingDismissed() {}

    /**
     * The sort controls, bottom bar and info views are made INVISIBLE rather than GONE, so they
     * keep their space in the layout. The description is collapsed and the unlock banner hidden.
     */
    private fun hideContentViews() {
        catalogLoadingView.showLoadingState()
        tvSortHead.visibility = View.INVISIBLE
        imgSort.visibility = View.INVISIBLE
        tvSortMethod.visibility = View.INVISIBLE
        layoutBotContinue.visibility = View.INVISIBLE
        rbCreatorView.visibility = View.INVISIBLE
        rbBrowserView.visibility = View.INVISIBLE
        desExpandView.collapse()
        mangaUnlockDesView.hide()
    }

    override fun onDialogCancel(dialog: Dialog) {
        dialog.cancel()
    }

    private fun bindBrowserInfo(bookInfo: MangaBookInfo) {
        // The end label comes from the book's update status through the view model. The subscribe
        // control is hidden on this page.
        rbBrowserView.setEndText(viewModel.getModeLabel(bookInfo.updateStatus))
        rbBrowserView.setEpisodeText(bookInfo.episodeCount.toString())
        rbBrowserView.setViewText(bookInfo.viewCount)
        rbBrowserView.hideSubscribe()
    }

    private fun bindCreatorInfo(bookInfo: MangaBookInfo) {
        rbCreatorView.setCreatorInfo(bookInfo.authorHeadUrl, bookInfo.authorName)
    }

    companion object {
        /**
         * Writes the book id under the same key that initViews reads back.
         */
        fun start(context: Activity, id: String) {
            val intent = Intent(context, MangaBookActivity::class.java)
            intent.putExtra(AppInit.getString3(30550), id)
            context.startActivity(intent)
        }

        /**
         * The activity is started through the fragment's launcher, so its result is delivered to
         * that launcher's callback.
         */
        fun startForResult(fragment: Fragment, launcher: ActivityResultLauncher<Intent>, id: String) {
            val intent = Intent(fragment.context, MangaBookActivity::class.java)
            intent.putExtra(AppInit.getString3(30550), id)
            launcher.launch(intent)
        }
    }
}
