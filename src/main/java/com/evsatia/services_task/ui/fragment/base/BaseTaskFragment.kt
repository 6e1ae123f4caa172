/*
 * Base for task-list fragments that share one layout and a TaskViewModel scoped to the hosting
 * activity. createContentView inflates the root, finds the RecyclerView and calls initViews. Only
 * after that does it call registerAdapterListener, so a subclass has created its adapter before
 * the listener is set. setupRecyclerView takes that adapter from getRVTaskAdapter.
 * handleErrorState turns the view model's last server status into a toast, the activity's confirm
 * dialog, or both.
 */
package com.evsatia.services_task.ui.fragment.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lang.AppInit
import app.util.ToastHelper
import app.modules.task.R
import app.viewmodel.TaskViewModel
import com.evsatia.bizlibrary.architecture.BaseExtFragment
import com.evsatia.services_task.ui.activity.TaskCenterActivity

/**
 * 功能：任务模块父fragment
 **/
abstract class BaseTaskFragment : BaseExtFragment(){

    /**
     * activityViewModels returns the hosting activity's instance, so every fragment in that
     * activity reads and writes the same task state.
     */
    val taskViewModel: TaskViewModel by activityViewModels()
    lateinit var rvDailyTask: RecyclerView

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_tasks_layout
    }
    abstract fun <VH : RecyclerView.ViewHolder?> getRVTaskAdapter(): RecyclerView.Adapter<VH>

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        val adapter = getRVTaskAdapter<RecyclerView.ViewHolder>()
        // With no item animator, notifyItemChanged redraws a row without a change animation.
        rvDailyTask.setItemAnimator(null)
        rvDailyTask.setNestedScrollingEnabled(false)
        rvDailyTask.setLayoutManager(LinearLayoutManager(requireContext(),RecyclerView.VERTICAL, false))
        rvDailyTask.setAdapter(adapter)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflateRootView(inflater, container, savedInstanceState)
        // Assigned before initViews, so subclasses can use it there and in setupRecyclerView.
        rvDailyTask = view.findViewById(R.id.task_fragment_daily_rv)
        initViews(view)
        // 确保adapter已初始化之后才设置监听器
        registerAdapterListener()
        return view
    }

    open fun registerAdapterListener(){
        //TODO 在这里设置监听
    }

    open fun initViews(rootView: View){
        //TODO 在这里初始化布局控件
    }
    // 错误状态处理
    fun handleErrorState() {
        // Null when the view model has no status yet.
        val status = taskViewModel.status?.serverType
        // 根据请求结果处理不同状态
        if (status != 2102) {
            if (status == 2100 || status == 2101) {
                ToastHelper.showToast(
                    requireContext(), AppInit.getString(
                        if (status == 2100) 60427
                        else 60428
                    )
                )
            } else {
                ToastHelper.showToast(requireContext(), AppInit.getString(60424))
                return
            }
        }

        (requireActivity() as TaskCenterActivity).showConfirmDialog()
    }


}
