/*
 * Shows the user's video browse history as a paged list in a ViewPager2 tab, where rows can be
 * checked and deleted. An activity-scoped record view model supplies a ready flag and a paging
 * flow. Each PagingData the flow emits builds a new adapter and submits the data to it. An
 * activity-scoped shared view model carries edit mode, select-all, the checked state and delete
 * requests between this tab and its host. When the ready flag turns true, the list is set up and,
 * after a short background wait, the loading layout gives way to the list.
 */
package com.evsatia.module_me.ui.fragment.browse

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import app.me.history.BrowseHistoryAdapter
import app.me.core.viewmodel.browse.VideoBrowseRecordViewModel
import app.me.viewmodel.browse.BrowseSharedViewModel
import app.api.request.ApiRepository
import app.userdata.entity.BrowseHistoryMergeData
import com.evsatia.module_me.ui.fragment.BaseVp2Fragment
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 视频浏览记录
 *
 */
class VideoBrowseRecordFragment : BaseVp2Fragment() {

    /**
     * Fetched from the activity's ViewModelProvider, so the ready flag and paging flow belong to
     * the activity rather than to this fragment.
     */
    private val recordViewModel: VideoBrowseRecordViewModel by lazy {
        ViewModelProvider(requireActivity()).get(VideoBrowseRecordViewModel::class.java)
    }
    /**
     * Shared through the activity, so the host and its tabs see the same edit, select-all and
     * delete state.
     */
    private val sharedViewModel: BrowseSharedViewModel by activityViewModels()

    /**
     * Reads the lateinit adapter, so it must not be called before the paging collector has built
     * one.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <VH : RecyclerView.ViewHolder> createAdapter(): RecyclerView.Adapter<VH> =
        browseListAdapter as RecyclerView.Adapter<VH>

    /**
     * Replaced on every paging emission; the observers below check isInitialized because their
     * events can arrive before the first emission.
     */
    private lateinit var browseListAdapter: BrowseHistoryAdapter

    private fun loadRecords() {
        // Waits 100 ms on the IO scheduler and then completes on the main thread, so the adapter's
        // item count is read only after that wait.
        Observable
            .create<String> {
                Thread.sleep(100)
                it.onComplete()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: String) {
                }

                override fun onComplete() {
                    // An empty adapter puts the loading helper in state 1 with a retry hook;
                    // otherwise the loading layout cross-fades into the list.
                    if (browseListAdapter.itemCount == 0) {
                        loadingHelper.applyState(1, loadingLayout) { onRetryButtonClicked() }
                        pagingHelper.showAndHide(loadingLayout, recyclerView)
                    } else {
                        pagingHelper.crossFade(150, 300, loadingLayout, recyclerView)
                    }
                }

                override fun onError(e: Throwable) {
                }
            })

    }

    override fun onViewInflated(rootView: View) {
        // Each true value from the flag runs list setup and the delayed load again.
        recordViewModel.getReadyState().observe(this) {
            if (it) {
                setupRecyclerView()
                loadRecords()
            }
        }
        // A null flow is never collected, so no adapter is built.
        val pageFlow = recordViewModel.getRecordFlow()
        lifecycleScope.launch {
            withContext(Dispatchers.Main.immediate) {
                // Runs on the main dispatcher, so the adapter is created and fed on the UI thread.
                pageFlow?.collect { pagingData: PagingData<BrowseHistoryMergeData> ->
                    browseListAdapter = BrowseHistoryAdapter(requireActivity())
                    // the activity's remove button lights up while rows are checked
                    browseListAdapter.onCheckedChanged = { sharedViewModel.cancelState().postValue(it) }
                    browseListAdapter.addLoadStateListener {
                        updateLoadingState(it)
                    }
                    browseListAdapter.submitData(pagingData)
                }
            }

        }
        sharedViewModel.getEditMode().observe(requireActivity()) {
            if (this::browseListAdapter.isInitialized) browseListAdapter.setEditMode(it)
        }
        sharedViewModel.getAllChecked().observe(requireActivity()) {
            if (this::browseListAdapter.isInitialized) browseListAdapter.setAllChecked(it)
        }
        // Only the tab on screen removes its checked rows.
        sharedViewModel.deleteEvent.observe(requireActivity()) { delete ->
            if (delete && isResumed && this::browseListAdapter.isInitialized) {
                // When select-all is on, true is passed so the adapter can return every row; rows
                // lacking a history entry or URL are skipped.
                val ids = browseListAdapter.checkedItems(sharedViewModel.getAllChecked().value == true)
                    .mapNotNull { it.videoBrowseHistory?.url }
                // Nothing is sent when no URL remains; once the deletion call invokes its
                // callback, the adapter refreshes.
                if (ids.isNotEmpty()) ApiRepository.deleteBrowseHistory(ids) { browseListAdapter.refresh() }
            }
        }

    }
}
