/*
 * Holds one process-wide record of the user's props: how many goods have type 2, the id of one of
 * them, and whether a load was done for the current user token. fetchGoods asks ApiRepository for
 * the goods list, recounts on success and always forwards the response. refresh also records the
 * token and marks the data loaded. isLoadedForCurrentUser resets everything when the token differs
 * from the recorded one.
 */
package app.props.manager

import android.content.Context
import android.text.TextUtils
import app.api.request.ApiRepository
import app.data.manager.DataManager
import app.data.manager.DataManagerRegistry
import app.net.bean.ResponseBean
import app.net.payload.first.DetailResponse
import app.sync.folders.FolderList
import app.user.UserManager

class PropsManager private constructor(): DataManager {

    var goodsId: String = ""
        private set

    private var loaded: Boolean = false

    private var userId: String = ""

    var count: Int = 0
        private set

    override val managerId: Int
        get() = 8

    /**
     * Initialising always starts from a cleared state.
     */
    override fun initManager(context: Context) {
        reset()
    }

    fun reset() {
        count = 0
        goodsId = ""
        loaded = false
        userId = ""
    }

    fun refresh(fetch: Boolean, callback: ((ResponseBean<FolderList>)-> Unit)? ) {
        // userId and loaded are set after the fetch is started, whether or not the response
        // succeeds.
        fetchGoods(fetch,callback)
        userId = UserManager.getInstance().getToken() ?: ""
        loaded = true
    }

    /**
     * Only 0, 1 and 2 pass. For example, 3 returns false.
     */
    fun isValidType(type: Int): Boolean {
        for (t in validTypes) {
            if (type == t) {
                return true
            }
        }
        return false
    }

    fun isLoadedForCurrentUser(): Boolean {
        val newUserId: String? = UserManager.getInstance().getToken()
        // An empty recorded id also resets. For example, after refresh under token "a", a later
        // token "b" clears the state and this returns false. A token that was null at refresh time
        // leaves userId empty, so this always returns false.
        if (TextUtils.isEmpty(userId) || !TextUtils.equals(userId, newUserId)) {
            reset()
        }
        return loaded
    }

    companion object {
        private val instance: PropsManager = PropsManager()
        private val validTypes = listOf<Int>( 0, 1, 2 )
        /**
         * Every access calls registerDataManager before returning the single instance.
         */
        val `propsManager`: PropsManager
            get() {
                DataManagerRegistry.instance.registerDataManager(instance)
                return instance
            }
        @JvmStatic fun getInstance(): PropsManager = propsManager
    }

    /** The props in the user's backpack, as the server answers them. */
    fun queryProps(callback: (ResponseBean<FolderList>) -> Unit) = fetchGoods(false, callback)

    fun updateFromInfo(info: DetailResponse?) {
        // A null info leaves count unchanged.
        if (info != null) {
            count = info.count
        }
    }

    fun fetchGoods(refresh: Boolean = false, callback: ((ResponseBean<FolderList>)-> Unit)?) {
        // The locals shadow the fields, which is why the writes below use this.
        val call = ApiRepository.fetchGoodsList{resp ->
            if (resp.isSuccess) {
                val goods = resp.getData() ?: arrayListOf()
                var count = 0
                var goodsId = ""
                // On success, an entity list like types [2,1,2] with ids a,b,c gives count 2 and
                // goodsId "c", since the last type-2 id wins. Null or empty data gives 0 and "".
                if (!goods.isEmpty()) {
                    for (entity in goods) {
                        if (entity.type == 2) {
                            count ++
                            goodsId = entity.goodsId
                        }
                    }
                }

                this.count = count
                this.goodsId = goodsId
            }
            // The callback runs for failed responses too, and a failure leaves count and goodsId
            // as they were.
            @Suppress("UNCHECKED_CAST") callback?.invoke(resp as ResponseBean<FolderList>)
        }
        // k() is invoked on the call only when refresh is true. queryProps always passes false.
        if (refresh) {
            call.k()
        }
    }
}
