package app.ui

import com.evsatia.roamboxpro.R

/** R view ids used by RewardDialogHelper. */
object ViewIds {
    @JvmField val cancelView = R.id.cancelView
    @JvmField val closeIcon = R.id.closeIcon
    @JvmField val confirmView = R.id.confirmView
    @JvmField val containerView = R.id.containerView
    @JvmField val coverImage = R.id.coverImage
    @JvmField val diamondIcon = R.id.diamondIcon
    @JvmField val dividerView = R.id.dividerView
    @JvmField val okView = R.id.okView
    @JvmField val rangeView = R.id.rangeView
    @JvmField val rootLayout = R.id.rootLayout
    @JvmField val subtitleView = R.id.subtitleView
    @JvmField val timeView = R.id.timeView
    @JvmField val titleView = R.id.titleView
}
