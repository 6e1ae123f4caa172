/*
 * Requests a Campaign and passes it to onResult wrapped in a ResponseBean. A non-null campaign
 * first refreshes the shared CountdownTimer with its duration. Failures matched by
 * ApiRepository.hasLocalRecord are saved locally and not reported. Every other failure reaches the
 * callback as a FailureBean.
 */
package app.cache.fetch

import app.api.request.ApiRepository
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.lifecycle.CountdownTimer
import h.l.a.campaign.Campaign
import h.l.a.campaign.CampaignParams
import app.net.BaseRequest
import app.text.StringDecoder

class ConfigRequest(param: CampaignParams, onResult: (ResponseBean<Campaign>) -> Unit
) : BaseRequest<CampaignParams, Campaign>(
    nextId(), "166", 3, param
) {
    private var callback: ((ResponseBean<Campaign>) -> Unit)? = onResult

    companion object {
        // Appended to the id prefix so every request gets its own id
        private var sequence = 0

        /**
         * The first call yields the prefix plus 0, and each call advances the counter by one.
         */
        fun nextId() = StringDecoder.decode(30362) + sequence++
    }

    override fun onSuccess(result: Campaign?) {
        result?.run { CountdownTimer.getInstance().update(duration) }
        callback?.invoke(ResponseBean(true, result, null))
    }

    override fun onError(failureCode: Int, serverType: Int, errMsg: String?) {
        if (ApiRepository.hasLocalRecord(failureCode, serverType, errMsg)) {
            ApiRepository.saveLocalRecord(failureCode, serverType, errMsg)
        } else {
            callback?.invoke(ResponseBean(false, null, FailureBean(failureCode, serverType, errMsg)))
        }
    }
}
