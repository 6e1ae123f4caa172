/*
 * Holds one points count carried from a wallet response to WalletCache.
 */
package user.wallet.cache.bean

data class UserPointsBean(val userPoints: Long)
