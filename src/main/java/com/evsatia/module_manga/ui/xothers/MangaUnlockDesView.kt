/*
 * Shows a title, a description and, when the app config reports support, a lock icon, all from one
 * layout inflated once at construction. show() refills both texts from numeric string ids on every
 * call, while hide() only collapses the view with GONE.
 */
package com.evsatia.module_manga.ui.xothers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.config.AppConfig
import app.lang.AppInit
import app.core.manga.R

class MangaUnlockDesView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    private var rootView: View? = null

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.manga_unlock_des, this, true)
    }

    fun hide() {
        visibility = GONE
    }

    fun show() {
        visibility = VISIBLE
        // Inflating with attachToRoot true attaches the layout and returns this view, so after
        // construction this guard does not stop show().
        if (rootView == null) return
        val title = rootView!!.findViewById<TextView>(R.id.tvTitle)
        val desc = rootView!!.findViewById<TextView>(R.id.tvDesc)

        title.text = AppInit.getString(60266)
        desc.text = AppInit.getString(60215)

        if (AppConfig.instance.isSupported) {
            rootView!!.findViewById<ImageView>(R.id.ivIcon).setImageResource(R.drawable.lock_icon)
        }
    }
}
