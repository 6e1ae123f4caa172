/*
 * Shows the user's favourite comics as a paged list with checkboxes, inside one ViewPager2 page.
 * The adapter is built from the first PagingData that the activity-scoped paging flow emits. The
 * list is wired up once the shared firstLoadReady flag turns true. Selection state travels both
 * ways through the activity-scoped FavorRecordViewModel: select-all toggles are pushed into the
 * adapter, and the adapter's selection callbacks are posted back. A delete event removes the
 * checked comics and clears the adapter, so the next emission builds a fresh one.
 */
package com.evsatia.module_me.ui.fragment.favor

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.recyclerview.widget.RecyclerView
import favor.list.FavorRecordAdapter
import app.userdata.entity.ComicBrowseHistory
import app.module.me.viewmodel.favor.FavorActivityViewModel
import com.evsatia.module_me.viewmodel.favor.FavorRecordViewModel
import com.evsatia.module_me.ui.fragment.BaseVp2Fragment
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ComicFavorFragment : BaseVp2Fragment() , FavorRecordAdapter.SelectionListener{
    /**
     * Stays null until the first PagingData arrives, and is reset to null after a delete.
     */
    private var adapter:FavorRecordAdapter? =null

    // 共享的 ViewModel
    private val activityViewModel: FavorActivityViewModel by lazy {
        ViewModelProvider(requireActivity()).get(FavorActivityViewModel::class.java)
    }
    // Activity 范围的 ViewModel
    private val fragmentViewModel: FavorRecordViewModel by activityViewModels()

    override fun <VH : RecyclerView.ViewHolder> createAdapter(): RecyclerView.Adapter<VH> {
        return adapter as RecyclerView.Adapter<VH>;
    }

    override fun onViewInflated(rootView: View) {
        // Every true value reruns list setup, listener registration and the delayed empty check.
        activityViewModel.firstLoadReady.observe(this) { ready ->
            if(ready){
                setupRecyclerView()
                adapter?.setSelectionListener(this)
                scheduleInitialLoad()
            }
        }

        initPageDate() //共享

        // 使用 Activity 范围的 ViewModel 的 selectAllToggle
        fragmentViewModel.selectAllToggle.observe(requireActivity(), androidx.lifecycle.Observer { isSelectAll ->
            if (isSelectAll) {
                adapter?.selectAll()
            } else {
                adapter?.clearSelection()
            }
        })

        // 使用 Activity 范围的 ViewModel 的 selectAllItemsToggle
        fragmentViewModel.selectAllItemsToggle.observe(requireActivity(), androidx.lifecycle.Observer { isSelectAllItems ->
            if (isSelectAllItems) {
                adapter?.selectAllItems()
            } else {
                adapter?.clearAllSelection()
            }
        })

        // Only the tab on screen removes its checked favourites.
        fragmentViewModel.deleteEvent.observe(requireActivity()) { delete ->
            val list = adapter ?: return@observe
            // isResumed limits the delete to the ViewPager2 page on screen, so other tabs sharing
            // this event ignore it.
            if (delete && isResumed) {
                // Reads only items already loaded into the snapshot and keeps the comicId of
                // selected ComicBrowseHistory records. For example, five loaded rows with two
                // checked give two ids.
                val ids = list.snapshot().items.mapNotNull { (it.favorRecord as? ComicBrowseHistory)?.takeIf { r -> r.selected }?.comicId }
                // Clearing the field lets the next PagingData emission create a new adapter.
                // Refresh is called on the old adapter held in list.
                fragmentViewModel.removeFavourites(ids) { adapter = null; list.refresh() }
            }
        }
    }

    /**
     * Waits 100 ms on an io thread, then on the main thread chooses between the empty state and
     * the list.
     */
    private fun scheduleInitialLoad(){
        val observable = Observable.create(ObservableOnSubscribe<String> { emitter ->
            // 短暂延迟
            Thread.sleep(100)

            // 延迟结束，通知观察者
            emitter.onComplete()
        })
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    // 在流开始时会被调用
                }

                override fun onNext(t: String) {
                    // 在 onComplete() 调用之前可能会调用此方法（如果你有发射数据的话）
                }

                override fun onError(e: Throwable) {
                    // 在流中发生错误时会被调用
                }

                override fun onComplete() {
                    // 当流完成（即后台任务完成）时会被调用
                    // 在这里进行 UI 更新等后续操作
                    // 检查数据是否为空
                    if (adapter?.getItemCount() == 0) {
                        loadingHelper.applyState(1, loadingLayout,::onRetryButtonClicked)
                        pagingHelper.showAndHide(loadingLayout, recyclerView)
                    } else {
                        pagingHelper.crossFade(150, 300, loadingLayout, recyclerView)
                    }
                }
            })
    }

    override fun onSelectionChanged(selected: Boolean) {
        // postValue hands the value to the main thread; several posts before delivery collapse to
        // the last one.
        fragmentViewModel.selectionChanged.postValue(selected)
    }

    override fun onSelectAllStateChanged(allSelected: Boolean) {
        fragmentViewModel.selectAllStateChanged.postValue(allSelected)
    }
    private fun initPageDate() {
        // When pagingData is null, collect is skipped and no adapter is ever created.
        val data = activityViewModel.pagingData
        lifecycleScope.launch {
            // Collecting on the main dispatcher keeps every read and write of adapter on the main
            // thread.
            withContext(Dispatchers.Main.immediate) {
                data?.collect {
                    // Only the first emitted PagingData creates the adapter and is submitted;
                    // later emissions skip this block while adapter is non-null (a delete clears it).
                    if (adapter == null) {
                        adapter = FavorRecordAdapter(requireActivity(), this@ComicFavorFragment);
                        // Each load-state change reapplies the activity's select mode before
                        // updating the loading UI.
                        adapter!!.addLoadStateListener { loadStates: CombinedLoadStates ->
                            adapter!!.setSelectMode(activityViewModel.selectMode)
                            updateLoadingState(loadStates)
                        }
                        adapter!!.submitData(it)
                    }
                }
            }
        }
    }
}
