/*
 * Label paired with an optional detail value; equality and hashing come from the data class.
 */
package app.userdata.entity

data class ContactEntity(
    val contactLabel: String,
    val contactDetail: String?
)
