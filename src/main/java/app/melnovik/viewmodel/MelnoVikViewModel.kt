/*
 * Drives the item exchange screen. It loads the goods list into items, remembers the selected
 * item, submits an exchange for it and refreshes the points property, and it reports each outcome
 * through an ObservableValue. Points are read from the shared MelnoVikRepository, which also
 * receives the new total after a successful exchange. With nothing selected, exchange does nothing
 * and hasEnoughPoints compares a cost of 0.
 */
package app.melnovik.viewmodel

import androidx.lifecycle.ViewModel
import app.net.bean.ResponseBean
import app.melnovik.data.MelnoVikRepository
import common.livedata.ObservableValue
import log.Logger
import points.mall.state.ExchangePointsState
import points.mall.state.MelnoVikItemState

class MelnoVikViewModel : ViewModel() {
    val points: Long
        get() = pointsManager.cacheTime

    private val pointsManager: MelnoVikRepository = MelnoVikRepository.instance
    private var selectedItem: MelnoVikItemState? = null
    private var items: MutableList<MelnoVikItemState> = mutableListOf()
    val itemList: List<MelnoVikItemState>
        get() = items
    private val listLoadedSource = ObservableValue<Boolean>()
    val listLoaded: ObservableValue<Boolean> = listLoadedSource
    private val propertyUpdatedSource = ObservableValue<Boolean>()
    val propertyUpdated: ObservableValue<Boolean> = propertyUpdatedSource
    private val exchangeStatusSource = ObservableValue<Int>()
    val exchangeStatus: ObservableValue<Int> = exchangeStatusSource


    private fun onExchangedResp(response: ResponseBean<ExchangePointsState?>) {
        // Success posts 1. A failure with a null error returns without posting anything.
        val dispatchValue = when {
            response.isSuccess -> {
                // A success without data still posts 1 but leaves the stored points unchanged.
                response.data?.let { state ->
                    pointsManager.savePoints(state.userPoint)
                }
                1
            }

            else -> {
                val error = response.error ?: return
                // Only these server codes are passed on to the screen
                when (val serverType = error.serverType) {
                    102, 2200, 2201, 2202 -> serverType
                    else -> return
                }
            }
        }
        exchangeStatusSource.postValue(dispatchValue)
    }

    /**
     * Example: a cost of 300 against 250 points gives false.
     */
    fun hasEnoughPoints(): Boolean = (selectedItem?.pointsCost ?: 0) <= points

    private fun onPropertyResp(response: ResponseBean<Boolean>) {
        try {
            // Blocks the thread delivering the callback for a second before posting; an exception
            // is logged and the post still happens.
            Thread.sleep(1000L)
        } catch (exception: Exception) {
            Logger.logException(exception)
        }

        propertyUpdatedSource.postValue(response.isSuccess)
    }

    fun loadItems() {
        pointsManager.subscribeGoodsList {
            val isSuccess = it.isSuccess
            when {
                isSuccess -> {
                    // The list is replaced in place, so itemList readers see the new contents; a
                    // null list on success leaves it empty.
                    items.clear()
                    items.addAll(
                        it.data ?: mutableListOf()
                    )
                    listLoadedSource.postValue(true)
                }

                else -> listLoadedSource.postValue(false)
            }
        }
    }

    fun selectItem(itemIndex: Int, item: MelnoVikItemState) {
        selectedItem = item
    }

    fun exchange() {
        // Sends goodsProductsId, which the repository fills from the item's name.
        selectedItem?.let { goods: MelnoVikItemState ->
            pointsManager.exchangeItem(goods.goodsProductsId, ::onExchangedResp)
        }
    }

    fun loadProperty() {
        pointsManager.fetchProperty(::onPropertyResp)
    }
}
