/*
 * Drives the diamond recharge screen: a SkuListModel builds the payment columns and routes item
 * taps back to onGoogleTap or onEWalletTap, which store the chosen item and pay mode and post the
 * pair to positionState. launchBilling then turns that selection into a PurchaseRequest and posts
 * a status code to payResultState. loadPaymentList must come before waitForGoogleSku, because the
 * load callback resets isFirstLoad to true and the wait clears it; until it is cleared,
 * isGoogleSkuReady reads false. Loading, position, pay result and e-wallet status reach observers
 * only through ObservableValue posts.
 */
package diamond.payment.viewmodel

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.base.BaseApplication
import app.module.ModuleManager
import app.lang.AppInit
import app.user.UserManager
import app.core.login.api.LoginApi
import app.subscription.TimestampStore
import app.adapter.base.SectionAdapter
import app.wallet.services.billing.PayResult
import app.wallet.services.billing.request.PurchaseRequest
import store.billing.sku.SkuListModel
import diamond.payment.model.DiamondEntity
import diamond.payment.model.DiamondPaymentEntity
import app.observable.core.live.value.ObservableValue
import com.evsatia.services_wallet.core.RBBillingLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Recharge viewModel:
 */
class DiamondViewModel: ViewModel() {

    /**
     * Pay method of the current selection: 0 for the Google column, 1000 for e-wallet. It picks
     * which product id and pay type launchBilling sends.
     */
    private var payMode = 0
    private var selectedPayment : DiamondPaymentEntity? = null
    private var selectedIndex = 0
    private var isPremium = false

    /**
     * While true, isGoogleSkuReady reports false whatever listManager says; each load callback
     * sets it and waitForGoogleSku clears it.
     */
    private var isFirstLoad = true
    private var moduleName = ""
    private var referrerContentId = ""
    fun isReferrerEmpty() = referrerContentId.isEmpty() && moduleName.isEmpty()

    private var sourceType = 0
    fun getSourceType() = sourceType


    private val loadingLiveData = ObservableValue<Boolean>()
    val loadingState = loadingLiveData
    private val positionLiveData = ObservableValue<Pair<Int, Int>>()
    val positionState = positionLiveData
    private val payResultLiveData = ObservableValue<Int>()
    val payResultState = payResultLiveData
    private val rechargeStatusLiveData = ObservableValue<Boolean>()
    val rechargeStatus = rechargeStatusLiveData

    /**
     * Passes the two tap handlers so that each column's items call back into this view model.
     */
    private val listManager = SkuListModel(::onGoogleTap, ::onEWalletTap)

    // pay method 1000 is the e-wallet column
    fun onEWalletTap(idx: Int, entity: DiamondPaymentEntity) {
        // The selection is stored only if a column with pay method 1000 exists; otherwise the tap
        // is ignored and nothing is posted.
        val items = getRechargeItems()
        for (item in items){
            if (item.payMethod == 1000) {
                payMode = 1000
                selectedPayment = entity
                selectedIndex = idx
                positionLiveData.postValue(Pair(payMode, selectedIndex))
                return
            }
        }
    }

    // pay method 0 is the Google column
    fun onGoogleTap(idx: Int, entity: DiamondPaymentEntity) {
        // Same as onEWalletTap, but it requires a pay method 0 column.
        val items = getRechargeItems()
        for (item in items){
            if (item.payMethod == 0) {
                payMode = 0
                selectedPayment = entity
                selectedIndex = idx
                positionLiveData.postValue(Pair(payMode, selectedIndex))
                return
            }
        }
    }

    fun loadPaymentList() {
        listManager.initSkus { success ->
            isFirstLoad = true
            loadingLiveData.postValue(success)
        }
    }

    fun loadEWalletList() {
        listManager.checkDiamondBalance { isEWalletEnabled ->
            rechargeStatusLiveData.postValue(isEWalletEnabled)
        }
    }

    fun checkPremium() {
        isPremium = UserManager.getInstance().isVipActive()
    }

    fun setSource(module: String, id: String, source: Int) {
        moduleName = module
        referrerContentId = id
        sourceType = source
    }

    /**
     * Returns false when logged in or when checkPremium last found premium active; otherwise
     * returns the current VIP state from UserManager.
     */
    fun canRecharge(app: BaseApplication):Boolean {
        if (ModuleManager.getInstance().getModule(LoginApi::class.java).isLoggedIn()) {
            return false
        }
        if (isPremiumUser()) {
            return false
        }
        return UserManager.getInstance().isVipActive()
    }

    fun waitForGoogleSku() {
        isFirstLoad = false
        viewModelScope.launch(Dispatchers.Main) {
            // Polls once a second until the Google SKUs are ready or the 11th check passes (count
            // 11 > 10), so the wait lasts about 11 seconds at most. The final post repeats the
            // readiness check, so a timeout posts false.
            async {
                var count = 0
                var isAllLoaded : Boolean
                do {
                    count++
                    delay(1000)
                    isAllLoaded = isGoogleSkuReady() || count > 10
                } while (!isAllLoaded)
            }.await()
            loadingLiveData.postValue(isGoogleSkuReady())
        }
    }

    fun launchBilling(activity: Activity, moduleName: String, referrerContentId: String) {
        // Does nothing when no item has been tapped yet.
        val product = selectedPayment ?: return
        // Google mode buys by skuId and e-wallet mode by currencyProductId, though productId is
        // still set to skuId below in both modes.
        val productId = if (payMode == 0) product.skuId else product.currencyProductId
        val payType = if (payMode == 0) 0 else 1000
        val purchase = PurchaseRequest.create(productId, payType, moduleName, referrerContentId)
        purchase.setTitle(AppInit.getString3(30249))
        purchase.setAmount(product.price)
        purchase.productId = product.skuId
        purchase.price = product.price.toString()
        purchase.payType = payType
        // Maps the result to 0 for success, 2 for failure and 1 for any other event before posting
        // it.
        RBBillingLauncher.getInstance().startPayment(activity, purchase) { result ->
            val status = when(result) {
                is PayResult.PurchaseSuccessEvent -> 0
                is PayResult.PurchaseFailureEvent -> 2
                else -> 1
            }
            payResultLiveData.postValue(status)
        }
    }

    fun getPaymentItems() : List<SectionAdapter.SectionItem<DiamondEntity>> {
        return listManager.buildDisplayItems()
    }

    fun getPositionLiveData() : ObservableValue<Pair<Int, Int>>{
        return positionState
    }

    fun getPayResultLiveData() : ObservableValue<Int> {
        return payResultState
    }

    fun getRechargeItems() :List<DiamondEntity> {
        return listManager.getColumns()
    }

    fun getBalance() : Long {
        return ModuleManager.getInstance().getModule(TimestampStore::class.java).lastSyncTime
    }

    fun getLoadingLiveData() : ObservableValue<Boolean>{
        return loadingState
    }

    fun getModuleName() = moduleName

    fun getReferrerContentId() = referrerContentId

    fun isPremiumUser() = isPremium

    fun getRechargeStatusLiveData() = rechargeStatus

    fun isGoogleSkuReady(): Boolean {
        if (isFirstLoad){
            return false
        }
        return listManager.isGoogleDataLoaded()
    }

    fun hasSelectedPayment() = selectedPayment != null

    fun hasVipAccess() = ModuleManager.getInstance().getModule(LoginApi::class.java).isLoggedIn()
}
