package app.core.account

import com.evsatia.roamboxpro.R

/** R view ids used by InterestingActivity. */
object LoginIds {
    @JvmField val cbComics = R.id.cbComics
    @JvmField val cbNovel = R.id.cbNovel
    @JvmField val cbPicture = R.id.cbPicture
    @JvmField val cbVideo = R.id.cbVideo
    @JvmField val flComics = R.id.flComics
    @JvmField val flNovel = R.id.flNovel
    @JvmField val flPicture = R.id.flPicture
    @JvmField val flVideo = R.id.flVideo
    @JvmField val ivSkip = R.id.ivSkip
    @JvmField val tvChoose = R.id.tvChoose
    @JvmField val tvComics = R.id.tvComics
    @JvmField val tvEnter = R.id.tvEnter
    @JvmField val tvGallery = R.id.tvGallery
    @JvmField val tvNovel = R.id.tvNovel
    @JvmField val tvVideo = R.id.tvVideo
    @JvmField val tvWelcome = R.id.tvWelcome
}
