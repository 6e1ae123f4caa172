package com.evsatia.module_gallery.ui.adapter

import app.roam.state.RoamCategoryItemState
import app.ui.adapter.CategoryAdapter

/** The gallery tab's category panel: CategoryAdapter as it is. */
class CategoriesAdapter(listData: List<RoamCategoryItemState>, onCategoryPick: (String) -> Unit) :
    CategoryAdapter(listData, onCategoryPick)
