/*
 * Shows a paged list of purchase records from a view model scoped to the host activity. On the
 * first paging emission an adapter is built, hooked to the base class's loading-state handling and
 * given the data. Each true refresh signal sets up the recycler view and, after a 100 ms wait off
 * the main thread, shows either an empty state with a retry action or the list, based on the
 * adapter's item count.
 */
package com.evsatia.module_me.ui.fragment.purchase_record

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.purchase.adapter.PurchaseRecordAdapter
import app.core.common.viewmodel.purchase.PurchaseRecordViewModel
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

class ComicPurchaseRecordFragment : BaseVp2Fragment() {
    private var purchaseRecordAdapter: PurchaseRecordAdapter? = null
    /**
     * Scoping to the activity means every fragment that uses the same activity gets this same view
     * model instance.
     */
    val viewModel: PurchaseRecordViewModel by lazy {
        ViewModelProvider(requireActivity())[PurchaseRecordViewModel::class.java]
    }

    override fun <VH : RecyclerView.ViewHolder> createAdapter(): RecyclerView.Adapter<VH> {
        return purchaseRecordAdapter as RecyclerView.Adapter<VH>
    }

    override fun onViewInflated(rootView: View) {
        // False values do nothing, and each true value repeats both the list setup and the delayed
        // empty check.
        viewModel.refreshSignal.observe(this) {
            if (it) {
                setupRecyclerView()
                loadWithDelay()
            }
        }
        initPageDate()
    }

    // 收集 Paging 数据
    fun initPageDate() {
        val pagingData = viewModel.pagingData
        lifecycleScope.launch {
            withContext(Dispatchers.Main.immediate) {
                pagingData?.collect {
                    // 只在第一次收到数据时创建适配器并提交数据
                    if (purchaseRecordAdapter == null) {
                        purchaseRecordAdapter = PurchaseRecordAdapter(requireActivity())
                        // Every change in load state is passed to updateLoadingState, so the
                        // loading layout follows paging progress.
                        purchaseRecordAdapter!!.addLoadStateListener { loadStates->
                            updateLoadingState(loadStates)
                        }
                        purchaseRecordAdapter!!.submitData(it)
                    }
                }
            }
        }
    }

    // 设置默认布局100毫秒,如果购买记录是空,显示数据为空的布局,否则显示正常列表
    fun loadWithDelay() {
        // The observable emits no items and serves only as a 100 ms timer, so only onComplete does
        // work, on the main thread.
        Observable.create<String> { emitter ->
            Thread.sleep(100)
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(t: String) {}

                override fun onError(e: Throwable) {}

                override fun onComplete() {
                    // A null adapter yields null here, not 0, so it takes the cross-fade branch;
                    // only an existing adapter with zero items gets the state with the retry
                    // action.
                    if (purchaseRecordAdapter?.itemCount == 0) {
                        loadingHelper.applyState(1, loadingLayout) {
                            onRetryButtonClicked()
                        }
                        pagingHelper.showAndHide(loadingLayout, recyclerView)

                    } else {
                        pagingHelper.crossFade(150L,300L,loadingLayout,recyclerView)
                    }
                }
            })
    }
}
