package app.me.viewmodel.browse

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The state BrowseRecordActivity shares with its history tabs (activity scope): manage mode and
 * select-all go from the activity to the lists; the tabs read them under their own names.
 */
class BrowseSharedViewModel : ViewModel() {
    private val manageMode = MutableLiveData<Boolean>()
    private val selectAllState = MutableLiveData<Boolean>()
    private val cancelState = MutableLiveData<Boolean>()
    /** The checked history rows are to be removed. */
    val deleteEvent = MutableLiveData<Boolean>()

    fun manageMode() = manageMode
    fun selectAllState() = selectAllState
    fun cancelState() = cancelState

    fun editMode() = manageMode
    fun allChecked() = selectAllState
    fun getEditMode() = manageMode
    fun getAllChecked() = selectAllState
}
