/*
 * Shows a loading dialog with a spinning icon and optional text that the user cannot dismiss. Text
 * given to setLoadingText is applied only in onCreate, so it must be set before the first show.
 * The overridden show lets the base class create the views first and then starts a linear rotate
 * animation on the icon if it is visible.
 */
package app.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import app.AnimRes
import app.DialogDefaults
import app.LayoutIds
import app.ViewIds

//loading dialog for app, can only setLoadingText
class LoadingDialog(context: Context, themeResId: Int = DialogDefaults.b) :
    AlertDialog(context, themeResId) {
    private var message: String? = null
    private var loadingIcon: ImageView? = null
    private var loadingText: TextView? = null
    private var iconVisible = true

    //set loading text 
    fun setLoadingText(msg: String) {
        message = msg
    }

    //start loading animation
    fun startLoadingAnimation() {
        // The linear interpolator makes the rotation run at a constant speed.
        val set = AnimationUtils.loadAnimation(context, AnimRes.rotate)
        val lin = LinearInterpolator()
        set.interpolator = lin
        // Does nothing while the icon is still null, that is, before onCreate has run.
        loadingIcon?.startAnimation(set)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.loadingDialog)
        // The back key and outside taps cannot close it, so the caller is responsible for
        // dismissing it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        loadingIcon = findViewById(ViewIds.loadingIcon)
        loadingText = findViewById(ViewIds.loadingText)
        if (iconVisible)
            loadingIcon?.visibility = View.VISIBLE
        else
            loadingIcon?.visibility = View.GONE
        // A null message leaves the text view empty.
        loadingText?.text = message
    }

    override fun show() {
        super.show()
        // super.show() runs onCreate on first show, so by this point the icon is bound.
        if (loadingIcon != null) {
            if (loadingIcon?.visibility == View.VISIBLE) {
                startLoadingAnimation()
            }
        }
    }
}
