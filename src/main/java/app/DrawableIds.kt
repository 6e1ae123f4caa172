package app

import com.evsatia.roamboxpro.R

/** R drawables used by MelnoVikRepository. */
object DrawableIds {
    @JvmField val itemIcon = R.drawable.item_icon
    @JvmField val pointsIcon = R.drawable.points_icon
}
