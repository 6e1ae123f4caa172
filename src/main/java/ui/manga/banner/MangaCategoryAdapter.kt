/*
 * Gives CategoryAdapter a manga-specific name and passes its category list and pick callback
 * through unchanged.
 */
package ui.manga.banner

import app.roam.state.RoamCategoryItemState
import app.ui.adapter.CategoryAdapter

class MangaCategoryAdapter(listData: List<RoamCategoryItemState>, onCategoryPick: (String?) -> Unit) : CategoryAdapter(listData, onCategoryPick) {
}
