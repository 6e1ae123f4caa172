/*
 * Holds one stored response plus three local flags (pending, flagged, enabled), and answers screen
 * questions from them and from the LoginApi module. A response is stored through setResult or
 * setStatusResult. Until then, hasStatus is false and both code getters return their fallback
 * values. reset clears the flags and drops the stored response. verifyCode runs an invite lookup
 * and posts the outcome to the observable returned by getResultView. The open methods start routes
 * whose names and argument keys come from AppInit.
 */
package app.home.state

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModel
import app.api.request.ApiRepository
import app.event.nav.ActivityNav
import app.lang.AppInit
import app.login.api.LoginApi
import app.module.ModuleManager
import app.net.bean.ResponseBean
import app.user.UserManager
import common.livedata.ObservableValue

/**
 * 校验码检查及相关页面跳转的 ViewModel
 */
class VerifyViewModel : ViewModel() {

    /**
     * Stays null until setResult or setStatusResult stores a response, and reset sets it back to
     * null. hasStatus, both code getters and isReadyToUse all read it.
     */
    private var statusResult: ResponseBean<Boolean>? = null

    private var isPending: Boolean = false
    private var isFlagged = false
    /**
     * Starts true, and reset restores true, whereas pending and flagged both return to false.
     */
    private var enabled = true
    private val readyState = ObservableValue<Boolean>()
    /**
     * verifyCode's callback fills this with postValue, so the value can be set off the main
     * thread. resultStateView and getResultView hand out this same object.
     */
    private val resultState = ObservableValue<Boolean>()

    fun getStatusLive(): ObservableValue<Boolean> {
        return readyState
    }
    private val resultStateView = resultState

    fun hasStatus(): Boolean {
        return statusResult != null
    }
    fun isSyncing(): Boolean {
        return UserManager.getInstance().isVipActive()
    }
    fun reset() {
        isPending = false
        isFlagged = false
        enabled = true
        statusResult = null
    }
    fun getResultView(): ObservableValue<Boolean>{
        return resultStateView
    }

    fun setResult(result: ResponseBean<Boolean>?) {
        setStatusResult(result)
    }
    fun getPrimaryCode(): Int {
        // With no stored response this returns 1. If the response has no error, or the error has
        // no failure code, it returns 132. Otherwise it returns the error's failure code.
        return if (hasStatus()) statusResult!!.getError()?.getFailureCode() ?: 132 else 1
    }
    fun getSecondaryCode(): Int {
        // Uses the same steps as getPrimaryCode, except that the no-response fallback is 134, not
        // 1.
        return if (hasStatus()) statusResult!!.getError()?.getServerType() ?: 132
        else 134
    }
    fun isReadyToUse(): Boolean {
        // Both the module's feature switch and a stored successful response are required. A null
        // response gives false.
        return hasFeature() && statusResult?.isSuccess() == true
    }

    fun isSupported(): Boolean {
        return ModuleManager.getInstance().getModule(LoginApi::class.java).isReadyForUse()
    }
    fun isEnabled(): Boolean {
        return enabled
    }

    fun canPlay(): Boolean {
        return ModuleManager.getInstance().getModule(LoginApi::class.java).isAvailable()
    }

    fun hasFeature(): Boolean {
        return ModuleManager.getInstance().getModule(LoginApi::class.java).isFeatureEnabled()
    }

    fun isPending(): Boolean {
        return isPending
    }

    fun markPending() {
        isPending = true
    }

    fun isFlagged(): Boolean {
        return isFlagged
    }

    fun markFlagged() {
        isFlagged = true
    }

    fun setEnabled(value: Boolean) {
        enabled = value
    }





    fun setStatusResult(result: ResponseBean<Boolean>?) {
        statusResult = result
    }


    fun verifyCode( code: String) {
        // 获取邀请信息
        ApiRepository.fetchInviteInfo(code) { result ->
            var status = false
            // points of 1 gives true. points of 0, any other value, null data or a failed request
            // all leave status false, so each callback posts exactly one value.
            if (result.isSuccess() && result.getData()?.points == 1) {
                status = true
            } else if (result.isSuccess() && result.getData()?.points == 0) {
                status = false
            }
            resultState.postValue(status)
        }
    }

    fun openAgreement(context: Activity) {
        ActivityNav.openRoute(context, AppInit.getString3(30160))
    }

    fun openPrivacy(context: Activity) {
        ActivityNav.openRoute(context, AppInit.getString3(30162))
    }

    fun openContact(context: Activity) {
        ActivityNav.openRoute(context, AppInit.getString3(30165))
    }

    fun openDetailWithId(context: Activity, detailId: Long) {
        val args = Bundle()
        // The id goes into the Bundle as a Long, under a key that AppInit resolves.
        args.putLong(AppInit.getString3(30212), detailId)
        ActivityNav.openRouteWithArgs(context, AppInit.getString3(30161), args)
    }

    fun openPageWithIds(context: Activity, pageId: Int, subPageId: Int) {
        val args = Bundle()
        args.putInt(AppInit.getString3(30214), pageId)
        args.putInt(AppInit.getString3(30213), subPageId)
        ActivityNav.openRouteWithArgs(context, AppInit.getString3(30164), args)
    }

}
