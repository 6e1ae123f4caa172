/*
 * Turns prop manager and API callbacks into results for the view model. loadPropsList queries the
 * manager and converts each goods item of a valid type into a PropsEntity. It reports a
 * PropsShowState with code -1 on failure, 1 when the response holds no items and 0 otherwise.
 * checkGoodsOwned and fetchBadgeState each make one API call and reduce its response to a success
 * flag passed to the caller's callback.
 */
package h.q.s.j.repository

import app.data.GoodsItem
import app.bootstrap.AppBootstrap
import app.net.bean.ResponseBean
import h.q.s.DrawableIds
import app.props.manager.PropsManager
import h.q.s.j.model.PropsEntity
import h.q.s.j.model.PropsShowState

/**
 * props数据仓库.
 */
class PropsRepository {
    /**
     * 获取props列表.
     */
    fun loadPropsList(result: (PropsShowState) -> Unit) {
        PropsManager.getInstance()
            .queryProps { resp ->
                val state = if (!resp.isSuccess) {
                    PropsShowState(-1, arrayListOf())
                } else {
                    // Resolved once per response and prefixed to every item's icon path below.
                    val baseHost = AppBootstrap.resolveHost(resp.data?.folderId ?: "")
                    val data = resp.data
                        ?: arrayListOf<GoodsItem>()
                    if (data.isEmpty()) {
                        PropsShowState(1, arrayListOf())
                    } else {
                        val dataSet = arrayListOf<PropsEntity>()
                        for (itemData in data) {
                            val propsItem = itemData.goodsId ?: ""
                            val propsId = itemData.goodsId ?: ""
                            val propsType = itemData.type
                            // Plain string concatenation, so a host "h/" and a path "a.png" give
                            // "h/a.png", and no separator is added between them.
                            val propsIconUrl = baseHost + itemData.iconPath
                            val propsDes = itemData.description ?: ""
                            val propsCount = itemData.count
                            val propsContentCount = itemData.contentCount
                            val propsCanBeUsed = itemData.canBeUsed
                            // Items whose type the manager rejects are dropped without notice, so
                            // the list can be shorter than the response.
                            if (PropsManager.getInstance().isValidType(propsType)) {
                                dataSet.add(
                                    PropsEntity(
                                        propsItem,
                                        propsId,
                                        propsType,
                                        propsIconUrl,
                                        DrawableIds.ic_props,
                                        propsDes,
                                        propsCount,
                                        propsContentCount,
                                        propsCanBeUsed
                                    )
                                )
                            }
                        }
                        // Code 0 is reported even when every item was filtered out, so state 0 can
                        // arrive with an empty dataSet, unlike the explicit empty case above.
                        PropsShowState(0, dataSet)
                    }
                }
                result(state)
            }
    }

    /**
     * 检查是否购买了某个商品.
     */
    fun checkGoodsOwned(goodsId: String, result: (ResponseBean<Boolean>) -> Unit) {
        // Success of the detail request alone counts as ownership; the response payload is never
        // inspected.
        app.api.request.ApiRepository.fetchGoodsDetail(goodsId) { resp ->
            if (!resp.isSuccess) {
                // The original error is passed on so the view model can read its server type.
                result(ResponseBean(false, null, resp.error))
            } else {
                result(ResponseBean(true, true, null))
            }
        }
    }

    /**
     * 获得特殊道具是否生效.
     */
    fun fetchBadgeState(result: (Boolean) -> Unit) {
        // The boolean handed back is only whether this request succeeded.
        app.api.request.ApiRepository.unbindDevice { resp ->
            result(resp.isSuccess)
        }
    }
}
