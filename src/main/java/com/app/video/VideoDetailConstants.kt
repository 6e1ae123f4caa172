package com.app.video

import com.evsatia.roamboxpro.R

/** R view ids used by VideoDetailActivity. */
object VideoDetailConstants {
    @JvmField val detailEpisodeList = R.id.detailEpisodeList
    @JvmField val detailHeadTitleBar = R.id.detailHeadTitleBar
    @JvmField val detailHeadViewPadding = R.id.detailHeadViewPadding
    @JvmField val favButton = R.id.favButton
    @JvmField val loadingView = R.id.loadingView
    @JvmField val menuItemAction = R.id.menuItemAction
    @JvmField val nextEpisodeButton = R.id.nextEpisodeButton
    @JvmField val orderButton = R.id.orderButton
    @JvmField val paidSourceSwitch = R.id.paidSourceSwitch
    @JvmField val payButton = R.id.payButton
    @JvmField val playerBackButton = R.id.playerBackButton
    @JvmField val replayButton = R.id.replayButton
    @JvmField val sourceSwitch = R.id.sourceSwitch
    @JvmField val unlockButton = R.id.unlockButton
    @JvmField val videoBookDes = R.id.videoBookDes
    @JvmField val videoBookDesHot = R.id.videoBookDesHot
    @JvmField val videoCreator = R.id.videoCreator
    @JvmField val videoEpisodeSplit = R.id.videoEpisodeSplit
    @JvmField val videoStreamPlayer = R.id.videoStreamPlayer
    @JvmField val videoTagList = R.id.videoTagList
    @JvmField val videoTypeSplit = R.id.videoTypeSplit
}
