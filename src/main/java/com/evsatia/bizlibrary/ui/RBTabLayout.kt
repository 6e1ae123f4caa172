/*
 * Wraps a Material TabLayout and a category image button, both inflated from a layout.
 * enableShowCategory stores the action, makes this view the button's click listener and sets the
 * enabled flag. Each click is first checked by ClickDebouncer with a 500 ms window and dropped
 * when that check returns true; otherwise the action runs if the button was the clicked view.
 */
package com.evsatia.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.material.tabs.TabLayout
import com.evsatia.bizlibrary.R
import ui.click.ClickDebouncer

class RBTabLayout : FrameLayout, View.OnClickListener {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val gradientView: View
    val tabLayoutParent: View
    val tabLayout: TabLayout

    private val showCategoryView: ImageView

    /**
     * 分类交互
     */
    private var categoryEnabled = false
    /**
     * A no-op until enableShowCategory runs, so calling bindClickListener alone makes clicks do
     * nothing.
     */
    private var onShowCategory: () -> Unit = {}

    init {
        gradientView = LayoutInflater.from(context).inflate(R.layout.rblibrary_tab_lyout, this, true)
        tabLayoutParent = gradientView
        tabLayout = rootView.findViewById(R.id.rblibrary_id_tab)
        showCategoryView = rootView.findViewById(R.id.rblibrary_id_show_category)
    }

    /**
     * 获取分类控件
     */
    fun getShowCategory(): ImageView {
        return showCategoryView
    }

    /**
     * 激活分类功能
     */
    fun enableShowCategory(show: () -> Unit) {
        this.onShowCategory = show

        bindClickListener()

        categoryEnabled = true
    }

    /**
     * 绑定点击监听
     */
    fun bindClickListener() {
        showCategoryView.setOnClickListener(this)
    }

    fun isCategoryEnabled() = categoryEnabled

    override fun onClick(v: View?) {
        if (ClickDebouncer.checkDebounce(v, 500L)) {
            return
        }

        if (showCategoryView == v) {
            onShowCategory.invoke()
        }
    }
}
