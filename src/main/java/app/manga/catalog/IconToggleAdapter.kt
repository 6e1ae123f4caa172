/*
 * Shows menu entries as icon-and-text rows that switch between a selected and an unselected icon
 * when tapped. The constructor copies the given entries and seeds a parallel list of flags from
 * each entry's isSelected, so after that the adapter keeps its own toggle state. Each tap that
 * gets past the debouncer flips the row's flag, swaps the icon, and reports the entry's
 * itemIndexId and new state through onItemSelected.
 */
package app.manga.catalog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ui.click.ClickDebouncer
import app.manga.R
import app.manga.info.MangaMenuInfo

class IconToggleAdapter : RecyclerView.Adapter<IconToggleAdapter.IconToggleViewHolder> {

    private val items = mutableListOf<MangaMenuInfo>()
    /**
     * Kept index-aligned with items: toggleStates[i] is the current state of items[i], starting
     * from items[i].isSelected.
     */
    private var toggleStates: MutableList<Boolean> = mutableListOf()

    constructor(data: List<MangaMenuInfo>) : super() {
        items.addAll(data)
        toggleStates.addAll(items.map { it.isSelected })
    }

    override fun onBindViewHolder(holder: IconToggleViewHolder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(
            if (toggleStates[position]) item.iconSelectedResId else item.iconUnselectedResId
        )
        holder.label.text = item.desText
        holder.itemView.setOnClickListener {
            // A tap that checkDebounce reports as too soon is dropped before the state changes, so
            // no callback fires for it.
            if (ClickDebouncer.checkDebounce(it)) {
                return@setOnClickListener
            }
            // The entry's own isSelected is never written back; only this flag changes.
            toggleStates[position] = !toggleStates[position]
            holder.icon.setImageResource(
                if (toggleStates[position]) item.iconSelectedResId else item.iconUnselectedResId
            )
            item.onItemSelected.invoke(item.itemIndexId, toggleStates[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconToggleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.toggle_icon_text_layout, parent, false)
        return IconToggleViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    class IconToggleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val label: TextView = itemView.findViewById(R.id.tv_des)

    }
}
