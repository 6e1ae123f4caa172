package com.evsatia.module_video.pcywbutil

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import cn.jzvd.JzvdStd
import com.app.video.VideoDetailConstants

/**
 * The detail screen's player: the library's standard player with an overlay for the end of an
 * episode or of its free time (tips, buy / diamond / repeat / next buttons), a free-time limit for
 * users who have not unlocked the episode, and the screen's click listener for its own buttons.
 */
class JZVideoStreamPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    JzvdStd(context, attrs) {

    interface ReachFreeTimeListener {
        fun onReachFreeTime()
    }

    interface CustomUiClickListener {
        fun onClick(view: View?)
        fun onMenuItemClick(item: MenuItem?): Boolean
        fun onErrorOccurred()
        fun onCompleted(isVipVideo: Boolean)
        fun onPlaybackStopped()
    }

    var onBackPressListener: () -> Unit = {}
    private var customUiClickListener: CustomUiClickListener? = null
    private var reachFreeTimeListener: (() -> Unit)? = null
    private var shouldCompletedCallback = true
    private var vipUser = false
    private var unlockDiamond = false
    private var freeTime = 0L
    private var paidOnly = false
    private var favourite = false
    private var subtitleUrl: String? = null
    private var subtitleOffset = 0L

    lateinit var nextRepeatLayout: LinearLayout
    lateinit var nextRepeatTips: TextView
    lateinit var buyCustom: TextView
    lateinit var diamondLayout: LinearLayout
    lateinit var diamondCustom: TextView
    lateinit var repeatCustom: TextView
    lateinit var nextCustom: TextView
    lateinit var centerLoadingTips: TextView

    override fun init(context: Context) {
        super.init(context)
        centerLoadingTips = TextView(context).apply { visibility = GONE }
        nextRepeatLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            visibility = GONE
        }
        nextRepeatTips = TextView(context)
        buyCustom = button(VideoDetailConstants.payButton)
        diamondLayout = LinearLayout(context).apply { id = VideoDetailConstants.unlockButton }
        diamondCustom = TextView(context)
        diamondLayout.addView(diamondCustom)
        diamondLayout.setOnClickListener { customUiClickListener?.onClick(it) }
        repeatCustom = button(VideoDetailConstants.replayButton)
        nextCustom = button(VideoDetailConstants.nextEpisodeButton)
        listOf(nextRepeatTips, buyCustom, diamondLayout, repeatCustom, nextCustom).forEach { nextRepeatLayout.addView(it) }
        addView(nextRepeatLayout, FrameLayout.LayoutParams(-1, -1))
        addView(centerLoadingTips, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        backButton?.setOnClickListener {
            it.id = VideoDetailConstants.playerBackButton
            customUiClickListener?.onClick(it)
            if (screen == SCREEN_FULLSCREEN) gotoNormalScreen() else onBackPressListener()
        }
    }

    private fun button(viewId: Int) = TextView(context).apply {
        id = viewId
        setOnClickListener { customUiClickListener?.onClick(it) }
    }

    fun getNextRepeatLayout(): View? = nextRepeatLayout

    fun updateCenterLoadingTips(show: Boolean, text: String) {
        centerLoadingTips.text = text
        centerLoadingTips.visibility = if (show) VISIBLE else GONE
    }

    /** The subtitle of the episode at [url] shown from [offset]; a null url clears it. */
    fun loadSubtitle(url: String?, offset: Long) {
        subtitleUrl = url
        subtitleOffset = offset
    }

    fun clearSubtitleView() {
        subtitleUrl = null
        subtitleOffset = 0
    }

    fun setUnlockDiamond(unlocked: Boolean) {
        unlockDiamond = unlocked
    }

    fun setOnCustomUiClickListener(listener: CustomUiClickListener) {
        customUiClickListener = listener
    }

    fun setOnReachFreeTimeListener(listener: () -> Unit) {
        reachFreeTimeListener = listener
    }

    fun setShouldCompletedCallback(should: Boolean) {
        shouldCompletedCallback = should
    }

    fun setVipUser(vip: Boolean) {
        vipUser = vip
    }

    fun setFreeTime(millis: Long) {
        freeTime = millis
    }

    fun isFullScreen(): Boolean = screen == SCREEN_FULLSCREEN

    fun fullScreenChange() {
        if (isFullScreen()) gotoNormalScreen() else gotoFullscreen()
    }

    /** Pauses a playing video (kept to resume on return). */
    fun goOnPlayOnPause2() {
        if (state == STATE_PLAYING || state == STATE_PREPARING) {
            mediaInterface?.pause()
            onStatePause()
        }
    }

    fun onUserTapFav(isFav: Boolean) {
        favourite = isFav
    }

    /**
     * Config before setUp: trial play, the user's VIP state, a paid-only episode, an unlock tab, the
     * play button label and whether the video is kept as favourite.
     */
    fun newConfig(trial: Boolean, isVip: Boolean, isPaidOnly: Boolean, canUnlock: Boolean, label: Int, isFav: Boolean) {
        vipUser = isVip
        paidOnly = isPaidOnly && !trial
        favourite = isFav
        nextRepeatLayout.visibility = GONE
    }

    fun newConfigOnNewUrl(trial: Boolean, isVip: Boolean, isPaidOnly: Boolean, canUnlock: Boolean, label: Int, isFav: Boolean) =
        newConfig(trial, isVip, isPaidOnly, canUnlock, label, isFav)

    fun tapStart() = clickStart()

    /** Free time ends a paid episode for a user without VIP or an unlock. */
    override fun onProgress(progress: Int, position: Long, duration: Long) {
        super.onProgress(progress, position, duration)
        if (paidOnly && !vipUser && !unlockDiamond && freeTime > 0 && position >= freeTime) {
            mediaInterface?.pause()
            onStatePause()
            reachFreeTimeListener?.invoke()
        }
    }

    override fun onStateError() {
        super.onStateError()
        customUiClickListener?.onErrorOccurred()
    }

    override fun onStateAutoComplete() {
        super.onStateAutoComplete()
        if (shouldCompletedCallback) customUiClickListener?.onCompleted(paidOnly && !vipUser && !unlockDiamond)
    }

    override fun onCompletion() {
        super.onCompletion()
        customUiClickListener?.onPlaybackStopped()
    }
}
