/*
 * Runs the daily task list inside TaskCenterActivity: it builds the list once, routes taps on each
 * row's action view by reward status and task type, and turns the view model's save result into a
 * reward dialog. The shared state is `items`, `adapter` and `selectedPosition`. A tap records the
 * row it acts on, and later callbacks (save result, ad completion through `showDialog`) all modify
 * that same row. Ad rows (task type 9) also get a cooldown countdown, drawn through partial
 * adapter refreshes.
 */
package com.evsatia.services_task.ui.fragment

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.ConfirmDialog
import app.ui.dialog.LoadingDialog
import app.ui.dialog.TaskDialog
import app.lang.AppInit
import app.module.ModuleManager
import app.util.TimeUtil
import app.callback.ActivityCallback
import app.subscription.SubscriptionView
import app.subscription.TimestampStore
import app.core.task.IdRes
import app.core.task.LayoutRes
import app.task.dialog.TaskDialogShower
import app.signin.TaskInfo
import app.task.adapter.TaskListAdapter
import app.task.adapter.base.BaseRecyclerAdapter
import app.video.callback.VideoActivityCallback
import com.evsatia.services_ad.ui.PAGRewardAdActivity
import com.evsatia.services_task.ui.activity.InviteTaskActivity
import com.evsatia.services_task.ui.activity.TaskCenterActivity
import com.evsatia.services_task.ui.fragment.base.BaseTaskFragment

class DailyFragment : BaseTaskFragment(),
    BaseRecyclerAdapter.OnItemClickListener,
    TaskDialog.OnCheckInListener, TaskDialogShower, ConfirmDialog.OnConfirmListener{
    /**
     * Set in `initViews`; every method that touches the activity must run after that.
     */
    private lateinit var activity: TaskCenterActivity

    private var adapter: TaskListAdapter? = null

    private var rewardDialog: TaskDialog? = null
    private lateinit var loadingDialog: LoadingDialog
    private lateinit var linkDialog: ConfirmDialog

    /**
     * Index into `items` of the row last acted on; `onTaskStateChanged` and `showDialog` update
     * this row, not the one that triggered them.
     */
    private var selectedPosition = 0
    private var items: MutableList<TaskInfo>? = null

    /**
     * Called for each value from the save LiveData. On success it shows a reward dialog for the
     * current task, refreshes the activity's next sync time and marks the selected row as status
     * 2.
     */
    private fun onTaskStateChanged(success: Boolean) {
        loadingDialog.dismiss()
        if (success) {
            taskViewModel.requestSave()
            val task = taskViewModel.getCurrentTask()
            rewardDialog = TaskDialog(requireContext(), 4)
            rewardDialog!!.apply {
                title = AppInit.getString3(60058)
                tip = AppInit.getString3(60060)
                iconUrl = task?.rewardIcon
                reward = task?.rewardName!!
                // With reward type 0 the dialog is not confirm-only and gets no callback. Any
                // other type is confirm-only and routes its check-in back to `onCheckIn`, which
                // launches the purchase flow.
                if (task.rewardType==0){
                    confirmOnly = false
                }else{
                    confirmOnly = true
                    callback = this@DailyFragment
                }
            }
            rewardDialog!!.show()

            val end = ModuleManager.getInstance().getModule(TimestampStore::class.java).nextSyncTime
            activity.updatePoint(end)

            items!![selectedPosition].apply { rewardStatus = 2 }
            adapter?.notifyItemChanged(selectedPosition)
        } else {
            handleErrorState()
        }
    }

    override fun onCheckIn() {
        ModuleManager.getInstance().getModule(SubscriptionView::class.java).launchPurchase(activity)
        if (rewardDialog?.isShowing == true) {
            rewardDialog?.dismiss()
        }
    }

    /**
     * 3512 is the id `linkDialog` is built with in `initViews`, so only that dialog's confirmation
     * is handled here.
     */
    override fun onConfirm(id: Int) {
        if (id == 3512) {
            ModuleManager.getInstance().getModule(VideoActivityCallback::class.java).onTabReselected(requireActivity(),10000)
            if (linkDialog.isShowing) {
                linkDialog.dismiss()
            }
        }
    }

    override fun onItemClick(view: View, position: Int) {
        if (view.id == IdRes.taskAction) {
            selectedPosition = position
            val info = items!![position]
            // Status 0 starts the task by leaving for another screen. Most types also finish the
            // task center, but type 9 opens the ad activity and keeps it. Status 1 claims the
            // reward. Other statuses do nothing.
            if (info.rewardStatus == 0) {
                when (info.taskType) {
                    5 -> {
                        startActivity(Intent(activity, InviteTaskActivity::class.java))
                        activity.finish()
                    }
                    9 -> {
                        startActivity(Intent(activity, PAGRewardAdActivity::class.java))
                    }
                    0 -> {
                        ModuleManager.getInstance().getModule(ActivityCallback::class.java).onActivityBack(activity, 0)
                        activity.finish()
                    }
                    1 -> {
                        ModuleManager.getInstance().getModule(ActivityCallback::class.java).onActivityBack(activity, 2)
                        activity.finish()
                    }
                    2 -> {
                        ModuleManager.getInstance().getModule(ActivityCallback::class.java).onActivityBack(activity, 0)
                        activity.finish()
                    }
                    3 -> {
                        ModuleManager.getInstance().getModule(ActivityCallback::class.java).onActivityBack(activity, 0)
                        activity.finish()
                    }
                    4 -> {
                        ModuleManager.getInstance().getModule(ActivityCallback::class.java).onActivityBack(activity, 2)
                        activity.finish()
                    }
                    21 -> {
                        ModuleManager.getInstance().getModule(ActivityCallback::class.java).onActivityBack(activity, 1)
                        activity.finish()
                    }
                }
            } else if (info.rewardStatus == 1) {
                // Non-premium users on an ad task get the link dialog instead of a claim request.
                if (!taskViewModel.isPremium && info.taskType == 9) {
                    linkDialog.tipTitle = AppInit.getString3(60005)
                    linkDialog.tip = AppInit.getString3(60431)
                    linkDialog.showCancel = true
                    linkDialog.callbackEnabled = true
                    linkDialog.confirmText = AppInit.getString3(60432)
                    linkDialog.confirmListener = this
                    linkDialog.show()
                } else {
                    // A new loading dialog is built per claim; `onTaskStateChanged` dismisses it
                    // when the save result arrives.
                    loadingDialog = LoadingDialog(requireContext()).apply {
                        setLoadingText(AppInit.getString3(60083))
                    }
                    loadingDialog.show()
                    // A null task id is sent as an empty string.
                    taskViewModel.requestTask(info.taskId ?: "", 0)
                }
            }
        }
    }

    /**
     * Counts one completion on the selected row. For example, with need 3 and now 2 the row
     * becomes 3/3 with status 1 and a full rebind. With now 1 it becomes 2, gets a payload-only
     * refresh, and the ad cooldown starts again.
     */
    override fun showDialog(activity:FragmentActivity) {
        val info = items!![selectedPosition]
        if (info.taskNowCompleteNum == info.taskNeedCompleteNum - 1) {
            info.taskNowCompleteNum = info.taskNeedCompleteNum
            info.rewardStatus = 1
            adapter?.notifyItemChanged(selectedPosition)
        } else {
            info.taskNowCompleteNum++
            items?.set(selectedPosition, info)
            adapter?.notifyItemChanged(selectedPosition, AppInit.getString3(30633))
            loadAdForPosition(activity, selectedPosition)
        }
    }
    override fun <VH : RecyclerView.ViewHolder?> getRVTaskAdapter(): RecyclerView.Adapter<VH> {
        // Unchecked cast; the caller's VH type is not checked against the adapter's holder.
        return adapter as RecyclerView.Adapter<VH>
    }

    /**
     * Registers this fragment as the row click listener and as the activity's ad completion
     * updater.
     */
    override fun registerAdapterListener() {
        adapter?.itemClickListener = this
        activity.bindAdCompletionUpdater(this)
    }

    override fun initViews(rootView: View) {
        super.initViews(rootView)
        activity = requireActivity() as TaskCenterActivity
        // The adapter and its `items` are created only on the first view creation and reused after
        // that, so row state survives view recreation. The dialog and observers are rebuilt each
        // time.
        if (adapter == null) {
            items = taskViewModel.loadSortedTasks()
            adapter = TaskListAdapter(requireContext(), LayoutRes.taskItem, items)
        }
        linkDialog = ConfirmDialog(activity, 3512)
        setupRecyclerView()
        autoStartAd(activity)
        observeRewardState()
    }

    /**
     * Returns the index of the last type-9 row, or 0 when there is none or the list is empty.
     * Callers must check the type at the returned index.
     */
    fun findLastAdIndex(items: List<TaskInfo>): Int {
        var idx = 0
        for (i in items.indices) if (items[i].taskType == 9) idx = i
        return idx
    }

    fun observeRewardState() {
        // Bound to the view lifecycle, so re-creating the view does not stack observers.
        taskViewModel.getSaveLive().observe(viewLifecycleOwner) { success ->
            onTaskStateChanged(success)
        }
    }

    /**
     * Starts a countdown only while the cooldown since `savedTime` has not expired. Once it has
     * expired, nothing is shown.
     */
    fun loadAdForPosition(activity:FragmentActivity, position: Int) {
        val lastShow = taskViewModel.savedTime
        val needSeconds = taskViewModel.getFrequency()
        if (!TimeUtil.isExpired(lastShow, needSeconds)) {
            val remaining = TimeUtil.remainingSeconds(lastShow, needSeconds)
            showRewardAd(activity, remaining, position)
        }
    }

    fun autoStartAd(activity:FragmentActivity) {
        val adIdx = findLastAdIndex(items!!)
        // Guards the 0 fallback of `findLastAdIndex`: the ad is only prepared when that row really
        // is an unstarted ad task.
        if (items!!.getOrNull(adIdx)?.taskType == 9 && items!![adIdx].rewardStatus == 0) {
            loadAdForPosition(activity, adIdx)
        }
    }

    /**
     * The countdown is tied to the activity's lifecycle. When it finishes, the row is fully
     * rebound.
     */
    fun showRewardAd(act: FragmentActivity, seconds: Int, position: Int) {
        TimeUtil.startCountDown(lifecycleOwner = act,
            totalSeconds = seconds,
            onStart = { },
            onFinished = { adapter?.notifyItemChanged(position) },
            onTickUi = { left ->
                if (activity.isPageResumed) {
                    adapter?.setTimeText(TimeUtil.formatTime(left))
                    adapter?.notifyItemChanged(position, AppInit.getString3(30634))
                }
            }
        )
    }
}
