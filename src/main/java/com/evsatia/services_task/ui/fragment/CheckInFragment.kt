/*
 * Drives a daily check-in screen: a seven-column calendar grid, a streak progress bar, a check-in
 * button and three buttons that claim 3-, 7- and 15-day streak rewards. onCreateView asks the
 * activity-scoped TaskViewModel for data, then binds views, wires clicks and registers LiveData
 * observers, in that order, because the observers write to views that initViews sets. Each tap
 * calls MainViewModel (refresh or loadPage) and shows a LoadingDialog. The result comes back on
 * one of four LiveData streams, whose observer dismisses the loader, updates buttons and calendar,
 * asks TaskViewModel to save and shows a reusable TaskDialog with the reward. Button states come
 * from each reward's status on a full load, and from the streak count right after a check-in.
 */
package com.evsatia.services_task.ui.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsatia.bizlibrary.architecture.BaseExtFragment
import com.evsatia.services_task.ui.activity.TaskCenterActivity
import com.evsatia.services_task.ui.widgets.RBCheckInProgressBar
import com.evsatia.services_task.ui.widgets.TaskNestedScrollView
import app.module.ModuleManager
import app.ui.dialog.LoadingDialog
import app.ui.dialog.TaskDialog
import app.common.biz.lang.LanguageStrings
import app.util.ToastHelper
import app.subscription.SubscriptionView
import app.subscription.TimestampStore
import app.common.task.R
import app.signin.ContinuousSignReward
import app.task.adapter.CheckInAdapter
import app.viewmodel.MainViewModel
import app.viewmodel.TaskViewModel
import app.task.popup.TaskRewardPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements TaskDialog.OnCheckInListener so that confirm-only reward dialogs can call back into
 * onCheckIn.
 */
class CheckInFragment : BaseExtFragment(), TaskDialog.OnCheckInListener {

    /**
     * Built with ViewModelProvider(this), so it is scoped to this fragment, while taskViewModel
     * below is shared through the hosting activity.
     */
    private val viewModel by lazy { ViewModelProvider(this)[MainViewModel::class.java] }
    private val taskViewModel: TaskViewModel by activityViewModels()

    private lateinit var tvCheckIn: TextView
    private lateinit var tvExtraBonus: TextView
    private lateinit var rvCheckInCalendar: RecyclerView
    private lateinit var pbCheckIn: RBCheckInProgressBar
    private lateinit var tvExtraBonusTip: TextView
    private lateinit var ivRule: ImageView
    private lateinit var tv3daysBtn: TextView
    private lateinit var tv7daysBtn: TextView
    private lateinit var tv15daysBtn: TextView

    /**
     * The four dialogs are created once in initViews and reused; every successful result refills
     * their title, tip, icon and reward before showing them again.
     */
    private lateinit var mCheckInDialog: TaskDialog
    private lateinit var mReceive3dayDialog: TaskDialog
    private lateinit var mReceive7dayDialog: TaskDialog
    private lateinit var mReceive15dayDialog: TaskDialog

    private lateinit var loadingDialog: LoadingDialog
    private lateinit var nestedSV: TaskNestedScrollView
    private lateinit var mAdapter: CheckInAdapter
    /**
     * Recreated on every tap of the rule icon.
     */
    private lateinit var mExtraBonusPW: TaskRewardPopup
    /**
     * Holds getCount() after a full load, and getCount() + 1 right after a successful check-in.
     */
    private var checkInDays = 0
    /**
     * Set to viewModel.getTitle() after a check-in; the code reads the day of month from it.
     */
    private var currentDate: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.task_fragment_check_in
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflateRootView(inflater, container, savedInstanceState)
        // The data request goes out before the observer is registered at observeViewModels.
        // LiveData hands the latest value to an observer when it becomes active, so a result that
        // arrives in between is still delivered.
        taskViewModel.requestData()
        initViews(view)
        bindClickListeners()
        // All observers are tied to viewLifecycleOwner, so they stop when the fragment's view is
        // destroyed.
        observeViewModels(view)
        return view
    }

    private fun initViews(rootView: View) {
        nestedSV = TaskNestedScrollView(requireActivity(), null)
        nestedSV = rootView.findViewById(R.id.task_fragment_check_in_nsv)
        nestedSV.setScrollToEnable(false)
        (requireActivity() as TaskCenterActivity).updatePoint(
            ModuleManager.getInstance().getModule(TimestampStore::class.java).nextSyncTime
        )

        tvCheckIn = rootView.findViewById(R.id.task_fragment_check_in_tv_Check_In)
        tvExtraBonus = rootView.findViewById(R.id.task_fragment_check_in_tv_extra_bonus)
        tvExtraBonusTip = rootView.findViewById(R.id.task_fragment_check_in_tv_extra_bonus_tip)
        rvCheckInCalendar = rootView.findViewById(R.id.task_fragment_check_in_rv)
        pbCheckIn = RBCheckInProgressBar(requireContext(), null)
        pbCheckIn = rootView.findViewById(R.id.task_fragment_check_in_pb)
        ivRule = rootView.findViewById(R.id.task_fragment_check_in_iv_rule)
        tv3daysBtn = rootView.findViewById(R.id.task_fragment_check_in_tv_3days)
        tv7daysBtn = rootView.findViewById(R.id.task_fragment_check_in_tv_7days)
        tv15daysBtn = rootView.findViewById(R.id.task_fragment_check_in_tv_15days)

        // Keeps the grid out of nested scrolling, so it does not pass scroll events to the
        // enclosing TaskNestedScrollView.
        rvCheckInCalendar.isNestedScrollingEnabled = false
        rvCheckInCalendar.isFocusable = false
        // Seven columns, so each row holds seven day cells. Code elsewhere indexes mAdapter.items
        // by day of month minus one, so cell 0 is day 1.
        rvCheckInCalendar.layoutManager = GridLayoutManager(requireContext(), 7, LinearLayoutManager.VERTICAL, false)
        // Starts with no data; setHistory and setCurrentDate fill it in updateLoadedUI.
        mAdapter = CheckInAdapter(requireContext(), R.layout.task_item_check_in, null)
        mAdapter.setHighlightToday(true)
        rvCheckInCalendar.adapter = mAdapter
        // Adds the 3-pixel spacing only when the grid has no decoration yet, so offsets are not
        // applied twice.
        if (rvCheckInCalendar.itemDecorationCount == 0) {
            rvCheckInCalendar.addItemDecoration(SpacingItemDecoration(), 0)
        }

        tvCheckIn.text = LanguageStrings.get(60409)
        tvExtraBonus.text = LanguageStrings.get(60412)

        loadingDialog = LoadingDialog(requireContext())
        loadingDialog.setLoadingText(LanguageStrings.get(60083))
        // mCheckInDialog is for the daily check-in result; the other three are for streak rewards.
        mCheckInDialog = TaskDialog(requireContext(), 0)
        mReceive3dayDialog = TaskDialog(requireContext(), 5)
        mReceive7dayDialog = TaskDialog(requireContext(), 5)
        mReceive15dayDialog = TaskDialog(requireContext(), 5)
    }

    private fun bindClickListeners() {
        tvCheckIn.setOnClickListener {
            // If the view model is not ready, a toast is shown and no request is sent.
            if (!viewModel.isReady()) {
                ToastHelper.showToast(requireContext(), LanguageStrings.get(60423))
                return@setOnClickListener
            }
            viewModel.refresh()
            if (!loadingDialog.isShowing) loadingDialog.show()
            // Blocks repeated check-in taps. The loadingLive observer re-enables it on failure, and
            // updateLoadedUI sets it again, from viewModel.isReady().
            tvCheckIn.isEnabled = false
        }

        tv3daysBtn.setOnClickListener {
            // The guard only catches an empty list. A null list skips the toast, id becomes null,
            // and loadPage is still called.
            if (viewModel.getItems()?.isEmpty() == true) {
                ToastHelper.showToast(requireContext(), LanguageStrings.get(60429))
                return@setOnClickListener
            }
            // The 3-day button reads entry 0, the 7-day button entry 1 and the 15-day button entry
            // 2, so the list must hold at least three entries in that order. The existing comment
            // before errorLive names the observer that receives each result.
            val id = viewModel.getItems()?.get(0)?.continuousSignId
            viewModel.loadPage(1003, id)
            if (!loadingDialog.isShowing) loadingDialog.show()
        }

        tv7daysBtn.setOnClickListener {
            if (viewModel.getItems()?.isEmpty() == true) {
                ToastHelper.showToast(requireContext(), LanguageStrings.get(60429))
                return@setOnClickListener
            }
            val id = viewModel.getItems()?.get(1)?.continuousSignId
            viewModel.loadPage(1007, id)
            if (!loadingDialog.isShowing) loadingDialog.show()
        }

        tv15daysBtn.setOnClickListener {
            if (viewModel.getItems()?.isEmpty() == true) {
                ToastHelper.showToast(requireContext(), LanguageStrings.get(60429))
                return@setOnClickListener
            }
            val id = viewModel.getItems()?.get(2)?.continuousSignId
            viewModel.loadPage(1015, id)
            if (!loadingDialog.isShowing) loadingDialog.show()
        }

        ivRule.setOnClickListener {
            val items = viewModel.getItems()
            mExtraBonusPW = TaskRewardPopup(requireContext())
            mExtraBonusPW.setBonusItems(items)
            mExtraBonusPW.showAtBottom(requireActivity().window.decorView)
            // Dims the whole activity window to alpha 0.5 while the popup is up. The dismiss
            // listener restores 1 on the same LayoutParams object.
            val layoutParams = requireActivity().window.attributes
            layoutParams.alpha = 0.5f
            requireActivity().window.attributes = layoutParams

            mExtraBonusPW.setOnDismissListener {
                mExtraBonusPW.dismiss()
                layoutParams.alpha = 1f
                requireActivity().window.attributes = layoutParams
            }
        }
    }

    private fun observeViewModels(view: View) {
        // true runs updateLoadedUI; false hides the activity's loading overlay instead.
        taskViewModel.getDataLive().observe(viewLifecycleOwner) { isReady ->
            if (isReady) {
                updateLoadedUI()
            } else {
                (requireActivity() as TaskCenterActivity).hideLoading()
            }
        }

        // Fires once per check-in attempt started by the check-in button. The loader is dismissed
        // on both outcomes.
        viewModel.getLoadingLive().observe(viewLifecycleOwner) { success ->
            loadingDialog.dismiss()
            if (success) {
                val items = viewModel.getFirstTask()
                // Adds the check-in just made to the stored count. For example, a count of 2
                // becomes 3, which updateDayButtonsByDays turns into an enabled 3-day button.
                checkInDays = viewModel.getCount() + 1
                pbCheckIn.setCheckInDays(checkInDays)
                // Redraws the progress bar after its day count changes.
                pbCheckIn.postInvalidate()

                updateDayButtonsByDays(checkInDays)
                tvExtraBonusTip.text = String.format(LanguageStrings.get(30629), checkInDays)
                (requireActivity() as TaskCenterActivity).updatePoint(
                    ModuleManager.getInstance().getModule(TimestampStore::class.java).nextSyncTime
                )

                currentDate = viewModel.getTitle()
                // the day of month starts at index 8 of the date string
                val index = currentDate!!.substring(8).toInt() - 1
                mAdapter.items[index].checkInState = 1
                mAdapter.setCurrentDate(currentDate!!)
                mAdapter.notifyItemChanged(index)
                // Asks the shared TaskViewModel to save after the local calendar is updated.
                taskViewModel.requestSave()

                // 显示签到对话框
                mCheckInDialog.setTitle(LanguageStrings.get(60056))
                mCheckInDialog.setTip(LanguageStrings.get(60057))
                mCheckInDialog.setIconUrl(items?.rewardIcon)
                mCheckInDialog.setReward(items?.rewardName!!)

                // rewardType 0 gets setConfirmOnly(false). Any other type is confirm-only and
                // registers this fragment as the callback, whose onCheckIn starts a purchase and
                // closes the activity.
                if (items.rewardType == 0) {
                    mCheckInDialog.setConfirmOnly(false)
                } else {
                    mCheckInDialog.setConfirmOnly(true)
                    mCheckInDialog.setCheckInCallback(this)
                }
                mCheckInDialog.show()
            } else {
                // Undoes the disable from the tap, so the user can retry after a failure.
                tvCheckIn.isEnabled = true
                // Picks the failure message from the server type: 1900 reuses the not-ready string
                // 60423, and 102 gives 60424. Any other value, including a null settings object or
                // type, gives 60425.
                val msg = when (viewModel.getSettings()?.getServerType()) {
                    1900 -> 60423
                    102 -> 60424
                    else -> 60425
                }
                ToastHelper.showToast(requireContext(), LanguageStrings.get(msg))
            }
        }

        // On success this observer disables the 3-day button. The 7-day and 15-day counterparts
        // are syncLive and resultLive. All three read their dialog's reward from
        // viewModel.getSecondTask().
        viewModel.getErrorLive().observe(viewLifecycleOwner) { success ->
            loadingDialog.dismiss()
            if (success) {
                // The 3-day success path also refreshes the activity's point display. The 7-day
                // and 15-day paths do not, and they show toast 60426 instead.
                taskViewModel.requestSave()
                tv3daysBtn.isEnabled = false
                tv3daysBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.task_text_disabled))
                tv3daysBtn.text = LanguageStrings.get(30627)

                (requireActivity() as TaskCenterActivity).updatePoint(
                    ModuleManager.getInstance().getModule(TimestampStore::class.java).nextSyncTime
                )

                // When getSecondTask() is null, no dialog appears, but the button stays disabled
                // and the save is still requested.
                val items = viewModel.getSecondTask()
                if (items != null) {
                    mReceive3dayDialog.setTitle(LanguageStrings.get(60058))
                    mReceive3dayDialog.setTip(LanguageStrings.get(60059))
                    mReceive3dayDialog.setIconUrl(items.rewardIcon)
                    mReceive3dayDialog.setReward(items.rewardName)

                    if (items.rewardType == 0) {
                        mReceive3dayDialog.setConfirmOnly(false)
                    } else {
                        mReceive3dayDialog.setConfirmOnly(true)
                        mReceive3dayDialog.setCheckInCallback(this)
                    }
                    mReceive3dayDialog.show()
                }
            } else {
                // Also reached when the 7-day and 15-day claims fail; showErrorDialog picks the
                // message.
                showErrorDialog()
            }
        }

        viewModel.getSyncLive().observe(viewLifecycleOwner) { success ->
            loadingDialog.dismiss()
            if (success) {
                taskViewModel.requestSave()
                tv7daysBtn.isEnabled = false
                tv7daysBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.task_text_disabled))
                tv7daysBtn.text = LanguageStrings.get(30627)

                val items = viewModel.getSecondTask()
                if (items != null) {
                    mReceive7dayDialog.setTitle(LanguageStrings.get(60058))
                    mReceive7dayDialog.setTip(LanguageStrings.get(60059))
                    mReceive7dayDialog.setIconUrl(items.rewardIcon)
                    mReceive7dayDialog.setReward(items.rewardName)

                    if (items.rewardType == 0) {
                        mReceive7dayDialog.setConfirmOnly(false)
                    } else {
                        mReceive7dayDialog.setConfirmOnly(true)
                        mReceive7dayDialog.setCheckInCallback(this)
                    }
                    mReceive7dayDialog.show()
                }
                // Shown after the dialog's show() call, on every success, whether or not a dialog
                // was shown.
                ToastHelper.showToast(requireContext(), LanguageStrings.get(60426))
            } else {
                showErrorDialog()
            }
        }

        viewModel.getResultLive().observe(viewLifecycleOwner) { success ->
            loadingDialog.dismiss()
            if (success) {
                taskViewModel.requestSave()
                tv15daysBtn.isEnabled = false
                tv15daysBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.task_text_disabled))
                tv15daysBtn.text = LanguageStrings.get(30627)

                val items = viewModel.getSecondTask()
                if (items != null) {
                    mReceive15dayDialog.setTitle(LanguageStrings.get(60058))
                    mReceive15dayDialog.setTip(LanguageStrings.get(60059))
                    mReceive15dayDialog.setIconUrl(items.rewardIcon)
                    mReceive15dayDialog.setReward(items.rewardName)

                    if (items.rewardType == 0) {
                        mReceive15dayDialog.setConfirmOnly(false)
                    } else {
                        mReceive15dayDialog.setConfirmOnly(true)
                        mReceive15dayDialog.setCheckInCallback(this)
                    }
                    mReceive15dayDialog.show()
                }
                // Same as the 7-day path: the toast follows the dialog on every success.
                ToastHelper.showToast(requireContext(), LanguageStrings.get(60426))
            } else {
                showErrorDialog()
            }
        }
    }

    private fun updateLoadedUI() {
        // No +1 here: on a full load the count is taken as stored, unlike the check-in success
        // path.
        checkInDays = viewModel.getCount()
        tvExtraBonusTip.text = String.format(LanguageStrings.get(30629), checkInDays)

        // Dispatchers.Main posts this block to the main thread's queue rather than running it
        // inline, so the progress bar is updated after the rest of this function has run.
        lifecycleScope.launch(Dispatchers.Main) {
            pbCheckIn.setCheckInDays(viewModel.getCount())
            pbCheckIn.setIconList(viewModel.getItems())
        }

        updateDayButtons(viewModel.getItems())
        // The check-in button is enabled exactly when the view model reports ready; this also
        // re-enables it after the tap disabled it.
        tvCheckIn.isEnabled = viewModel.isReady()
        mAdapter.setHistory(viewModel.getHistory())
        mAdapter.setCurrentDate(viewModel.getTitle())
        // A full refresh, because the history and the current date can change every cell.
        mAdapter.notifyDataSetChanged()

        // The activity's loading overlay fades out here (its showLoading) when the history has
        // records.
        val records = viewModel.getHistory()
        // A null or empty history skips the activity call.
        if (!records.isNullOrEmpty()) {
            (requireActivity() as TaskCenterActivity).showLoading()
        }
    }

    /**
     * Sets each streak button from its reward's status. Status 0 shows 30625, greyed and disabled.
     * Status 1 shows 30626 in opaque white (-0x1 is 0xFFFFFFFF) and enabled. Status 2 shows 30627,
     * greyed and disabled, which is the same text a successful claim sets. Day counts other than
     * 3, 7 and 15, and any other status, leave the buttons untouched.
     */
    private fun updateDayButtons(items: List<ContinuousSignReward>?) {
        // A null list leaves the buttons as they were.
        if (items == null) return

        for (item in items) {
            when (item.continuousSignDays) {
                3 -> when (item.rewardStatus) {
                    0 -> {
                        tv3daysBtn.text = LanguageStrings.get(30625)
                        tv3daysBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.task_text_disabled))
                        tv3daysBtn.isEnabled = false
                    }
                    1 -> {
                        tv3daysBtn.text = LanguageStrings.get(30626)
                        tv3daysBtn.setTextColor(-0x1)
                        tv3daysBtn.isEnabled = true
                    }
                    2 -> {
                        tv3daysBtn.text = LanguageStrings.get(30627)
                        tv3daysBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.task_text_disabled))
                        tv3daysBtn.isEnabled = false
                    }
                }
                7 -> when (item.rewardStatus) {
                    0 -> {
                        tv7daysBtn.text = LanguageStrings.get(30625)
                        tv7daysBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.task_text_disabled))
                        tv7daysBtn.isEnabled = false
                    }
                    1 -> {
                        tv7daysBtn.text = LanguageStrings.get(30626)
                        tv7daysBtn.setTextColor(-0x1)
                        tv7daysBtn.isEnabled = true
                    }
                    2 -> {
                        tv7daysBtn.text = LanguageStrings.get(30627)
                        tv7daysBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.task_text_disabled))
                        tv7daysBtn.isEnabled = false
                    }
                }
                15 -> when (item.rewardStatus) {
                    0 -> {
                        tv15daysBtn.text = LanguageStrings.get(30625)
                        tv15daysBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.task_text_disabled))
                        tv15daysBtn.isEnabled = false
                    }
                    1 -> {
                        tv15daysBtn.text = LanguageStrings.get(30626)
                        tv15daysBtn.setTextColor(-0x1)
                        tv15daysBtn.isEnabled = true
                    }
                    2 -> {
                        tv15daysBtn.text = LanguageStrings.get(30627)
                        tv15daysBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.task_text_disabled))
                        tv15daysBtn.isEnabled = false
                    }
                }
            }
        }
    }

    /**
     * Used only right after a check-in. Over 15 days, all three buttons reset to 30625 and are
     * disabled. At exactly 3, 7 or 15 days, that button becomes claimable. Any other value, such
     * as 8, changes nothing, so earlier states remain.
     */
    private fun updateDayButtonsByDays(day: Int) {
        if (day > 15) {
            tv3daysBtn.text = LanguageStrings.get(30625)
            tv3daysBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.task_text_disabled))
            tv3daysBtn.isEnabled = false

            tv7daysBtn.text = LanguageStrings.get(30625)
            tv7daysBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.task_text_disabled))
            tv7daysBtn.isEnabled = false

            tv15daysBtn.text = LanguageStrings.get(30625)
            tv15daysBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.task_text_disabled))
            tv15daysBtn.isEnabled = false
            return
        }
        if (day == 3) {
            tv3daysBtn.text = LanguageStrings.get(30626)
            tv3daysBtn.setTextColor(-0x1)
            tv3daysBtn.isEnabled = true
        }
        if (day == 7) {
            tv7daysBtn.text = LanguageStrings.get(30626)
            tv7daysBtn.setTextColor(-0x1)
            tv7daysBtn.isEnabled = true
        }
        if (day == 15) {
            tv15daysBtn.text = LanguageStrings.get(30626)
            tv15daysBtn.setTextColor(-0x1)
            tv15daysBtn.isEnabled = true
        }
    }

    /**
     * Gets the SubscriptionView module from ModuleManager, starts its purchase flow on the
     * activity, then finishes the activity.
     */
    override fun onCheckIn() {
        ModuleManager.getInstance().getModule(SubscriptionView::class.java).launchPurchase(requireActivity())
        requireActivity().finish()
    }

    /**
     * Type 2000 shows no toast, while 2001 and 2002 each show their own toast; all three then open
     * the activity's confirm dialog. Any other value, including null, shows 60424 and returns
     * early without the dialog.
     */
    private fun showErrorDialog() {
        val type = viewModel.getSettings()?.getServerType()
        when (type) {
            2000 -> {}
            2001 -> ToastHelper.showToast(requireContext(), LanguageStrings.get(60427))
            2002 -> ToastHelper.showToast(requireContext(), LanguageStrings.get(60428))
            else -> {
                ToastHelper.showToast(requireContext(), LanguageStrings.get(60424))
                return
            }
        }
        (requireActivity() as TaskCenterActivity).showConfirmDialog()
    }

    /**
     * Gives every grid cell 3 pixels on each side, so adjacent cells end up 6 pixels apart, with 3
     * pixels at the grid's outer edges.
     */
    private class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val margin= 3
            outRect.set(margin, margin, margin, margin)
        }
    }
}
