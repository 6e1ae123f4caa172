/*
 * Shows a paged comic browse history in a pager tab and lets the user select and delete rows. The
 * record view model's paging flow drives the list: each emission gets a new adapter, which then
 * receives that data. Edit-mode, select-all and delete signals from an activity-scoped shared view
 * model are forwarded to the current adapter. A true reload event sets up the list, then runs a
 * short background delay whose completion picks between the loading layout and the list.
 */
package com.evsatia.module_me.ui.fragment.browse

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.recyclerview.widget.RecyclerView
import app.me.history.BrowseHistoryAdapter
import app.core.me.viewmodel.browse.BrowseRecordViewModel
import app.me.viewmodel.browse.BrowseSharedViewModel
import app.api.request.ApiRepository
import com.evsatia.module_me.ui.fragment.BaseVp2Fragment
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Description: 漫画浏览记录
 */
class ComicBrowseRecordFragment : BaseVp2Fragment() {

    /**
     * Assigned only inside the paging collector, so it stays uninitialized until the first paging
     * data arrives; the observers below check isInitialized before using it.
     */
    private lateinit var browseListAdapter: BrowseHistoryAdapter

    // 共享的 VM（绑定到 Activity）
    val sharedViewModel: BrowseRecordViewModel by lazy {
        // Obtained from the activity's provider, so every fragment in the same activity shares
        // this instance and its paging flow.
        ViewModelProvider(requireActivity()).get(BrowseRecordViewModel::class.java)
    }

    // 共享的 VM（绑定到 Activity）
     val fragmentViewModel: BrowseSharedViewModel by viewModels(
       ownerProducer =  { requireActivity() },
       factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * Hands the base class whatever adapter the paging collector last created, cast to the
     * caller's view holder type.
     */
    override fun <VH : RecyclerView.ViewHolder> createAdapter(): RecyclerView.Adapter<VH> {

        return browseListAdapter as RecyclerView.Adapter<VH>
    }

    override fun onViewInflated(rootView: View) {

        // Uses the fragment itself as lifecycle owner, unlike the activity-owned observers below.
        sharedViewModel.reloadEvent().observe(this) { onDataSourceReady(it) }
        val pagingFlow = sharedViewModel.pagingData()
        // 启动协程
        lifecycleScope.launch {
            withContext(Dispatchers.Main.immediate) { // 主线程执行UI更新
                // Each emitted PagingData gets a brand-new adapter, so callbacks and edit or check
                // state set on a previous adapter are not carried over.
                pagingFlow?.collect { pagingData ->
                    browseListAdapter = BrowseHistoryAdapter(requireActivity())
                    // the activity's remove button lights up while rows are checked
                    browseListAdapter.onCheckedChanged = { fragmentViewModel.cancelState().postValue(it) }
                    // Every load state change goes to the base class's loading handling.
                    browseListAdapter.addLoadStateListener { loadState: CombinedLoadStates ->
                        updateLoadingState(loadState)
                    }
                    browseListAdapter.submitData(pagingData) // 提交数据到Adapter
                }
            }
        }
        // 监听编辑状态变化，通知 Adapter
        fragmentViewModel.editMode().observe(requireActivity()) {
            // These observers are owned by the activity, so they can fire while no adapter exists
            // yet; the handlers return early in that case.
            onRefreshStateChanged(it)
        }
        // 监听全选信号
        fragmentViewModel.allChecked().observe(requireActivity()) {
            onEmptyStateChanged(it)
        }
        // Only the tab on screen removes its checked rows.
        fragmentViewModel.deleteEvent.observe(requireActivity()) { delete ->
            if (delete && isResumed && this::browseListAdapter.isInitialized) {
                // Passes the select-all flag so the adapter decides which rows count as checked;
                // rows whose history entry or comic id is null are dropped, e.g. three checked
                // rows with one missing entry give two ids.
                val ids = browseListAdapter.checkedItems(fragmentViewModel.allChecked().value == true)
                    .mapNotNull { it.comicBrowseHistory?.comicId }
                // Nothing is sent when no id remains; after the deletion callback the adapter
                // refreshes its pages from the source.
                if (ids.isNotEmpty()) ApiRepository.deleteBrowseHistory(ids) { browseListAdapter.refresh() }
            }
        }

    }

    private fun onDataSourceReady(isReady: Boolean) {
        // A false reload event does nothing.
        if (isReady) {
            setupRecyclerView()
            loadBrowseRecords()
        }
    }

    private fun onRefreshStateChanged(isEditMode: Boolean) {
        if (!this::browseListAdapter.isInitialized) return
        browseListAdapter.setEditMode(isEditMode)
    }

    private fun onEmptyStateChanged(isAllChecked: Boolean) {
        if (!this::browseListAdapter.isInitialized) return
        browseListAdapter.setAllChecked(isAllChecked)
    }

    fun loadBrowseRecords() {
        // Emits no items: after a 100 ms sleep on an IO thread it only completes, and completion
        // is observed on the main thread, so onNext is never reached.
        Observable.create<String> {
            // 模拟本地作品数据加载
            Thread.sleep(100)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: String) {}
                override fun onError(e: Throwable) {}
                override fun onComplete() {
                    // An empty adapter applies state 1 to the loading layout with a retry action
                    // and shows it instead of the list; otherwise crossFade switches between
                    // loading layout and list with the two timing values.
                    if (browseListAdapter.itemCount == 0) {
                        loadingHelper.applyState(
                            1,
                            loadingLayout,
                            this@ComicBrowseRecordFragment::onRetryButtonClicked
                        )
                        pagingHelper.showAndHide(loadingLayout, recyclerView)
                    } else {
                        pagingHelper.crossFade(150, 300, loadingLayout, recyclerView)
                    }
                }
            })
    }
}
