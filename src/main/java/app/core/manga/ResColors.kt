package app.core.manga

import com.evsatia.roamboxpro.R

/** R colours used by ChapterCatalogAdapter. */
object ResColors {
    @JvmField val brand_color = R.color.brand_color
    @JvmField val info_bg_color = R.color.info_bg_color
    @JvmField val text_color = R.color.text_color
}
