/*
 * Loads recharge records through ApiRepository.fetchVipStatus, turns each entry of the response
 * into a DiamondRechargeState, newest first, and posts whether any rows resulted. fillRecharges
 * rebuilds the list from scratch on each call, and getRechargeList hands that same list to
 * readers.
 */
package diamond.payment.viewmodel

import androidx.lifecycle.ViewModel

import app.bootstrap.AppBootstrap
import app.api.request.ApiRepository
import app.lang.AppInit
import app.util2.LoginTimeConfig
import diamond.payment.model.DiamondRechargeState
import app.data.TimeSpan
import app.net.payload.second.ContactsResponse
import app.observable.core.live.value.ObservableValue

class RechargeRecordViewModel : ViewModel() {

    private val loadResultLiveData = ObservableValue<Boolean>()
    val publicLoadResult : ObservableValue<Boolean> = loadResultLiveData
    val loadResult: ObservableValue<Boolean> get() = publicLoadResult
    private val rechargeList = ArrayList<DiamondRechargeState>()


    fun getRechargeList() : List<DiamondRechargeState>{
        return rechargeList
    }

    /**
     * Returns false for null or empty contacts, and sorts the response list in place by end time,
     * descending.
     */
    fun fillRecharges(contactsResponse: ContactsResponse) : Boolean {
        rechargeList.clear()
        contactsResponse.contacts?.let {
            if (contactsResponse.contacts.isNullOrEmpty()) {
                return false
            }
            if (contactsResponse.contacts!!.size > 1) {
                contactsResponse.contacts!!.sortWith(RecordTimeComparator())
            }
            val host = contactsResponse.title
            for (i in contactsResponse.contacts!!.indices) {
                val startBean = contactsResponse.contacts!![i]
                if (startBean != null) {
                    // The icon URL is the resolved title host plus the entry's path, cost is the
                    // start value as text, and time is the end value formatted with a
                    // string-resource pattern.
                    val rechargeStateBean = DiamondRechargeState(
                        false,
                        AppBootstrap.resolveHost(host) + startBean.info.path,
                        startBean.start.toString(),
                        AppInit.getString3(60222),
                        startBean.end,
                        LoginTimeConfig.formatTimestamp(AppInit.getString3(30285), startBean.end)
                    )
                    rechargeList.add(rechargeStateBean)

                    // Stops after the element at index 49 is added; with no null entries, that
                    // caps the list at 50 rows.
                    if (i == 49) {
                        break
                    }
                }
            }
            return rechargeList.isNotEmpty()
        }
        return false
    }

    fun loadRecharges() {
        ApiRepository.fetchVipStatus {
            if (it.isSuccess && it.data != null) {
                loadResultLiveData.postValue(fillRecharges(it.data!!))
            } else {
                loadResultLiveData.postValue(false)
            }
        }
    }

    // newest records first
    class RecordTimeComparator: Comparator<TimeSpan> {
        /**
         * Sorts by end, descending: ends of 5 and 9 put the 9 record first.
         */
        override fun compare(o1: TimeSpan, o2: TimeSpan): Int {
            return compareValues(o2.end, o1.end)
        }
    }
}
