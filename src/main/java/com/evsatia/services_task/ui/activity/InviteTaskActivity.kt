/*
 * Drives an invite screen that shows invited users, a points value and share and link actions
 * backed by a SortedListViewModel. onPageCreate sets the layout, binds the views and starts three
 * view model requests, then registers three Boolean LiveData observers that fill in the user list,
 * the canInvite flag and shareInfo. onClick sends each tapped view to its action. The share and
 * link actions both need canInvite and a non-null shareInfo before calling ShareRequester, and
 * they differ only in the callback that handles the result.
 */
package com.evsatia.services_task.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.user.UserManager
import app.config.AppConfig
import app.ui.dialog.ConfirmDialog
import app.ui.dialog.LoadingDialog
import app.lang.AppInit
import app.base.activity.BasePortraitActivity
import app.module.ModuleManager
import app.util.ClipboardHelper
import app.util.FragmentTransactions
import app.util.ToastHelper
import ui.fragment.FragmentChecker
import app.subscription.MallNavigator
import app.modules.share.api.request.ShareRequester
import app.modules.share.api.result.ShareResultHelper
import app.modules.task.ColorRes
import app.modules.task.IdRes
import app.modules.task.LayoutRes
import app.modules.task.TaskConfig
import app.signin.InviteLinkConfig
import app.invite.InvitedUser
import app.task.adapter.InvitedUserAdapter
import app.viewmodel.SortedListViewModel
import com.evsatia.bizlibrary.ui.DrawableTextView
import com.evsatia.bizlibrary.ui.loading.RBLoadingView
import com.evsatia.services_task.ui.fragment.invitetask.InvitationRulesFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 邀约活动
 */
class InviteTaskActivity : BasePortraitActivity(), View.OnClickListener {
    private lateinit var fragmentView: View
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvDrawable: DrawableTextView
    private lateinit var tvInviteFriends: TextView
    private lateinit var tvInviteJoinTip: TextView
    private lateinit var tvInvitationRules: TextView
    private lateinit var tvRewardDetails: TextView
    private lateinit var tvSeeMore: TextView
    private lateinit var tvInvitedUser: TextView
    private lateinit var tvPointsReward: TextView
    private lateinit var tvPointsValue: TextView
    private lateinit var tvPointsDes: TextView
    private lateinit var tvLink: TextView
    private lateinit var tvShare: TextView

    private lateinit var clLink: ConstraintLayout
    private lateinit var clShare: ConstraintLayout

    private lateinit var rvInvitedRecord: RecyclerView
    private lateinit var rbLoadingView: RBLoadingView
    private lateinit var loadingDialog: LoadingDialog
    private lateinit var tipDialog: ConfirmDialog

    private var invitationRulesFragment: InvitationRulesFragment? = null

    private var shareInfo: InviteLinkConfig? = null

    private lateinit var mAdapter: InvitedUserAdapter
    private val viewModel: SortedListViewModel by lazy {
        ViewModelProvider(this)[SortedListViewModel::class.java]
    }
    /**
     * Holds the full sorted list from the view model. The adapter may show only a four-item
     * subList view of it until See more is tapped.
     */
    private var invitedUsers = mutableListOf<InvitedUser>()

    /**
     * Stays false until the pending LiveData reports a successful load, so share and link taps
     * show the tip dialog until then.
     */
    private var canInvite = false

    override fun onSaveState(savedInstanceState: Bundle) {

    }

    override fun onRestoreState(savedInstanceState: Bundle) {

    }

    override fun isSecure(): Boolean {
        return false
    }


    /**
     * The default back handling runs only when FragmentChecker reports no active fragment, so
     * while the rules fragment is showing this path does not finish the activity.
     */
    override fun onBackPressedDefault() {
        if (!FragmentChecker.hasActiveFragment(this)) {
            super.onBackPressedDefault()
        }
    }

    /**
     * The layout must be set before initViews looks up views. Observers are attached after
     * initViews because their callbacks use the lateinit views and dialogs.
     */
    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        setContentView(LayoutRes.activityInvite)
        barColor.applyTo(this)
        initViews()
        observeViewModel()
        bindClickListeners()
    }

    private fun initViews() {
        ivBack = findViewById(IdRes.ivBack)
        tvTitle = findViewById(IdRes.tvTitle)
        tvDrawable = findViewById(IdRes.tvDrawable)
        tvInviteFriends = findViewById(IdRes.tvInviteFriends)
        tvInviteJoinTip = findViewById(IdRes.tvInviteJoin)
        tvInvitationRules = findViewById(IdRes.tvInvitationRules)
        tvPointsReward = findViewById(IdRes.tvPointsReward)
        tvPointsValue = findViewById(IdRes.tvPointsValue)
        tvPointsDes = findViewById(IdRes.tvPointsDes)
        tvRewardDetails = findViewById(IdRes.tvRewardDetails)
        tvInvitedUser = findViewById(IdRes.tvInvitedUser)
        tvSeeMore = findViewById(IdRes.tvSeeMore)
        tvLink = findViewById(IdRes.tvLink)
        tvShare = findViewById(IdRes.tvShare)

        clLink = findViewById(IdRes.clLink)
        clShare = findViewById(IdRes.clShare)
        rvInvitedRecord = findViewById(IdRes.rvInvitedRecord)
        fragmentView = findViewById(IdRes.inviteRulesContainer)
        rbLoadingView = RBLoadingView(this, null)
        rbLoadingView = findViewById(IdRes.loadingView)

        tvTitle.text = AppInit.getString(60433)
        tvInviteFriends.text = AppInit.getString(60433)
        tvInviteJoinTip.text = AppInit.getString(60434)
        tvInvitationRules.text = AppInit.getString(60435)
        tvPointsReward.text = AppInit.getString(60436)
        tvPointsDes.text = AppInit.getString(60437)
        tvInvitedUser.text = AppInit.getString(60439)
        // isSupported picks both the arrow style and the rules background. When true, the detail
        // labels read "<< " + text and tipBgSelected is used. When false, they read text + " >>"
        // and tipBgNormal is used.
        var textRange = if (AppConfig.getInstance().isSupported) {
            tvRewardDetails.text = "<< " + AppInit.getString(60438)
            tvSeeMore.text = "<< " + AppInit.getString(60440)
            ColorRes.tipBgSelected
        } else {
            tvRewardDetails.text = AppInit.getString(60438) + " >>"
            tvSeeMore.text = AppInit.getString(60440) + " >>"
            ColorRes.tipBgNormal
        }
        tvInvitationRules.background = ContextCompat.getDrawable(
            this, textRange
        )

        tvLink.text = AppInit.getString(60441)
        tvShare.text = AppInit.getString(60442)
        tvDrawable.text = AppInit.getString(60408)
        // Only the left drawable is replaced with the invite icon. The top, right and bottom
        // drawables are read back and passed unchanged to setDrawables.
        val drawableLeft = tvDrawable.loadDrawable(TaskConfig.inviteIcon)
        val drawableTop = tvDrawable.drawableTop
        val drawableRight = tvDrawable.drawableRight
        val drawableBottom = tvDrawable.drawableBottom
        tvDrawable.setDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom)

        loadingDialog = LoadingDialog(this)
        loadingDialog.setLoadingText(AppInit.getString(60083))

        tipDialog = ConfirmDialog(this, 3506)
        // These requests start before observeViewModel runs. A new active LiveData observer still
        // receives the latest value that was set, so a result that arrives in between is not lost.
        viewModel.requestPending()
        viewModel.requestBusy()
        viewModel.requestComplete()
        // The loading state stays shown until the busy LiveData delivers a value to
        // updateInvitedUsers.
        rbLoadingView.showLoadingState()
    }

    /**
     * Called with the busy LiveData result. If loaded is false, the stored list is not replaced
     * and the empty state is shown even when older users exist.
     */
    private fun updateInvitedUsers(loaded: Boolean) {
        if (loaded) {
            tvPointsValue.text = viewModel.timestamp.toString()
            invitedUsers = viewModel.loadSorted() as MutableList<InvitedUser>
        }

        // Example with 6 users: See more becomes visible (6 > 4) and the adapter gets subList(0,
        // 4). With exactly 4, See more stays gone and subList(0, 4) holds all of them. With 3, the
        // adapter gets the whole list.
        if (invitedUsers.isNotEmpty() && loaded) {
            tvSeeMore.visibility =
                if (invitedUsers.size > 4) View.VISIBLE else View.GONE

            rbLoadingView.showLoading()
            rvInvitedRecord.layoutManager = LinearLayoutManager(this)
            if (invitedUsers.size >= 4) {
                mAdapter = InvitedUserAdapter(
                    this,
                    LayoutRes.inviteRecordItem,
                    invitedUsers.subList(0, 4)
                )

            } else if (invitedUsers.size < 4) {
                mAdapter = InvitedUserAdapter(this, LayoutRes.inviteRecordItem, invitedUsers)
            }
            rvInvitedRecord.adapter = mAdapter
        } else {
            rbLoadingView.showEmptyState()
        }
    }

    /**
     * A failed load forces canInvite back to false, even after an earlier successful load set it
     * to true.
     */
    private fun updateCanInvite(loaded: Boolean) {
        canInvite = if (loaded) {
            viewModel.isActive()
        } else {
            false
        }
    }


    /**
     * Only a successful load overwrites shareInfo. A failed load keeps the previous value, which
     * starts as null and triggers the missing-info toast in onClick.
     */
    private fun updateShareInfo(loaded: Boolean) {
        if (loaded) {
            shareInfo = viewModel.info
        }
    }

    /**
     * Callback for the share button. It dismisses the loading dialog and calls the helpers
     * directly, on whatever thread ShareRequester uses to invoke it.
     */
    private fun onAsyncResult(success: Boolean, message: String) {
        loadingDialog.dismiss()
        if (success) {
            ShareResultHelper.getInstance().showResult(this, message)
        } else {
            ToastHelper.showToast(this, AppInit.getString(60468))
        }
    }

    /**
     * Callback for the link button. It moves its work onto the main dispatcher through
     * lifecycleScope, so the clipboard copy or toast runs on the UI thread and is cancelled if the
     * activity is destroyed first.
     */
    private fun onLinkResult(success: Boolean, message: String) {
        lifecycleScope.launch(Dispatchers.Main) {
            loadingDialog.dismiss()
            if (success) {
                ClipboardHelper.copyToClipboard(this@InviteTaskActivity, message)
            } else {
                ToastHelper.showToast(this@InviteTaskActivity, AppInit.getString(60468))
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == ivBack) {
            finish()
        } else if (v == tvInvitationRules) {
            // Each tap creates a new InvitationRulesFragment and makes the container visible
            // before adding the fragment into it.
            invitationRulesFragment = InvitationRulesFragment()
            fragmentView.visibility = View.VISIBLE
            FragmentTransactions.addFragment(
                this,
                invitationRulesFragment!!, IdRes.inviteRulesContainer
            )
        } else if (v == tvRewardDetails) {
            startActivity(
                Intent(
                    this@InviteTaskActivity,
                    RewardDetailActivity::class.java
                )
            )
        } else if (v == tvDrawable) {
            ModuleManager.getInstance()
                .getModule(MallNavigator::class.java)
                .navigate(this)
        } else if (v == tvSeeMore) {
            // mAdapter is already assigned here, because updateInvitedUsers sets See more to
            // VISIBLE only after creating the adapter. Swapping in the full list and calling
            // notifyDataSetChanged shows every user.
            tvSeeMore.visibility = View.GONE
            mAdapter.items = invitedUsers
            mAdapter.notifyDataSetChanged()
        } else if (v == clShare) {
            // Both share paths check canInvite first, then shareInfo. The !! reads below rely on
            // the null check just above them on the same thread.
            if (!canInvite) {
                tipDialog.tipTitle = AppInit.getString(60005)
                tipDialog.tip = AppInit.getString(60466)
                tipDialog.showCancel = false
                tipDialog.show()
                return
            }
            if (shareInfo == null) {
                ToastHelper.showToast(this@InviteTaskActivity, AppInit.getString(60469))
                return
            }
            // The loading dialog shown here is dismissed only by the result callback,
            // onAsyncResult.
            loadingDialog.show()
            val token = UserManager.AccountManager.getInstance().token
            val inviteType = shareInfo!!.moduleId
            val channel = shareInfo!!.channel
            val campaign = shareInfo!!.campaign
            ShareRequester.getInstance().share(
                this,
                inviteType, channel, campaign,
                token, ::onAsyncResult
            )
        } else if (v == clLink) {
            // This guard matches the share branch. The difference is that onLinkResult copies the
            // returned message to the clipboard instead of showing a share result.
            if (!canInvite) {
                tipDialog.tipTitle = AppInit.getString(60005)
                tipDialog.tip = AppInit.getString(60466)
                tipDialog.showCancel = false
                tipDialog.show()
                return
            }
            if (shareInfo == null) {
                ToastHelper.showToast(this@InviteTaskActivity, AppInit.getString(60469))
                return
            }

            loadingDialog.show()
            val token = UserManager.AccountManager.getInstance().token
            val inviteType = shareInfo!!.moduleId
            val channel = shareInfo!!.channel
            val campaign = shareInfo!!.campaign
            ShareRequester.getInstance().share(
                this,
                inviteType, channel, campaign,
                token, ::onLinkResult
            )
        }
    }

    /**
     * All seven clickable views route to the single onClick dispatcher, which compares the view it
     * receives against these fields.
     */
    private fun bindClickListeners() {
        ivBack.setOnClickListener(this)
        tvInvitationRules.setOnClickListener(this)
        tvDrawable.setOnClickListener(this)
        tvRewardDetails.setOnClickListener(this)
        tvSeeMore.setOnClickListener(this)
        clLink.setOnClickListener(this)
        clShare.setOnClickListener(this)
    }

    /**
     * The busy result fills the user list and points value, the pending result sets canInvite, and
     * the complete result sets shareInfo. Each observer is tied to this activity's lifecycle.
     */
    private fun observeViewModel() {
        viewModel.getBusyLive().observe(this){ d ->
            updateInvitedUsers(d)
        }
        viewModel.getPendingLive().observe(this){ d ->
            updateCanInvite(d)
        }
        viewModel.getCompleteLive().observe(this){ d ->
            updateShareInfo(d)
        }
    }
}
