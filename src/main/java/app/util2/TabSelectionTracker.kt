/*
 * Restyles a tab's label by replacing it with a trimmed copy that carries one StyleSpan, such as
 * bold.
 */
package app.util2

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import com.google.android.material.tabs.TabLayout

object TabSelectionTracker {

    fun setTabTextStyle(tab: TabLayout.Tab, textStyleType: Int) {
        // toString drops any spans already on the label, so only the new style remains.
        val tabText = tab.text.toString().trim()
        val spannableString = SpannableString(tabText)
        val span = StyleSpan(textStyleType)
        spannableString.setSpan(
            span,
            0,
            tabText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tab.text = spannableString
    }
}
