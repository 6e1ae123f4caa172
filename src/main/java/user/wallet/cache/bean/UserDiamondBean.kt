/*
 * Holds one diamond count carried from a wallet response to WalletCache.
 */
package user.wallet.cache.bean

data class UserDiamondBean(val userDiamond: Long)
