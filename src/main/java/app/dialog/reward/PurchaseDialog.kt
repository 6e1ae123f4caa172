/*
 * Shows a cancelable reward dialog whose body comes from a TabContent chosen in init, and reports
 * outcomes through an optional DialogCallback. buildArgs packs the values into a Bundle. create
 * builds the dialog from that Bundle. init reads the reward type and cover flag back out to pick
 * RewardDialogHelper or PurchaseTabs. onCreate lets the content set the layout and then bind click
 * listeners. onClick sends header clicks to the content and overlay or cover-image clicks to
 * cancel.
 */
package app.dialog.reward

import android.content.Context
import android.os.Bundle
import android.view.View
import app.lang.AppInit
import app.modules.purchase.StyleIds
import app.modules.purchase.ViewIds
import app.ui.dialogs.options.OptionList
import app.subscription.DialogCallback

/**
 * Reward dialog whose content is picked from the arguments bundle.
 */
class PurchaseDialog(
    context: Context,
    args: Bundle,
    private var callback: DialogCallback?
) : androidx.appcompat.app.AppCompatDialog(context, StyleIds.dialogTheme), View.OnClickListener {

    /**
     * Set by show and cleared by cancel or dismiss, so a second show does nothing and cancel or
     * dismiss before show are ignored.
     */
    private var shown = false
    /**
     * Cleared and set to null on the dismiss that follows a show.
     */
    private var disposables: OptionList? = OptionList()

    private var coverMode: Boolean = false
    private var tabPosition: Int = -1

    private var content: TabContent? = null

    /**
     * The value -1 means cancellation; any other value is forwarded as a result, e.g. PurchaseTabs
     * passes 0 or 1. Does nothing when no callback was given.
     */
    fun notifyResult(result: Int) {
        val cb = callback ?: return
        if (result == -1) {
            cb.onCancelled(this)
        } else {
            cb.onResult(this, result)
        }
    }

    /**
     * The content's onDialogCreate must run first because it sets the content view and looks up
     * the views that bindClickListeners attaches this dialog to.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val c = content
        if (c != null) {
            c.onDialogCreate(this, savedInstanceState)
        }
        c?.bindClickListeners(this)
    }

    override fun show() {
        if (shown) {
            return
        }
        super.show()
        shown = true
    }

    /**
     * Android's Dialog.cancel ends by calling dismiss, so the overridden dismiss runs while shown
     * is still true and clears disposables before shown is reset here.
     */
    override fun cancel() {
        if (!shown) {
            return
        }
        super.cancel()
        shown = false
    }

    override fun dismiss() {
        if (!shown) {
            return
        }
        super.dismiss()
        shown = false
        disposables!!.clear()
        disposables = null
    }

    /**
     * Header clicks go to the content first. Because create turns off cancel-on-outside-touch, a
     * click on the overlay or cover image is the path that cancels.
     */
    override fun onClick(v: View?) {
        val c = content
        if (c != null && c.isTabClick(v)) {
            c?.onTabClick(this, v)
            return
        }
        when (v?.id) {
            ViewIds.overlayLayout, ViewIds.coverImage -> cancel()
        }
    }

    /**
     * Content shown inside the dialog; it sets up its own views and handles tab clicks.
     */
    interface TabContent {
        fun onDialogCreate(dialog: PurchaseDialog, savedInstanceState: Bundle?)
        fun bindClickListeners(listener: View.OnClickListener)
        fun isTabClick(view: View?): Boolean
        fun onTabClick(dialog: PurchaseDialog, view: View?)
    }

    /**
     * Runs after the property initializers above because they are declared earlier, so content set
     * here is not reset to null. tabPosition is read under the key buildArgs uses for rewardType,
     * and coverMode under the key for coverOnly. For example, coverOnly=true with rewardType=0
     * gives RewardDialogHelper, rewardType=1 gives it regardless of coverOnly, and coverOnly=false
     * with rewardType=0 gives PurchaseTabs.
     */
    init {
        tabPosition = args.getInt(AppInit.getString3(30519), 0)
        coverMode = args.getBoolean(AppInit.getString3(30513), false)

        content = if (coverMode && tabPosition == 0) {
            RewardDialogHelper(args)
        } else if (tabPosition == 1) {
            RewardDialogHelper(args)
        } else {
            PurchaseTabs(args)
        }
    }

    companion object {
        /**
         * Each key here must match the key the reader uses in init or in PurchaseTabs, or that
         * reader gets its default value instead.
         */
        fun buildArgs(
            coverUrl: String,
            diamondUrl: String,
            start: String,
            end: String,
            diamonds: Int,
            purchaseTypeId: Long,
            coverOnly: Boolean,
            rewardType: Int,
            coverTabFirst: Boolean
        ): Bundle {
            return Bundle().apply {
                putBoolean(AppInit.getString3(30513), coverOnly)
                putLong(AppInit.getString3(30514), purchaseTypeId)
                putString(AppInit.getString3(30515), coverUrl)
                putString(AppInit.getString3(30516), start)
                putString(AppInit.getString3(30517), end)
                putInt(AppInit.getString3(30518), diamonds)
                putInt(AppInit.getString3(30519), rewardType)
                putString(AppInit.getString3(30520), diamondUrl)
                putBoolean(AppInit.getString3(30522), coverTabFirst)
            }
        }

        /**
         * Back and cancel calls still close the dialog, but touches outside its window do not.
         */
        fun create(context: Context, args: Bundle, callback: DialogCallback?): PurchaseDialog {
            return PurchaseDialog(context, args, callback).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
    }

}
