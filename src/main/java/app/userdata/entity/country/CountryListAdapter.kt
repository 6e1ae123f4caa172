package app.userdata.entity.country

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.video.country.CountryItem
import com.evsatia.roamboxpro.R

/**
 * The country list (CountryListActivity): each row shows a country's flag and name and a check on
 * the chosen one. A tap moves the check; [getClickedPosition] is the checked row, the one the
 * screen saves, or -1 while none is checked.
 */
class CountryListAdapter(private val countries: List<CountryItem>) :
    RecyclerView.Adapter<CountryListAdapter.CountryViewHolder>() {

    private var clickedPosition = countries.indexOfFirst { it.isChecked }

    fun getClickedPosition(): Int = clickedPosition

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder =
        CountryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.me_item_country, parent, false))

    override fun getItemCount(): Int = countries.size

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val country = countries[position]
        holder.name.text = country.countryName
        holder.flag.setImageResource(country.countryFlag)
        holder.check.visibility = if (country.isChecked) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            val previous = clickedPosition
            val now = holder.bindingAdapterPosition
            if (now == RecyclerView.NO_POSITION) return@setOnClickListener
            if (previous != RecyclerView.NO_POSITION) countries[previous].isChecked = false
            country.isChecked = true
            clickedPosition = now
            if (previous != RecyclerView.NO_POSITION) notifyItemChanged(previous)
            notifyItemChanged(now)
        }
    }

    class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val flag: ImageView = itemView.findViewById(R.id.me_item_country_iv_flag)
        val name: TextView = itemView.findViewById(R.id.me_item_country_tv_name)
        val check: ImageView = itemView.findViewById(R.id.me_item_country_iv_check)
    }
}
