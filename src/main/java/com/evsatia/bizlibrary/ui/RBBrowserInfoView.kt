/*
 * Self-inflating info row with label and icon pairs for view count, end state, episode and
 * subscribe. Setters fill the labels, and the hide methods collapse a whole pair with GONE. The
 * subscribe icon acts as a toggle whose selected flag is seeded by setSubscribeState and flipped
 * by taps.
 */
package com.evsatia.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import biz.common.core.LayoutIds
import biz.common.core.ViewIds

/**
 * 浏览 信息
 */
class RBBrowserInfoView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    // 视图
    private var coreView: View =
        LayoutInflater.from(context).inflate(LayoutIds.browser_info, this, true)
    private var textViewCount: TextView
    private var imgSubscribe: ImageView
    private var textSubscribe: TextView
    private var textEnd: TextView
    private var textEpisode: TextView
    private var imgEnd: ImageView
    private var imgEpisode: ImageView

    init {
        textViewCount = coreView.findViewById(ViewIds.biz_layout_tv_des_hot)
        val imgViewCount: ImageView = coreView.findViewById(ViewIds.biz_layout_img_des_hot)
        textEnd = coreView.findViewById(ViewIds.layout_tv_des_updating)
        imgEnd = coreView.findViewById(ViewIds.layout_img_des_updating)
        textEpisode = coreView.findViewById(ViewIds.layout_tv_des_chapter)
        imgEpisode = coreView.findViewById(ViewIds.layout_img_des_chapter)
        textSubscribe = coreView.findViewById(ViewIds.layout_tv_des_subscribe)
        imgSubscribe = coreView.findViewById(ViewIds.layout_img_des_subscribe)
    }

    private fun onSubscribeClicked(callback: (Boolean) -> Unit, v: View) { // 切换订阅选中状态并把新状态交给回调
        // Flips from the icon's current flag: unselected becomes selected and the callback gets
        // true.
        val newState = !imgSubscribe.isSelected
        imgSubscribe.isSelected = newState
        callback.invoke(newState)
    }


    /**
     * Replaces any earlier listener, so only the latest callback receives taps.
     */
    fun setOnSubscribeClick(callback: (Boolean) -> Unit) {
        imgSubscribe.setOnClickListener { v: View ->
            onSubscribeClicked(
                callback,
                v
            )
        }
    }

    /**
     * Sets the flag without calling the subscribe callback, so syncing from data is not reported
     * as a tap.
     */
    fun setSubscribeState(text: String, imgResId: Int, isSelected: Boolean) {
        textSubscribe.text = text
        imgSubscribe.isSelected = isSelected
        imgSubscribe.setImageResource(imgResId)
    }

    fun hideEnd() {
        textEnd.visibility = GONE
        imgEnd.visibility = GONE
    }

    fun hideEpisode() {
        textEpisode.visibility = GONE
        imgEpisode.visibility = GONE
    }

    /**
     * Each hide method sets both views GONE, so the pair takes no space; nothing here makes them
     * visible again.
     */
    fun hideSubscribe() {
        textSubscribe.visibility = GONE
        imgSubscribe.visibility = GONE
    }

    fun setEndText(text: String) {
        textEnd.text = text
    }

    fun setEpisodeText(text: String) {
        textEpisode.text = text
    }

    fun setViewText(text: String) {
        textViewCount.text = text
    }

}
