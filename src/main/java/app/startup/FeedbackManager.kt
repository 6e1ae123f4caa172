/*
 * Keeps the feedback items from ApiRepository.fetchPushMessages in one shared instance and derives
 * two flags from them, loaded and needsFeedback, while also pushing a pending state into
 * FeedbackState. fetchItems stores the list and recomputes the flags only on success, then passes
 * the success flag to the caller. FeatureGate and StartupTasks read those flags later, so the
 * flags only mean something after a successful fetch. Submitting feedback is passed straight to
 * ApiRepository.
 */
package app.startup

import app.api.request.ApiRepository
import app.cache.loaders.ListLoader
import app.net.bean.ResponseBean
import app.state.FeedbackState
import app.data.FeedbackData
import com.impatiens.requestentitiesv4.request.UserFeedbackRequest

class FeedbackManager {
    fun isLoaded(): Boolean {
        return loaded
    }

    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }

    /**
     * Starts empty but can become null if a successful response carries no data.
     */
    var items: MutableList<FeedbackData>? = mutableListOf()
        private set

    /**
     * updateState only ever sets this to true, and only for a non-empty list; only setLoaded
     * clears it.
     */
    private var loaded: Boolean = false

    var needsFeedback: Boolean = false
        private set
    companion object {
        val instance = FeedbackManager()
    }

    /**
     * Holds one entry per item whose last reply is unread; only its emptiness is read.
     */
    private var flags: MutableList<Boolean> = mutableListOf()

    fun fetchItems(result:(Boolean)->Unit): ListLoader {
        return ApiRepository.fetchPushMessages(
            {
                resp ->
                if (resp.success){
                    items = resp.data as MutableList<FeedbackData>?
                    updateState()
                }
                result(resp.success)
            }
        )
    }

    /**
     * Example: items A, whose last reply is unread, and B, with no replies. A adds a flag, B sets
     * pending true, and then the non-empty flags set pending back to false and needsFeedback to
     * true.
     */
    private fun  updateState(){
        flags.clear()
        if (!items.isNullOrEmpty()){

            loaded = true
            for (item in items!!){
                if (item.hasReplies()){
                    // This relies on hasReplies implying a non-null last reply; otherwise the !!
                    // throws inside the fetch callback.
                    val reply = item.getLastReply()!!
                    //记录有未读回复的条目
                    if (!reply.isRead){
                        flags.add(false)
                    }

                }else{
                    FeedbackState.instance.setPending(true)
                }
            }
        }else{
            // A null or empty list leaves flags empty, so needsFeedback also ends false.
            FeedbackState.instance.setPending(false)
        }
        if(flags.isNotEmpty()){
            FeedbackState.instance.setPending(false)
            needsFeedback = true
        }else{
            // With no unread replies, pending keeps whatever the loop last set.
            needsFeedback = false
        }

    }

    fun submitFeedback(userFeedbackRequest: UserFeedbackRequest, onResult: (ResponseBean<Boolean>) -> Unit) {
        ApiRepository.submitFeedback(userFeedbackRequest,onResult)
    }

}
