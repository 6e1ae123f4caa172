/*
 * Passes the category list and pick callback unchanged to CategoryAdapter, adding no behavior.
 */
package app.video.adapter

import app.roam.state.RoamCategoryItemState
import app.ui.adapter.CategoryAdapter

internal class VideoCategoryAdapter(listData: MutableList<RoamCategoryItemState>
, onCategoryPick: (cate:String) -> Unit) : CategoryAdapter(listData, onCategoryPick) {
}
