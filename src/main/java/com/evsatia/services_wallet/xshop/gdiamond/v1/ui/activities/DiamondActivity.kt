/*
 * Shows the user's diamond balance and a list of payment methods, and starts a billing purchase
 * through DiamondViewModel when the recharge button is tapped. onPageCreate first copies the
 * launch extras into the view model and stops early when the referrer is empty. Otherwise it
 * builds the views, registers click listeners and LiveData observers, and shows a loading dialog
 * while the lists load. The observers redraw the balance, refill the adapter, and react to pay
 * results with a toast and possibly a finish. Lifecycle events and activity results are passed on
 * to the RBBillingLauncher singleton.
 */
package com.evsatia.services_wallet.xshop.gdiamond.v1.ui.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.activity.BasePortraitActivity
import app.event.nav.ActivityNav
import app.lang.AppInit
import app.login.LoginNavigation
import app.module.ModuleManager
import app.res.ColorIds
import app.res.LayoutIds
import app.res.ViewIds
import app.ui.dialog.ConfirmDialog2
import app.ui.dialog.LoadingDialog
import app.util.ToastHelper
import log.Logger
import app.video.callback.VideoActivityCallback
import com.evsatia.services_wallet.core.RBBillingLauncher
import diamond.payment.viewmodel.DiamondViewModel
import payment.ui.adapter.MultiTypeAdapter
import ui.click.ClickDebouncer

class DiamondActivity : BasePortraitActivity(), View.OnClickListener, ConfirmDialog2.OperateListener{

    /**
     * Fetched from getInstance() on every access instead of being held in a field.
     */
    private val billingLauncher: RBBillingLauncher
        get() = RBBillingLauncher.getInstance()

    private lateinit var ivBack: ImageView
    private lateinit var tvBackTitle: TextView
    private lateinit var tvRecord: TextView
    private lateinit var tvDiamondNum: TextView
    private lateinit var tvDiamondsDes: TextView
    private lateinit var tvRechargeText: TextView
    private lateinit var tvRecharge: TextView
    private lateinit var rvPaymentMethod: RecyclerView
    private lateinit var rvPaymentAdapter: MultiTypeAdapter
    private lateinit var rvLayoutManager: LinearLayoutManager

    private lateinit var loadingDialog: LoadingDialog
    private lateinit var bindAccountDialog: ConfirmDialog2

    /**
     * Lazy, so the ViewModel is created on first use, which is readIntentExtras in onPageCreate,
     * before any view exists.
     */
    private val viewModel: DiamondViewModel by lazy {
        ViewModelProvider(this)[DiamondViewModel::class.java]
    }

    private fun initViews() {
        // The 8000 passed here is the code that onOperate1 and onOperate2 match on, so the two
        // values must stay equal.
        bindAccountDialog = ConfirmDialog2(this, 8000)
        loadingDialog = LoadingDialog(this)
        ivBack = findViewById(ViewIds.bizActivityIvTopBack)
        tvBackTitle = findViewById(ViewIds.bizActivityTvTitle)
        tvRecord = findViewById(ViewIds.bizActivityTvSave)
        tvRecharge = findViewById(ViewIds.wallet1stActivityTvRecharge)
        tvRechargeText = findViewById(ViewIds.wallet1stActivityTvDes)
        tvDiamondNum = findViewById(ViewIds.wallet1stActivityTopTvPoint)
        tvDiamondsDes = findViewById(ViewIds.wallet1stActivityTopTvMyPoint)
        tvRecord.visibility = View.VISIBLE
        tvBackTitle.setTextColor(Color.BLACK)
        tvRecord.setTextColor(resources.getColor(ColorIds.primaryColor))
        tvRecord.text = AppInit.getString3(60192)
        tvDiamondsDes.text = AppInit.getString3(60220)
        tvBackTitle.text = AppInit.getString3(60392)
        tvRecharge.text = AppInit.getString3(60221)
        tvRechargeText.text = AppInit.getString3(60221)
        // Recharge starts disabled unless a payment is already selected; the positionState
        // observer enables it later.
        tvRecharge.isEnabled = viewModel.hasSelectedPayment()
        updateDiamondNum()
        rvPaymentAdapter = MultiTypeAdapter()
        rvLayoutManager = LinearLayoutManager(this)
        rvPaymentMethod = findViewById(ViewIds.wallet1stActivityRvCharge)
        rvPaymentMethod.adapter = rvPaymentAdapter
        rvPaymentMethod.layoutManager = rvLayoutManager
        // Retry reloads only the payment list, not the e-wallet list from showLoadingAndFetch; the
        // loadingState observer dismisses the dialog shown here.
        rvPaymentAdapter.setRetryAction {
            loadingDialog.show()
            viewModel.loadPaymentList()
        }
    }

    /**
     * Second dialog button: for code 8000 it starts login through the LoginNavigation module with
     * request code 20000, then closes the dialog; other codes do nothing.
     */
    override fun onOperate2(code: Int) {
        when (code) {
            8000 -> {
                ModuleManager.getInstance()
                    .getModule(LoginNavigation::class.java)
                    .startLogin(this, 20000)
                bindAccountDialog.dismiss()
            }
        }
    }

    /**
     * The code argument is used only when canRecharge is false and the source type is 0. When
     * canRecharge is true the page stays open and the video callback gets 10000, the same request
     * code that onActivityResult checks.
     */
    private fun finishWithResult(code: Int) {
        if (viewModel.canRecharge(baseApp)) {
            ModuleManager.getInstance().getModule(VideoActivityCallback::class.java)
                .onTabSelected(this, 10000)
        } else {
            // For any other source type, no result is set and the page stays open.
            if (viewModel.getSourceType() == 0) {
                setResult(code)
                finish()
            }
        }
    }

    /**
     * The balance is read once from the view model, so this must run again whenever it may change:
     * on resume, after a recharge status change, and on each pay result.
     */
    private fun updateDiamondNum() {
        tvDiamondNum.text = viewModel.getBalance().toString()
    }

    /**
     * First dialog button: for code 8000 it hands off to the video callback module with 10001,
     * then closes the dialog.
     */
    override fun onOperate1(code: Int) {
        when (code) {
            8000 -> {
                ModuleManager.getInstance()
                    .getModule(VideoActivityCallback::class.java)
                    .onTabReselected(this, 10001)
                bindAccountDialog.dismiss()
            }
        }
    }

    override fun onRestoreState(savedInstanceState: Bundle) {}
    override fun onSaveState(savedInstanceState: Bundle) {}

    override fun isSecure(): Boolean = false

    /**
     * The launcher hears of the destroy before the default back handling; finish() sends the same
     * call as well.
     */
    override fun onBackPressedDefault() {
        billingLauncher.onActivityDestroyed(this)
        super.onBackPressedDefault()
    }

    /**
     * Order matters: the extras must be in the view model before isReferrerEmpty runs, and
     * setContentView must come before initViews looks up views. An empty referrer returns with no
     * views or dialogs created, which is why onPageDestroy guards loadingDialog.
     */
    override fun onPageCreate(bundle: Bundle?) {
        super.onPageCreate(bundle)
        readIntentExtras()
        barColor.applyTo(this)
        setContentView(LayoutIds.diamondActivity)
        if (viewModel.isReferrerEmpty()) {
            ActivityNav.reportInvalid(this)
            return
        }
        viewModel.checkPremium()
        initViews()
        bindListeners()
        showLoadingAndFetch()
        ActivityNav.reportOpen(this, viewModel.getModuleName(), viewModel.getReferrerContentId())
    }

    override fun onPageDestroy() {
        Logger.logDebug("-->onRBDestroy-->hashCode:${hashCode()}")
        try {
            loadingDialog.dismiss()
        } catch (ex: Exception) {
            // loadingDialog is not initialized when the page was closed before its views were set up
        }
        billingLauncher.onActivityDestroyed(this)
        super.onPageDestroy()
        billingLauncher.onActivityCreated(this)
    }

    override fun onPageHidden() {
        super.onPageHidden()
        billingLauncher.onActivityStarted(this)

    }

    override fun onPageStarted() {
        super.onPageStarted()
        billingLauncher.onActivityPaused(this)
    }

    override fun onPageStopped() {
        super.onPageStopped()
        billingLauncher.onActivityStopped(this)
    }

    /**
     * The balance is re-read each time the page resumes again.
     */
    override fun onResumeAgain() {
        super.onResumeAgain()
        billingLauncher.onActivityResumed(this)
        updateDiamondNum()
    }

    override fun finish() {
        billingLauncher.onActivityDestroyed(this)
        super.finish()
    }

    /**
     * Results for request code 10000 only close the page when the source type is 0; every other
     * request code goes to the billing launcher.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode==10000) {
            if (viewModel.getSourceType() == 0) {
                finish()
            }
        }else {
            billingLauncher.onActivityResult(this, requestCode, resultCode, data)
        }
    }

    override fun onClick(v: View?) {
        // When checkDebounce returns true, the click is dropped before any branch runs.
        if (ClickDebouncer.checkDebounce(v)) {return}
        if (v == ivBack) {
            onBackPressedDefault()
        } else if (v == tvRecharge) {
            // Billing is launched only with VIP access, using the module and referrer id read from
            // the intent. Otherwise the bind-account dialog is filled in, given this activity as
            // its listener, and shown.
            if (viewModel.hasVipAccess()) {
                viewModel.launchBilling(
                    this,
                    viewModel.getModuleName(),
                    viewModel.getReferrerContentId()
                )
            } else {
                bindAccountDialog.setDialogTitle(AppInit.getString3(60005))
                bindAccountDialog.setContent(AppInit.getString3(60209))
                bindAccountDialog.setOperate1Text(AppInit.getString3(60210))
                bindAccountDialog.setOperate2Text(AppInit.getString3(60211))
                bindAccountDialog.setListener(this)
                bindAccountDialog.show()
            }
        } else if (v == tvRecord) {
            DiamondRecordsActivity.start(this)
        }
    }

    override  fun onCreate(savedInstanceState: Bundle?) {
        // The exit flag is set before super.onCreate runs the base class's creation logic.
        setExitFlag()
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        billingLauncher.onNewIntent(this, intent)
    }

    private fun readIntentExtras() {
        val intent = this.intent
        // A missing string extra becomes an empty string and a missing source type becomes 0, so
        // an intent without extras takes the source-type-0 paths.
        val module = intent.getStringExtra(AppInit.getString3(30491)) ?: ""
        val referrerContentId = intent.getStringExtra(AppInit.getString3(30492)) ?: ""
        val sourceType = intent.getIntExtra(AppInit.getString3(30493), 0)
        viewModel.setSource(module, referrerContentId, sourceType)
    }

    /**
     * The dialog shown here stays up until the loadingState observer dismisses it.
     */
    private fun showLoadingAndFetch() {
        loadingDialog.show()
        viewModel.loadEWalletList()
    }

    private fun bindListeners() {
        ivBack.setOnClickListener(this)
        tvRecharge.setOnClickListener(this)
        tvRecord.setOnClickListener(this)
        // Any recharge status change re-reads the balance and reloads the payment list.
        viewModel.rechargeStatus.observe(this) {
            updateDiamondNum()
            viewModel.loadPaymentList()
        }
        viewModel.loadingState.observe(this) { loading ->
            if (loading && !viewModel.isGoogleSkuReady()) {
                viewModel.waitForGoogleSku()
                return@observe
            }
            rvPaymentAdapter.setDataList(viewModel.getPaymentItems())
            rvPaymentAdapter.notifyDataSetChanged()
            loadingDialog.dismiss()
        }
        // Any position emission enables recharge, and nothing in this class disables it again.
        viewModel.positionState.observe(this) {
            if (!tvRecharge.isEnabled) {
                tvRecharge.isEnabled = true
            }
        }
        viewModel.payResultState.observe(this) { result ->
            updateDiamondNum()
            // 0 finishes through finishWithResult with RESULT_OK and 2 with RESULT_CANCELED; any
            // other value sets RESULT_CANCELED but keeps the page open. Each case shows its own
            // toast.
            when (result) {
                0 -> {
                    ToastHelper.showToast(this@DiamondActivity, AppInit.getString3(60177))
                    finishWithResult(Activity.RESULT_OK)
                }
                2 -> {
                    ToastHelper.showToast(this@DiamondActivity, AppInit.getString3(60178))
                    finishWithResult(Activity.RESULT_CANCELED)
                }
                else -> {
                    setResult(Activity.RESULT_CANCELED)
                    ToastHelper.showToast(this@DiamondActivity, AppInit.getString3(60143))
                }
            }
        }
    }

    companion object {
        /**
         * Puts module, referrer id and source type under the same keys that readIntentExtras
         * reads, reports the start, and launches for a result with the caller's request code.
         */
        fun start(
            activity: Activity,
            sourceType: Int,
            requestCode: Int,
            module: String,
            referrerContentId: String
        ) {
            val intent = Intent(activity, DiamondActivity::class.java)
            intent.putExtra(AppInit.getString3(30491), module)
            intent.putExtra(AppInit.getString3(30492), referrerContentId)
            intent.putExtra(AppInit.getString3(30493), sourceType)
            ActivityNav.reportStart(activity, module, referrerContentId)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Same extras and report as start, but the result comes back through the fragment's
         * launcher instead of a request code.
         */
        fun startFromFragment(
            fragment: Fragment,
            sourceType: Int,
            launcher: ActivityResultLauncher<Intent>,
            module: String,
            referrerContentId: String
        ) {
            val intent = Intent(fragment.context, DiamondActivity::class.java)
            intent.putExtra(AppInit.getString3(30491), module)
            intent.putExtra(AppInit.getString3(30492), referrerContentId)
            intent.putExtra(AppInit.getString3(30493), sourceType)
            ActivityNav.reportStart(fragment.context, module, referrerContentId)
            launcher.launch(intent)
        }
    }
}
