/*
 * Builds the profile screen: it fills in the user's avatar, name, summary and VIP badge, shows a
 * menu list with red-dot markers and a horizontal recent-history list, and keeps them current.
 * State comes from an activity-scoped MeViewModel and from UserManager. The fragment watches
 * LiveData for sign-out, update-check, history and feedback results, and it also re-reads state on
 * every resume. Taps on header views and menu rows either start activities directly or hand off to
 * modules looked up through ModuleManager. Two result launchers are registered in onCreate, before
 * any view exists, and are later passed to subscription modules.
 */
package com.evsatia.module_me.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback2.ActivityCallback as AdNavigation
import app.callback.ActivityCallback
import app.bootstrap.AppBootstrap as AppContext
import app.lang.AppInit
import app.me.IdResources
import app.me.LayoutResources
import app.me.MeBackgrounds
import app.me.MeColors
import app.me.MeDrawables
import me.adapter.HistoryAdapter
import me.adapter.RedDotAdapter
import app.me.adapter.BaseListAdapter
import app.me.state.MeRefreshState
import app.me.viewmodel.MeViewModel
import app.module.ModuleManager
import app.subscription.DiamondNavigation
import app.subscription.SubscriptionApi
import app.subscription.SubscriptionView
import app.ui.dialog.UpdateDialog
import app.user.UserManager
import app.util.ImageLoader
import ui.click.ClickDebouncer
import com.evsatia.bizlibrary.architecture.BaseExtFragment
import com.evsatia.bizlibrary.ui.DrawableTextView
import com.evsatia.module_me.ui.activity.BrowseRecordActivity
import com.evsatia.module_me.ui.activity.FavorRecordActivity
import com.evsatia.module_me.ui.activity.FeedbackActivity
import com.evsatia.module_me.ui.activity.InformationActivity
import com.evsatia.module_me.ui.activity.InvitationCodeActivity
import com.evsatia.module_me.ui.activity.PurchaseRecordActivity
import com.evsatia.module_me.ui.activity.SettingsActivity

class MeFragment : BaseExtFragment(), BaseListAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Scoped to requireActivity(), so every fragment in the same activity gets this instance, and
     * its state outlives this fragment's view. The lazy lookup runs on first access, which must
     * come after attach, because requireActivity throws before then.
     */
    val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(MeViewModel::class.java)
    }
    /**
     * Assigned in initViews. bindClickListeners, onFragmentResume and the LiveData callbacks all
     * dereference it, so they must run after initViews or they throw
     * UninitializedPropertyAccessException.
     */
    lateinit var mMeAdapter: RedDotAdapter

    // 所有UI
    lateinit var ivAvatar: ImageView
    lateinit var tvId: TextView
    lateinit var tvIdContent: TextView
    lateinit var tvUserName: TextView
    lateinit var ivVipCrown: ImageView
    lateinit var tvIsVip: TextView
    lateinit var tvOpenVip: TextView
    lateinit var tvRecent: TextView
    lateinit var tvMore: TextView
    lateinit var ivHistoryArrow: ImageView
    lateinit var tvJoinVip: DrawableTextView
    lateinit var ivEditUserInfo: ImageView
    lateinit var rvMeList: RecyclerView
    lateinit var rvRecentHistory: RecyclerView
    lateinit var clBrowseHistory: ConstraintLayout
    /**
     * Both launchers are registered in onCreate because registerForActivityResult has to be called
     * before the fragment reaches STARTED; registering later throws IllegalStateException.
     */
    lateinit var vipViewingCardLauncher: ActivityResultLauncher<Intent>
    lateinit var diamondLauncher: ActivityResultLauncher<Intent>
    lateinit var callback: ActivityResultCallback<ActivityResult>
    override fun getLayoutId(): Int =
        LayoutResources.meFragmentLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化一次回调，供多个 Launcher 复用
        callback = ActivityResultCallback { result ->
            handleActivityResult(result)
        }

        // 用同一个 callback 注册所有跳转页面的 launcher
        vipViewingCardLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            callback
        )
        // The diamond center keeps its own launcher, separate from the VIP card launcher, yet both
        // deliver to the same callback and so to handleActivityResult.
        diamondLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            callback
        )
    }

    /**
     * The order matters. The view model state is initialised before initViews queries it.
     * initViews assigns the fields that bindClickListeners attaches to. Observers are registered
     * last, so any callback that writes to views finds them assigned.
     */
    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflateRootView(inflater, container, savedInstanceState)
        viewModel.initState()
        initViews(rootView)
        bindClickListeners()
        observeViewModel()

        return rootView
    }

    fun initViews(v: View) {
        ivAvatar = v.findViewById(IdResources.meFragmentIvAvatar)
        tvId = v.findViewById(IdResources.meFragmentTvId)
        tvIdContent = v.findViewById(IdResources.meFragmentTvIdContent)
        tvUserName = v.findViewById(IdResources.meFragmentTvUsername)
        ivVipCrown = v.findViewById(IdResources.meFragmentIvVipCrown)
        tvIsVip = v.findViewById(IdResources.meFragmentTvVip)

        tvOpenVip = v.findViewById(IdResources.meFragmentTvOpenVip)
        tvRecent = v.findViewById(IdResources.meFragmentTvRecent)
        tvMore = v.findViewById(IdResources.meFragmentTvMore)
        ivHistoryArrow = v.findViewById(IdResources.meFragmentIvRecentRightArrow)
        tvJoinVip = v.findViewById(IdResources.meFragmentTvJoinVip)
        ivEditUserInfo = v.findViewById(IdResources.meFragmentIvEditUserinfo)

        rvMeList = v.findViewById(IdResources.meFragmentRvList)
        // VIP status picks two things. It sets which side of tvJoinVip gets the icon: the left
        // slot for VIP, the right slot otherwise, and the other slots keep their drawables. It
        // also sets where the colon sits in the ID label: before the text for VIP, after it
        // otherwise.
        val isVip = viewModel.isVipMember()
        if (isVip) {
            val drawable = tvJoinVip.loadDrawable(MeDrawables.vipJoinIcon)
            tvJoinVip.setDrawables(drawable, tvJoinVip.drawableTop, null, tvJoinVip.drawableBottom)
            // 设置 VIP 背景
            tvIsVip.background = ContextCompat.getDrawable(requireContext(), MeBackgrounds.vipBackground)
            tvId.text = ":" + AppInit.getString(30618)
        } else {
            val drawable = tvJoinVip.loadDrawable(MeDrawables.joinIcon)
            tvJoinVip.setDrawables(tvJoinVip.drawableLeft, tvJoinVip.drawableTop, drawable, tvJoinVip.drawableBottom)
            // 设置普通背景
            tvIsVip.background = ContextCompat.getDrawable(requireContext(), MeBackgrounds.normalBackground)
            tvId.text = AppInit.getString(30618) + ":"
        }

        // The badge is reset before the user check, so with no signed-in user it stays unselected.
        // In this method only isNotifyEnabled can turn the crown and badge on.
        tvIsVip.isSelected = false
        UserManager.getInstance().getUser()?.let { user ->
            val base = AppContext.resolveHost(user.iconUrl)
            ImageLoader.loadUrlNoCache(ivAvatar, base + user.coverUrl)
            tvIdContent.text = user.name
            tvUserName.text = user.summary
            if (viewModel.isNotifyEnabled()) {
                ivVipCrown.isSelected = true
                tvIsVip.isSelected = true
                tvIsVip.setTextColor(ContextCompat.getColor(requireActivity(), MeColors.vipColor))
            }
        }

        // 列表
        val adapter = RedDotAdapter(
            requireActivity(),
            LayoutResources.meListItemLayout,
            viewModel.buildMenuItems(requireContext())
        )
        // Kept in a field so that resume handling and the LiveData callbacks can push new red-dot
        // maps and redraw the list.
        mMeAdapter = adapter
        rvMeList.adapter = adapter
        rvMeList.layoutManager = LinearLayoutManager(requireActivity())

        // 历史记录列表
        rvRecentHistory = v.findViewById(
            IdResources.meFragmentRvRecentHistory
        )
        // No adapter is set here. One is attached only when the history LiveData reports true.
        rvRecentHistory.layoutManager = LinearLayoutManager(
            requireActivity(), LinearLayoutManager.HORIZONTAL, false
        )

        clBrowseHistory = v.findViewById(IdResources.meFragmentClBrowseHistory)
        ivHistoryArrow.setImageResource(viewModel.getItemStyle())

        tvIsVip.text = AppInit.getString(60348)
        tvOpenVip.text = AppInit.getString(60353)
        tvJoinVip.text = AppInit.getString(60354)
        tvRecent.text = AppInit.getString(60355)
        tvMore.text = AppInit.getString(60356)

        // 首次尝试更新
        viewModel.tryToUpdateDelayUi()

        // The results come back through the feedback and history LiveData. Those observers are
        // registered after initViews returns, and LiveData hands its latest value to a new
        // observer once it is started, so an early result is not lost.
        viewModel.requestFeedbackStatus()
        viewModel.loadRecentHistory()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()

        // Feedback status is re-requested only while the shared flag is set; this method does not
        // clear needRefresh.
        if (MeRefreshState.getInstance().needRefresh) {
            viewModel.requestFeedbackStatus()
        }
        val ctx = requireContext()
        // The list is redrawn only when refreshIfChanged reports a change, which avoids a full
        // rebind on every resume.
        if (viewModel.refreshIfChanged(ctx)) {
            mMeAdapter.notifyDataSetChanged()
        }
        if (viewModel.updateSignedInIfChanged()) {
            // 通知 Adapter 红点状态已变（如果是子类 Adapter，可更新其红点 Map）
            mMeAdapter.updateRedDotMap(viewModel.getStatusMap())
            // 刷新列表
            mMeAdapter.notifyDataSetChanged()
        }
        viewModel.loadRecentHistory()

        // Unlike initViews, the avatar is reloaded only when needRefreshIcon is set. The flag is
        // then cleared, so the live-user observer will not load it again. This is also the only
        // place that turns the crown and badge off, through the else branch.
        UserManager.getInstance().getUser()?.let { user ->
            val base = AppContext.resolveHost(user.iconUrl)
            if (MeRefreshState.getInstance().needRefreshIcon) {
                ImageLoader.loadUrlNoCache(ivAvatar, base + user.coverUrl)
                MeRefreshState.getInstance().needRefreshIcon = false
            }
            tvIdContent.text = user.name
            tvUserName.text = user.summary
            if (viewModel.isNotifyEnabled()) {
                ivVipCrown.isSelected = true
                tvIsVip.isSelected = true
                tvIsVip.setTextColor(ContextCompat.getColor(requireActivity(), MeColors.vipColor))
            } else {
                ivVipCrown.isSelected = false
                tvIsVip.isSelected = false
                tvIsVip.setTextColor(-1)
            }
        }
    }

    /**
     * Every pause triggers an update check with fromUser set to false.
     */
    override fun onFragmentPause() {
        super.onFragmentPause()
        requestUpdateCheck(false)
    }

    /**
     * Delegates to the ActivityCallback module with fixed request and result codes; only fromUser
     * varies between calls.
     */
    fun requestUpdateCheck(fromUser: Boolean) {
        val context = requireActivity()
        val module = ModuleManager.getInstance()
            .getModule(ActivityCallback::class.java)

        module.onActivityResultCode(
            context,
            99,
            0,
            fromUser
        )
    }

    fun bindClickListeners() {
        ivEditUserInfo.setOnClickListener(this)
        // Row taps in the menu list reach onItemClick through this listener.
        mMeAdapter.listener = this@MeFragment
        tvJoinVip.setOnClickListener(this)
        clBrowseHistory.setOnClickListener(this)
        tvIsVip.setOnClickListener(this)
        tvUserName.setOnClickListener(this)
        ivAvatar.setOnClickListener(this)
    }

    fun observeViewModel() {
        // These observers use different lifecycle owners: the fragment for sign-out, and the view
        // lifecycle for the rest. Each is removed only when its own owner is destroyed.
        viewModel.getSignOutResultLiveData()
            .observe(this) { success ->
                refreshMeAdapter(success)
            }

        viewModel.getUpdateStatusLiveData()
            .observe(viewLifecycleOwner) { status ->
                showUpdateDialog(status)
            }

        viewModel.getHistoryStatusLiveData()
            .observe(viewLifecycleOwner) { status ->
                showRecentHistory(status)
            }

        viewModel.getFeedbackStatusLiveData()
            .observe(viewLifecycleOwner) { status ->
                refreshVipList(status)
            }

        // Fires whenever UserManager publishes a user. Like initViews, it can only select the
        // crown and badge; deselecting happens in onFragmentResume.
        UserManager.getInstance().getLiveUser()
            .observe(viewLifecycleOwner) { pb ->
                val base = AppContext.resolveHost(pb.iconUrl)
                if (MeRefreshState.getInstance().needRefreshIcon) {
                    ImageLoader.loadUrlNoCache(ivAvatar, base + pb.coverUrl)
                    MeRefreshState.getInstance().needRefreshIcon = false
                }
                tvIdContent.text = pb.name
                tvUserName.text = pb.summary
                if (viewModel.isNotifyEnabled()) {
                    ivVipCrown.isSelected = true
                    tvIsVip.isSelected = true
                    tvIsVip.setTextColor(ContextCompat.getColor(requireActivity(), MeColors.vipColor))
                }
            }
    }

    /**
     * When checkDebounce returns true, the tap is treated as a rapid repeat and dropped.
     */
    override fun onClick(v: View?) {
        if (ClickDebouncer.checkDebounce(v)) {
            return
        }

        // Branches that hand off to a module return early, so only the Intent branches reach
        // startActivity. The edit icon, the user name and the avatar all open InformationActivity.
        val intent = when (v) {
            ivEditUserInfo ->
                Intent(requireActivity(), InformationActivity::class.java)

            tvJoinVip -> {
                openVipViewingCard()
                return
            }

            clBrowseHistory ->
                Intent(requireActivity(), BrowseRecordActivity::class.java)

            tvIsVip -> {
                openVipViewingCard()
                return
            }

            tvUserName ->
                Intent(requireActivity(), InformationActivity::class.java)

            ivAvatar ->
                Intent(requireActivity(), InformationActivity::class.java)
            else -> return
        }
        startActivity(intent)
    }

    /**
     * On every sign-out result, the red-dot map is reloaded from the view model and the whole list
     * is redrawn.
     */
    private fun refreshMeAdapter(success: Boolean) {
        mMeAdapter.updateRedDotMap(viewModel.getStatusMap())
        mMeAdapter.notifyDataSetChanged()
    }

    /**
     * When status is true and viewModel.user is non-null, an update dialog is shown; a null user
     * returns without any feedback. When status is false, a toast is shown instead.
     */
    private fun showUpdateDialog(status: Boolean) {
        if (status) {
            val ver = viewModel.user ?: return
            // This is the only assignment of the lateinit updateDialog field.
            updateDialog = UpdateDialog(requireContext(), ver)
            updateDialog.show()
        } else {
            Toast.makeText(
                requireActivity(),
                AppInit.getString(60357),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * A fresh HistoryAdapter is built on each true result. A false result leaves any earlier
     * adapter in place.
     */
    private fun showRecentHistory(status: Boolean) {
        if (status) {
            val adapter = HistoryAdapter(
                requireActivity(),
                LayoutResources.recentHistoryItemLayout,
                viewModel.getRecentHistory()
            )
            rvRecentHistory.adapter = adapter
        }
    }

    private fun refreshVipList(status: Boolean) {
        // Because && short-circuits, updateSignedInIfChanged runs only when status is true. The
        // red dots are refreshed only when it also reports a change.
        if (status && viewModel.updateSignedInIfChanged()) {
            // 通知 Adapter 红点状态已变（如果是子类 Adapter，可更新其红点 Map）
            mMeAdapter.updateRedDotMap(viewModel.getStatusMap())
            // 刷新列表
            mMeAdapter.notifyDataSetChanged()
        }
    }

    override fun onItemClick(v: View, position: Int) {
        // The menu list is rebuilt on every tap and indexed by the adapter position. It must have
        // the same order and length as the list given to the adapter, or the wrong action runs or
        // indexing throws IndexOutOfBoundsException. Types 0, 1, 4, 5 and 8 go to modules or the
        // view model and return; types 2, 3, 6, 7 and 9 open activities; any other type is
        // ignored.
        val intent = when (viewModel.buildMenuItems(requireContext())[position].type) {
            0 -> {
                openDiamondCenter()
                return
            }
            1 -> {
                ModuleManager.getInstance().getModule(AdNavigation::class.java).loadAd(
                    requireActivity()
                )
                return
            }

            2 ->
                Intent(activity, PurchaseRecordActivity::class.java)

            3 ->
                Intent(activity, InvitationCodeActivity::class.java)

            4 -> {
                ModuleManager.getInstance().getModule(AdNavigation::class.java).destroyAd(
                    requireActivity()
                )
                return
            }

            5 -> {
                val module = ModuleManager.getInstance().getModule(SubscriptionView::class.java)
                module.launchPurchase(requireActivity())
                return
            }
            6 ->
                Intent(activity, FavorRecordActivity::class.java)

            7 ->
                Intent(activity, FeedbackActivity::class.java)

            8 -> {
                viewModel.checkForUpdate(requireActivity())
                return
            }
            9 ->
                Intent(activity, SettingsActivity::class.java)
            else -> return
        }
        startActivity(intent)
    }

    /**
     * Passes this fragment and vipViewingCardLauncher, so any result from the launched screen
     * returns through the shared callback to handleActivityResult.
     */
    fun openVipViewingCard() {
        val vipViewingCardManage =
            ModuleManager.getInstance().getModule(SubscriptionApi::class.java)
        vipViewingCardManage.launchVipViewingCard(
            this,
            1,
            vipViewingCardLauncher,
            AppInit.getString(30588),
            AppInit.getString(30589)
        )
    }

    /**
     * Same hand-off as openVipViewingCard, but it goes through the DiamondNavigation module and
     * uses diamondLauncher, with the same two string arguments.
     */
    fun openDiamondCenter() {
        ModuleManager.getInstance().getModule(DiamondNavigation::class.java).launchDiamondCenter(
            this,
            1,
            diamondLauncher,
            AppInit.getString(30588),
            AppInit.getString(30589)
        )
    }

    // 返回结果无需处理
    fun handleActivityResult(result: ActivityResult) {
    }

    /**
     * Read only in showUpdateDialog, right after it is assigned there, so it is never accessed
     * uninitialised.
     */
    lateinit var updateDialog: UpdateDialog

}
