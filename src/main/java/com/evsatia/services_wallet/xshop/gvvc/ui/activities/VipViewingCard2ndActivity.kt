/*
 * Runs a VIP purchase screen. Callers start it through one of the two companion launchers, which
 * put a module string, a referrer content id and a page type into the Intent, and onPageCreate
 * passes these to VipViewingCardViewModel before any view is built. The first resume shows a
 * loading dialog and queries Google availability. LiveData observers set in bindListeners then
 * chain verification, the SKU request and the payment-list rendering. Tapping the open button
 * starts a purchase through the view model, and the purchase-state observer reports the outcome
 * and may set a result and finish. Most lifecycle callbacks, new intents and results for request
 * codes other than 10000 are forwarded to the RBBillingLauncher singleton.
 */
package com.evsatia.services_wallet.xshop.gvvc.ui.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.user.UserManager
import app.ui.dialog.LoadingDialog
import app.base.activity.BasePortraitActivity
import app.module.ModuleManager
import app.lang.AppInit
import app.platform.base.track.event.ActivityNav
import app.util.ToastHelper
import app.platform.base.util.view.StatusBarStyle
import ui.click.ClickDebouncer
import app.video.callback.VideoActivityCallback
import app.platform.wallet.R
import app.payment.adapter.PrivilegeAdapter
import app.payment.adapter.SectionAdapter
import app.vip.viewmodel.VipViewingCardViewModel
import com.evsatia.services_wallet.core.RBBillingLauncher

/**
 * VIP购买页
 */
class VipViewingCard2ndActivity : BasePortraitActivity() {

    /**
     * 启动器：VipViewingCard2ndActivity
     */
    companion object {
        /**
         * Starts the page from an Activity, so the outcome returns to the caller's
         * onActivityResult under requestCode. The three extra keys must match the ones
         * readIntentArgs reads. The open event is logged while the Intent is being built, before
         * startActivityForResult runs.
         */
        fun startForResult(
            activity: Activity,
            pageType: Int,
            requestCode: Int,
            module: String,
            referrerContentId: String
        ) {
            activity.startActivityForResult(Intent(activity, VipViewingCard2ndActivity::class.java).apply {
                putExtra(AppInit.getString3(30491), module)
                putExtra(AppInit.getString3(30492), referrerContentId)
                putExtra(AppInit.getString3(30493), pageType)
                ActivityNav.logOpen(activity, module, referrerContentId)
            }, requestCode)
        }

        /**
         * Fragment variant: the result is delivered through the caller's registered
         * ActivityResultLauncher. It puts the same three extras as startForResult and uses
         * fragment.context both to build the Intent and to log the open event.
         */
        fun launch(
            fragment: Fragment,
            pageType: Int,
            launcher: ActivityResultLauncher<Intent>,
            module: String,
            referrerContentId: String
        ) {
            launcher.launch(Intent(fragment.context, VipViewingCard2ndActivity::class.java).apply {
                putExtra(AppInit.getString3(30491), module)
                putExtra(AppInit.getString3(30492), referrerContentId)
                putExtra(AppInit.getString3(30493), pageType)
                ActivityNav.logOpen(fragment.context, module, referrerContentId)
            })
        }
    }

    /**
     * These views and helpers are assigned only in initViews, so they exist only after
     * onPageCreate gets past the empty-module and finishing checks.
     */
    private lateinit var loadingDialog: LoadingDialog
    private lateinit var ivBack: ImageView
    private lateinit var tvBackTitle: TextView
    private lateinit var rvPrivileges: RecyclerView
    private lateinit var privilegesAdapter: PrivilegeAdapter
    private lateinit var tvTextPaymentMethod: TextView
    private lateinit var tvVipPrivilege: TextView
    private lateinit var tvDate: TextView
    private lateinit var tvUnlimitedVip: TextView
    private lateinit var tvRefund: TextView
    private lateinit var tvHowToCancel: TextView
    private lateinit var tvPrivacyPolicy: TextView
    private lateinit var tvBotPrivilegesTitle: TextView
    private lateinit var tvVipCopyright: TextView                  // alerts
    private lateinit var tvOpenVip: TextView
    private lateinit var rvPaymentMethod: RecyclerView
    private lateinit var rvPaymentAdapter: SectionAdapter
    private lateinit var rvLayoutManager: LinearLayoutManager

    /**
     * Created on first access, which is readIntentArgs inside onPageCreate. ViewModelProvider
     * scopes the instance to this activity.
     */
    private val viewModel: VipViewingCardViewModel by lazy {
        ViewModelProvider(this)[VipViewingCardViewModel::class.java]
    }

    override fun isSecure(): Boolean = false

    /**
     * Nothing is saved or restored here; the page arguments are read from the Intent again on
     * every onPageCreate.
     */
    override fun onSaveState(savedInstanceState: Bundle) {
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
    }

    /**
     * The order matters: the view model needs the Intent arguments before isModuleEmpty can
     * answer, and the layout must be set before initViews looks up views.
     */
    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        readIntentArgs()
        StatusBarStyle.setup(this)
        setContentView(R.layout.wallet_activity_vvc_2nd)
        // With an empty module the page is closed at once, so no views, listeners or page-view log
        // are set up.
        if (viewModel.isModuleEmpty()) {
            ActivityNav.closeEmptyModule(this)
            return
        }
        // Also stops setup when the page is already being finished.
        if (isFinishing) return
        viewModel.refreshVipStatus()
        initViews()
        bindListeners()
        ActivityNav.logPageView(this, viewModel.moduleName, viewModel.contentId)
    }

    override fun onPageDestroy() {
        super.onPageDestroy()
        loadingDialog.dismiss()
        billingLauncher().onActivityCreated(this)
    }

    override fun onPageHidden() {
        super.onPageHidden()
        billingLauncher().onActivityStarted(this)
    }

    override fun onPageStarted() {
        super.onPageStarted()
        billingLauncher().onActivityPaused(this)
    }

    override fun onPageStopped() {
        super.onPageStopped()
        billingLauncher().onActivityStopped(this)
    }

    /**
     * Only the first resume shows the loading dialog and starts the Google availability query. Its
     * answer arrives through googleVerifyLive, observed in bindListeners.
     */
    override fun onFirstResume() {
        super.onFirstResume()
        showLoadingAndRefresh()
    }

    /**
     * Later resumes refresh the date text, so a VIP status that changed while the page was hidden
     * is shown on return.
     */
    override fun onResumeAgain() {
        super.onResumeAgain()
        billingLauncher().onActivityResumed(this)
        updateDateText()
    }

    /**
     * 10000 is the request code that finishIfNeeded passes to onTabSelected. When that returns and
     * the page type is 0, the purchase mode becomes the result code and the page closes; with any
     * other type nothing happens. All other request codes go to the billing launcher.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10000) {
            if (viewModel.pageType == 0) {
                setResult(viewModel.getPurchaseMode())
                finish()
            }
        } else {
            billingLauncher().onActivityResult(this, requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so the flag is already set when the base class's creation
        // logic runs.
        setExitFlag()
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        billingLauncher().onNewIntent(this, intent)
    }

    /**
     * Missing string extras become empty strings. A missing page type becomes 0, the type for
     * which the purchase paths set a result and finish.
     */
    private fun readIntentArgs() {
        val fromPlay = intent.getStringExtra(AppInit.getString3(30491)) ?: ""
        val positionId = intent.getStringExtra(AppInit.getString3(30492)) ?: ""
        val pageType = intent.getIntExtra(AppInit.getString3(30493), 0)
        viewModel.setModuleInfo(fromPlay, positionId, pageType)
    }

    private fun initViews() {
        loadingDialog = LoadingDialog(this)
        ivBack = findViewById(R.id.wallet_activity_vvc_2nd_iv_back)
        tvBackTitle = findViewById(R.id.wallet_activity_vvc_2nd_tv_title)
        tvVipPrivilege = findViewById(R.id.wallet_activity_vvc_2nd_tv_privileges)
        tvDate = findViewById(R.id.wallet_activity_vvc_2nd_tv_not_open_vip)
        tvUnlimitedVip = findViewById(R.id.wallet_activity_vvc_2nd_tv_privileges_des)
        tvTextPaymentMethod = findViewById(R.id.wallet_activity_vvc_2nd_tv_payment_method)

        // The back icon is replaced only for logged-in users; otherwise the layout's default image
        // stays.
        if (viewModel.isLoggedIn()) {
            ivBack.setImageResource(R.drawable.wallet_ic_back_arrow)
        }

        tvBackTitle.text = AppInit.getString3(60154)
        tvVipPrivilege.text = AppInit.getString3(60155)
        tvUnlimitedVip.text = AppInit.getString3(60157)
        tvTextPaymentMethod.text = AppInit.getString3(60158)

        updateDateText()

        tvBotPrivilegesTitle = findViewById(R.id.wallet_activity_vvc_2nd_tv_privilege)
        tvVipCopyright = findViewById(R.id.wallet_activity_vvc_2nd_tv_alerts)

        rvPrivileges = findViewById(R.id.wallet_activity_vvc_2nd_rv_privileges)
        privilegesAdapter = PrivilegeAdapter(this, R.layout.wallet_item_vvc_privilege, viewModel.getPrivilegeList())
        rvPrivileges.adapter = privilegesAdapter
        rvPrivileges.layoutManager = LinearLayoutManager(this)

        tvRefund = findViewById(R.id.wallet_activity_vvc_2nd_tv_refund)
        tvHowToCancel = findViewById(R.id.wallet_activity_vvc_2nd_tv_how_to_cancel)
        tvPrivacyPolicy = findViewById(R.id.wallet_activity_vvc_2nd_tv_policy)
        tvOpenVip = findViewById(R.id.wallet_activity_vvc_2nd_tv_open_vip)
        // The open button starts disabled unless a SKU is already selected; the
        // selectedPaymentLive observer enables it later.
        tvOpenVip.isEnabled = viewModel.hasSelectedSku()

        tvBotPrivilegesTitle.text = AppInit.getString3(60155)
        tvVipCopyright.text = AppInit.getString3(60160)
        tvRefund.text = AppInit.getString3(60161)
        tvHowToCancel.text = AppInit.getString3(60162)
        tvPrivacyPolicy.text = AppInit.getString3(60163)
        tvOpenVip.text = AppInit.getString3(60164)

        rvPaymentAdapter = SectionAdapter()
        rvLayoutManager = LinearLayoutManager(this)
        rvPaymentMethod = findViewById(R.id.wallet_activity_vvc_2nd_rv_payment_method)
        rvPaymentMethod.adapter = rvPaymentAdapter
        rvPaymentMethod.layoutManager = rvLayoutManager
        // A retry from the payment list shows the loading dialog again and requests SKUs again.
        // The skuAvailableLive observer dismisses the dialog.
        rvPaymentAdapter.setOnRetryListener {
            loadingDialog.show()
            viewModel.requestSkuList()
        }
    }

    fun bindListeners() {
        ivBack.setOnClickListener { onBackPressedDefault() }
        tvRefund.setOnClickListener { openRefundLink() }
        tvHowToCancel.setOnClickListener { openCancelLink() }
        tvPrivacyPolicy.setOnClickListener { openPrivacyLink() }

        tvOpenVip.setOnClickListener {
            // A true result from checkDebounce drops the tap, so quick repeated taps do not start
            // a second purchase.
            if (ClickDebouncer.checkDebounce(it)) return@setOnClickListener
            viewModel.launchPurchase(this, viewModel.moduleName, viewModel.contentId)
        }

        // This is the second step of the chain started in showLoadingAndRefresh. Once Google
        // verification reports, the date text is refreshed and the SKU list is requested.
        viewModel.googleVerifyLive.observe(this) {
            updateDateText()
            viewModel.requestSkuList()
        }

        // If SKUs are available but not ready, waitForGoogleSku is called, and on this emission
        // the list is not rebuilt and the dialog stays shown. Both other branches replace the
        // whole adapter list from getSkuViewList and dismiss the dialog.
        viewModel.skuAvailableLive.observe(this) { available ->
            if (available) {
                if (!viewModel.isSkuReady()) {
                    viewModel.waitForGoogleSku()
                } else {
                    rvPaymentAdapter.rebuildDataList(viewModel.getSkuViewList().toMutableList())
                    rvPaymentAdapter.notifyDataSetChanged()
                    loadingDialog.dismiss()
                }
            } else {
                rvPaymentAdapter.rebuildDataList(viewModel.getSkuViewList().toMutableList())
                rvPaymentAdapter.notifyDataSetChanged()
                loadingDialog.dismiss()
            }
        }

        // This only ever enables the button; nothing here disables it again.
        viewModel.selectedPaymentLive.observe(this) {
            if (!tvOpenVip.isEnabled) {
                tvOpenVip.isEnabled = true
            }
        }

        // States 0 and 2 show their own message and then go through finishIfNeeded. Any other
        // state sets the purchase mode as the result and shows a separate toast, but the page
        // stays open. For example, state 1 sets the result, shows message 60143 and returns
        // without calling finishIfNeeded.
        viewModel.purchaseStateLive.observe(this) { state ->
            val msgId = when (state) {
                0 -> 60177
                2 -> 60178
                else -> {
                    setResult(viewModel.getPurchaseMode())
                    ToastHelper.showToast(this, AppInit.getString3(60143))
                    return@observe
                }
            }
            ToastHelper.showToast(this, AppInit.getString3(msgId))
            finishIfNeeded()
        }
    }

    /**
     * 退款
     */
    private fun openRefundLink() {
        // Opens the string-resource URL in whatever app handles ACTION_VIEW. If no app does,
        // startActivity throws ActivityNotFoundException.
        val intent = Intent()
        intent.setAction("android.intent.action.VIEW")
        val uri = Uri.parse(AppInit.getString3(30051))
        intent.setData(uri)
        startActivity(intent)
    }

    private fun billingLauncher(): RBBillingLauncher {
        // Each call returns the same singleton instance, so the lifecycle forwarding always
        // reaches one shared launcher.
        return RBBillingLauncher.getInstance()
    }

    /**
     * 如何取消
     */
    private fun openCancelLink() {
        val intent = Intent()
        intent.setAction("android.intent.action.VIEW")
        val uri = Uri.parse(AppInit.getString3(30053))
        intent.setData(uri)
        startActivity(intent)
    }

    /**
     * 个人隐私政策
     */
    private fun openPrivacyLink() {
        val intent = Intent()
        intent.setAction("android.intent.action.VIEW")
        val uri = Uri.parse(AppInit.getString3(30052))
        intent.setData(uri)
        startActivity(intent)
    }

    /**
     * Date
     *
     * Vip未开通与已开通（带日期）时显示不同的文本
     */
    private fun updateDateText() {
        val userManager = UserManager.getInstance()
        // An active VIP sees a prefix followed by the expiry text from UserManager; everyone else
        // sees a fixed text.
        if (userManager.isVipActive()) {
            tvDate.text = AppInit.getString3(60176) + userManager.getVipExpireText()
        } else {
            tvDate.text = AppInit.getString3(60156)
        }
    }

    private fun showLoadingAndRefresh() {
        // The dialog stays up until a skuAvailableLive branch dismisses it or the page is
        // destroyed.
        loadingDialog.show()
        viewModel.queryGoogleAvailability()
    }

    private fun finishIfNeeded() {
        // If shouldShowCard is true, onTabSelected is called with request code 10000 and the page
        // stays open; onActivityResult handles that code. Otherwise only page type 0 sets the
        // result and finishes, and any other type leaves the page open.
        if (viewModel.shouldShowCard(baseApp)) {
            ModuleManager.getInstance().getModule(VideoActivityCallback::class.java)
                .onTabSelected(this, 10000)
        } else if (viewModel.pageType == 0) {
            setResult(viewModel.getPurchaseMode())
            finish()
        }
    }
}
