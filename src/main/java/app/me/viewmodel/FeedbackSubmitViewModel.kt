/*
 * Hands a feedback request to the shared FeedbackManager and posts the response's success flag to
 * submitStatus. Since submitFeedback returns nothing, callers learn the outcome only by observing
 * that LiveData. setFeedbackEnabled passes a flag straight to the same manager.
 */
package app.me.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.bean.ResponseBean
import app.request.FeedbackRequestEntity
import app.startup.FeedbackManager

class FeedbackSubmitViewModel : ViewModel() {
    private val feedbackRepository = FeedbackManager.instance
    private val submitResult: MutableLiveData<Boolean> = MutableLiveData()
    val submitStatus: MutableLiveData<Boolean>
        get() = submitResult

    fun submitFeedback(feedbackRequestEntity: FeedbackRequestEntity) {
        // The bound reference routes the manager's callback into this instance's LiveData.
        feedbackRepository.submitFeedback(feedbackRequestEntity, ::onFeedbackResult)
    }

    private fun onFeedbackResult(result: ResponseBean<Boolean>) {
        // The getter returns submitResult itself, so this reaches the same observers.
        submitStatus.postValue(result.isSuccess)
    }

    fun setFeedbackEnabled(enabled: Boolean) {
        feedbackRepository.setLoaded(enabled)
    }
}
