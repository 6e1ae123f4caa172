package com.app.video

import com.evsatia.roamboxpro.R

/** R drawables used by VideoDetailActivity. */
object VideoDetailIcons {
    @JvmField val favoriteIcon = R.drawable.favorite_icon
    @JvmField val favoriteSelectedIcon = R.drawable.favorite_selected_icon
    @JvmField val unfavoriteIcon = R.drawable.unfavorite_icon
}
