/*
 * Category panel that inflates into itself and shows a RecyclerView list under a close icon, above
 * a padding area. showCategory must run first: it installs the adapter and layout manager, stores
 * the close callback, sets the starting visibility and wires the click and animation listeners.
 * showWithAnimation plays the top-in animation, after which padding taps call hideWithAnimation.
 * The top-out animation's end sets the panel GONE and drops that tap handler.
 */
package com.evsatia.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import biz.common.core.AnimRes
import biz.common.core.LayoutIds
import biz.common.core.ViewIds
import biz.common.core.app.ui.statusbar.addStatusBarTopPadding
import ui.click.ClickDebouncer

/**
 * 分类布局，包含了展开和关闭的逻辑
 */
class RBCategoryView(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet), View.OnClickListener {

    /**
     * With attachToRoot true, inflate returns the root it attached to, so this is the view itself
     * and its visibility covers the whole panel.
     */
    val categoryRoot: View =
        LayoutInflater.from(context).inflate(LayoutIds.category_view_v1, this, true)
    val mPaddingLayout: FrameLayout
    val categoryParent: ConstraintLayout
    val categoryList: RecyclerView
    val closeImg: ImageView
    private var topInAnimation: Animation
    private var topOutAnimation: Animation

    /**
     * No-op until showCategory supplies the caller's close action.
     */
    private var closeCallback: () -> Unit = {}

    init {
        mPaddingLayout = categoryRoot.findViewById(ViewIds.fl_gradient_padding)
        categoryParent = categoryRoot.findViewById(ViewIds.cl_gradient_category)
        categoryList = categoryRoot.findViewById(ViewIds.rv_gradient_category)
        closeImg = categoryRoot.findViewById(ViewIds.gradient_category_close)

        categoryParent.addStatusBarTopPadding()

        topInAnimation = AnimationUtils.loadAnimation(rootView.context, AnimRes.anim_top_in)
        topOutAnimation = AnimationUtils.loadAnimation(rootView.context, AnimRes.anim_top_out)
    }

    fun <VH : RecyclerView.ViewHolder, T : RecyclerView.Adapter<VH>, R : RecyclerView.LayoutManager> showCategory(
        visibility: Int,
        adapter: T,
        lm: R,
        close: () -> Unit
    ) {
        categoryList.setAdapter(adapter)
        categoryList.setLayoutManager(lm)
        closeCallback = close
        categoryRoot.setVisibility(visibility)
        // Each call sets fresh listeners that replace the previous ones rather than adding to
        // them.
        bindAnimationListeners()

    }

    private fun bindAnimationListeners() {
        closeImg.setOnClickListener(this)
        topInAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // Taps on the padding hide the panel only after the slide-in has finished.
                mPaddingLayout.setOnClickListener { this@RBCategoryView.hideWithAnimation() }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

        })

        topOutAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                categoryRoot.setVisibility(View.GONE)
                mPaddingLayout.setOnClickListener(null)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

        })
    }

    fun showWithAnimation() {
        categoryRoot.setVisibility(View.VISIBLE)
        categoryRoot.startAnimation(topInAnimation)
    }

    fun hideWithAnimation() {
        categoryRoot.startAnimation(topOutAnimation)
    }

    override fun onClick(v: View?) {
        // Clicks flagged by ClickDebouncer for the 500 ms window are dropped; the close icon then
        // only calls the stored callback and leaves hiding to the caller.
        if (ClickDebouncer.checkDebounce(v, 500L)) return
        if (v == closeImg) {
            closeCallback.invoke()
        }
    }


}
