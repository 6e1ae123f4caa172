package com.evsatia.bizlibrary.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The reader's chapter catalog, laid over the pages: a header (title, and the sort label that
 * reports its taps) above the chapter list. Hidden until showCatalog; a tap outside hides it.
 */
class RBRvBotCatalogView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val panel = LinearLayout(context)
    private val titleView = TextView(context)
    private val modeView = TextView(context)
    private val list = RecyclerView(context)

    init {
        panel.orientation = LinearLayout.VERTICAL
        panel.setBackgroundColor(Color.WHITE)
        val header = LinearLayout(context)
        titleView.setPadding(24, 24, 24, 24)
        modeView.setPadding(24, 24, 24, 24)
        header.addView(titleView, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        header.addView(modeView)
        panel.addView(header)
        panel.addView(list, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        panel.isClickable = true
        // A fixed share of the screen, so even a long catalog leaves an outside area to tap.
        addView(panel, LayoutParams(LayoutParams.MATCH_PARENT, resources.displayMetrics.heightPixels * 2 / 3, Gravity.BOTTOM))
        setOnClickListener { hideCatalog() }
        visibility = View.GONE
    }

    val isCatalogShown: Boolean
        get() = visibility == View.VISIBLE

    fun <VH : RecyclerView.ViewHolder> setupList(layoutManager: RecyclerView.LayoutManager, adapter: RecyclerView.Adapter<VH>) {
        list.layoutManager = layoutManager
        list.adapter = adapter
    }

    fun setupHeader(title: String, mode: String, onModeTap: (TextView) -> Unit) {
        titleView.text = title
        modeView.text = mode
        modeView.setOnClickListener { onModeTap(modeView) }
    }

    fun showCatalog() {
        visibility = View.VISIBLE
    }

    fun hideCatalog() {
        visibility = View.GONE
    }

    fun scrollToIndex(index: Int) {
        if (index >= 0) list.scrollToPosition(index)
    }
}
