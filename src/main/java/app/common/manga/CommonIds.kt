package app.common.manga

import com.evsatia.roamboxpro.R

/** R view ids used by MangaTagSearchActivity. */
object CommonIds {
    @JvmField val manga_lpi_tag_search_loading = R.id.manga_lpi_tag_search_loading
    @JvmField val manga_lpi_tag_search_progress = R.id.manga_lpi_tag_search_progress
    @JvmField val manga_rv_tag_search_tool_bar = R.id.manga_rv_tag_search_tool_bar
    @JvmField val manga_snb_tag_search_tool_bar = R.id.manga_snb_tag_search_tool_bar
}
