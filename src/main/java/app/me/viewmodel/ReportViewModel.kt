/*
 * Submits a content report through ApiRepository and posts the response data to a Boolean
 * LiveData. Only successful responses are posted, so after a failure observers keep the previous
 * value and receive nothing new.
 */
package app.me.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.request.ApiRepository

class ReportViewModel : ViewModel() {

    private val reportStatusLiveData = MutableLiveData<Boolean>()

    fun getReportStatus(): MutableLiveData<Boolean> {
        return reportStatusLiveData
    }

    fun submitReport(contentId: String, contentType: Int, reportType: Int, reportContent: String) {
        ApiRepository.reportContent(contentId, contentType, reportType, reportContent) { result ->
            if (result.isSuccess) {
                reportStatusLiveData.postValue(result.data)
            }
        }
    }

}
