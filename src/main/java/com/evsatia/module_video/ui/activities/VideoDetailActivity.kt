/*
 * Shows one video's detail page and drives its stream player through free, paid-only, VIP-only and
 * trial playback. onPageCreate finds the views, passes the intent's content id to the
 * VideoDetailViewModel, registers LiveData observers in bindEvents and then starts billing setup
 * and episode loading. The favorite-status observer calls bindData, which fills the episode list,
 * tags, view info and creator, then autoPlayFromState picks how to start. startPlayback and
 * startTrialPlayback both configure the player; when subtitles exist and checkCollected holds,
 * they preload and wait for getBillResult to call startVideoAfterPreloading. Subscription and
 * diamond screens report back through onActivityResult with request codes 10001 and 20000, and
 * auth outcomes arrive through the getLoading observer.
 */
package com.evsatia.module_video.ui.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.media.AudioManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.SYSTEM_UI_FLAG_VISIBLE
import android.view.View.VISIBLE
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JZDataSource
import cn.jzvd.JZUtils
import cn.jzvd.Jzvd
import app.base.BaseActivity
import app.module.ModuleManager
import com.app.base.core.ui.statusbar.addStatusBarTopPadding
import app.ui.dialog.LoadingDialog
import app.ui.dialog.LayoutPopupMenu
import app.lang.AppInit
import app.util.ToastHelper
import log.Logger
import app.video.callback.VideoActivityCallback
import app.subscription.DiamondNavigation
import app.subscription.OrderResultListener
import app.subscription.PaymentService
import app.subscription.SubscriptionApi
import com.app.video.VideoDetailConstants
import com.app.video.VideoDetailIcons
import com.app.video.VideoDetailLayouts
import video.player.VideoPlayerController
import app.video.adapter.EpisodeAdapter
import app.video.adapter.TagAdapter
import app.video.viewmodel.VideoDetailViewModel
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayoutManager
import com.evsatia.bizlibrary.ui.RBBrowserInfoView
import com.evsatia.bizlibrary.ui.RBCreatorInfoView
import com.evsatia.bizlibrary.ui.SimpleNavBarView
import com.evsatia.bizlibrary.ui.loading.RBLoadingView
import com.evsatia.module_video.pcywbutil.JZMediaAliyun
import com.evsatia.module_video.pcywbutil.JZVideoStreamPlayer

/**
 * Serves as the player's order, free-time, custom-click and popup-menu listener, so player
 * callbacks and menu taps arrive in this activity's overrides rather than in separate objects.
 */
class VideoDetailActivity : BaseActivity(), OrderResultListener,
    JZVideoStreamPlayer.ReachFreeTimeListener, JZVideoStreamPlayer.CustomUiClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Created on first access through ViewModelProvider, scoped to this activity. The first access
     * is setVideoId in readContentId, so the id is set before any load starts.
     */
    private val viewModel: VideoDetailViewModel by lazy {
        ViewModelProvider(this).get(VideoDetailViewModel::class.java)
    }

    private lateinit var titleBar: SimpleNavBarView
    /**
     * Stays null until the first nav-menu tap. It is then built once and reused for later taps.
     */
    private var navMenuPopup: LayoutPopupMenu? = null
    private lateinit var videoPaddingView: View
    private lateinit var mTagRecyclerView: RecyclerView
    private lateinit var creatorView: RBCreatorInfoView
    private lateinit var viewInfoView: RBBrowserInfoView
    private lateinit var tvDes: TextView

    /**
     * Draws play-state and diamond-price overlays on mPlayer and holds the next-episode enabled
     * flag. Plain integer states are passed to it from several paths.
     */
    private lateinit var tvRoamViewTipsHelper: VideoPlayerController
    private lateinit var tvType: TextView
    private lateinit var tvEpisode: TextView
    private lateinit var rbLoadingView: RBLoadingView

    /**
     * Shown while auth or bill requests run, and dismissed by the getAutoPlay and getLoading
     * observers.
     */
    private lateinit var reqeustLoading: LoadingDialog

    private lateinit var episodeRV: RecyclerView
    private lateinit var episodeAdapter: EpisodeAdapter
    private lateinit var episodeRVLM: LinearLayoutManager
    private lateinit var mPlayer: JZVideoStreamPlayer

    /**
     * All views must be found before setupPaddingView, setupEpisodes and bindEvents touch them.
     * The observers are registered before loadEpisodeList, so its results reach them.
     */
    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        setContentView(VideoDetailLayouts.activityVideoDetail)
        titleBar = findViewById(VideoDetailConstants.detailHeadTitleBar)
        videoPaddingView = findViewById(VideoDetailConstants.detailHeadViewPadding)
        episodeRV = findViewById(VideoDetailConstants.detailEpisodeList)
        creatorView = findViewById(VideoDetailConstants.videoCreator)
        viewInfoView = findViewById(VideoDetailConstants.videoBookDesHot)
        mTagRecyclerView = findViewById(VideoDetailConstants.videoTagList)
        tvDes = findViewById(VideoDetailConstants.videoBookDes)
        mPlayer = findViewById(VideoDetailConstants.videoStreamPlayer)
        tvType = findViewById(VideoDetailConstants.videoTypeSplit)
        tvEpisode = findViewById(VideoDetailConstants.videoEpisodeSplit)
        rbLoadingView = findViewById(VideoDetailConstants.loadingView)
        reqeustLoading = LoadingDialog(this)
        // A retry reloads the episode list and puts the loading view back into its loading state.
        rbLoadingView.setRetryAction(this::retry)
        tvRoamViewTipsHelper = VideoPlayerController()
        readContentId()
        setupPaddingView()
        setupEpisodes()
        bindEvents()
        viewInfoView.hideEnd()
        viewInfoView.hideEpisode()
        viewModel.setupBilling(baseApp)
        viewModel.loadEpisodeList()
    }

    /**
     * Left empty, so nothing is restored from the bundle. A recreated page rebuilds everything
     * through onPageCreate.
     */
    override fun onRestoreState(savedInstanceState: Bundle) {
    }

    /**
     * Writes nothing to the bundle.
     */
    override fun onSaveState(savedInstanceState: Bundle) {
    }

    /**
     * Called from bindData each time the favorite status turns true. It rebuilds the adapter from
     * the current detail's tagList.
     */
    private fun setupTags() {
        tvType.text = AppInit.getString3(60285)
        val data = viewModel.getVideoDetail()
        val adapter = TagAdapter(this::onTagClick)
        // Flexbox direction 0 is a row and wrap 1 wraps onto new lines, so tags flow left to right
        // across rows.
        val layoutManager = FlexboxLayoutManager(this, 0, 1)
        adapter.setItems(data.tagList.toMutableList())
        mTagRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State,
            ) {
                // Offsets are in pixels: 8 to the right of each tag and 10 below it, none on the
                // left or top.
                outRect.set(0, 0, 8, 10)
            }
        })
        mTagRecyclerView.layoutManager = layoutManager
        mTagRecyclerView.adapter = adapter
    }

    /**
     * Label, icon and selection state all follow hasFavor from the loaded detail. On the favored
     * path this uses favoriteIcon, whereas updateFavState uses favoriteSelectedIcon.
     */
    private fun bindViewInfo() {
        val videoDetail = viewModel.getVideoDetail()
        viewInfoView.setViewText(videoDetail.viewCount)
        val englishString = AppInit.getString3(60273)

        val englishSubscribedString = AppInit.getString3(60274)

        viewInfoView.setSubscribeState(
            text = if (videoDetail.hasFavor) englishSubscribedString else englishString,
            imgResId = if (videoDetail.hasFavor) VideoDetailIcons.favoriteIcon else VideoDetailIcons.unfavoriteIcon,
            isSelected = videoDetail.hasFavor,
        )
    }

    /**
     * Only attaches a vertical list and an empty adapter here. The episodes are supplied later by
     * setEpisodes in bindData.
     */
    private fun setupEpisodes() {
        tvEpisode.text = AppInit.getString3(60284)

        episodeAdapter = EpisodeAdapter()
        episodeRVLM = LinearLayoutManager(this)
        episodeRV.layoutManager = episodeRVLM
        episodeRV.adapter = episodeAdapter
    }

    private fun readContentId() {
        // A missing extra becomes an empty id rather than null. The key is the same string that
        // start and startForResult write.
        viewModel.setVideoId(intent.getStringExtra(AppInit.getString3(30574)) ?: "")
    }

    private fun bindEvents() {
        // Reports the result of an auto-play request. It closes the request dialog and shows one
        // of two toasts depending on the boolean.
        viewModel.getAutoPlay().observe(this) { result ->
            reqeustLoading.dismiss()
            val resId = if (result) 60297 else 60295
            ToastHelper.showToast(this, AppInit.getString3(resId))
        }

        // Three paths handle an episode tap. On the paywall path, the repeat layout is hidden and
        // the last position is reset to 0, then playback starts. On the paid-only or VIP-only
        // path, diamond tips are shown and playback is not started. On any other path, the overlay
        // is hidden and playback starts.
        viewModel.getEpisodeTapEvent().observe(this) {
            // Read before any request is made, so the check below sees the flag as it was at tap
            // time.
            val authRequested = viewModel.isAuthRequested
            if (viewModel.shouldShowPaywall()) {
                mPlayer.getNextRepeatLayout()?.visibility = GONE
                viewModel.setLastPosition(0)
            } else if (viewModel.isPaidOnly() || viewModel.isVipOnly()) {
                mPlayer.getNextRepeatLayout()?.visibility = VISIBLE
                tvRoamViewTipsHelper.setPlayState(mPlayer, 2)
                tvRoamViewTipsHelper.showDiamondTips(
                    mPlayer, viewModel.isVipOnly(), viewModel.getPrice()
                )
                // Auth is requested only once per exceeded watch time. If time is exceeded and
                // auth was already requested, the branch just returns after showing the tips.
                if (viewModel.isWatchTimeExceeded() && !authRequested) {
                    reqeustLoading.show()
                    viewModel.requestPlayAuth(viewModel.getVideoId(), viewModel.getCurrentEpisodeId())
                    return@observe
                }
                // When watch time is not exceeded, bill info is refreshed instead. The dialog
                // stays up until an observer dismisses it.
                if (!viewModel.isWatchTimeExceeded()) {
                    reqeustLoading.show()
                    viewModel.updateBillInfo(false)
                    return@observe
                }
                return@observe
            } else {
                mPlayer.getNextRepeatLayout()?.visibility = GONE
            }
            startPlayback()
        }

        // When true, the page is bound with data through bindData, which also triggers
        // autoPlayFromState. When false, the content state is shown.
        viewModel.getFavoriteStatus().observe(this) {
            if (it) {
                bindData()
                rbLoadingView.showLoading()
            } else {
                rbLoadingView.showContentState()
            }
        }

        // Completes the preloading path. startPlayback and startTrialPlayback call requestBill and
        // return early, and this observer then loads subtitles and starts the preloaded video.
        viewModel.getBillResult().observe(this) {
            mPlayer.updateCenterLoadingTips(true, AppInit.getString3(60291))
            mPlayer.loadSubtitle(viewModel.getDownloadUrl(), viewModel.getDuration())
            mPlayer.startVideoAfterPreloading()
        }

        // Carries the play-auth outcome. On success, the player is unlocked, advanced to the next
        // episode if an auto-play was pending, and restarted. On failure, only a toast is shown.
        viewModel.getLoading().observe(this) {
            reqeustLoading.dismiss()
            mPlayer.setUnlockDiamond(it)
            if (it) {
                ToastHelper.showToast(this, AppInit.getString3(60177))
                // With a pending auto-play, the current position is reported before the switch.
                // Then the episode advances, the flag is cleared so the next grant will not
                // advance again, and the list selection moves.
                if (viewModel.isPendingAutoPlayFlag()) {
                    viewModel.postWatchEvent(
                        viewModel.getVideoId(), viewModel.getCurrentEpisodeId(), viewModel.getPlaybackPosition()
                    )
                    viewModel.playNextEpisode()
                    viewModel.clearPendingAutoPlay()
                    episodeAdapter.selectNext()
                } else {
                    episodeAdapter.notifyDataSetChanged()
                }
                startPlayback()
                mPlayer.getNextRepeatLayout()?.visibility = GONE
            } else {
                ToastHelper.showToast(this, AppInit.getString3(60296))
            }
        }

        viewInfoView.setOnSubscribeClick(this::onFavTap)

        titleBar.navBack.setOnClickListener { onBackPressedDefault() }
        // The popup is anchored to the nav-menu view and uses this activity as its menu listener.
        titleBar.setOnNavMenuClick {
            if (navMenuPopup == null) {
                navMenuPopup = LayoutPopupMenu(this, titleBar.getNavMenu(), VideoDetailLayouts.detailPopup)
                navMenuPopup!!.setOnMenuItemClickListener(this)
            }
            navMenuPopup!!.show()
        }

        mPlayer.onBackPressListener = this::onBackPressedDefault
        mPlayer.setOnCustomUiClickListener(this)
        // Same handling as onReachFreeTime: both routes end in showTrialEnd.
        mPlayer.setOnReachFreeTimeListener { showTrialEnd() }
    }

    /**
     * Turns the completion callback off before opening the subscription screen. startPlayback and
     * startTrialPlayback set it back to true. Request code 10001 is one of the two that
     * onActivityResult accepts.
     */
    override fun onOrderStart() {
        mPlayer.setShouldCompletedCallback(false)
        ModuleManager.getInstance().getModule(SubscriptionApi::class.java).openSubscribe(
            this,
            0,
            10001,
            AppInit.getString3(30569),
            viewModel.getVideoId()
        )
    }

    override fun onReachFreeTime() {
        showTrialEnd()
    }

    private fun setupPaddingView() {
        // Applies the bar colour, then pads the video area by the status bar height so the player
        // sits below it.
        barColor.applyTo(this)
        videoPaddingView.addStatusBarTopPadding()
    }

    override fun onPageStay(startTime: Long, endTime: Long, duration: Long) {
        super.onPageStay(startTime, endTime, duration)
        // Forwards the stay window reported by the base class to the ViewModel unchanged.
        viewModel.reportProgress(startTime, endTime, duration)
    }

    /**
     * The passed flag drives the UI, the toast choice and the posted event. The same value also
     * becomes the ViewModel's auto-play setting through updateFavState.
     */
    private fun onFavTap(isFav: Boolean) {
        updateFavState(isFav)
        val resId = if (isFav) 60270 else 60271
        ToastHelper.showToast(this, AppInit.getString3(resId))
        viewModel.postPlayStateEvent(isFav)
    }

    override fun isSecure(): Boolean {
        return true
    }

    /**
     * Episodes are set before setNextEnabled reads hasNextEpisode. autoPlayFromState runs last,
     * after every view is bound.
     */
    private fun bindData() {
        episodeAdapter.setEpisodes(viewModel.getVideoId(), viewModel.getEpisodeList(), viewModel.getHistoryEpisodeIndex())
        tvRoamViewTipsHelper.setNextEnabled(viewModel.hasNextEpisode())
        tvDes.text = viewModel.getVideoDetail().videoTitle
        setupTags()
        bindViewInfo()
        bindCreator()
        autoPlayFromState()
    }

    /**
     * In full screen, back only leaves full screen, restores visible system UI and reapplies the
     * bar colour. Otherwise it stops playback and closes the page.
     */
    override fun onBackPressedDefault() {
        if (mPlayer.isFullScreen()) {
            mPlayer.fullScreenChange()
            JZUtils.getWindow(this).decorView.systemUiVisibility = SYSTEM_UI_FLAG_VISIBLE
            barColor.applyTo(this)
        } else {
            viewModel.stopPlayback()
            super.onBackPressedDefault()
            finish()
        }
    }

    private fun onTagClick(tagId: Int, name: String) {
        // A value of 0 is treated as unknown. For example, an unmapped tag named "x" shows the
        // toast text followed by "x", while any other value opens the tag search.
        val value = viewModel.getTagValue(name)
        if (value == 0) {
            ToastHelper.showToast(this, AppInit.getString3(30288) + name)
        } else {
            VideoTagSearchActivity.start(this, value, name)
        }
    }

    /**
     * Restarts playback only for content that is not paid-only and is trial-playable. Player
     * states 4, 5 and 6 are left alone, and any other state calls startPlayback.
     */
    private fun resumePlayback() {
        if (!viewModel.isPaidOnly() && viewModel.isTrialPlayable()) {
            val state = mPlayer.state
            if (state != 5 && state != 6 && state != 4) {
                startPlayback()
            }
        }
    }

    override fun onPageDestroy() {
        super.onPageDestroy()
        // Runs after the base class's destroy handling and releases every player instance the
        // library holds.
        Jzvd.releaseAllVideos()
    }

    /**
     * Resets ViewModel state, then shows the repeat layout and the diamond price tips in place of
     * further playback.
     */
    private fun showTrialEnd() {
        Logger.logDebug(AppInit.getString3(30575))
        viewModel.resetState()
        mPlayer.getNextRepeatLayout()?.visibility = VISIBLE
        tvRoamViewTipsHelper.setPlayState(mPlayer, 2)
        tvRoamViewTipsHelper.showDiamondTips(
            mPlayer, viewModel.isVipOnly(), viewModel.getPrice()
        )
    }

    /**
     * Transient audio focus is requested with an empty listener. The player is then paused and the
     * position saved, so savePlaybackProgress reads the position at the pause.
     */
    override fun onPageHidden() {
        super.onPageHidden()
        // Music stream, transient focus gain
        (getSystemService(AUDIO_SERVICE) as AudioManager).requestAudioFocus({}, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        mPlayer.goOnPlayOnPause2()
        savePlaybackProgress()
    }

    private fun retry() {
        viewModel.loadEpisodeList()
        rbLoadingView.showLoadingState()
    }

    /**
     * Updates the subscribe view and the player's favorite state, and sets the ViewModel auto-play
     * flag to the same value.
     */
    private fun updateFavState(isFav: Boolean) {
        val englishString = AppInit.getString3(60273)

        val englishSubscribedString = AppInit.getString3(60274)

        viewInfoView.setSubscribeState(
            text = if (isFav) englishSubscribedString else englishString,
            imgResId = if (isFav) VideoDetailIcons.favoriteSelectedIcon else VideoDetailIcons.unfavoriteIcon,
            isSelected = isFav,
        )
        mPlayer.onUserTapFav(isFav)
        viewModel.setAutoPlayEnabled(isFav)
    }

    /**
     * Does nothing unless the video is a favorite. With no current player instance it shows a
     * loading tip; otherwise it resumes the existing one. It then refreshes the list and reapplies
     * favorite state from isSubscribed.
     */
    override fun onResumeAgain() {
        super.onResumeAgain()
        if (!viewModel.isFavorite()) {
            return
        }
        if (Jzvd.CURRENT_JZVD == null) {
            mPlayer.updateCenterLoadingTips(true, AppInit.getString3(60294))
        } else {
            Jzvd.goOnPlayOnResume()
        }
        episodeAdapter.notifyDataSetChanged()
        updateFavState(viewModel.isSubscribed())
    }

    override fun onErrorOccurred() {
        tvRoamViewTipsHelper.setPlayState(mPlayer, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the subscription (10001) or diamond (20000) screens is
        // handled. Any other code or result is ignored.
        if ((requestCode == 10001 || requestCode == 20000) && resultCode == RESULT_OK) {
            // A VIP user plays at once, advancing first if an auto-play was pending. Others need
            // auth when watch time is exceeded, or get resumePlayback otherwise.
            if (viewModel.isVipUser()) {
                mPlayer.getNextRepeatLayout()?.visibility = GONE
                if (viewModel.isPendingAutoPlayFlag()) {
                    viewModel.postWatchEvent(
                        viewModel.getVideoId(), viewModel.getCurrentEpisodeId(), viewModel.getPlaybackPosition()
                    )
                    viewModel.playNextEpisode()
                    viewModel.clearPendingAutoPlay()
                    episodeAdapter.selectNext()
                }
                startPlayback()
            } else {
                if (viewModel.isWatchTimeExceeded()) {
                    reqeustLoading.show()
                    viewModel.requestPlayAuth(viewModel.getVideoId(), viewModel.getCurrentEpisodeId())
                } else {
                    resumePlayback()
                }
            }
        }
    }

    /**
     * Dispatches player custom-UI taps by view id. Ids matching no branch are ignored.
     */
    override fun onClick(view: View?) {
        if (view == null) {
            return
        }
        val id = view.id

        // In full screen, this tap stops nothing here; the player handles leaving full screen
        // itself.
        if (id == VideoDetailConstants.playerBackButton) {
            if (!mPlayer.isFullScreen()) {
                viewModel.stopPlayback()
            }
        } else if (id == VideoDetailConstants.sourceSwitch) {
            switchPlayUrl(VideoDetailConstants.sourceSwitch, view.isSelected)
        } else if (id == VideoDetailConstants.paidSourceSwitch) {
            // A user who can watch fully switches source only if the content is trial-playable;
            // otherwise a toast is shown. A user who cannot is sent to payment.
            if (viewModel.canWatchFully()) {
                if (viewModel.isTrialPlayable()) {
                    switchPlayUrl(VideoDetailConstants.paidSourceSwitch, view.isSelected)
                } else {
                    ToastHelper.showToast(this, AppInit.getString3(60286))
                }
            } else {
                if (mPlayer.isFullScreen()) {
                    mPlayer.gotoNormalScreen()
                }
                // Payment opens 200 ms after leaving full screen, on the player's message queue
                // rather than immediately.
                mPlayer.postDelayed({
                    ModuleManager.getInstance().getModule(PaymentService::class.java)
                        .startPayment(this, this)
                }, 200)
            }
        } else if (id == VideoDetailConstants.favButton) {
            onFavTap(view.isSelected)
        } else if (id == VideoDetailConstants.orderButton) {
            onOrderStart()
        } else if (id == VideoDetailConstants.replayButton) {
            mPlayer.getNextRepeatLayout()?.visibility = GONE
            mPlayer.tapStart()
        } else if (id == VideoDetailConstants.nextEpisodeButton) {
            // When the next episode is allowed, it reports progress, advances, and plays. When it
            // is not allowed, it reports progress and calls selectNext(true) without advancing or
            // starting playback.
            if (viewModel.hasNextEpisode()) {
                if (viewModel.canPlayNextEpisode()) {
                    mPlayer.getNextRepeatLayout()?.visibility = GONE
                    viewModel.postWatchEvent(
                        viewModel.getVideoId(), viewModel.getCurrentEpisodeId(), viewModel.getPlaybackPosition()
                    )
                    viewModel.playNextEpisode()
                    episodeAdapter.selectNext()
                    startPlayback()
                } else {
                    viewModel.postWatchEvent(
                        viewModel.getVideoId(), viewModel.getCurrentEpisodeId(), viewModel.getPlaybackPosition()
                    )
                    episodeAdapter.selectNext(true)
                }
            } else {
                Toast.makeText(this, AppInit.getString3(60287), Toast.LENGTH_SHORT).show()
            }
        } else if (id == VideoDetailConstants.payButton) {
            ModuleManager.getInstance().getModule(PaymentService::class.java)
                .startPayment(this, this)
        } else if (id == VideoDetailConstants.unlockButton) {
            // When watch time is exceeded, an auth request is sent. Otherwise a toast is shown and
            // the diamond screen opens with request code 20000, which onActivityResult handles.
            if (viewModel.isWatchTimeExceeded()) {
                reqeustLoading.show()
                viewModel.requestPlayAuth(viewModel.getVideoId(), viewModel.getCurrentEpisodeId())
            } else {
                ToastHelper.showToast(this, AppInit.getString3(60295))
                mPlayer.setShouldCompletedCallback(false)
                ModuleManager.getInstance().getModule(DiamondNavigation::class.java)
                    .openDiamond(this, 0, 20000, AppInit.getString3(30531), viewModel.getVideoId())
            }
        }
    }

    /**
     * Only menuItemAction is consumed. It hands the current video id to the VideoActivityCallback
     * module with argument 2; a null item or any other id returns false.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return if (item == null) {
            false
        } else if (item.itemId == VideoDetailConstants.menuItemAction) {
            val contentId = viewModel.getVideoId()
            ModuleManager.getInstance().getModule(VideoActivityCallback::class.java).onPlayRequested(
                this, contentId, 2
            )
            true
        } else {
            false
        }
    }

    override fun onResume() {
        super.onResume()
        // Before page creation has finished, nothing runs. The bar colour is reapplied only when
        // not in full screen, since full screen manages its own system UI.
        if (!isCreated) {
            return
        }
        if (!mPlayer.isFullScreen()) {
            barColor.applyTo(this)
        }
    }

    /**
     * Both cases show the repeat layout. A VIP video also gets state 2 and the diamond price tips,
     * while other videos get state 3.
     */
    override fun onCompleted(isVipVideo: Boolean) {
        if (isVipVideo) {
            mPlayer.getNextRepeatLayout()?.visibility = VISIBLE
            tvRoamViewTipsHelper.setPlayState(mPlayer, 2)
            tvRoamViewTipsHelper.showDiamondTips(
                mPlayer, viewModel.isVipOnly(), viewModel.getPrice()
            )
        } else {
            mPlayer.getNextRepeatLayout()?.visibility = VISIBLE
            tvRoamViewTipsHelper.setPlayState(mPlayer, 3)
        }
    }

    /**
     * Builds a non-looping source from the ViewModel's URL for the chosen switch type and
     * reconfigures the player. It then swaps the URL at the current position so playback continues
     * from the same point.
     */
    private fun switchPlayUrl(type: Int, isSelected: Boolean) {
        val url = viewModel.formatEpisodeTitle(type, isSelected)
        val source = JZDataSource(url)
        source.looping = false
        source.title = viewModel.getVideoName()
        mPlayer.newConfigOnNewUrl(
            false,
            viewModel.isVipUser(),
            viewModel.isPaidOnly(),
            viewModel.isTrialPlayable(),
            type,
            viewModel.isSubscribed()
        )
        mPlayer.changeUrl(source, mPlayer.currentPositionWhenPlaying)
    }

    /**
     * Only favorites are saved. Milliseconds become whole seconds; for example, 125400 ms gives
     * 125, and 0 stays 0. Any exception is logged instead of thrown, so a failed save cannot break
     * onPageHidden.
     */
    private fun savePlaybackProgress() {
        try {
            if (!viewModel.isFavorite()) {
                return
            }
            val position = if (mPlayer.currentPositionWhenPlaying != 0L) {
                mPlayer.currentPositionWhenPlaying / 1000
            } else {
                0L
            }
            viewModel.setLastPosition(position)
            viewModel.postWatchEvent(
                videoId = viewModel.getVideoId(),
                episodeId = viewModel.getCurrentEpisodeId(),
                duration = position
            )
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    /**
     * Clears any pending auto-play before resumePlayback, so a later auth grant will not advance
     * the episode.
     */
    override fun onPlaybackStopped() {
        viewModel.clearPendingAutoPlay()
        resumePlayback()
    }

    private fun bindCreator() {
        val data = viewModel.getVideoDetail()
        // The avatar URL is the host string followed directly by authorHeadUrl, with no separator
        // added.
        creatorView.setCreatorInfo(data.host + data.authorHeadUrl, data.authorName)
    }

    /**
     * The unlock flag is set first. Paywall content plays through startPlayback. Paid-only content
     * with complete info uses the trial path, and without it shows the diamond tips.
     * Trial-playable content opens payment.
     */
    private fun autoPlayFromState() {
        mPlayer.setUnlockDiamond(viewModel.hasPlayAccess())
        if (viewModel.shouldShowPaywall()) {
            startPlayback()
        } else if (viewModel.isPaidOnly()) {
            if (viewModel.hasCompleteInfo()) {
                startTrialPlayback()
            } else {
                mPlayer.getNextRepeatLayout()?.visibility = VISIBLE
                tvRoamViewTipsHelper.setPlayState(mPlayer, 2)
                tvRoamViewTipsHelper.showDiamondTips(
                    mPlayer, viewModel.isVipOnly(), viewModel.getPrice()
                )
            }
        } else if (viewModel.isTrialPlayable()) {
            ModuleManager.getInstance().getModule(PaymentService::class.java)
                .startPayment(this, this)
        }
    }

    /**
     * Enables the completion callback, records resume time and reports the current position before
     * reconfiguring the player. The whole sequence runs on every episode start, retry or resume.
     */
    private fun startPlayback() {
        mPlayer.setShouldCompletedCallback(true)
        recordResumeTime()
        viewModel.postWatchEvent(
            videoId = viewModel.getVideoId(),
            episodeId = viewModel.getCurrentEpisodeId(),
            duration = viewModel.getPlaybackPosition(),
        )
        val videoUrl = viewModel.getEpisodeFullTitle()
        val priceText = viewModel.getPriceText()
        Jzvd.SAVE_PROGRESS = true
        mPlayer.newConfig(
            false,
            viewModel.isVipUser(),
            viewModel.isPaidOnly(),
            viewModel.isTrialPlayable(),
            viewModel.getPlayButtonLabelRes(),
            viewModel.isSubscribed()
        )
        // The player's current screen mode is kept: 1 is passed while in full screen and 0
        // otherwise.
        if (mPlayer.isFullScreen()) {
            mPlayer.setUp(
                priceText,
                viewModel.getVideoName(),
                1,
                JZMediaAliyun::class.java,
            )
        } else {
            mPlayer.setUp(
                priceText,
                viewModel.getVideoName(),
                0,
                JZMediaAliyun::class.java,
            )
        }
        Jzvd.setVideoImageDisplayType(0)
        Glide.with(this).load(videoUrl).into(mPlayer.posterImageView)
        // The ViewModel supplies seconds and the player needs milliseconds; for example, a history
        // position of 90 seeks to 90000.
        mPlayer.seekToInAdvance = viewModel.getHistoryPosition() * 1000
        mPlayer.clearSubtitleView()
        mPlayer.setVipUser(viewModel.isVipUser())
        // The free-time length is converted the same way: 30 seconds becomes 30000 ms. Reaching it
        // fires the free-time listener, which leads to showTrialEnd.
        mPlayer.setFreeTime(viewModel.getEpisodeDuration() * 1000L)
        mPlayer.setUnlockDiamond(viewModel.hasPlayAccess())
        // With subtitles and checkCollected true, the player preloads and the bill request
        // continues through the getBillResult observer. Otherwise subtitles load now, or none are
        // loaded (null, 0), and the video starts.
        if (viewModel.hasSubtitle()) {
            mPlayer.updateCenterLoadingTips(true, AppInit.getString3(60291))
            if (viewModel.checkCollected()) {
                mPlayer.startPreloading()
                viewModel.requestBill()
                return
            }
            mPlayer.loadSubtitle(viewModel.getDownloadUrl(), viewModel.getDuration())
        } else {
            mPlayer.loadSubtitle(null, 0)
            mPlayer.updateCenterLoadingTips(true, AppInit.getString3(60291))
        }
        mPlayer.startVideo()
    }

    /**
     * Differs from startPlayback in several ways. It always uses screen mode 0, passes true first
     * and false for paid-only in the config, loads the poster from getVideoUrl, and posts no watch
     * event. It also does not call setUnlockDiamond.
     */
    private fun startTrialPlayback() {
        mPlayer.setShouldCompletedCallback(true)
        val videoUrl = viewModel.getShareTitle()
        Jzvd.SAVE_PROGRESS = true
        mPlayer.newConfig(
            true,
            viewModel.isVipUser(),
            false,
            viewModel.isTrialPlayable(),
            viewModel.getPlayButtonLabelRes(),
            viewModel.isSubscribed()
        )
        mPlayer.setUp(
            videoUrl, viewModel.getVideoName(), 0, JZMediaAliyun::class.java
        )
        Jzvd.setVideoImageDisplayType(0)
        Glide.with(this).load(viewModel.getVideoUrl()).into(mPlayer.posterImageView)
        mPlayer.seekToInAdvance = viewModel.getHistoryPosition() * 1000
        mPlayer.clearSubtitleView()
        mPlayer.setVipUser(viewModel.isVipUser())
        mPlayer.setFreeTime(viewModel.getEpisodeDuration() * 1000L)
        if (viewModel.hasSubtitle()) {
            mPlayer.updateCenterLoadingTips(true, AppInit.getString3(60291))
            if (viewModel.checkCollected()) {
                mPlayer.startPreloading()
                viewModel.requestBill()
                return
            }
            mPlayer.loadSubtitle(viewModel.getDownloadUrl(), viewModel.getDuration())
        } else {
            mPlayer.loadSubtitle(null, 0)
            mPlayer.updateCenterLoadingTips(true, AppInit.getString3(60291))
        }
        mPlayer.startVideo()
    }

    /**
     * Both launchers store the content id under the same key that readContentId reads.
     * startForResult uses the fragment's context and the caller's launcher instead of
     * startActivity.
     */
    companion object {
        fun start(activity: Activity, contentId: String) {
            val intent = Intent(activity, VideoDetailActivity::class.java)
            intent.putExtra(AppInit.getString3(30574), contentId)
            activity.startActivity(intent)
        }

        fun startForResult(fragment: Fragment, launcher: ActivityResultLauncher<Intent>, contentId: String) {
            val intent = Intent(fragment.context, VideoDetailActivity::class.java)
            intent.putExtra(AppInit.getString3(30574), contentId)
            launcher.launch(intent)
        }
    }
}
