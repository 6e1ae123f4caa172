/*
 * Pairs optional points and diamond beans; null beans leave counters unchanged.
 */
package user.wallet.cache.bean

class WalletBean {
    var points: UserPointsBean? = null
    var diamond: UserDiamondBean? = null
}
