/*
 * Builds a fresh two-entry contact list on each call, pairing two localized labels with the
 * current config's code and token values.
 */
package app.me.viewmodel

import androidx.lifecycle.ViewModel
import app.config.AppConfig
import app.lang.AppInit
import app.userdata.entity.ContactEntity

class ContactListViewModel : ViewModel() {
    private var contacts: MutableList<ContactEntity>? = null

    fun loadContacts(): ArrayList<ContactEntity> {
        contacts = ArrayList()
        val config = AppConfig.instance.getConfigData()
        // A null config still gives two entries, each with a null value.
        contacts?.add(ContactEntity(AppInit.getString(30590), config?.code))
        contacts?.add(ContactEntity(AppInit.getString(30591), config?.token))
        return contacts as ArrayList<ContactEntity>
    }
}
