/*
 * Shows a list of InformationEntity rows, each with a label and an arrow icon, then picks one of
 * three detail layouts by comparing the row's label with two strings fetched through
 * AppInit.getString3. The first layout loads an image from a URL without caching. The second shows
 * grey text with a male or female icon. Any other label gets plain black text. Binding the second
 * layout also sets isMale as a side effect, so genderCode reports the gender of the last row bound
 * that way. Row taps go to the base class's ItemClickListener.
 */
package me.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.lang.AppInit
import app.stack.adapter.BaseViewHolder
import app.util.ImageLoader
import me.ColorResources
import me.DrawableResources
import me.IdResources
import app.me.adapter.BaseListAdapter
import app.userdata.entity.InformationEntity

class GenderAdapter(context: Context, resId: Int, data: MutableList<InformationEntity>?) :
    BaseListAdapter<InformationEntity>(context, resId, data) {
    /**
     * Data passed as null leaves whatever list the base constructor set up.
     */
    init {
        this.context = context
        layoutId = resId
        if (data != null) {
            this.data = data
        }
    }

    /**
     * Only getGenderDrawable writes this, so it stays true until a row with the second label has
     * been bound.
     */
    var isMale = true
    fun genderCode(): Int {
        return if (isMale) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return GenderViewHolder(inflateItemView(parent, layoutId))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val genderViewHolder = holder as GenderViewHolder
        genderViewHolder.bind(data[position])
        // The listener captures the position at bind time.
        holder.itemView.setOnClickListener(ItemClickListener(position))
    }

    inner class GenderViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val nameView: TextView = itemView.findViewById(IdResources.genderItemLabel)
        private val detailView: TextView = itemView.findViewById(IdResources.genderItemDetail)
        private val detailIcon: ImageView = itemView.findViewById(IdResources.genderItemDetailImage)
        private val genderIcon: ImageView = itemView.findViewById(IdResources.itemArrow)

        fun bind(data: InformationEntity) {
            nameView.text = data.label
            genderIcon.setImageResource(data.settingArrowRedId)

            // Each branch compares the label just written to nameView against a string fetched
            // again on every bind.
            if (nameView.text == AppInit.getString3(60299)) {
                detailIcon.visibility = View.VISIBLE
                detailView.visibility = View.GONE
                // A null detailImg throws here.
                ImageLoader.loadUrlNoCache(detailIcon, data.detailImg!!)
            } else if (nameView.text == AppInit.getString3(60298)) {
                detailIcon.visibility = View.GONE
                detailView.visibility = View.VISIBLE
                detailView.text = data.detailText
                detailView.setTextColor(
                    ContextCompat.getColor(
                        context!!,
                        ColorResources.grey
                    )
                )
                val drawable = getGenderDrawable(data.detailText!!)
                // setCompoundDrawables draws using the drawable's own bounds, so without this 33
                // by 33 box the icon would not appear.
                drawable.setBounds(0, 0, 33, 33)
                detailView.setCompoundDrawables(drawable, null, null, null)
            } else {
                // Holders are recycled, so this branch resets visibility, colour and any icon that
                // an earlier branch left on the views.
                detailIcon.visibility = View.GONE
                detailView.visibility = View.VISIBLE
                detailView.setTextColor(Color.BLACK)
                detailView.setCompoundDrawables(null, null, null, null)
                detailView.text = data.detailText
            }
        }
    }

    /**
     * Only an exact match with the fetched string counts as female; any other text, including an
     * empty one, gives the male icon and sets isMale to true.
     */
    fun getGenderDrawable(gender: String): Drawable {
        return if (gender == AppInit.getString3(60300)) {
            isMale = false
            context!!.resources.getDrawable(DrawableResources.femaleIcon)
        } else {
            isMale = true
            context!!.resources.getDrawable(DrawableResources.maleIcon)
        }
    }
}
