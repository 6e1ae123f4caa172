/*
 * Shows purchase records from a view model that is scoped to the activity, using a paging adapter
 * inside the base ViewPager2 fragment. On inflation it observes the refresh signal and starts
 * collecting paging data. The first paging emission creates the adapter, registers the load-state
 * listener and submits the data. A true refresh signal sets up the recycler view and then runs a
 * short background delay. After the delay, the adapter's item count decides on the main thread
 * whether to show the empty state or cross-fade to the list.
 */
package com.evsatia.module_me.ui.fragment.purchase_record

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import lib.core.common.viewmodel.record.VideoPurchaseRecordViewModel
import app.purchase.adapter.PurchaseItemAdapter
import com.evsatia.module_me.ui.fragment.BaseVp2Fragment
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoPurchaseRecordFragment : BaseVp2Fragment() {

    /**
     * The provider is keyed on the activity, so every fragment of that activity that asks for this
     * class gets the same instance. It is resolved only on first access.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(requireActivity()).get(VideoPurchaseRecordViewModel::class.java)
    }

    val viewModel: VideoPurchaseRecordViewModel get() = viewModelLazy.value

    private var contentAdapter: PurchaseItemAdapter? = null

    /**
     * Returns contentAdapter cast to the caller's view-holder type. The field is assigned only
     * inside collectPagingData, on its first emission.
     */
    override fun <VH : RecyclerView.ViewHolder> createAdapter(): RecyclerView.Adapter<VH> {
        return contentAdapter as RecyclerView.Adapter<VH>
    }

    override fun onViewInflated(rootView: View) {
        viewModel.refreshSignal().observe(this) { onRefreshSignal(it) }
        collectPagingData()
    }

    /**
     * 收到刷新事件
     */
    private fun onRefreshSignal(b: Boolean?) {
        // Null and false are ignored. Only true rebuilds the list and reruns requestRecords.
        if (b == true) {
            setupRecyclerView()
            requestRecords()
        }
    }

    fun collectPagingData() {
        val pagingData = viewModel.pagingData()
        lifecycleScope.launch {
            withContext(Dispatchers.Main.immediate) {
                pagingData?.collect {
                    // 只在首次收到数据时创建适配器并提交
                    if (contentAdapter == null) {
                        contentAdapter = PurchaseItemAdapter(requireActivity())
                        // Load-state changes are forwarded to updateLoadingState for as long as
                        // this adapter exists.
                        contentAdapter?.addLoadStateListener(this@VideoPurchaseRecordFragment::updateLoadingState)
                        contentAdapter?.submitData(it)
                    }
                }
            }
        }
    }

    fun requestRecords() {
        // The observable emits no items: it sleeps 100 ms on an io thread and completes, so only
        // onComplete does work, on the main thread.
        val observable = Observable.create<String> { emitter ->
            // 稍作延迟后结束
            Thread.sleep(100)
            emitter.onComplete()

        }

        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: String) {}
                override fun onError(e: Throwable) {}
                override fun onComplete() {
                    // A null adapter or one with rows takes the else branch. With 0 items, state 1
                    // is applied with the retry handler and the recycler view is hidden; with 5
                    // items, the views cross-fade with arguments 150 and 300.
                    if (contentAdapter != null && contentAdapter!!.itemCount == 0) {
                        // 列表为空
                        loadingHelper.applyState(1, loadingLayout, this@VideoPurchaseRecordFragment::onRetryButtonClicked)
                        pagingHelper.showAndHide(loadingLayout, recyclerView)
                    } else {
                        pagingHelper.crossFade(150, 300, loadingLayout, recyclerView)
                    }
                }
            })
    }

}
