/*
 * Shows favor records as a paged RecyclerView list inside a pager fragment, and keeps selection
 * state in sync with view models shared with the activity. When the view is inflated, it collects
 * paging data from FavorViewModel and builds a new FavorRecordAdapter for each emission. Refresh,
 * selection-mode and edit-mode signals from those view models then drive the adapter and the
 * empty-state check. favorListAdapter is lateinit, so the mode observers and createAdapter rely on
 * a page emission having assigned it first.
 */
package com.evsatia.module_me.ui.fragment.favor

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.evsatia.module_me.ui.fragment.BaseVp2Fragment
import favor.list.FavorRecordAdapter
import com.evsatia.module_me.viewmodel.favor.FavorRecordViewModel
import app.me.core.ui.viewmodel.FavorViewModel
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GalleryFavorFragment : BaseVp2Fragment(), FavorRecordAdapter.SelectionListener {

    private lateinit var favorListAdapter: FavorRecordAdapter
    /**
     * Scoped to the activity through requireActivity, so other screens in that activity see the
     * same instance.
     */
    private val favorViewModel by lazy { ViewModelProvider(requireActivity()).get(FavorViewModel::class.java) }

    
    private val galleryViewModel: FavorRecordViewModel by activityViewModels()
    
    override fun onSelectionChanged(hasSelectedItems: Boolean) {
        // postValue hands the value to observers asynchronously on the main thread, so this
        // callback works from any thread.
        galleryViewModel.selectionChanged.postValue(hasSelectedItems)
    }
    
    override fun onViewInflated(rootView: View) {
        // A true refresh flag rebuilds the list and then re-runs the delayed empty check.
        favorViewModel.refreshState.observe(this) { refreshFlag ->
            if (refreshFlag) {
                setupRecyclerView()
                updateEmptyState()
            }
        }
        val flow = favorViewModel.getPagingData()
        lifecycleScope.launch {
            // Main.immediate keeps adapter creation and submitData on the main thread.
            withContext(Dispatchers.Main.immediate) {
                flow?.collect { pagingData ->
                    favorListAdapter = FavorRecordAdapter(requireActivity(), this@GalleryFavorFragment)
                    favorListAdapter.addLoadStateListener { loadStates -> this@GalleryFavorFragment.updateLoadingState(loadStates) }
                    favorListAdapter.submitData(pagingData)
                }
            }
        }

        // The activity is the lifecycle owner here, so these observers stay registered for as long
        // as the activity lives.
        galleryViewModel.selectionModeState.observe(requireActivity()) { isSelectionMode ->
            if (isSelectionMode) {
                favorListAdapter.selectAll()
            } else {
                favorListAdapter.clearSelection()
            }
        }
        
        galleryViewModel.editModeState.observe(requireActivity()) { isEditMode ->
            if (isEditMode) {
                favorListAdapter.selectAllItems()
            } else {
                favorListAdapter.clearAllSelection()
            }
        }
    }

    // Waits briefly so the adapter can receive its data before the empty check.
    fun updateEmptyState() {
        // Emits no items: it sleeps 100 ms on an IO thread and then only completes, so the work
        // happens in onComplete on the main thread.
        Observable.create<String> { emitter: ObservableEmitter<String> ->
            Thread.sleep(100)
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: String) {
                }
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                    // With zero items, it applies loading state 1 with a retry callback and shows
                    // loadingLayout in place of recyclerView; otherwise it cross-fades between the
                    // two.
                    if (favorListAdapter.getItemCount() == 0) {
                        loadingHelper.applyState(
                            1,
                            loadingLayout,
                            this@GalleryFavorFragment::onRetryButtonClicked
                        )
                        pagingHelper.showAndHide(loadingLayout, recyclerView)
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
    
    override fun onSelectAllStateChanged(isAllSelected: Boolean) {
        galleryViewModel.selectAllState.postValue(isAllSelected)
    }

    override fun <VH : RecyclerView.ViewHolder> createAdapter(): RecyclerView.Adapter<VH> {
        favorListAdapter.setSelectionListener(this)
        // An unchecked cast to the caller's generic holder type.
        return favorListAdapter as RecyclerView.Adapter<VH>
    }
    
}
