/*
 * Exposes WalletCache's shared counts as a TimestampStore: lastSyncTime reads and writes the
 * diamond count, nextSyncTime the points count, and awaitSync runs load with the expedited flag.
 */
package user.wallet.cache.bridge

import app.subscription.TimestampStore
import user.wallet.cache.WalletCache

class WalletBridge: TimestampStore {
    override var lastSyncTime: Long
        get() = WalletCache.shared.diamondCount
        set(value) {
            WalletCache.shared.diamondCount = value
        }
    override var nextSyncTime: Long
        get() = WalletCache.shared.pointsCount
        set(value) {
            WalletCache.shared.pointsCount = value
        }

    @Throws(InterruptedException::class)
    override fun awaitSync(expedited: Boolean) {
        WalletCache.shared.load(expedited)
    }
}
