/*
 * Keeps a private list of LanguageEntity records and returns that same instance, typed as a
 * read-only List.
 */
package app.me.viewmodel

import androidx.lifecycle.ViewModel
import app.userdata.entity.LanguageEntity

class RecordListViewModel : ViewModel() {
    private val records: MutableList<LanguageEntity> = ArrayList()
    fun getRecords(): List<LanguageEntity> {
        if (records.isNotEmpty()) {
        }
        return records
    }
}
