/*
 * Keeps one shared list of Notice items that loadItems refills from ApiRepository.fetchCouponList;
 * callers use the single instance and read the result through getItemList and hasItems.
 */
package h.q.b.n.list.items

import app.data.Notice
import app.api.request.ApiRepository
import app.client.core.api.request.task.RequestTask

/** 列表项仓库 */
class ItemRepository {

    /**项目列表*/
    private var items = mutableListOf<Notice>()

    companion object {
        /** 获取单例 */
        val instance: ItemRepository
            get() = INSTANCE

        private val INSTANCE: ItemRepository = ItemRepository()
    }

    /** 获取列表项 */
    fun getItemList(): List<Notice> {
        // Returns the live list, so a later successful load changes what earlier callers hold.
        return items
    }

    /** 是否已存在条目 */
    fun hasItems(): Boolean {
        return !items.isNullOrEmpty()
    }

    /**加载列表项数据*/
    fun loadItems(onResult: ((Boolean) -> Unit)): RequestTask {
        return ApiRepository.fetchCouponList { response ->
            if (response.isSuccess) {
                // Successful results replace the contents of the existing list; null data
                // leaves it empty.
                items.clear()
                items.addAll(response.data ?: mutableListOf())
                onResult(true)
            } else {
                // A failed request keeps whatever the previous load stored.
                onResult(false)
            }
        }
    }
}
