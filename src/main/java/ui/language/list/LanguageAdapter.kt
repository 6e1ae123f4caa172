/*
 * Shows language packages in a RecyclerView and puts a check icon on the row whose langCode
 * matches the current language code. Rows bind through LanguageViewHolder. Each row passes
 * debounced clicks, with its position, to the single OnLanguageClickListener the caller sets. Both
 * the list and the code are replaced through setters that do not notify the adapter.
 */
package ui.language.list

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.stack.adapter.BaseRecyclerAdapter
import app.stack.adapter.BaseViewHolder
import com.evsatia.module_manga.R
import manga.detail.model.LangPackageInfo
import ui.click.ClickDebouncer

class LanguageAdapter(mContext: Context, data: List<LangPackageInfo>?) : BaseRecyclerAdapter<LanguageAdapter.LanguageViewHolder>() {
    private val context: Context
    private var items: List<LangPackageInfo>
    private var languageCode: String = ""


    override fun onCreateViewHolder(parent: ViewGroup, i: Int): LanguageViewHolder {
        return LanguageViewHolder(inflateItemView(parent, R.layout.item_language))
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, i: Int) {
        // TextUtils.equals accepts null on either side, and two nulls count as equal.
        var selected = TextUtils.equals(items[i].langCode, languageCode)
        holder.bindLanguage(items[i], selected)
        // Each bind sets a new listener that captures that bind's position, so a recycled view
        // reports its current position.
        holder.itemView.setOnClickListener(LanguageClickListener(i))
    }

    fun setItems(items: List<LangPackageInfo>?) {
        // A null list is ignored and the previous items stay in place.
        if (items != null) this.items = items
    }

    override fun getItemCount(): Int {
        return items.size
    }

    private var listener: OnLanguageClickListener? = null

    interface OnLanguageClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    fun setOnItemClickListener(listener: OnLanguageClickListener?) {
        this.listener = listener
    }

    fun setLanguageCode(languageCode: String) {
        this.languageCode = languageCode
    }

    inner class LanguageClickListener(private val position: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            // Clicks that ClickDebouncer rejects are dropped. A listener must be set before any
            // row is clicked, because it is read with !!.
            if (!ClickDebouncer.checkDebounce(v)) listener!!.onItemClick(v, position)
        }

    }

    inner class LanguageViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val titleView: TextView
        val checkView: ImageView

        init {
            titleView = itemView.findViewById(R.id.item_language_tv_language)
            checkView = itemView.findViewById(R.id.item_language_iv_check)
        }

        fun bindLanguage(language: LangPackageInfo, selected: Boolean) {
            titleView.setText(language.name)
            checkView.visibility = if (selected) View.VISIBLE else View.GONE
        }

    }

    init {
        context = mContext
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        items = data ?: ArrayList()
    }
}
