package com.evsatia.module_manga.ui.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.evsatia.bizlibrary.architecture.BaseExtFragment
import com.evsatia.bizlibrary.ui.RBBotTranslateSettingView
import com.evsatia.bizlibrary.ui.RBRvBotCatalogView
import com.evsatia.bizlibrary.ui.RBRvBotReadingView
import com.evsatia.bizlibrary.ui.loading.RBLoadingView
import com.evsatia.module_manga.pcywbutil.ui.MosaicView
import com.evsatia.module_manga.ui.fragments.reading.ReadingPageFragment
import com.evsatia.module_manga.ui.fragments.reading.ReadingStreamFragment

import app.base.activity.BasePortraitActivity
import app.module.ModuleManager
import app.ui.dialog.LoadingDialog
import app.lang.AppInit
import app.util.ToastHelper
import com.evsatia.module_manga.R
import app.manga.bookinfo.MangaBookCatalogInfo
import app.manga.catalog.ChapterCatalogAdapter
import app.manga.catalog.IconToggleAdapter
import app.manga.reader.MangaReadingViewModel
import app.subscription.DialogCallback
import app.subscription.DiamondNavigation
import app.subscription.OrderResultListener
import app.subscription.PaymentService
import app.subscription.SubscriptionApi

class MangaBookReadingActivity : BasePortraitActivity(), OrderResultListener, DialogCallback {
    companion object {
        fun launch(activity: Activity, BookId: String, BookChapterId: String, readingMode: Int) {
            val intent = Intent(activity, MangaBookReadingActivity::class.java)
            // These keys must match the ids read in resolveBookId, resolveChapterId and
            // resolveReadingMode.
            intent.putExtra(AppInit.getString(30550), BookId) //漫画的bookId
            intent.putExtra(AppInit.getString(30551), BookChapterId)  //漫画的chapterId
            intent.putExtra(AppInit.getString(30552), readingMode)  //是单页阅读还是滑动阅读
            activity.startActivity(intent)
        }

        fun start(activity: Activity, bookId: String, chapterId: String, readingMode: Int) =
            launch(activity, bookId, chapterId, readingMode)
    }

    private lateinit var rootView: RBRvBotReadingView

    private lateinit var menuManager: GridLayoutManager

    private lateinit var menuAdapter: IconToggleAdapter

    private lateinit var menuCatalog2Manager: LinearLayoutManager

    private lateinit var menuCatalog2RVAdapter: ChapterCatalogAdapter

    private lateinit var rbLoadingView: RBLoadingView

    private lateinit var rbLoadingDialog: LoadingDialog

    private lateinit var rbCatalogView: RBRvBotCatalogView

    private lateinit var rbTranslateSettingView: RBBotTranslateSettingView

    private var currentFragment: BaseExtFragment? = null
    private var bookId: String = ""
    private var chapterId: String = ""
    private var readingMode = -1

    // 懒加载
    private val viewModelLazy = lazy {
        ViewModelProvider(this)[MangaReadingViewModel::class.java]
    }

    /**
     * Mode 0, which is also the default when the extra is missing, means stream reading. Any other
     * value, including -1, means page mode.
     */
    private val isPageMode: Boolean
        get() {
            val mode = resolveReadingMode()
            return mode != 0
        }

    /**
     * 刷新整个页面内容
     */
    fun reloadContent() {
        // repositoryTitle is passed in the chapter argument position of selectEpisode.
        viewModel.postEpisodeTapEvent(viewModel.getBookId(), viewModel.getRepositoryTitle())
        viewModel.selectEpisode(viewModel.getBookId(), viewModel.getRepositoryTitle())
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        // isPageMode reads the intent through resolveReadingMode before resolveArguments runs, so
        // the orientation is fixed before the layout is inflated. Only a mode of 0 keeps portrait.
        if (isPageMode) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        MosaicView.initResources(resources)
        setContentView(R.layout.manga_activity_book_reading)
        // Must run before anything reads viewModel.getBookId(). The catalog adapter below receives it
        // at construction.
        resolveArguments()
        rbLoadingDialog = LoadingDialog(this)
        viewModel.checkUserLogin()
        rbLoadingView = findViewById(R.id.manga_reading_new_loading)
        rootView = findViewById(R.id.manga_reading_host)
        rbCatalogView = findViewById(R.id.manga_catalog)
        rbTranslateSettingView = findViewById(R.id.manga_trans)
        rootView.setOnBackClick { finish() }
        val menuInfoList = viewModel.buildMenuItems()
        // The span count equals the number of menu items, which puts them all in one row. An empty
        // list gives a span count of 0, which GridLayoutManager rejects.
        menuManager = GridLayoutManager(this, menuInfoList.size)
        menuAdapter = IconToggleAdapter(menuInfoList)
        menuCatalog2Manager = LinearLayoutManager(this)
        menuCatalog2RVAdapter = ChapterCatalogAdapter(viewModel.getBookId(), viewModel.buildBookEpisodes(), ::onCatalogTaped)
        rootView.setupMenu(true, menuManager, menuAdapter)
        rbCatalogView.setupList(menuCatalog2Manager, menuCatalog2RVAdapter)
        // The mode is reset before the header is built, so the label passed to setupHeader matches
        // it.
        viewModel.resetMode()
        rbCatalogView.setupHeader(AppInit.getString(60235), viewModel.getModeLabel(), ::onSortTaped)
        rootView.getTitleTextView().setTextColor(Color.WHITE)
        rbTranslateSettingView.updateTexts()
        // Observers and the retry action are bound before the first request at the end of this
        // method.
        bindObservers()
        rbLoadingView.showLoadingState()
        viewModel.selectEpisode(resolveBookId(), resolveChapterId())
    }

    /**
     * Created on first access. resolveBookId and resolveChapterId also touch it, so it can be
     * created before onPageCreate reaches line 108.
     */
    private val viewModel: MangaReadingViewModel
        get() {
            return viewModelLazy.value
        }

    private fun onFirstLoadResult(result: Boolean) {
        rbLoadingDialog.dismiss()
        if (result) {
            ToastHelper.showToast(this, AppInit.getString(60009))
            // On success the current chapter is reloaded so the newly available content is shown.
            viewModel.selectEpisode(viewModel.getBookId(), viewModel.getCurrentChapterId())
        } else {
            rbLoadingView.showLoading()
            ToastHelper.showToast(this, AppInit.getString(30566))
        }
    }

    private fun onSecondLoadResult(result: Boolean) {
        rbLoadingDialog.dismiss()
        if (result) {
            ToastHelper.showToast(this, AppInit.getString(60011))
            viewModel.selectEpisode(viewModel.getBookId(), viewModel.getCurrentChapterId())
        } else {
            rbLoadingView.showLoading()
            ToastHelper.showToast(this, AppInit.getString(30567))
        }
    }

    private fun onContentReady(ready: Boolean) {
        // A false signal or incomplete data shows the content state and skips building the reader.
        if (!ready || !viewModel.hasChapterItems()) {
            rbLoadingView.showContentState()
            return
        }
        refreshReadingContent()
        // The callback can arrive after the activity has started finishing. The guard avoids
        // touching its views then.
        viewModel.hideLoadingView {
            if (!isFinishing && !isDestroyed) rbLoadingView.showLoading()
        }
    }

    private fun onStateChanged(state: Pair<Int, Boolean>) {
        handleReadingState(state)
    }

    private fun onLangSettingClicked(unUsed: View) {
        if (viewModel.hasSubscriptionContent()) {
            // Request code 30000 is handled in onActivityResult.
            MangaLangSettingActivity.start(this, 30000, viewModel.getBookId())
        } else {
            ToastHelper.showToast(this, AppInit.getString(60260))
        }
    }

    private fun onTranslateStateChanged(loading: Boolean) {
        if (loading) rbLoadingDialog.dismiss()
        val auto = viewModel.isAutoSaveEnabled()
        // With no fragment yet, nothing is updated here. refreshReadingContent applies the current
        // flag when it creates the fragment.
        when (val fragment = currentFragment) {
            null -> return
            is ReadingStreamFragment -> {
                fragment.setSinglePageMode(auto)
                fragment.notifyAdapter()
            }
            is ReadingPageFragment -> {
                fragment.setAdapterEnabled(auto)
                fragment.notifyAdapterIfLoaded()
            }
        }
    }

    private fun onSwitchChanged(unUsed: CompoundButton, isChecked: Boolean) {
        // Returns early when the switch already matches the stored value, so re-applying the same
        // state sends no change notice.
        if (isChecked == viewModel.isAutoSaveEnabled()) return
        viewModel.setAutoSaveEnabled(isChecked)
        val downloaded = viewModel.getAndUpdateBookFlag(true, true)
        if (isChecked && !viewModel.hasSubscriptionContent() && !downloaded) {
            ToastHelper.showToast(this, AppInit.getString(60260))
        }
        // The dialog is shown only when enabling with a download present. onTranslateStateChanged
        // dismisses it when the state turns true.
        if (isChecked && downloaded) rbLoadingDialog.show()
        viewModel.notifyLangPkgChanged(isChecked)
    }


    private fun scrollCatalogToTop() {
        menuCatalog2Manager.scrollToPosition(0)
    }

    private fun resolveArguments() {
        resolveBookId()
        resolveChapterId()
        resolveReadingMode()
    }

    private fun bindObservers() {
        viewModel.purchaseStateLive.observe(this) { result: Boolean -> onFirstLoadResult(result)
        }
        viewModel.downloadStateLive.observe(this) { result: Boolean ->
            onSecondLoadResult(result)
        }
        rbLoadingView.setRetryAction{
            rbLoadingView.showLoadingState()
            // The chapterId field is only assigned from the intent, so a retry always reloads the
            // launch chapter, not one picked later from the catalog.
            viewModel.selectEpisode(resolveBookId(), resolveChapterId())
        }
        viewModel.subscribeStateLive.observe(this) { ready: Boolean ->
            onContentReady(ready)
        }
        viewModel.menuSelectedStateLive.observe(this) { state: Pair<Int, Boolean> ->
            onStateChanged(state)
        }
        rbTranslateSettingView.langParent.setOnClickListener{ v -> onLangSettingClicked(v) }
        viewModel.favoriteStateLive.observe(this) { loading: Boolean ->
            onTranslateStateChanged(loading)
        }
        rbTranslateSettingView.swSwitch.setOnCheckedChangeListener{btn, checked ->
            onSwitchChanged(btn, checked)
        }
    }

    /**
     * Only a non-empty id is cached, so an empty one re-reads the intent each time. Every call
     * also pushes the id into the view model, so calling this re-syncs the view model.
     */
    private fun resolveBookId(): String {
        if (TextUtils.isEmpty(bookId)) {
            bookId = intent.getStringExtra(AppInit.getString(30550)) ?: ""
        }
        viewModel.setBookId(bookId)
        return bookId
    }

    private fun resolveChapterId(): String {
        if (TextUtils.isEmpty(chapterId)) {
            chapterId = intent.getStringExtra(AppInit.getString(30551)) ?: ""
        }
        viewModel.setChapterId(chapterId)
        return chapterId
    }

    /**
     * -1 marks "not read yet". The first call caches the intent value, so the mode cannot change
     * for the life of the activity. An extra of -1 looks the same as unread, so it is fetched
     * again on every call.
     */
    fun resolveReadingMode(): Int {
        if (readingMode == -1) {
            readingMode = intent.getIntExtra(AppInit.getString(30552), 0)
        }
        return readingMode
    }



    /**
     * Order of checks: an unlockable entry opens at once; then a cached book tries its own unlock,
     * then tickets, then payment; an uncached book goes straight to the pay dialog. The catalog is
     * hidden first in every case.
     */
    private fun onCatalogTaped(position: Int, info: MangaBookCatalogInfo) {
        rbCatalogView.hideCatalog()
        if (viewModel.canUnlockCatalogState(info)) {
            viewModel.markBookAsRead()
            viewModel.selectEpisode(info.bookId, info.episodeId)
            return
        }
        if (viewModel.isCachedBook()) {
            if (viewModel.unlockEpisode(info)) {
                rbLoadingDialog.show()
                viewModel.loadBookEpisodeInfo(info.bookId, info.episodeId)
            } else {
                if (viewModel.hasEnoughTicketsFor(info)) {
                    rbLoadingDialog.show()
                    viewModel.fetchEpisodeDetail(info.bookId, info.episodeId)
                } else {
                    ModuleManager.getInstance().getModule(PaymentService::class.java).pay(this, viewModel.buildPlayerBundle(), this)
                }
            }
        } else {
            ModuleManager.getInstance().getModule(PaymentService::class.java).showPayDialog(this, this)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Suppress("KotlinConstantConditions")
    private fun handleReadingState(state: Pair<Int, Boolean>) {
        val stateCode = state.first
        val stateFlag = state.second
        // 1 opens the catalog, 2 toggles the favorite, 3 opens translate settings, 4 is the ad
        // unlock path and 5 is the VIP unlock path. Any other code is ignored.
        when (stateCode) {
            1 -> {
                menuCatalog2RVAdapter.setChapters(viewModel.getEpisodeList())
                menuCatalog2RVAdapter.setDisplayOrder(viewModel.displayMode)
                menuCatalog2RVAdapter.selectChapter(viewModel.findSelectedIndex())
                // The list, its order and its selection are all replaced, so the whole adapter is
                // refreshed.
                menuCatalog2RVAdapter.notifyDataSetChanged()
                rootView.hideMenu()
                rbCatalogView.showCatalog()
                rbCatalogView.scrollToIndex(viewModel.selectedIndex)
            }

            2 -> {
                rootView.hideMenu()
                viewModel.toggleFavorite()
                viewModel.postFavoriteToast(viewModel.isFavorite())
                // This is read after toggleFavorite, so the message reflects the new state.
                val messageId = if (viewModel.isFavorite()) 60258 else 60259
                ToastHelper.showToast(this, AppInit.getString(messageId))
            }

            3 -> {
                rootView.hideMenu()
                var actionStep = 60260
                val translating = viewModel.getDisplayName()
                val autoSaveEnabled = viewModel.isAutoSaveEnabled()
                val hasSubscriptionContent = viewModel.hasSubscriptionContent()
                val stateChange = viewModel.getAndUpdateBookFlag(false, true)
                // The toast needs auto save on, no subscription content, and a false result from
                // the first flag call. The flag is then updated with true.
                if (autoSaveEnabled && !hasSubscriptionContent && !stateChange) {
                    ToastHelper.showToast(this, AppInit.getString(actionStep))
                    viewModel.getAndUpdateBookFlag(true, true)
                }
                updateTranslateSetting(autoSaveEnabled, translating)
                rbTranslateSettingView.show()
            }

            5 -> {
                rootView.hideMenu()
                if (!viewModel.hasFreeAccess()) {
                    ToastHelper.showToast(this, AppInit.getString(60262))
                } else if (viewModel.canUnlockVipNow()) {
                    rbLoadingView.showLoadingState()
                    viewModel.unlockVipEpisode()
                } else if (viewModel.isCachedBook()) {
                    if (viewModel.checkVipTicket()) {
                        rbLoadingDialog.show()
                        viewModel.loadBookEpisodeInfo(viewModel.getBookId(), viewModel.getRepositoryTitle())
                    } else if (viewModel.hasEnoughVipTickets()) {
                        rbLoadingDialog.show()
                        viewModel.fetchEpisodeDetail(viewModel.getBookId(), viewModel.getRepositoryTitle())
                    } else {
                        ModuleManager.getInstance().getModule(PaymentService::class.java).pay(this, viewModel.buildPlayerBundle(), this)
                    }
                } else if (viewModel.isVipLocked()) {
                    val isCached = viewModel.isCachedBook()
                    if (isCached) {
                        ModuleManager.getInstance().getModule(PaymentService::class.java).pay(this, viewModel.buildPlayerBundle(), this)
                    } else if (viewModel.hasEnoughVipTickets()) {
                        rbLoadingDialog.show()
                        viewModel.fetchEpisodeDetail(viewModel.getBookId(), viewModel.getRepositoryTitle())
                    } else {
                        ModuleManager.getInstance().getModule(PaymentService::class.java).showPayDialog(this, this)
                    }
                } else {
                    ToastHelper.showToast(this, AppInit.getString(60262))
                }
            }

            4 -> {
                rootView.hideMenu()
                if (!viewModel.hasAdAccess()) {
                    ToastHelper.showToast(this, AppInit.getString(60261))
                } else if (viewModel.canUnlockAdNow()) {
                    rbLoadingView.showLoadingState()
                    viewModel.unlockAdEpisode()
                } else if (viewModel.isCachedBook()) {
                    if (viewModel.checkAdTicket()) {
                        rbLoadingDialog.show()
                        viewModel.loadBookEpisodeInfo(viewModel.getBookId(), viewModel.getRepositoryTitle())
                    } else if (viewModel.hasEnoughAdTickets()) {
                        rbLoadingDialog.show()
                        viewModel.fetchEpisodeDetail(viewModel.getBookId(), viewModel.getRepositoryTitle())
                    } else {
                        ModuleManager.getInstance().getModule(PaymentService::class.java).pay(this, viewModel.buildPlayerBundle(), this)
                    }
                } else if (viewModel.isAdLocked()) {
                    val isCached = viewModel.isCachedBook()
                    if (isCached) {
                        ModuleManager.getInstance().getModule(PaymentService::class.java).pay(this, viewModel.buildPlayerBundle(), this)
                    } else if (viewModel.hasEnoughAdTickets()) {
                        rbLoadingDialog.show()
                        viewModel.fetchEpisodeDetail(viewModel.getBookId(), viewModel.getRepositoryTitle())
                    } else {
                        ModuleManager.getInstance().getModule(PaymentService::class.java).showPayDialog(this, this)
                    }
                } else {
                    ToastHelper.showToast(this, AppInit.getString(60261))
                }
            }
        }
    }

    fun refreshReadingContent() {
        rootView.getTitleTextView().text = viewModel.getCurrentEpisodeTitle()
        // Both the setting and the downloaded state must hold for the fragment to switch modes.
        val auto = viewModel.isAutoSaveEnabled() && viewModel.isDownloaded()
        val current = currentFragment
        // The fragment is created once. Later calls only push the new auto flag and reset it, so
        // page and stream mode never swap in place.
        if (current == null) {
            val fragment: BaseExtFragment
            if (isPageMode) {
                val pageFragment = ReadingPageFragment()
                // The raw mode value is passed on as well, so different non-zero modes can lay out
                // in different directions.
                pageFragment.updateLayoutDirection(resolveReadingMode())
                pageFragment.setAdapterEnabled(auto)
                pageFragment.setBookId(viewModel.getBookId())
                fragment = pageFragment
            } else {
                val streamFragment = ReadingStreamFragment()
                streamFragment.setSinglePageMode(auto)
                streamFragment.setBookId(viewModel.getBookId())
                fragment = streamFragment
            }
            currentFragment = fragment
            rootView.attachFragment(supportFragmentManager, fragment)
        } else {
            when (current) {
                is ReadingStreamFragment -> {
                    current.setSinglePageMode(auto)
                    current.resetScroll()
                }
                is ReadingPageFragment -> {
                    current.setAdapterEnabled(auto)
                    current.reloadPages()
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onSortTaped(modeView: TextView) {
        viewModel.toggleDisplayMode()
        menuCatalog2RVAdapter.setChapters(viewModel.getEpisodeList())
        menuCatalog2RVAdapter.setDisplayOrder(viewModel.displayMode)
        // The false argument is the only difference from the selection call used when the catalog
        // is opened.
        menuCatalog2RVAdapter.selectChapter(viewModel.findSelectedIndex(), false)
        menuCatalog2RVAdapter.notifyDataSetChanged()
        modeView.text = viewModel.getModeLabel()
        // After reordering, the catalog scrolls to the top 1000 ms later, posted through the
        // header view.
        modeView.postDelayed({ scrollCatalogToTop() },  1000L)
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
    }

    override fun onSaveState(savedInstanceState: Bundle) {
    }

    override fun isSecure(): Boolean {
        return true
    }

    override fun openSubscription() {
        // Request code 10000 returns through onActivityResult together with 20000.
        ModuleManager.getInstance().getModule(SubscriptionApi::class.java).openSubscribe(
            this, 0, 10000, AppInit.getString(30531), viewModel.getBookId()
        )
    }

    fun updateTranslateSetting(autoTrans: Boolean, lang: String) {
        rbTranslateSettingView.setSwitchAndLang(autoTrans, lang)
    }

    /**
     * Unlike code 5 in handleReadingState, the cached-book branch here is reached only when the
     * episode is VIP locked. A ticket load uses the loading view instead of the dialog.
     */
    fun refreshChapter() {
        if (!viewModel.hasFreeAccess()) {
            ToastHelper.showToast(this, AppInit.getString(60262))
        } else if (viewModel.canUnlockVipNow()) {
            rbLoadingView.showLoadingState()
            viewModel.unlockVipEpisode()
        } else if (viewModel.isVipLocked()) {
            if (viewModel.isCachedBook()) {
                if (viewModel.checkVipTicket()) {
                    rbLoadingView.showLoadingState()
                    viewModel.loadBookEpisodeInfo(viewModel.getBookId(), viewModel.getRepositoryTitle())
                } else if (viewModel.hasEnoughVipTickets()) {
                    rbLoadingDialog.show()
                    viewModel.fetchEpisodeDetail(viewModel.getBookId(), viewModel.getRepositoryTitle())
                } else {
                    ModuleManager.getInstance().getModule(PaymentService::class.java).pay(this, viewModel.buildPlayerBundle(), this)
                }
            } else {
                ModuleManager.getInstance().getModule(PaymentService::class.java).showPayDialog(this, this)
            }
        } else {
            ToastHelper.showToast(this, AppInit.getString(60262))
        }
    }

    override fun onBackPressedDefault() {
        // Back closes the top overlay first (menu, then catalog, then translate settings) and only
        // leaves the page when none is open.
        if (rootView.isMenuVisible()) {
            rootView.hideMenu()
        } else if (rbCatalogView.isCatalogShown) {
            rbCatalogView.hideCatalog()
        } else if (rbTranslateSettingView.isSettingShown()) {
            rbTranslateSettingView.hide()
        } else {
            super.onBackPressedDefault()
        }
    }

    override fun onDialogClick(dialog: Dialog, which: Int) {
        // 0 opens subscription and 1 opens diamonds. Any other value leaves the dialog open.
        when (which) {
            0 -> {
                dialog.dismiss()
                openSubscription()
            }

            1 -> {
                dialog.dismiss()
                // Request code 20000 returns through onActivityResult.
                ModuleManager.getInstance().getModule(DiamondNavigation::class.java).openDiamond(
                    this, 0, 20000, AppInit.getString(30531), viewModel.getBookId()
                )
            }
        }
    }

    override fun onPageStay(label: Long, beginTime: Long, endTime: Long) {
        super.onPageStay(label, beginTime, endTime)
        viewModel.saveReadingProgress(label, beginTime, endTime)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (30000 == requestCode) {
            if (resultCode != RESULT_OK) {
                return
            }
            val translating = viewModel.getDisplayName()
            val autoSaveEnabled = viewModel.isAutoSaveEnabled()
            updateTranslateSetting(autoSaveEnabled, translating)
            // Only an enabled setting is pushed to the fragment here. Turning it off updates only
            // the settings view.
            if (!viewModel.isAutoSaveEnabled()) return
            val current = currentFragment
            if (current is ReadingStreamFragment) {
                current.setSinglePageMode(autoSaveEnabled)
                current.notifyAdapter()
            } else if (current is ReadingPageFragment) {
                current.setAdapterEnabled(autoSaveEnabled)
                current.notifyAdapterIfLoaded()
            }
        } else if (20000 == requestCode || 10000 == requestCode) {
            if (resultCode != RESULT_OK) {
                return
            }
            // A logged-in user reloads the whole page. Otherwise a cached book tries to unlock the
            // current episode before falling back to payment.
            if (viewModel.isUserLoggedIn()) {
                reloadContent()
            } else if (viewModel.isCachedBook()) {
                if (viewModel.unlockCurrentEpisode()) {
                    rbLoadingDialog.show()
                    viewModel.loadBookEpisodeInfo(viewModel.getBookId(), viewModel.getRepositoryTitle())
                } else {
                    ModuleManager.getInstance().getModule(PaymentService::class.java).pay(this, viewModel.buildPlayerBundle(), this)
                }
            } else {
                ModuleManager.getInstance().getModule(PaymentService::class.java).showPayDialog(this, this)
            }
        }
    }

    fun onInitView() {
    }

    override fun onDialogDismiss(dialog: Dialog) {
        dialog.dismiss()
    }

}
