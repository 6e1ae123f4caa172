/*
 * Supplies the content of a PurchaseDialog for a reward offer. The constructor reads the offer
 * fields from a Bundle, onDialogCreate sets the layout, finds the views and fills them, and the
 * click methods turn taps into numeric results. bindClickListeners has to run after
 * onDialogCreate, because before that every view field is null and its calls do nothing. Which
 * texts are shown depends on isNewUser and rewardType.
 */
package app.dialog.reward

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.lang.AppInit
import app.ui.LayoutIds
import app.ui.ViewIds
import app.util.ImageLoader

class RewardDialogHelper(params: Bundle) : PurchaseDialog.TabContent {

    private var cancelView: TextView? = null
    private var okView: TextView? = null
    private var confirmView: TextView? = null
    private var rootLayout: ConstraintLayout? = null

    private var rangeView: TextView? = null
    private var timeView: TextView? = null
    private var dividerView: View? = null
    private var diamondIcon: ImageView? = null

    private var coverImage: ImageView? = null
    private var closeIcon: ImageView? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null

    private var containerView: FrameLayout? = null

    private var isNewUser = true
    private var durationMillis: Long = 0
    private var startTime = ""
    private var diamondCount = 0
    private var coverUrl = ""
    private var endTime = ""
    private var diamondUrl = ""
    private var rewardType = -1

    /**
     * Missing keys fall back to defaults, so rewardType becomes 0 rather than keeping its -1
     * starting value.
     */
    init {
        rewardType = params.getInt(AppInit.getString3(30519), 0)
        isNewUser = params.getBoolean(AppInit.getString3(30513), false)
        durationMillis = params.getLong(AppInit.getString3(30514), 0L)
        coverUrl = params.getString(AppInit.getString3(30515), "")
        startTime = params.getString(AppInit.getString3(30516), "")
        endTime = params.getString(AppInit.getString3(30517), "")
        diamondCount = params.getInt(AppInit.getString3(30518), 0)
        diamondUrl = params.getString(AppInit.getString3(30520), "")
    }

    /**
     * Only the root layout and the confirm view count as tab clicks; the close icon and the
     * container also get the listener but return false here.
     */
    override fun isTabClick(v: View?): Boolean {
        return v?.id == ViewIds.rootLayout || v?.id == ViewIds.confirmView
    }

    override fun bindClickListeners(listener: View.OnClickListener) {
        rootLayout?.setOnClickListener(listener)
        confirmView?.setOnClickListener(listener)
        closeIcon?.setOnClickListener(listener)
        containerView?.setOnClickListener(listener)
    }


    /**
     * The root layout reports 0. Confirm reports 2 when isNewUser is true or rewardType is 0,
     * otherwise 1, e.g. an existing user with rewardType 1 gives 1. Other views report nothing.
     */
    override fun onTabClick(dialog: PurchaseDialog, v: View?) {
        when (v?.id) {
            ViewIds.rootLayout -> dialog.notifyResult(0)
            ViewIds.confirmView -> dialog.notifyResult(
                if (isNewUser || rewardType == 0) {
                    2
                } else {
                    1
                }
            )
        }
    }


    override fun onDialogCreate(dialog: PurchaseDialog, params: Bundle?) {
        dialog.setContentView(LayoutIds.rewardDialog)
        containerView = dialog.findViewById(ViewIds.containerView)
        closeIcon = dialog.findViewById(ViewIds.closeIcon)
        coverImage = dialog.findViewById(ViewIds.coverImage)
        titleView = dialog.findViewById(ViewIds.titleView)
        confirmView = dialog.findViewById(ViewIds.confirmView)
        okView = dialog.findViewById(ViewIds.okView)
        cancelView = dialog.findViewById(ViewIds.cancelView)
        rootLayout = dialog.findViewById(ViewIds.rootLayout)
        subtitleView = dialog.findViewById(ViewIds.subtitleView)
        timeView = dialog.findViewById(ViewIds.timeView)
        rangeView = dialog.findViewById(ViewIds.rangeView)
        dividerView = dialog.findViewById(ViewIds.dividerView)
        diamondIcon = dialog.findViewById(ViewIds.diamondIcon)

        // Both images are dereferenced with !!, so the layout must contain diamondIcon and
        // coverImage.
        ImageLoader.loadUrlSimple(diamondIcon!!, diamondUrl)
        ImageLoader.loadUrl(coverImage!!, coverUrl, false)

        cancelView?.setText(AppInit.getString3(60278))
        okView?.setText(AppInit.getString3(60212))

        // This branch needs both a new user and rewardType 0. An existing user with rewardType 0
        // matches neither branch and keeps the layout's default title, subtitle and time texts.
        if (isNewUser && rewardType == 0) {
            titleView?.setText(AppInit.getString3(60213))
            // The format arguments are the start time, the end time, a string resource and
            // diamondCount, in that order.
            var text = String.format(
                AppInit.getString3(30521),
                startTime,
                endTime,
                AppInit.getString3(60214),
                diamondCount
            )
            rangeView?.setText(text)
            // The raw millisecond value is shown as digits, with no unit conversion.
            timeView?.setText(durationMillis.toString())
            subtitleView?.setText(AppInit.getString3(60216))
            confirmView?.setText(AppInit.getString3(60217))

        } else if (rewardType == 1) {
            titleView?.setText(AppInit.getString3(60218))
            confirmView?.setText(AppInit.getString3(60219))
            subtitleView?.visibility = View.GONE
            timeView?.visibility = View.GONE
            dividerView?.visibility = View.GONE
            rangeView?.visibility = View.GONE
            diamondIcon?.visibility = View.GONE
        }
    }
}
