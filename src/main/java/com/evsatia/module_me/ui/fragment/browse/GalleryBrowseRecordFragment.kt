package com.evsatia.module_me.ui.fragment.browse

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.api.request.ApiRepository
import app.me.history.BrowseHistoryAdapter
import app.me.core.viewmodel.browse.GalleryBrowseRecordViewModel
import app.me.viewmodel.browse.BrowseSharedViewModel
import com.evsatia.module_me.ui.fragment.BaseVp2Fragment
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows one tab of paged browse history and lets the activity's shared edit, select-all and delete
 * controls act on it. Loading starts when the record view model raises its refresh flag. After a
 * 100 ms pause, the list or an empty state is shown depending on the row count.
 */
class GalleryBrowseRecordFragment : BaseVp2Fragment() {
    // 视图模型延迟初始化
    private val recordViewModelLazy = lazy {
        // Scoped to the activity, so every fragment in the same activity gets this instance; the
        // lazy wrapper delays requireActivity() until first use.
        ViewModelProvider(requireActivity()).get(GalleryBrowseRecordViewModel::class.java)
    }
    private val sharedViewModelLazy = activityViewModels<BrowseSharedViewModel>()
    // 视图模型访问属性
    private val recordViewModel get() = recordViewModelLazy.value
    private val sharedViewModel get() = sharedViewModelLazy.value

    // 浏览记录列表适配器
    lateinit var browseListAdapter: BrowseHistoryAdapter

    /**
     * Returns the lateinit adapter unchecked, so it must only be called after the record flow has
     * emitted at least once.
     */
    override fun <VH : RecyclerView.ViewHolder> createAdapter(): RecyclerView.Adapter<VH> {
        return browseListAdapter as RecyclerView.Adapter<VH>
    }

    override fun onViewInflated(view: View) {
        // 观察记录视图模型中的刷新标志
        recordViewModel.refreshEvent
            .observe(this,
                ::onRefreshFlagChanged)

        // The flow may be null; the safe call below then skips collection entirely.
        val recordLi = recordViewModel.recordFlow

        lifecycleScope.launch {
            // Main.immediate keeps collection on the main thread without re-dispatching when
            // already there, as the adapter and its listeners must be touched on the UI thread.
            withContext(Dispatchers.Main.immediate) {
                // Each emission replaces the field with a fresh adapter, so the edit-mode,
                // select-all and delete handlers always act on the latest one.
                recordLi?.collect { pagingData ->
                    // 每次收到分页数据都新建适配器
                    browseListAdapter = BrowseHistoryAdapter(requireActivity())
                    // the activity's remove button lights up while rows are checked
                    browseListAdapter.onCheckedChanged = { sharedViewModel.cancelState().postValue(it) }

                    // 在 submitData 之前注册加载状态监听
                    browseListAdapter.addLoadStateListener { loadState -> updateLoadingState(loadState) }
                    // Listeners are attached first so the load states from this submission are
                    // reported.
                    browseListAdapter.submitData(pagingData)
                }
            }
        }

        // 观察共享视图模型中编辑模式状态
        sharedViewModel.editMode()
            .observe(requireActivity(),
                ::onEditModeChanged)
        // 观察共享视图模型中全选状态
        sharedViewModel.allChecked()
            .observe(requireActivity(),
                ::onAllCheckedChanged)
        // Only the tab on screen removes its checked rows.
        sharedViewModel.deleteEvent.observe(requireActivity()) { delete ->
            if (delete && isResumed && ::browseListAdapter.isInitialized) {
                // With select-all on, every row is requested. Rows lacking a history or code are
                // dropped, so a selection of only such rows sends nothing.
                val ids = browseListAdapter.checkedItems(sharedViewModel.allChecked().value == true)
                    .mapNotNull { it.galleryBrowseHistory?.code }
                // The adapter is refreshed only from the delete callback, so the list reloads
                // after the server call completes.
                if (ids.isNotEmpty()) ApiRepository.deleteBrowseHistory(ids) { browseListAdapter.refresh() }
            }
        }
    }

    // 浏览记录刷新标志变化
    private fun onRefreshFlagChanged(value: Boolean) {
        // A false flag is ignored; only true sets up the list and then starts the delayed check.
        if (value) {
            setupRecyclerView()
            loadRecords()
        }
    }

    // 编辑模式状态变化
    private fun onEditModeChanged(value: Boolean) {
        // 设置编辑模式
        if (::browseListAdapter.isInitialized) browseListAdapter.setEditMode(value)
    }

    // 全选状态变化
    private fun onAllCheckedChanged(value: Boolean) {
        // 设置全选框状态
        if (::browseListAdapter.isInitialized) browseListAdapter.setAllChecked(value)
    }

    // 加载浏览记录
    private fun loadRecords() {
        // The emitter never emits items or errors, so only onComplete matters. The sleep runs on
        // an io thread and completion arrives on the main thread.
        Observable.create { emitter: ObservableEmitter<String> ->
            // 延时后再展示加载结果
            emitAfterDelay(emitter)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(s: String) {}
                override fun onError(e: Throwable) {}
                override fun onComplete() {
                    // 展示加载结果
                    if (browseListAdapter.itemCount == 0) {
                        // No rows after the pause: state 1 is applied with a retry handler, and
                        // the paging helper switches between the loading layout and the list.
                        loadingHelper.applyState(
                            1,
                            loadingLayout
                        ) { onRetryButtonClicked() }
                        pagingHelper.showAndHide(loadingLayout, recyclerView)
                    } else {
                        // Rows exist: the loading layout cross-fades to the list using the two
                        // given durations.
                        pagingHelper.crossFade(
                            150L,
                            300L, loadingLayout, recyclerView
                        )
                    }
                }
            })
    }

    // 延时而后发送事件
    private fun emitAfterDelay(emitter: ObservableEmitter<String>) {
        // This blocks the io worker rather than the UI thread.
        Thread.sleep(100)
        emitter.onComplete()
    }
}
