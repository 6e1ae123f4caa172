/*
 * Hosts the login and signup tabs, which are ViewPager2 pages from SignupAdapter linked to a
 * TabLayout. The entry mode read from the intent by LoginViewModel is copied into loginMode. That
 * value decides the default tab, whether the skip button shows and how back presses end the page.
 * Fragments read shared state through public members: the agreement checkbox (checked by default),
 * the last result code, the tab layout and the login-record overlay view. Activity results go only
 * to the fragment currently in view. The two agreement links open a URL built from the configured
 * host plus a config field.
 */
package com.evsatia.services_login.newv

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.account.session.AccountManager
import app.base.activity.BasePortraitActivity
import app.bootstrap.AppBootstrap
import app.config.AppConfig
import app.lang.AppInit
import app.login.viewmodel.LoginViewModel
import app.signup.adapter.SignupAdapter
import ui.fragment.FragmentChecker
import app.util.ToastHelper
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evsatia.bizlibrary.ui.InterceptConstraintLayout
import com.evsatia.services_login.R
import com.evsatia.services_login.newv.login.LoginFragment
import com.evsatia.services_login.newv.login.LoginRecordFragment
import com.evsatia.services_login.newv.signup.SignupFragment

class Login2Activity : BasePortraitActivity(), View.OnClickListener {

    private lateinit var ivSkip: ImageView
    /**
     * Public so fragments can reach it directly or through tabLayout().
     */
    lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2
    private lateinit var tvAnd: TextView
    private lateinit var tvAgree: TextView
    private lateinit var tvUserAgreement: TextView
    private lateinit var tvPrivacyPolicy: TextView
    private lateinit var cbBottom: CheckBox
    lateinit var clLoginLayout: InterceptConstraintLayout
    /**
     * A container whose visibility decides whether back presses and activity results go to
     * LoginRecordFragment instead of the tabs.
     */
    lateinit var loginRecordFragmentView: View
    var loginRecordFragment: LoginRecordFragment? = null
    /**
     * Copied from viewModel.entryMode in initViews. The values 600000 and 20000 show the skip
     * button and let back finish with RESULT_OK when a session is active.
     */
    var loginMode = 0
    /**
     * Starts at 0, so the first back press always shows the toast, because the current time minus
     * 0 is far above 1500.
     */
    private var lastBackPressTime: Long = 0

    val viewModel: LoginViewModel by lazy {
        ViewModelProvider(this).get(LoginViewModel::class.java)
    }

    private fun bindTabs(tab: TabLayout.Tab, position: Int) {
        tab.text = getTabTitle(position)
    }

    val isAgreementChecked: Boolean
        get() = cbBottom.isChecked

    // The same state under the names the login fragments call.
    fun canLogin() = isAgreementChecked
    fun getLastResultCode() = viewModel.lastResultCode
    fun recordContainer() = loginRecordFragmentView
    fun interceptLayout() = clLoginLayout
    fun tabLayout() = tabLayout
    fun loginParams() = baseApp

    /**
     * Cases are checked in order. Logged in per AccountManager and mode not 600000 or 20000
     * selects tab 1. Otherwise, not logged in per the view model selects tab 0 if the app is
     * bindable, else tab 1. Anything else selects tab 0. For example, logged in with mode 20000
     * skips the first case, so it then depends on viewModel.isLoggedIn. A null tab selects
     * nothing.
     */
    fun selectDefaultTab() {
        val tab = when {

            AccountManager.getInstance().isLoggedIn && loginMode != 600000 && loginMode != 20000 -> tabLayout.getTabAt(
                1
            )


            !viewModel.isLoggedIn() -> if (viewModel.isAppBindable(getBaseApp())) {
                tabLayout.getTabAt(0)
            } else {
                tabLayout.getTabAt(1)
            }

            else -> tabLayout.getTabAt(0)
        }
        tab?.select()
    }

    override fun isSecure(): Boolean {
        return false
    }

    override fun onRestoreState(savedInstanceState: Bundle) {

    }

    override fun onSaveState(savedInstanceState: Bundle) {

    }

    /**
     * The overlay check comes first and returns without finishing. Next, an active session in mode
     * 600000 or 20000 finishes with RESULT_OK. Only then does the double-press rule apply.
     */
    override fun onBackPressedDefault() {
        if (loginRecordFragmentView.visibility == View.VISIBLE) {
            FragmentChecker.hasActiveFragment(this)
            return
        }

        if (viewModel.hasActiveSession) {
            if (loginMode == 600000 || loginMode == 20000) {
                setResult(RESULT_OK)
                finish()
                return
            }
        }

        // A second back press within 1.5 s goes to the home screen
        if (System.currentTimeMillis() - lastBackPressTime <= 1500L) {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addCategory(Intent.CATEGORY_HOME)
            startActivity(intent)
        } else {
            ToastHelper.showToast(this, AppInit.getString3(60002))
            lastBackPressTime = System.currentTimeMillis()
        }
    }

    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        setContentView(R.layout.login_activity)
        // Must run before initViews, which copies entryMode into loginMode.
        viewModel.readEntryMode(intent)
        initViews()
        bindClickListeners()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result only to the fragment that is currently shown
        supportFragmentManager.fragments.forEach { fragment ->
            val isVisible = loginRecordFragmentView.visibility == View.VISIBLE
            // For example, with tab 1 selected and the overlay hidden, only SignupFragment
            // matches. The return leaves onActivityResult after the first match, so at most one
            // fragment receives the result.
            val shouldHandle =
                (fragment is LoginFragment && tabLayout.getTabAt(0)?.isSelected == true && !isVisible) ||
                    (fragment is SignupFragment && tabLayout.getTabAt(1)?.isSelected == true && !isVisible) ||
                    (fragment is LoginRecordFragment && isVisible)
            if (shouldHandle) {
                fragment.onActivityResult(requestCode, resultCode, data)
                return
            }
        }
    }

    override fun onClick(v: View) {
        // The URL check runs before the view is looked at, so when there is no config, no title,
        // or the resolved host is null or empty, every click, skip included, only shows a toast.
        val configData = AppConfig.getInstance().configData
        val url: String? =
            configData?.let { host ->
                host.title?.let { AppBootstrap.resolveHost(it) }
                    ?.takeIf { it.isNotEmpty() }
            } ?: run {
                ToastHelper.showToast(this, AppInit.getString3(60141))
                return
            }
        val config = when (v) {
            tvPrivacyPolicy -> configData.description
            tvUserAgreement -> configData.subtitle
            // Only mode 600000 finishes here. In mode 20000 the button is visible but a click just
            // returns.
            ivSkip -> {
                if (loginMode == 600000) {
                    this.setResult(RESULT_OK)
                    finish()
                }
                return
            }

            else -> return
        }

        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // The resolved host and the chosen config text are joined with no separator between them.
        val url1 = Uri.parse(url + config)
        intent.data = url1
        startActivity(intent)
    }

    /**
     * Maps the id at this position in SignupAdapter.getIds to a title string. Id 100 maps to 60064
     * and 101 maps to 60065. Any other id throws IndexOutOfBoundsException.
     */
    private fun getTabTitle(position: Int): String? {
        return when (SignupAdapter.getIds[position]) {
            100 -> AppInit.getString3(60064)
            101 -> AppInit.getString3(60065)
            else -> throw IndexOutOfBoundsException()
        }
    }

    private fun bindClickListeners() {
        tvPrivacyPolicy.setOnClickListener(this)
        tvUserAgreement.setOnClickListener(this)
        ivSkip.setOnClickListener(this)
    }

    private fun initViews() {
        loginMode = viewModel.entryMode
        ivSkip = findViewById(R.id.login_activity_iv_skip_login)
        clLoginLayout = InterceptConstraintLayout(this)
        clLoginLayout = findViewById(R.id.login_activity_layout)
        tvAnd = findViewById(R.id.login_activity_tv_and)
        tvAgree = findViewById(R.id.login_activity_tv_agree)
        tvUserAgreement = findViewById(R.id.login_activity_tv_user_agreement)
        tvPrivacyPolicy = findViewById(R.id.login_activity_tv_privacy_policy)
        cbBottom = findViewById(R.id.login_activity_cb_bottom)
        // The added spaces keep the four texts apart when they sit side by side as one sentence.
        tvAnd.text = AppInit.getString3(60079) + " "
        tvAgree.text = AppInit.getString3(60077) + " "
        tvUserAgreement.text = AppInit.getString3(60078) + " "
        tvPrivacyPolicy.text = " " + AppInit.getString3(60080)
        // Checked by default, so isAgreementChecked and canLogin return true until the user
        // unchecks it.
        cbBottom.isChecked = true
        tabLayout = findViewById(R.id.login_activity_tab_layout)
        viewPager = findViewById(R.id.login_activity_vp2)

        viewPager.adapter = SignupAdapter(this)
        // With autoRefresh false, the tabs are not rebuilt if the adapter's data changes after
        // attach.
        TabLayoutMediator(tabLayout, viewPager, false) { tab, position ->
            this.bindTabs(
                tab,
                position
            )
        }.attach()

        // Runs after attach, because getTabAt only finds tabs once the mediator has created them.
        selectDefaultTab()
        if (loginMode == 600000 || loginMode == 20000) {
            ivSkip.visibility = View.VISIBLE
        } else {
            ivSkip.visibility = View.GONE
        }
        // Assigned last. Back presses and onActivityResult read it, and they only run after
        // onPageCreate has finished.
        loginRecordFragmentView = findViewById<View>(R.id.login_activity_fragment_login_record)
    }
}
