/*
 * Base fragment for a list screen: it inflates a shared layout holding a loading overlay, a
 * progress bar, a swipe-refresh container and a content list, and wires the list to the adapter
 * and layout manager that subclasses supply. createRootView looks up those views and routes the
 * overlay's retry to onRetry, then onViewCreated installs the adapter if one is returned. The
 * lateinit view fields are only usable after createRootView has run. Paging load states toggle the
 * progress bar, the pager's release hook reaches subclasses through onDataCleared, and resume and
 * pause are reported to activityHelper.
 */
package com.evsatia.bizlibrary.ui.fragment.main

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.evsatia.bizlibrary.R
import com.evsatia.bizlibrary.architecture.BaseExtFragment
import com.evsatia.bizlibrary.ui.loading.RBLoadingView
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState

abstract class BaseNormalFragment : BaseExtFragment() {
    /**
     * Starts empty and requireFragmentId returns it unchanged, empty included; the three setters
     * below all write it through updateFragmentId.
     */
    protected var fragmentId: String = ""
    protected lateinit var contentRecyclerView: RecyclerView
    protected lateinit var rbLoadingView: RBLoadingView
    protected lateinit var progressBar: LinearProgressIndicator
    lateinit var contentContainer: SwipeRefreshLayout

    abstract fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder>?
    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    override fun getLayoutId(): Int = R.layout.fragment_base_normal

    fun requireFragmentId(): String = fragmentId

    fun updateFragmentId(id: String) {
        fragmentId = id
    }

    /**
     * The JVM name differs because a setFragmentId(String) method would clash with the setter
     * Kotlin generates for the fragmentId property.
     */
    @JvmName("setPagerFragmentId")
    fun setFragmentId(id: String) = updateFragmentId(id)

    fun onItemIdChanged(id: String) = updateFragmentId(id)

    fun onRetry() {
    }

    /** Fades the loading overlay out once the first page is in. */
    fun hideLoading() = rbLoadingView.hideLoading()

    /** A list that came back without items shows the empty state. */
    fun checkEmptyState() {
        // A missing adapter counts as zero items, so a list without an adapter also shows the
        // empty state.
        if ((contentRecyclerView.adapter?.itemCount ?: 0) == 0) {
            rbLoadingView.visibility = View.VISIBLE
            rbLoadingView.showEmptyState()
        }
    }

    /** Called when the pager drops this page; subclasses let go of their data. */
    open fun onDataCleared() {}

    /**
     * The base release runs first, then subclasses drop their data.
     */
    override fun onRelease() {
        super.onRelease()
        onDataCleared()
    }

    fun updateLoadState(loadStates: CombinedLoadStates) {
        // Both conditions must hold: for example, a refresh in Loading while prepend has not
        // reached its end leaves the bar hidden.
        val isLoading = loadStates.refresh is LoadState.Loading && loadStates.prepend.endOfPaginationReached
        progressBar.isVisible = isLoading
    }


    override fun onStart() {
        super.onStart()
        // Every start puts the overlay back into its loading state, so a fragment returning from
        // stop shows it again until hidden.
        rbLoadingView.showLoadingState()

    }

    override fun onViewCreated() {
        super.onViewCreated()
        // When createAdapter returns null, setupRecyclerView is skipped and the list gets no
        // layout manager either.
        createAdapter()?.let(::setupRecyclerView)
        contentRecyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

            },
        )
    }


    override fun createRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflateRootView(inflater, container, savedInstanceState)
        rbLoadingView = view.findViewById(R.id.fragment_layout_loading_view)
        val appBarLayout: AppBarLayout = view.findViewById(R.id.appbar_layout_label_appbar)
        contentRecyclerView = view.findViewById(R.id.recycler_view_normal_content)
        progressBar = view.findViewById(R.id.fragment_lpi_loading_indicator)
        contentContainer = view.findViewById(R.id.fragment_appbar_layout_content)
        // The overlay's retry button ends up calling onRetry.
        rbLoadingView.setRetryAction(::onRetry)
        onStart()
        return view
    }


    /**
     * Each call sets a fresh layout manager from createLayoutManager along with the given adapter.
     */
    fun setupRecyclerView(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        contentRecyclerView.apply {
            layoutManager = createLayoutManager()
            this.adapter = adapter
            // The spacing decoration is added only when none exists, so calling this again does
            // not stack offsets.
            if (itemDecorationCount <= 0) {
                addItemDecoration(
                    object : RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(
                            outRect: Rect,
                            view: View,
                            parent: RecyclerView,
                            state: RecyclerView.State,
                        ) {
                            // Raw pixel insets: 7 on the left and right, 15 on the top and bottom
                            // of every item.
                            outRect.set(7, 15, 7, 15)
                        }
                    },
                    0,
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // requireActivity throws if the fragment is not attached.
        activityHelper().onActivityResume(requireActivity())
    }

    override fun onPause() {
        super.onPause()
        activityHelper().onActivityPause(requireActivity())
    }

    override fun onDestroy() {
        super.onDestroy()
        // On destroy, the overlay gets the same delayed fade that hideLoading triggers.
        rbLoadingView.showLoading()
    }
}
