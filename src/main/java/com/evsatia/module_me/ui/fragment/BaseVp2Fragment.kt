/*
 * A base for list fragments that show a RecyclerView together with a loading area and a progress
 * bar. createView calls the parent's createView, inflates this layout, looks up the three views
 * and passes the loading layout and the retry hook to StatusViewHelper. It then runs attachPaging
 * and finally onViewInflated for subclass work. Subclasses provide the adapter through
 * createAdapter and pass paging load states to updateLoadingState, which drives the progress bar.
 */
package com.evsatia.module_me.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.progressindicator.LinearProgressIndicator
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import h.q.b.n.visibility.StatusViewHelper
import h.q.b.n.visibility.ViewSwitcher
import app.main.me.IdResources
import app.main.me.LayoutResources

abstract class BaseVp2Fragment : BaseMeFragment() {
    override fun getLayoutId(): Int =
        LayoutResources.baseVp2Fragment
    /**
     * These lateinit views are assigned in createView. Reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var loadingLayout: ConstraintLayout
    lateinit var progressIndicator: LinearProgressIndicator

    val loadingHelper = StatusViewHelper.create()
    val pagingHelper = ViewSwitcher()

    abstract fun <VH : RecyclerView.ViewHolder> createAdapter(): RecyclerView.Adapter<VH>

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.createView(inflater, container, savedInstanceState)
        val view = inflateView(inflater, container, savedInstanceState)

        loadingLayout = view.findViewById(IdResources.loadingLayout)
        recyclerView = view.findViewById(IdResources.baseList)
        progressIndicator = view.findViewById(IdResources.loadingIndicator)

        // The retry hook is passed as a function reference, so subclasses that override
        // onRetryButtonClicked receive retry taps.
        loadingHelper.applyState(2, loadingLayout, ::onRetryButtonClicked)
        attachPaging()
        onViewInflated(view)
        return view
    }

    open fun onViewInflated(rootView: View) {}

    open fun onRetryButtonClicked() {}

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        val adapter = createAdapter<RecyclerView.ViewHolder>()
        recyclerView.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        // Change animations are disabled so that items updated in place do not crossfade. The cast
        // requires the current animator to be a SimpleItemAnimator.
        recyclerView.itemAnimator?.changeDuration = 0
        (recyclerView.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        recyclerView.adapter = adapter
    }

    override fun attachPaging() {
        super.attachPaging()
        // This runs from createView only after loadingLayout and recyclerView are assigned,
        // because both are passed on here.
        pagingHelper.showAndHide(loadingLayout, recyclerView)
    }

    fun updateLoadingState(loadStates: CombinedLoadStates) {
        // The bar is visible only while a refresh is loading and the append side has not reached
        // the end. For example, refresh=Loading with endOfPaginationReached=true still hides it.
        progressIndicator.visibility = if (loadStates.refresh is LoadState.Loading && !loadStates.append.endOfPaginationReached) View.VISIBLE else View.GONE
    }
}
