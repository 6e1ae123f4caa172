package com.evsatia.bizlibrary.ui.loading

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evsatia.bizlibrary.R
import h.q.b.n.visibility.StatusViewHelper
import h.q.b.n.visibility.ViewSwitcher

/**
 * Overlay that switches the inflated layout between numbered states, shows retry tips and fades
 * itself out.
 */
class RBLoadingView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val contentView: View
    private val loadingHelper: ViewSwitcher
    private val stateHelper: StatusViewHelper
    private var retryAction: (() -> Unit)? = null

    init {
        // With attachToRoot true, inflate returns the root, so contentView is this view rather
        // than the inflated child.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.layout_internet_loading, this, true)
        this.loadingHelper = ViewSwitcher()
        this.stateHelper = StatusViewHelper.getInstance()
        stateHelper.bindImageClick(contentView)
        // Starts in state 2, the same state showLoadingState applies.
        stateHelper.applyState(2, contentView, ::invokeRetry)
    }



    fun setRetryAction(retryAction: () -> Unit) {
        this.retryAction = retryAction
    }

    fun showLoading() {
        // Exceptions thrown while starting the fade are printed, not rethrown, so callers never
        // see them.
        try {
            showLoadingAfter(200)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /** Fades the overlay out, as [showLoading] does. */
    fun hideLoading() = showLoading()

    fun showContent() = showContentState()

    fun showLoadingAfter(delay: Long) {
        loadingHelper.fadeOut(delay, this)
    }

    /**
     * This does nothing until setRetryAction has been called.
     */
    fun invokeRetry() {
        retryAction?.invoke()
    }

    fun getButton(): TextView {
        return stateHelper.getRetryButton(contentView)
    }

    fun getTipsTextView(): TextView {
        return stateHelper.getTipsText(contentView)
    }


    fun getTipsImageView(): ImageView {
        return stateHelper.getTipsImage(contentView)
    }

    /**
     * This only makes the tip views visible. Unlike the other show methods, it applies no state.
     */
    fun showTipsState() {
        stopAnimation()
        getTipsImageView().visibility = View.VISIBLE
        getTipsTextView().visibility = View.VISIBLE
        getButton().visibility = View.VISIBLE

    }

    fun showContentState() {
        stateHelper.applyState(0, contentView, ::invokeRetry)
        stopAnimation()
    }

    fun showEmptyState() {
        stateHelper.applyState(1, contentView, ::invokeRetry)
        stopAnimation()
    }

    fun showLoadingState() {
        stateHelper.applyState(2, contentView, ::invokeRetry)
        stopAnimation()
    }

    fun stopAnimation() {
        loadingHelper.showOnly(this)
    }
}
