/*
 * Opens three pages through ActivityNav using keys from AppInit.getString3, and runs one request
 * whose success flag goes to agreementResult.
 */
package app.account.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.request.ApiRepository
import app.event.nav.ActivityNav
import app.lang.AppInit

/**
 * 政策/协议页面ViewModel
 */
class PolicyViewModel : ViewModel() {
    // 请求结果
    val agreementResult = MutableLiveData<Boolean>()

    fun openUserAgreement(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30171))
    }

    fun openPrivacyPolicy(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30170))
    }

    fun openChildPolicy(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30169))
    }

    /**
     * 发起请求，并把是否成功写入 agreementResult
     */
    fun requestOneKeyLogin(
        showToast: Boolean,
        openHome: Boolean,
        finishActivity: Boolean,
        updateSubState: Boolean,
        saveLocalCache: Boolean
    ) {
        // The five flags go to ApiRepository.fetchRechargeRecords unchanged and in the same order.
        // Only isSuccess is kept from the response, and postValue lets the callback set it from
        // any thread.
        ApiRepository.fetchRechargeRecords(showToast, openHome, finishActivity, updateSubState, saveLocalCache) { result ->
            agreementResult.postValue(result.isSuccess)
        }
    }
}
