package app.core.manga

import com.evsatia.roamboxpro.R

/** R view ids used by CategoryAdapter, ChapterCatalogAdapter. */
object CommonIds {
    @JvmField val clRoot = R.id.clRoot
    @JvmField val rcyIvChapterCoupons = R.id.rcyIvChapterCoupons
    @JvmField val rcyIvChapterListColorDiamond = R.id.rcyIvChapterListColorDiamond
    @JvmField val rcyIvChapterListVipFlag = R.id.rcyIvChapterListVipFlag
    @JvmField val rcyTvChapterDiamondDesc = R.id.rcyTvChapterDiamondDesc
    @JvmField val rcyTvChapterListOrder = R.id.rcyTvChapterListOrder
    @JvmField val rcyTvChapterName = R.id.rcyTvChapterName
    @JvmField val rcyTvChapterTranslated = R.id.rcyTvChapterTranslated
    @JvmField val rcyTvDiamondPurchased = R.id.rcyTvDiamondPurchased
    @JvmField val rcyView = R.id.rcyView
    @JvmField val tvCategoryName = R.id.tvCategoryName
    @JvmField val tvSplit = R.id.tvSplit
}
