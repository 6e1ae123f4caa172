/*
 * Shows a contribute screen with a title, a description and two link labels, all filled from
 * numeric string ids. Taps on links reach onLinkClick through LinkSpanHelper's listener, and each
 * tap stores its URL in linkUrl. Only URLs that contain a given string open an ActionPopup
 * anchored to the tapped label. Picking the copy item in that popup calls onMenuItemClick, which
 * reads linkUrl, removes a given string from it and puts the result on the clipboard. Because
 * linkUrl is shared between the two callbacks, the menu copies the most recently tapped link.
 */
package com.evsatia.module_me.ui.creator

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import com.evsatia.bizlibrary.architecture.BaseExtFragment
import app.lang.AppInit
import app.main.biz.util.LinkSpanHelper
import app.popup.ActionPopup
import app.main.me.widget.popup.SpanHelper
import app.main.me.IdResources
import app.main.me.LayoutResources

class RoamContributeFragment : BaseExtFragment(), LinkSpanHelper.Listener, PopupMenu.OnMenuItemClickListener {
    /**
     * Written on every link tap and read by onMenuItemClick; it stays empty until the first tap.
     */
    private var linkUrl: String = ""

    override fun getLayoutId(): Int =
        LayoutResources.contribute

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflateView(inflater, container, savedInstanceState)
        bindViews(view)
        return view
    }

    private fun bindViews(view: View?) {
        if (view == null) return

        val titleView = view.findViewById<TextView>(IdResources.contributeTitle)
        val contributeLabelView = view.findViewById<TextView>(IdResources.contributeFirstLink)
        val manageLabelView = view.findViewById<TextView>(IdResources.contributeSecondLink)
        val descriptionView = view.findViewById<TextView>(IdResources.contributeDescription)

        contributeLabelView.setLinkTextColor(Color.BLUE)
        manageLabelView.setLinkTextColor(Color.BLUE)

        titleView.text = AppInit.getString(60363)
        contributeLabelView.text = AppInit.getString(60364)
        manageLabelView.text = AppInit.getString(60365)
        descriptionView.text = AppInit.getString(60366)

        // Spans are attached after the text is set, because they work on the current label text.
        // The casts below require that text to be Spannable by this point.
        LinkSpanHelper.bind(2, contributeLabelView, manageLabelView)
            .setListener(this)
        SpanHelper.applyLinkStyle(contributeLabelView.text as Spannable)
        SpanHelper.applyLinkStyle(manageLabelView.text as Spannable)
    }


    private fun isContributeUrl(url: String): Boolean {
        return url.contains(AppInit.getString(30257))
    }


    /**
     * Returns true in both branches, so every tap counts as handled. A URL that does not match is
     * only recorded and shows no popup.
     */
    override fun onLinkClick(textView: TextView, url: String): Boolean {
        linkUrl = url
        if (!isContributeUrl(url)) {
            return true
        }

        val popup = ActionPopup(context, textView)
        // Only the first menu item is retitled. onMenuItemClick matches items by id, not by
        // position.
        val copyItem = popup.menu.getItem(0)
        copyItem.title = AppInit.getString(60367)
        popup.setOnMenuItemClickListener(this)
        popup.show()
        return true
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.getItemId() == IdResources.copyLinkItem) {
            // Every occurrence of the string with id 60369 is removed, and a URL without it is
            // copied unchanged. The same text serves as both the clip label and the clip content.
            val url = linkUrl.replace(AppInit.getString(60369), "")
            Toast.makeText(context, AppInit.getString(60368), Toast.LENGTH_SHORT).show()
            val clipboardManager =
                requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(ClipData.newPlainText(url, url))
            return true
        }
        // Returning false leaves other items unhandled here.
        return false
    }
}
