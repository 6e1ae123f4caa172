/*
 * Shows a list of tasks and lets the user either claim a task's reward or go to the action the
 * task asks for. The list and the claim results come from the activity-scoped TaskViewModel.
 * initViews builds the adapter once from the view model's tasks, and the base class then attaches
 * it. Tapping the reward area of a row with status 1 shows a loading dialog and calls requestTask.
 * The result comes back through the getDeleteLive observer into handleTaskLoaded, which reads
 * selectedPosition to update that row, so a click must create loadingDialog before any result
 * arrives.
 */
package com.evsatia.services_task.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.module.ModuleManager
import app.ui.dialog.LoadingDialog
import app.ui.dialog.TaskDialog
import app.lang.AppInit
import app.subscription.SubscriptionApi
import app.subscription.SubscriptionView
import app.subscription.TimestampStore
import app.modules.task.R
import app.signin.TaskInfo
import app.task.adapter.TaskListAdapter
import app.task.adapter.base.BaseRecyclerAdapter
import app.video.callback.VideoActivityCallback
import com.evsatia.services_task.ui.activity.TaskCenterActivity
import com.evsatia.services_task.ui.fragment.base.BaseTaskFragment

class NewcomerFragment : BaseTaskFragment(), BaseRecyclerAdapter.OnItemClickListener,
    TaskDialog.OnCheckInListener {

    private lateinit var callback: ActivityResultCallback<ActivityResult>
    private lateinit var vipViewingCardLauncher: ActivityResultLauncher<Intent>
    private lateinit var loadingDialog:LoadingDialog
    /**
     * Index of the row whose claim is pending; handleTaskLoaded marks this row, so a second tap
     * before the result arrives moves the mark to the newer row.
     */
    private var selectedPosition: Int = 0
    private var rewardDialog:TaskDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callback = ActivityResultCallback { result: ActivityResult ->
            handleActivityResult(result)
        }
        // registerForActivityResult has to run before the fragment is started, which is why it is
        // in onCreate; the launcher is later passed to launchVipViewingCard for task type 7.
        vipViewingCardLauncher = registerForActivityResult(StartActivityForResult(), callback)
    }

    /**
     * Both outlive the view, and taskItems is the same list the adapter renders, so changing an
     * item and calling notifyItemChanged redraws that row.
     */
    private var adapter: TaskListAdapter? = null
    private var taskItems:List<TaskInfo>? = null
    override fun <VH : RecyclerView.ViewHolder?> getRVTaskAdapter(): RecyclerView.Adapter<VH> {
        // Unchecked cast; the base class calls this from setupRecyclerView, after initViews has
        // created the adapter.
        return adapter as RecyclerView.Adapter<VH>
    }
    override fun registerAdapterListener() {
        adapter?.itemClickListener = this
    }
    override fun initViews(rootView: View) {
        super.initViews(rootView)
        // Built only on the first view creation; a recreated view reuses the adapter and the list,
        // so rewardStatus values set earlier are kept.
        if (adapter == null){
            taskItems = taskViewModel.tasks
            adapter = TaskListAdapter(requireContext(), R.layout.item_task, taskItems)
        }
        taskViewModel.loadCounts()
        setupRecyclerView()
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, and the
        // next initViews registers it again.
        observeData()
    }

    private fun observeData() {
        taskViewModel.getDeleteLive().observe(viewLifecycleOwner, Observer<Boolean> {
            handleTaskLoaded(it)
        })
    }

    private fun handleTaskLoaded(status:Boolean){
        loadingDialog.dismiss()
        if (status){
            taskViewModel.requestSave()
            val instance = taskViewModel.getCurrentTask()
            rewardDialog = TaskDialog(requireContext(), 4)
            rewardDialog?.setTitle(AppInit.getString(60058))
            rewardDialog?.setTip(AppInit.getString(60060))
            rewardDialog?.setIconUrl(instance?.rewardIcon)
            rewardDialog?.setReward(instance?.rewardName!!)
            // With rewardType 0 the dialog is not confirm-only; any other value makes it
            // confirm-only and sets this fragment as the listener, so confirming leads to
            // onCheckIn.
            if (instance!!.rewardType == 0){
                rewardDialog?.setConfirmOnly(false)
            }else{
                rewardDialog?.setConfirmOnly(true)
                rewardDialog?.setCallback(this)
            }
            rewardDialog?.show()
            (requireActivity() as TaskCenterActivity).updatePoint(
                ModuleManager.getInstance().getModule(TimestampStore::class.java).nextSyncTime)
            // Status 2 matches neither branch in onItemClick, so tapping this row again does
            // nothing.
            val taskItem = taskItems?.get(selectedPosition)!!
            taskItem.rewardStatus = 2
            adapter?.notifyItemChanged(selectedPosition)
        }else{
            handleErrorState()
        }
    }
    override fun refreshTaskStates() {
        super.refreshTaskStates()
        //刷新任务数据
        taskViewModel.ensureCounts()
        //更新第一个任务
        if (taskViewModel.hasChangedCountOne()){
            // The three change checks map to rows 0, 1 and 2 by position; each matching row
            // becomes claimable with status 1 and a completed count of 1.
            taskItems?.get(0)?.rewardStatus = 1
            taskItems?.get(0)?.taskNowCompleteNum = 1
            adapter?.notifyItemChanged(0)
        }
        //更新第二个任务
        if (taskViewModel.hasChangedCountTwo()){
            taskItems?.get(1)?.rewardStatus = 1
            taskItems?.get(1)?.taskNowCompleteNum = 1
            adapter?.notifyItemChanged(1)
        }
        //更新第三个任务
        if (taskViewModel.hasChangedCountThree()){
            taskItems?.get(2)?.rewardStatus = 1
            taskItems?.get(2)?.taskNowCompleteNum = 1
            adapter?.notifyItemChanged(2)
        }
    }

    override fun onItemClick(view: View, position: Int) {
        // Only taps on the reward area count; taps elsewhere in a row are ignored.
        if (view.getId() == R.id.ll_quest_reward){
            selectedPosition = position
            val instance = taskItems!![position]
            // 处理不同状态下的逻辑
            when (instance.rewardStatus) {
                1 -> {
                    // 任务可以领取奖励
                    loadingDialog = LoadingDialog(requireContext())
                    loadingDialog.setLoadingText(AppInit.getString(60083))
                    loadingDialog.show()
                    // A null taskId is sent as an empty string; the result arrives later in
                    // handleTaskLoaded through the observer.
                    taskViewModel.requestTask(instance.taskId ?: "", 1)
                }
                0 -> {
                    // Type 6 calls onTabReselected with 10000, type 7 opens the viewing-card
                    // purchase through the launcher, and type 8 calls onBackPressed; other types,
                    // and rows with other statuses, do nothing.
                    when (instance.taskType) {
                        6 -> {
                            val videoCallback = ModuleManager.getInstance().getModule(VideoActivityCallback::class.java)
                            videoCallback.onTabReselected(
                                requireActivity(),
                                10000
                            )
                        }
                        7 -> {
                            // 去购买影视卡
                            val subscriptionApi = ModuleManager.getInstance().getModule(SubscriptionApi::class.java)
                            subscriptionApi.launchVipViewingCard(this, 1, vipViewingCardLauncher, AppInit.getString(30620),
                                AppInit.getString(30621))
                        }
                        8 -> {
                            val videoCallback =
                                ModuleManager.getInstance().getModule(VideoActivityCallback::class.java)
                            videoCallback.onBackPressed(requireActivity())
                        }
                    }
                }
            }
        }
    }
    fun handleActivityResult(activityResult: ActivityResult) {
        // 处理回调结果
    }
    /**
     * Only reached from a confirm-only reward dialog; it starts the purchase flow and then
     * finishes the hosting activity.
     */
    override fun onCheckIn() {
        val subscriptionView = ModuleManager.getInstance().getModule(SubscriptionView::class.java)
        subscriptionView.launchPurchase(requireActivity())
        requireActivity().finish()
    }
}
