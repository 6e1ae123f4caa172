/*
 * Drives a VIP card purchase screen. It wraps SkuListManager for the sku sections and privilege
 * list, records which sku the user tapped, and launches payment through RBBillingLauncher,
 * publishing each outcome through ObservableValue fields. Callers set the module info first, then
 * load skus (requestSkuList, then waitForGoogleSku), then let the user tap a sku, then call
 * launchPurchase. The firstLoad flag is shared by the loading calls and isSkuReady, so their order
 * decides when readiness can become true.
 */
package app.vip.viewmodel

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.adapter.base.SectionAdapter
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.config.AppConfig
import app.lang.AppInit
import app.livedata.ObservableValue
import app.login.LoginApi
import app.module.ModuleManager
import app.wallet.services.billing.PayResult
import app.wallet.services.billing.request.PurchaseRequest
import app.sku.list.SkuListManager
import app.user.UserManager
import app.vip.model.VipPrivilegesEntity
import app.vip.model.VipSkuDetailEntity
import app.vip.model.VipSkuEntity
import com.evsatia.services_wallet.core.RBBillingLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VipViewingCardViewModel : ViewModel() {
    private val _skuAvailable = ObservableValue<Boolean>()
    val skuAvailableLive: ObservableValue<Boolean> = _skuAvailable

    /**
     * Holds a pair of (payment method, adapter position) for the most recent accepted tap.
     */
    private val _selectedPayment = ObservableValue<Pair<Int, Int>>()
    val selectedPaymentLive: ObservableValue<Pair<Int, Int>> = _selectedPayment

    private val _purchaseState = ObservableValue<Int>()
    val purchaseStateLive: ObservableValue<Int> = _purchaseState

    private val _googleVerify = ObservableValue<Boolean>()
    val googleVerifyLive: ObservableValue<Boolean> = _googleVerify

    /**
     * The manager is given the two tap handlers below. They are the only places that set
     * selectedSkuInfo.
     */
    private val vipSkuManager = SkuListManager(
        googleTap = ::onGoogleTap,
        eWalletTap = ::onEWalletTap
    )
    private var selectedSkuInfo: VipSkuDetailEntity? = null
    /**
     * Evaluates to -1 while the user's VIP is active and to 0 otherwise. It is exposed only
     * through getPurchaseMode.
     */
    private val paymentMethod: Int
        get() = if (UserManager.getInstance().isVipActive()) -1 else 0
    private var selectedPaymentMethod = 0
    var pageType: Int = 0
        private set

    var vipStatus = false
        private set
    private var selectedPosition: Int = 0
    private var firstLoad = true
    var moduleName: String = ""
        private set
        get() {
            return field
        }
    var contentId: String = ""
        private set
        get() {
            return field
        }

    fun getSkuViewList(): List<SectionAdapter.SectionItem<VipSkuEntity>> {
        return vipSkuManager.buildListItems()
    }

    fun getPaymentCards(): MutableList<VipSkuEntity> = vipSkuManager.productSections

    fun getPrivilegeList(): MutableList<VipPrivilegesEntity> = vipSkuManager.paymentMethods

    /**
     * True only when both contentId and moduleName are empty, for example before setModuleInfo has
     * run.
     */
    fun isModuleEmpty(): Boolean =
        TextUtils.isEmpty(contentId) && TextUtils.isEmpty(moduleName)

    fun isLoggedIn(): Boolean = AppConfig.getInstance().isSupported


    /**
     * The selection is recorded only if some payment card has payMethod 1. If none does, the tap
     * is ignored and any earlier selection stays in place.
     */
    private fun onEWalletTap(position: Int, vipSkuDetailEntity: VipSkuDetailEntity) {
        for (i in 0 until getPaymentCards().size) {
            if (getPaymentCards()[i].payMethod == 1) {
                selectedPaymentMethod = 1
                selectedSkuInfo = vipSkuDetailEntity
                selectedPosition = position
                _selectedPayment.postValue(Pair(selectedPaymentMethod, selectedPosition))
                break
            }
        }
    }

    /**
     * Same as onEWalletTap, but it requires a card with payMethod 0 and records method 0.
     */
    private fun onGoogleTap(position: Int, vipSkuDetailEntity: VipSkuDetailEntity) {
        for (i in 0 until getPaymentCards().size) {
            if (getPaymentCards()[i].payMethod == 0) {
                selectedPaymentMethod = 0
                selectedSkuInfo = vipSkuDetailEntity
                selectedPosition = position
                _selectedPayment.postValue(Pair(selectedPaymentMethod, selectedPosition))
                break
            }
        }
    }

    fun hasSelectedSku(): Boolean = selectedSkuInfo != null

    fun requestSkuList() {
        vipSkuManager.initSkus(
            skuInitResult = { skuAvailable ->
                firstLoad = true
                _skuAvailable.postValue(skuAvailable)
            }
        )
    }

    /**
     * Posts whether the unbindDevice callback reported success.
     */
    fun queryGoogleAvailability() {
        ApiRepository.unbindDevice { result ->
            _googleVerify.postValue(result.isSuccess)
        }
    }

    fun getPurchaseMode(): Int = paymentMethod

    fun refreshVipStatus() {
        vipStatus = UserManager.getInstance().isVipActive()
    }

    fun setModuleInfo(module: String, id: String, pageType: Int) {
        this.moduleName = module
        this.contentId = id
        this.pageType = pageType
    }
    
    /**
     * Returns false when the login module is restricted or when the cached vipStatus is true.
     * Otherwise it returns the live VIP state, so a cached false with a live true gives true. The
     * cache changes only through refreshVipStatus.
     */
    fun shouldShowCard(app: BaseApplication): Boolean {
        if (ModuleManager.getInstance().getModule(LoginApi::class.java).isRestricted()) {
            return false
        }
        if (vipStatus) {
            return false
        }
        return UserManager.getInstance().isVipActive()
    }

    /**
     * Clearing firstLoad first lets isSkuReady consult the manager. The loop then checks once per
     * second. retryCount runs from 1 to 11 and the loop stops once it exceeds 10, so the wait
     * lasts at most about 11 seconds. The final readiness is posted either way.
     */
    fun waitForGoogleSku() {
        firstLoad = false
        viewModelScope.launch(Dispatchers.Main) {
            async {
                var retryCount = 0
                do {
                    retryCount++
                    delay(1000)
                } while (!isSkuReady() && retryCount <= 10)
            }.await()
            _skuAvailable.postValue(isSkuReady())
        }
    }



    /**
     * Does nothing if no sku was tapped. A backendPaymentMethod of 0 builds the request with
     * backendSkuGoogleOnly, and any other value uses backendProductId.
     */
    fun launchPurchase(activity: Activity, moduleName: String, referrerContentId: String) {
        val selectedSku = selectedSkuInfo ?: return
        val productId = if (selectedSku.backendPaymentMethod == 0)
            selectedSku.backendSkuGoogleOnly else selectedSku.backendProductId
        val purchaseRequest = PurchaseRequest(
            productId, selectedSku.backendPaymentMethod,
            moduleName, referrerContentId
        )
        purchaseRequest.setTitle(AppInit.getString(30249))
        purchaseRequest.setPrice(selectedSku.vipNewPrice)
        purchaseRequest.productId = selectedSku.backendProductId
        purchaseRequest.productName = selectedSku.vipName
        val service = RBBillingLauncher.getInstance()
        service.startPayment(activity, purchaseRequest) { state ->
            // Purchase state codes: success 0, failure 2, anything else 1
            _purchaseState.postValue(
                when (state) {
                    is PayResult.PurchaseSuccessEvent -> 0
                    is PayResult.PurchaseFailureEvent -> 2
                    else -> 1
                }
            )
        }
    }

    /**
     * Stays false while firstLoad is true, which requestSkuList's callback sets. Only after
     * waitForGoogleSku clears the flag does the manager's sku data decide the result.
     */
    fun isSkuReady(): Boolean {
        return if (firstLoad) {
            false
        } else vipSkuManager.hasSkuData()
    }
}
