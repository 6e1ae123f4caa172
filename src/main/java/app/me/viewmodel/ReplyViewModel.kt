/*
 * Sends a reply request through ApiRepository and exposes the outcome as a Boolean LiveData. It
 * posts the returned submitted flag on success and false on failure, from the callback's thread.
 */
package app.me.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.request.ApiRepository

class ReplyViewModel : ViewModel() {

    private val replyStatusLiveData = MutableLiveData<Boolean>()

    fun getReplyStatus(): MutableLiveData<Boolean> {
        return replyStatusLiveData
    }

    fun submitReply(replyId: String) {
        ApiRepository.fetchReplyDetail(replyId) { result ->
            if (result.isSuccess) {
                replyStatusLiveData.postValue(result.data!!.submitted)
            } else {
                replyStatusLiveData.postValue(false)
            }
        }
    }

}
