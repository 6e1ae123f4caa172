package com.evsatia.module_me.viewmodel.favor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.request.ApiRepository

/**
 * The state FavorRecordActivity shares with its favourite tabs (activity scope): manage mode and
 * select-all go from the activity to the lists, "something is selected" and "not all are selected"
 * come back. The tabs name the same values by other names; each name below is one of them.
 */
class FavorRecordViewModel : ViewModel() {
    /** Manage mode: the lists show their check boxes. */
    val selectAllToggle = MutableLiveData<Boolean>()
    /** Select all: every row of the list is checked. */
    val selectAllItemsToggle = MutableLiveData<Boolean>()
    /** A row of the list is checked. */
    val selectionChanged = MutableLiveData<Boolean>()
    /** Not every row is checked. */
    val selectAllStateChanged = MutableLiveData<Boolean>()
    /** The checked favourites are to be removed. */
    val deleteEvent = MutableLiveData<Boolean>()

    fun manageState() = selectAllToggle
    fun checkAllState() = selectAllItemsToggle
    fun selectedState() = selectionChanged
    fun notAllChecked() = selectAllStateChanged

    val checkAllEvent get() = selectAllToggle
    val editModeEvent get() = selectAllItemsToggle
    val selectionState get() = selectionChanged
    val allSelectedState get() = selectAllStateChanged
    val selectionModeState get() = selectAllToggle
    val editModeState get() = selectAllItemsToggle
    val selectAllState get() = selectAllStateChanged

    /** Drops each content id from the user's favourites on the server, then calls done. */
    fun removeFavourites(contentIds: List<String>, done: () -> Unit) {
        var left = contentIds.size
        if (left == 0) return done()
        contentIds.forEach { id ->
            ApiRepository.setFavourite(id, false) { if (--left == 0) done() }
        }
    }
}
