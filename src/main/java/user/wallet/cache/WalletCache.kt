/*
 * Keeps the user's diamond and points counts in one shared instance. load registers both counters
 * in a keyed map and requests wallet data through ApiRepository, and the response is converted
 * into a WalletBean. On success each present value is written to its counter and its map entry
 * dropped; on failure both entries are dropped and the counts stay unchanged.
 */
package user.wallet.cache

import app.api.request.ApiRepository
import app.net.bean.RBResponseBean
import app.sync.folders.CacheEntryInfo
import user.wallet.cache.bean.UserDiamondBean
import user.wallet.cache.bean.UserPointsBean
import user.wallet.cache.bean.WalletBean
import user.wallet.cache.value.DiamondCounter
import user.wallet.cache.value.PointsCounter

class WalletCache {
    /**
     * Holds the points counter under key 1 and the diamond counter under key 2 from load until a
     * response removes them.
     */
    private val cache: HashMap<Int, Any> = HashMap()
    private val diamonds: DiamondCounter = DiamondCounter()
    private val points: PointsCounter = PointsCounter()

    private val remover: Remover = Remover()

    var diamondCount: Long
        get() {
            prepare()
            return diamonds.value
        }
        set(value) {
            prepare()
            diamonds.value = value
        }

    var pointsCount: Long
        get() {
            prepare()
            return points.value
        }
        set(value) {
            prepare()
            points.value = value
        }

    fun prepare() {
        // Runs before every counter access; nothing to prepare.
    }

    /**
     * Declared to throw InterruptedException because fetchWalletInfo may block on await().
     */
    @Throws(InterruptedException::class)
    fun load(async: Boolean) {
        cache[1] = this.points
        cache[2] = this.diamonds
        fetchWalletInfo(async, ::onAppPropertyResp)
    }

    /**
     * Points are read from data.expiry and diamonds from data.version, each 0 when data is null; a
     * failure keeps the error and carries no data.
     */
    private fun convertResult(bean: RBResponseBean<CacheEntryInfo>): RBResponseBean<WalletBean> {
        return if (bean.isSuccess) {
            val userPoints = bean.data?.expiry ?: 0L
            val userDiamond = bean.data?.version ?: 0L
            val walletBean = WalletBean()
            walletBean.points = UserPointsBean(userPoints)
            walletBean.diamond = UserDiamondBean(userDiamond)
            RBResponseBean(true, walletBean, null)
        } else {
            RBResponseBean(false, null, bean.error)
        }
    }

    private fun onAppPropertyResp(bean: RBResponseBean<WalletBean>) {
        // Counters change only on success; each is written only when its bean is present.
        if (bean.isSuccess) {
            val pointsBean: UserPointsBean? = bean.data?.points
            if (pointsBean != null) {
                pointsCount = pointsBean.userPoints
                remover.removeEntry(1, true)
            }
            val diamondBean: UserDiamondBean? = bean.data?.diamond
            if (diamondBean != null) {
                diamondCount = diamondBean.userDiamond
                remover.removeEntry(2, true)
            }
        } else {
            remover.removeEntry(1, false)
            remover.removeEntry(2, false)
        }
    }

    @Throws(InterruptedException::class)
    fun fetchWalletInfo(async: Boolean, callback: ((RBResponseBean<WalletBean>) -> Unit)?) {
        val apiRequest = ApiRepository.fetchDownloadList { bean ->
            val walletResult: RBResponseBean<WalletBean> = convertResult(bean)
            if (callback != null) {
                callback.invoke(walletResult)
            }
        }
        // Waits on await() only when async is true; otherwise returns once the request is started.
        if (async) {
            apiRequest.await()
        }
    }

    fun fetchStatus(resp: (RBResponseBean<Boolean>) -> Unit) {
        ApiRepository.fetchDownloadList { bean ->
            val statusBean = if (bean.isSuccess) RBResponseBean(
                true,
                true,
                null
            ) else RBResponseBean(
                false,
                false,
                bean.error
            )
            // Counters are updated before resp runs, so the callback sees the new values.
            onAppPropertyResp(convertResult(bean))
            resp.invoke(statusBean)
        }
    }

    /**
     * Inner so it can reach the enclosing cache map.
     */
    private inner class Remover {
        // The entry is dropped whether or not the response succeeded.
        fun removeEntry(key: Int, remove: Boolean) {
            cache.remove(key)
        }
    }

    /**
     * getAccessor and getInstance both return shared; the two fields expose the companion object
     * itself to Java callers.
     */
    companion object Accessor {
        val shared: WalletCache = WalletCache()
        @JvmField val accessor: Accessor = this
        @JvmField val Companion: Accessor = this
        @JvmStatic fun getAccessor(): WalletCache = shared
        @JvmStatic fun getInstance(): WalletCache = shared
    }
}
