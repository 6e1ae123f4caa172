package app.me.viewmodel

import androidx.lifecycle.ViewModel
import app.api.request.ApiRepository
import app.livedata.ObservableValue

class VerifyCodeViewModel : ViewModel() {
    private val codeCheckResult: ObservableValue<Boolean> = ObservableValue()
    val codeCheckStatus: ObservableValue<Boolean>
        get() = codeCheckResult
    private val bindResult: ObservableValue<Boolean> = ObservableValue()
    val bindStatus: ObservableValue<Boolean>
        get() = bindResult

    /**
     * The result is true only for a successful response whose data has points equal to 1, and it
     * is posted to codeCheckStatus.
     */
    fun checkCode(code: String) {
        ApiRepository.fetchInviteInfo(code) {
            codeCheckResult.postValue(it.isSuccess && it.getData()?.points == 1)
        }
    }

    fun bindCode(code: String) {
        ApiRepository.submitBindCode(code) {
            // The result is true for a successful response with non-null data, and it is posted to
            // bindStatus.
            bindResult.postValue(it.isSuccess && it.getData() != null)
        }
    }
}
