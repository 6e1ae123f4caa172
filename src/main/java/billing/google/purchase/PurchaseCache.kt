package billing.google.purchase

/**
 * Reports left pending by an earlier run: the AppsFlyer referrer JSON and the Google Play order
 * JSON, empty while none is kept.
 */
class PurchaseCache private constructor() {

    private var afRef = ""
    private var gpOrder = ""

    fun afRefJson(): String = afRef

    fun gpOrderJson(): String = gpOrder

    companion object {
        private val instance = PurchaseCache()

        @JvmStatic
        fun getInstance(): PurchaseCache = instance
    }
}
