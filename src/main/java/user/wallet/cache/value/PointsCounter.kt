/*
 * Mutable points count behind WalletCache.pointsCount, starting at zero.
 */
package user.wallet.cache.value

class PointsCounter {
    var value: Long = 0L
}
