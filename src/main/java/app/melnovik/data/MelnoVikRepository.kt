/*
 * Wraps the ApiRepository calls for the goods list and for exchanging an item, maps the raw
 * responses into screen states, and keeps the points count in WalletCache. subscribeGoodsList
 * stores the caller's callback in one field before it starts the request, so each new subscription
 * replaces the previous one. A successful list response also saves its revision as the points
 * count, which cacheTime then reads back. A single shared instance is exposed through the
 * companion object, and the constructor is private.
 */
package app.melnovik.data

import app.DrawableIds
import app.api.request.ApiRepository
import app.bootstrap.AppBootstrap
import app.data.Schedule
import app.net.bean.ResponseBean
import app.sync.tasks.ItemList
import points.mall.state.ExchangePointsState
import points.mall.state.MelnoVikItemState
import user.wallet.cache.WalletCache

class MelnoVikRepository private constructor() {
    /**
     * Reads WalletCache on each access, so it reflects the latest savePoints call.
     */
    val cacheTime: Long
        get() = WalletCache.getAccessor().pointsCount

    /**
     * Holds only the latest subscriber. Results are dropped while it is null.
     */
    private var onResult: ((ResponseBean<List<MelnoVikItemState>>) -> Unit)? = null

    private fun onResponsePointGoodsList(response: ResponseBean<ItemList>) {
        val mappedResponse: ResponseBean<List<MelnoVikItemState>> = run {
            val isSuccess = response.isSuccess
            when {
                isSuccess -> {
                    // The response token serves as the icon host, and is empty when data is
                    // missing.
                    val host: String = response.data?.token ?: ""
                    val priority = response.data?.revision ?: 0L
                    // Saved before mapping, so cacheTime already holds the new count when onResult
                    // fires.
                    savePoints(priority)

                    // Entries that are not Schedule are dropped by mapNotNull, and absent data
                    // yields an empty list.
                    val goodsItem = (response.data ?: mutableListOf()).mapNotNull { item ->
                        (item as? Schedule)?.let { goods ->
                            MelnoVikItemState(
                                itemId = goods.name ?: "",
                                goodsProductsId = goods.name ?: "",
                                goodsType = 0,
                                goodsUseLocalIcon = false,
                                goodsResId = DrawableIds.itemIcon,
                                goodsIconUrl = AppBootstrap.resolveHost(host) + goods.label ?: "",
                                des = goods.description ?: "",
                                pointsUseLocalIcon = true,
                                pointsResId = DrawableIds.pointsIcon,
                                pointsIconUrl = "",
                                pointsCost = goods.duration
                            )
                        }
                    }
                    // A successful result carries no error, even if some entries were skipped.
                    ResponseBean(isSuccess = true, data = goodsItem, error = null)
                }
                else -> ResponseBean(
                    isSuccess = false,
                    data = null,
                    error = response.error
                )
            }
        }
        onResult?.invoke(mappedResponse)
    }

    /**
     * Maps isEnabled and interval into ExchangePointsState, defaulting to false and 0 when data is
     * absent; a failure passes the original error through.
     */
    fun exchangeItem(melnoVikItemId: String, resp: (ResponseBean<ExchangePointsState?>) -> Unit) {
        ApiRepository.submitPurchase(melnoVikItemId) {
            val mappedResponse: ResponseBean<ExchangePointsState?> = run {
                if (it.isSuccess) {
                    val priority = it.data?.isEnabled ?: false
                    val revision = it.data?.interval ?: 0L
                    ResponseBean(isSuccess = true, data = ExchangePointsState(priority, revision), error = null)
                } else {
                    ResponseBean(isSuccess = false, data = null, error = it.error)
                }
            }
            resp(mappedResponse)
        }
    }

    /**
     * The callback is stored before the request starts, so a response that arrives at any point
     * finds it.
     */
    fun subscribeGoodsList(onResult: (ResponseBean<List<MelnoVikItemState>>) -> Unit) {
        this.onResult = onResult
        ApiRepository.fetchCheckInStatus(::onResponsePointGoodsList)
    }

    fun fetchProperty(callback: (ResponseBean<Boolean>) -> Unit) {
        WalletCache.getAccessor().fetchStatus(callback)
    }

    /**
     * Called from onResponsePointGoodsList and by the view model after a successful exchange.
     */
    fun savePoints(pointCount: Long) {
        WalletCache.getAccessor().pointsCount = pointCount
    }

    companion object {
        /**
         * All callers share this instance, and with it the single onResult slot.
         */
        val instance: MelnoVikRepository = MelnoVikRepository()
    }
}
