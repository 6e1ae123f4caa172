/*
 * Asks the shared FeedbackManager to fetch items and relays the boolean it reports to
 * feedbackResult. isFeedbackEnabled reads the manager's needsFeedback flag on each access instead
 * of caching it.
 */
package app.me.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.startup.FeedbackManager

class FeedbackViewModel : ViewModel() {
    private val feedbackRepository = FeedbackManager.instance
    private val resultLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val feedbackResult: MutableLiveData<Boolean>
        get() = resultLiveData
    val isFeedbackEnabled: Boolean
        get() = FeedbackManager.instance.needsFeedback

    fun checkFeedback() {
        // The answer arrives only through feedbackResult, so observe that LiveData before calling
        // this.
        feedbackRepository.fetchItems(::onFeedbackResult)
    }

    private fun onFeedbackResult(result: Boolean) {
        resultLiveData.postValue(result)
    }
}
