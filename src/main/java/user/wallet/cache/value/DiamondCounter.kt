/*
 * Mutable diamond count behind WalletCache.diamondCount, starting at zero.
 */
package user.wallet.cache.value

class DiamondCounter {
    var value: Long = 0L
}
