/*
 * Holds the props screen's state and exposes results through observable values. loadProps fills
 * propsList from the repository and posts the load code. A selection recorded by selectProps is
 * what usePropsItem checks for ownership. refreshUseState posts the outcome of the badge request.
 */
package h.q.s.j.viewmodel

import androidx.lifecycle.ViewModel
import h.n.a.a.a.ObservableValue
import app.module.ModuleManager
import h.q.o.a.LoginApi
import h.q.s.j.model.PropsEntity
import h.q.s.j.repository.PropsRepository

class PropsViewModel : ViewModel() {
    /**
     * Carries the repository's load code: 0 loaded, 1 empty, -1 failed.
     */
    private val dataStateLiveData = ObservableValue<Int>()
    val dataStateLiveDataView: ObservableValue<Int> = dataStateLiveData
    /**
     * 1 means the goods are owned; any other value is the error's server type, or 0 when there is
     * no error.
     */
    private val buyResultLiveData = ObservableValue<Int>()
    val buyResultLiveDataView: ObservableValue<Int> = buyResultLiveData
    private val useResultLiveData = ObservableValue<Boolean>()
    val useResultLiveDataView: ObservableValue<Boolean> = useResultLiveData

    private val propsRepository = PropsRepository()
    val propsList = mutableListOf<PropsEntity>()
    val propsListView: MutableList<PropsEntity> get() = propsList
    /**
     * The entry is stored alongside its index rather than re-read from propsList, so after a
     * reload it can refer to an item the list no longer holds.
     */
    private var selectedProps: Pair<Int, PropsEntity>? = null

    /**
     * 设置点击位置.
     */
    fun selectProps(seletedIndex: Int, data: PropsEntity) {
        selectedProps = Pair(seletedIndex, data)
    }

    /**
     * 清空点击索引数据.
     */
    fun clearSelection() {
        // After clearing, selectedIndex reads 0 and usePropsItem does nothing.
        selectedProps = null
    }

    /**
     * 获取选中道具的索引.
     */
    val selectedIndex: Int
        get() = selectedProps?.first ?: 0

    /**
     * 获取选中的道具.
     */
    val selectedPropsEntity: PropsEntity?
        get() = selectedProps?.second

    /**
     * 禁止通过Store去购买
     */
    val isStoreBlocked: Boolean
        get() = !ModuleManager.getInstance()
            .getModule(LoginApi::class.java).isStoreEnabled()

    /**
     * 选择的是否是色彩蛋
     */
    val isSelectedPropsSpecial: Boolean
        get() = selectedPropsEntity?.propsType == 2

    /**
     * 获取列表数据.
     */
    fun loadProps() {
        propsRepository.loadPropsList { propsShowState ->
            if (propsShowState.dataState == 0) {
                // Items are replaced, so each successful load leaves propsList holding only the new set.
                propsList.clear()
                propsList.addAll(propsShowState.dataSet)
            }
            // Posted for every outcome; on failure or an empty result propsList keeps its previous
            // items.
            dataStateLiveData.postValue(propsShowState.dataState)
        }
    }

    /**
     * 购买功能物品.
     */
    fun usePropsItem() {
        // 判断是否存在数据.
        selectedProps?.second?.apply {
            // 检测是否成功购买.
            propsRepository.checkGoodsOwned(propsId) { resp ->
                if (resp.isSuccess) {
                    buyResultLiveData.postValue(1)
                } else {
                    // A missing error gives 0, which stays distinct from the success code 1.
                    val errorCode = resp.error?.serverType ?: 0
                    buyResultLiveData.postValue(errorCode)
                }
            }
        }
    }

    /**
     * 检测是否已经使用成功了特殊道具.
     */
    fun refreshUseState() {
        propsRepository.fetchBadgeState { isUse ->
            useResultLiveData.postValue(isUse)
        }
    }

    /**
     * 检测是否是最后的物品.
     */
    fun isLastOne(propsIndex: Int): Boolean {
        // Throws IndexOutOfBoundsException when propsIndex is outside propsList; any count of 1 or
        // less, such as 0, counts as the last one.
        return if (propsList[propsIndex].propsCount <= 1) {
            true
        } else {
            false
        }
    }
}
