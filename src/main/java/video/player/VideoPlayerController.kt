/*
 * Drives the overlay controls of a JZVideoStreamPlayer from an integer play state. setPlayState
 * picks which tips, buy, repeat and retry views show. The show helpers set texts from AppInit
 * strings before toggling visibility. showRepeatControls reads nextEnabled, so setNextEnabled must
 * be called before a state that shows the repeat controls.
 */
package video.player

import android.view.View
import app.lang.AppInit
import com.evsatia.module_video.pcywbutil.JZVideoStreamPlayer

class VideoPlayerController {

    private var playState: Int = 2
    private var nextEnabled = false

    fun showBuyControls(player: JZVideoStreamPlayer, show: Boolean) {
        if (show) {
            // Texts are set only when showing; hiding changes visibility alone, so earlier texts
            // stay on the views.
            player.nextRepeatTips.text = AppInit.getString(60277)
            player.buyCustom.text = AppInit.getString(60278)
        }
        val tagVisible = if (show) View.VISIBLE else View.GONE
        player.buyCustom.visibility = tagVisible
        // diamondLayout is shown together with the buy button, and showDiamondTips can only hide
        // it, so call that afterwards.
        player.diamondLayout.visibility = tagVisible
    }

    fun showDiamondTips(player: JZVideoStreamPlayer, show: Boolean, amount: Long) {
        if (amount > 0 && show) {
            player.diamondCustom.text = "$amount"
        } else {
            player.diamondLayout.visibility = View.GONE
        }
    }

    fun setPlayState(player: JZVideoStreamPlayer, state: Int) {
        playState = state
        // State 1 hides every control and sets the retry text, 2 shows the tips with buy controls,
        // 3 shows the tips with repeat controls, and any other value hides all.
        when (state) {
            1 -> {
                setNextRepeatTipsVisible(player, false)
                showBuyControls(player, false)
                showRepeatControls(player, false)
                showRetryTips(player)
            }

            2 -> {
                setNextRepeatTipsVisible(player, true)
                showBuyControls(player, true)
                showRepeatControls(player, false)
            }

            3 -> {
                setNextRepeatTipsVisible(player, true)
                showBuyControls(player, false)
                showRepeatControls(player, true)
            }

            else -> {
                setNextRepeatTipsVisible(player, false)
                showBuyControls(player, false)
                showRepeatControls(player, false)
            }
        }
    }

    fun setNextEnabled(enabled: Boolean) {
        this.nextEnabled = enabled
    }

    /**
     * 重播 or 下一个
     */
    fun showRepeatControls(player: JZVideoStreamPlayer, show: Boolean) {
        if (show) {
            player.nextRepeatTips.text = AppInit.getString(60279)
            player.repeatCustom.text = AppInit.getString(60280)
            player.nextCustom.text = AppInit.getString(60281)
        }
        val tagVisible = if (show) View.VISIBLE else View.GONE
        player.repeatCustom.visibility = tagVisible
        // With next enabled, the next button follows show and can be clicked. Otherwise, when
        // shown, it stays visible but unclickable with a different text, and it is gone when
        // hidden.
        when {
            nextEnabled -> {
                player.nextCustom.visibility = tagVisible
                player.nextCustom.isClickable = true
            }

            show -> {
                player.nextCustom.isClickable = false
                player.nextCustom.text = AppInit.getString(60289)
                player.nextCustom.visibility = View.VISIBLE
            }

            else -> {
                player.nextCustom.visibility = View.GONE
            }
        }
    }

    fun showRetryTips(player: JZVideoStreamPlayer) {
        // With no retry button, nothing happens, including the center loading tips update.
        player.mRetryBtn?.let {
            it.text = AppInit.getString(60276)
            player.updateCenterLoadingTips(false, "")
        }
    }

    fun setNextRepeatTipsVisible(player: JZVideoStreamPlayer, visible: Boolean) {
        player.nextRepeatTips.visibility = if (visible) View.VISIBLE else View.GONE
    }

}
