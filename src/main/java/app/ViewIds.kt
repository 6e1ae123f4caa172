package app

import com.evsatia.roamboxpro.R

/** R view ids used by CategoryAdapter, ConfirmDialog2, LoadingDialog, MessageDialog and others. */
object ViewIds {
    @JvmField val cancelButton = R.id.cancelButton
    @JvmField val categoryTitle = R.id.categoryTitle
    @JvmField val confirmButton = R.id.confirmButton
    @JvmField val confirmIvClose = R.id.confirmIvClose
    @JvmField val confirmTvContent = R.id.confirmTvContent
    @JvmField val confirmTvOperate1 = R.id.confirmTvOperate1
    @JvmField val confirmTvOperate2 = R.id.confirmTvOperate2
    @JvmField val confirmTvTitle = R.id.confirmTvTitle
    @JvmField val contentLayout = R.id.contentLayout
    @JvmField val contentText = R.id.contentText
    @JvmField val loadingIcon = R.id.loadingIcon
    @JvmField val loadingText = R.id.loadingText
    @JvmField val maskView = R.id.maskView
    @JvmField val titleText = R.id.titleText
    @JvmField val updateIvClose = R.id.updateIvClose
    @JvmField val updateRenew = R.id.updateRenew
    @JvmField val updateTvDes = R.id.updateTvDes
    @JvmField val updateTvVersion = R.id.updateTvVersion
    @JvmField val updateTvVersionUpdate = R.id.updateTvVersionUpdate
}
