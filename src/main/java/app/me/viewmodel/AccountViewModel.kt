/*
 * Holds the account screen's state: a login type read from the launch intent, a cached real-name
 * verification flag, and three LiveData results that API callbacks post to. Callers must call
 * readIntentArgs before reading isLoggedIn, and checkRealName before isRealNameChecked. Each
 * request method returns nothing, so its outcome is read from the matching status LiveData. Error
 * codes from the user callback are mapped to toast messages.
 */
package app.me.viewmodel

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.request.ApiRepository
import app.lang.AppInit
import app.login.api.LoginApi
import app.module.ModuleManager
import app.user.LoginRequest
import app.user.UserManager
import app.util.ToastHelper

class AccountViewModel : ViewModel() {

    /**
     * Stays 0 until readIntentArgs runs, and only the value 1 counts as logged in.
     */
    var loginType = 0
        private set
    /**
     * False until checkRealName completes a lookup. If that lookup throws, the assignment is
     * skipped and the previous value is kept.
     */
    private var isVerified = false
    /**
     * Each getter returns this same instance, so anything posted here reaches observers of
     * nameStatus. The same pairing holds for the avatar and phone results.
     */
    private val nameResult: MutableLiveData<Boolean> = MutableLiveData()
    val nameStatus: MutableLiveData<Boolean>
        get() = nameResult
    private val avatarResult: MutableLiveData<Boolean> = MutableLiveData()
    val avatarStatus: MutableLiveData<Boolean>
        get() = avatarResult
    private val phoneResult: MutableLiveData<Boolean> = MutableLiveData()
    val phoneStatus: MutableLiveData<Boolean>
        get() = phoneResult

    fun readIntentArgs(intent: Intent?) {
        // A null intent and a missing extra both give 0, which means not logged in.
        loginType = intent?.getIntExtra(AppInit.getString(30472), 0) ?: 0
    }

    val isLoggedIn: Boolean
        get() = loginType == 1

    @Throws(ClassNotFoundException::class, IllegalAccessException::class, InstantiationException::class)
    fun checkRealName() {
        isVerified = ModuleManager.instance.getModule(LoginApi::class.java).isRealNameVerified()
    }

    fun isRealNameChecked(): Boolean {
        return isVerified
    }

    fun requestPermission(googleInfo: LoginRequest.GoogleInfoBean?, bean: LoginRequest.FacebookInfoBean?) {
        // Either bean may be null; both are passed straight through, and only the response's
        // success flag reaches avatarStatus.
        ApiRepository.submitPaymentRequest(bean, googleInfo) {
            avatarResult.postValue(it.isSuccess)
        }
    }

    fun loadAvatar() {
        // Posts to phoneStatus: the response data on success, or false on failure.
        ApiRepository.checkUserName(UserManager.instance.getToken()) {
            if (it.isSuccess)
                phoneResult.postValue(it.getData()!!)
            else
                phoneResult.postValue(false)
        }
    }

    fun bindAccount(account: String?, password: String?) {
        // Posts to nameStatus: the response data on success, or false on failure. postValue can be
        // called from any thread.
        ApiRepository.submitFeedbackEmail(account, password) {
            if (it.isSuccess)
                nameResult.postValue(it.getData()!!)
            else
                nameResult.postValue(false)
        }
    }

    fun showErrorMessage(context: Activity) {
        // With no callback, errorCode is null and falls to the else message. For example, a
        // serverType of 1203 shows string 60113.
        val errorCode = UserManager.instance.getCallback()?.serverType
        val message = when (errorCode) {
            0 -> {
                AppInit.getString(60129)
            }

            1201 -> AppInit.getString(60111)
            1202 -> AppInit.getString(60112)
            1203 -> AppInit.getString(60113)
            1204 -> AppInit.getString(60114)
            1205 -> AppInit.getString(60115)
            1206 -> AppInit.getString(60116)
            else -> AppInit.getString(60378)
        }
        ToastHelper.showToast(context, message)
    }

}
