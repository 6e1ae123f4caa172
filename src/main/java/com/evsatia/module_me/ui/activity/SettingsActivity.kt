/*
 * Builds the settings screen: a list of setting rows from SettingsViewModel, a logout button, and
 * two ConfirmDialog instances told apart by the type codes 3500 and 3501. Row taps are routed by
 * each row's type, either to other activities or to the clear-cache dialog. Logout runs in steps:
 * confirming its dialog shows a loading dialog, signs out of Google if signed in, then asks the
 * view model for a backend sign-out. The view model's sign-out status LiveData then closes the
 * other activities and opens login. initViews must run before initLogoutListeners, since the
 * listener setup uses tvLogout and the observer dismisses rbLoadingDialog, and initViews creates
 * both.
 */
package com.evsatia.module_me.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.ConfirmDialog
import app.ui.dialog.LoadingDialog
import app.base.activity.BasePortraitActivity
import app.module.ModuleManager
import app.stack.ActivityStack
import app.lang.AppInit
import app.user.UserManager
import app.util.CacheCleaner
import app.util.ToastHelper
import app.core.login.google.GoogleLoginHelper
import app.core.login.navigation.LoginNavigation
import app.core.me.R
import me.adapter.SimpleAdapter
import app.me.adapter.BaseListAdapter
import app.userdata.entity.SettingsEntity
import app.me.viewmodel.SettingsViewModel

class SettingsActivity : BasePortraitActivity(), View.OnClickListener,
    BaseListAdapter.OnItemClickListener,
    ConfirmDialog.OnConfirmListener {

    private val viewModel by lazy { ViewModelProvider(this).get(SettingsViewModel::class.java) }
    private lateinit var mAdapter: SimpleAdapter
    private lateinit var tvTitle: TextView
    private lateinit var rvSettings: RecyclerView
    private lateinit var tvLogout: TextView
    /**
     * Indexed by adapter position in onItemClick and by the fixed index 4 for the cache size, so
     * the built list must hold at least five items or an IndexOutOfBoundsException is thrown.
     */
    private var settingItems: MutableList<SettingsEntity> = mutableListOf()
    private lateinit var clearCacheDialog: ConfirmDialog
    private lateinit var logoutDialog: ConfirmDialog
    private lateinit var googleLoginHelper: GoogleLoginHelper
    private lateinit var rbLoadingDialog: LoadingDialog

    fun getViewModelOf(): SettingsViewModel {
        return viewModel
    }

    override fun isSecure(): Boolean {
        return false
    }

    override fun onPageCreate(bundle: Bundle?) {
        super.onPageCreate(bundle)
        setContentView(R.layout.me_activity_setting)
        barColor.attach(this)
        // Created here so onPageStarted, which follows onPageCreate, can call refresh on it at
        // every start.
        googleLoginHelper = GoogleLoginHelper(this, null)
        initViews()
        initLogoutListeners()
    }

    override fun onPageStarted() {
        super.onPageStarted()
        googleLoginHelper.refresh()
    }

    override fun onResumeAgain() {
        super.onResumeAgain()
        refreshLogoutButton()
    }


    private fun initLogoutListeners() {
        tvLogout.setOnClickListener(this)
        // Any emission of the sign-out status, whatever its value, finishes every other activity
        // on the stack, closes the loading dialog, opens login and then finishes this activity.
        getViewModelOf().getSignOutStatus().observe(this) { hasSignOut ->
            ActivityStack.getActivities().takeIf { it.isNotEmpty() }?.forEach {
                if (it != this) {
                    it.finish()
                }
            }
            rbLoadingDialog.dismiss()
            ModuleManager.getInstance().getModule(LoginNavigation::class.java).navigateToLogin(this)
            finish()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.me_activity_setting_logout -> {
                // While the backend reports signed in, the button starts the login flow; otherwise
                // it shows the logout confirmation.
                if (getViewModelOf().checkBackendSignedIn(getBaseApp())) {
                    ModuleManager.getInstance().getModule(LoginNavigation::class.java).startLogin(this, 600000)
                } else {
                    logoutDialog.show()
                }
            }
        }
    }

    private fun initViews() {
        // The cache size is read once here; onConfirm reads it again after clearing.
        val cacheSize = CacheCleaner.getCacheSize(this)
        tvTitle = findViewById(R.id.biz_activity_tv_title)
        tvTitle.text = AppInit.getString3(60334)
        rvSettings = findViewById(R.id.me_activity_setting_rv_setting)
        rvSettings.layoutManager = LinearLayoutManager(this)
        settingItems = getViewModelOf().buildSettingsItems()
        // the item at index 4 displays the cache size
        settingItems[4].settingsCache = cacheSize
        mAdapter = SimpleAdapter(this, R.layout.me_setting_item, settingItems)
        rvSettings.adapter = mAdapter
        mAdapter.listener = this

        findViewById<ImageView>(R.id.biz_activity_iv_top_back).setOnClickListener { onBackPressedDefault() }

        clearCacheDialog = ConfirmDialog(this, 3500)
        clearCacheDialog.setTipTitle(AppInit.getString3(60336))
        clearCacheDialog.setTip(AppInit.getString3(60337))
        clearCacheDialog.setShowCancel(true)
        clearCacheDialog.setCallbackEnabled(true)
        clearCacheDialog.setConfirmListener(this)

        logoutDialog = ConfirmDialog(this, 3501)
        logoutDialog.setTipTitle(AppInit.getString3(60005))
        logoutDialog.setTip(AppInit.getString3(60338))
        // The token must be non-null here; a null token throws NullPointerException and the screen
        // fails to open.
        val userEmail = UserManager.getInstance().getToken()!!
        logoutDialog.setEmail(userEmail)
        logoutDialog.setShowCancel(true)
        logoutDialog.setCallbackEnabled(true)
        logoutDialog.setConfirmListener(this)

        tvLogout = findViewById(R.id.me_activity_setting_logout)
        tvLogout.visibility = View.VISIBLE
        // Only the signed-in branch sets colours here; the other keeps the layout's styling until
        // refreshLogoutButton runs on a later resume.
        if (getViewModelOf().checkBackendSignedIn(getBaseApp())) {
            tvLogout.text = AppInit.getString3(60387)
            tvLogout.setBackgroundColor(ContextCompat.getColor(this, R.color.logout_active))
            tvLogout.setTextColor(Color.WHITE)
        } else {
            tvLogout.text = AppInit.getString3(60335)
        }

        rbLoadingDialog = LoadingDialog(this)
    }

    /**
     * Sets both colour states explicitly, because the sign-in state may have changed while another
     * activity was in front.
     */
    private fun refreshLogoutButton() {
        if (getViewModelOf().checkBackendSignedIn(getBaseApp())) {
            tvLogout.text = AppInit.getString3(60387)
            tvLogout.setBackgroundColor(ContextCompat.getColor(this, R.color.logout_active))
            tvLogout.setTextColor(Color.WHITE)
        } else {
            tvLogout.text = AppInit.getString3(60335)
            tvLogout.setBackgroundColor(Color.WHITE)
            tvLogout.setTextColor(ContextCompat.getColor(this, R.color.logout_inactive))
        }
    }

    override fun onItemClick(view: View, position: Int) {
        // Dispatch uses the row's type field, not its position, so reordering rows in
        // buildSettingsItems does not change where a tap leads; types outside 0 to 5 do nothing.
        when (settingItems[position].type) {
            0 -> {
                startActivity(Intent(this, InformationActivity::class.java))

            }

            1 -> {
                val intent = Intent(this, LinkedActivity::class.java)
                // The extra's key is a string looked up by id, and its value is always true.
                intent.putExtra(AppInit.getString3(30604), true)
                startActivity(intent)
            }

            2 -> {
                val intent = Intent(this, LanguageActivity::class.java)
                startActivity(intent)
            }

            3 -> {
                val intent = Intent(this, AboutUsActivity::class.java)
                startActivity(intent)
            }

            4 -> {
                val intent = Intent(this, CreatorCenterActivity::class.java)
                startActivity(intent)
            }

            5 -> {
                clearCacheDialog.show()
            }
        }
    }


    override fun onSaveState(savedInstanceState: Bundle) {}

    override fun onRestoreState(savedInstanceState: Bundle) {}

    // 3500 comes from the clear cache dialog, 3501 from the logout dialog
    override fun onConfirm(type: Int) {
        // Row 4 gets the newly read size, and only that row is redrawn, so the shown value updates
        // without rebinding the whole list.
        if (type == 3500) {
            CacheCleaner.clearCache(this)
            clearCacheDialog.dismiss()
            settingItems[4].settingsCache = CacheCleaner.getCacheSize(this)
            mAdapter.notifyItemChanged(4)
            ToastHelper.showToast(this, AppInit.getString3(60339))
        } else if (type == 3501) {
            rbLoadingDialog.show()
            // With a Google session, the backend sign-out is requested only from the signOut
            // callback, so it comes after the Google sign-out; both paths end in the observer set
            // up in initLogoutListeners.
            if (googleLoginHelper.isSignedIn()) {
                googleLoginHelper.signOut {
                    getViewModelOf().requestBackendSignOut()
                }
            } else {
                getViewModelOf().requestBackendSignOut()
            }
            // The confirmation closes right away, but rbLoadingDialog stays up until the sign-out
            // status arrives.
            logoutDialog.dismiss()
        }
    }
}
