/*
 * Shows the video favourites tab as a paged list tied to activity-scoped view models. Each
 * PagingData emitted by favorListFlow builds a fresh FavorRecordAdapter and submits that page.
 * Refresh, check-all, edit-mode and delete events from the view models drive selection, deletion
 * and the switch between the loading layout and the list. The adapter's selection callbacks are
 * posted back into sharedViewModel. The edit, check-all and delete handlers do nothing until the
 * first emission has created the adapter.
 */
package com.evsatia.module_me.ui.fragment.favor

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import app.me.favor.bean.DataBean
import app.me.favor.data.viewmodel.FavorListViewModel
import com.evsatia.module_me.viewmodel.favor.FavorRecordViewModel
import app.userdata.entity.VideoBrowseHistory
import favor.list.FavorRecordAdapter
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
 * 收藏页面的视频部分
 */
class VideoFavorFragment : BaseVp2Fragment(),
    FavorRecordAdapter.SelectionListener {

    private val favorViewModel by lazy {
        ViewModelProvider(requireActivity() ).get(FavorListViewModel::class.java)
    }
    /**
     * 全选 tab映射的viewModel
     */
    private val sharedViewModel: FavorRecordViewModel by activityViewModels()

    /**
     * 收藏列表的adapter
     */
    private lateinit var favorListAdapter: FavorRecordAdapter


    /**
     * Reads the lateinit favorListAdapter, so it must run only after the flow has assigned it; an
     * earlier call throws. The fragment registers itself as the selection listener here.
     */
    override fun <VH : RecyclerView.ViewHolder> createAdapter(): RecyclerView.Adapter<VH> {
        favorListAdapter.setSelectionListener(this)
        return favorListAdapter as RecyclerView.Adapter<VH>
    }

    override fun onViewInflated(rootView: View) {
        // 观察订阅刷新事件
        favorViewModel.refreshEvent.observe(this) { shouldRefresh: Boolean ->
            onRefreshRequested(shouldRefresh)
        }
        val flowData = favorViewModel.favorListFlow
        lifecycleScope.launch {
            // Main.immediate keeps adapter construction and submitData on the main thread, without
            // a redispatch when already on it.
            withContext(Dispatchers.Main.immediate) {
                // If favorListFlow is null nothing is collected and the adapter is never created.
                // Each emission replaces the field with a new adapter and load-state listener.
                flowData?.collect { pagingData: PagingData<DataBean> ->
                    this@VideoFavorFragment.favorListAdapter =
                        FavorRecordAdapter(requireActivity(), this@VideoFavorFragment)
                    this@VideoFavorFragment.favorListAdapter
                        .addLoadStateListener { loadStates: CombinedLoadStates ->
                            this@VideoFavorFragment.updateLoadingState(loadStates)
                        }
                    this@VideoFavorFragment.favorListAdapter.submitData(pagingData)
                }
            }
        }

        //订阅全选tab全选事件
        sharedViewModel.checkAllEvent.observe(requireActivity()) { isChecked ->
            onCheckAllChanged(isChecked)
        }
        //订阅进入编辑模式事件
        sharedViewModel.editModeEvent.observe(requireActivity()) { isEdit ->
            onEditModeChanged(isEdit)
        }
        // Only the tab on screen removes its checked favourites.
        sharedViewModel.deleteEvent.observe(requireActivity()) { delete ->
            if (delete && isResumed && this::favorListAdapter.isInitialized) {
                // Only items already loaded into the snapshot are checked. mapNotNull drops
                // placeholders, non-video records and unselected rows, so three loaded rows with
                // one selected give a one-element list.
                val ids = favorListAdapter.snapshot().items.mapNotNull { (it.favorRecord as? VideoBrowseHistory)?.takeIf { r -> r.selected }?.videoId }
                // The refresh sits in the callback, so the list reloads only when the view model
                // invokes it after removal.
                sharedViewModel.removeFavourites(ids) { favorListAdapter.refresh() }
            }
        }
    }

    /**
     *  处理编辑模式切换事件
     *  @param isEdit 是否为编辑模式
     */
    private fun onEditModeChanged(isEdit: Boolean) {
        // Events arriving before the adapter exists are ignored.
        if (!this::favorListAdapter.isInitialized) return
        // Entering edit mode selects every item; leaving it clears the selection.
        if (isEdit){
            favorListAdapter.selectAllItems()
        }else{
            favorListAdapter.clearAllSelection()
        }
    }

    /**
     * 链接刷新事件
     * @param shouldRefresh
     */
    private fun onRefreshRequested(shouldRefresh: Boolean) {
        // False does nothing; true rebuilds the RecyclerView and then schedules the
        // empty-or-content check.
        if (shouldRefresh) {
            setupRecyclerView()
            loadInitialData()
        }
    }

    /**
     * 处理全选 tab映射事件
     * @param isCheckAll
     */
    private fun onCheckAllChanged(isCheckAll: Boolean) {
        // Same early return as edit mode: nothing happens until the adapter exists.
        if (!this::favorListAdapter.isInitialized) return
        if (isCheckAll) {
            favorListAdapter.selectAll()
        } else {
            favorListAdapter.clearSelection()
        }
    }

    /**
     * 延迟后检查列表数据，切换空数据或内容显示
     */
    private fun loadInitialData() {
        // Emits no values and only completes, so the item count is read about 100 ms after
        // subscription.
        val observable = Observable.create { emitter: ObservableEmitter<String> ->
            this@VideoFavorFragment.emitAfterDelay(
                emitter
            )
        }
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(t: String) {}

                // Errors are dropped, so no view state is applied if the source fails.
                override fun onError(e: Throwable) {}

                override fun onComplete() {
                    // Zero items applies loading state 1 with a retry callback and shows
                    // loadingLayout instead of the list. Otherwise the two views cross-fade using
                    // 150 ms and 300 ms.
                    if (favorListAdapter.itemCount == 0) {
                        loadingHelper.applyState(
                            1,
                            loadingLayout
                        ) { onRetryButtonClicked() }
                        pagingHelper.showAndHide(
                            loadingLayout, recyclerView
                        )
                    } else {
                        pagingHelper.crossFade(
                            150L,
                            300L,
                            loadingLayout,
                            recyclerView
                        )
                    }
                }
            })
    }

    private fun emitAfterDelay(emitter: ObservableEmitter<String>) {
        // Blocks the calling thread, which is an io scheduler thread because of subscribeOn.
        Thread.sleep(100)
        emitter.onComplete()
    }

    override fun onSelectionChanged(selectedCount: Boolean) {
        // postValue delivers on the main thread after this returns, so rapid changes may collapse
        // to the last value.
        sharedViewModel.selectionState.postValue(selectedCount)
    }


    override fun onSelectAllStateChanged(isAllSelected: Boolean) {
        sharedViewModel.allSelectedState.postValue(isAllSelected)
    }

}
