package app.core.wallet

import com.evsatia.roamboxpro.R

/** R view ids used by MelnoVikActivity. */
object ViewIds {
    @JvmField val myPoints = R.id.myPoints
    @JvmField val pointsCount = R.id.pointsCount
    @JvmField val save = R.id.save
    @JvmField val shopItems = R.id.shopItems
    @JvmField val shopLoading = R.id.shopLoading
    @JvmField val title = R.id.title
    @JvmField val topBack = R.id.topBack
}
