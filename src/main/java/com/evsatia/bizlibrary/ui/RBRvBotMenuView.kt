package com.evsatia.bizlibrary.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * The reader's menu: a nav bar (back, title) at the top and the menu items at the bottom, laid
 * over the pages. inflateMenu puts both in place; the reading view shows and hides it.
 */
class RBRvBotMenuView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val navBarView: SimpleNavBarView = SimpleNavBarView(context, null)
    private val menuList: RecyclerView = RecyclerView(context)

    fun inflateMenu() {
        if (navBarView.parent != null) return
        navBarView.setBackgroundColor(Color.BLACK)
        menuList.setBackgroundColor(Color.BLACK)
        addView(navBarView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP))
        addView(menuList, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    fun <VH : RecyclerView.ViewHolder> bindMenu(layoutManager: RecyclerView.LayoutManager, adapter: RecyclerView.Adapter<VH>) {
        menuList.layoutManager = layoutManager
        menuList.adapter = adapter
    }

    fun isMenuVisible(): Boolean = visibility == View.VISIBLE

    fun showMenu() {
        visibility = View.VISIBLE
    }

    fun hideMenu() {
        visibility = View.GONE
    }
}
