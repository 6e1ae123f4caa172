/*
 * Shows the user's owned props in a three-column grid and lets them act on a tapped entry through
 * one shared MessageDialog. PropsViewModel owns the list and the selection, and the fragment
 * observes three LiveData streams from it: load state, action result and use result. A tap records
 * the selection in the view model and opens a dialog configured for that case, and the dialog's
 * button callback is routed to handleRecharge. After a successful action the fragment edits the
 * shared list in place and refreshes the adapter.
 */
package com.evsatia.services_wallet.xbackpack.ui.fragment

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsatia.bizlibrary.architecture.BaseExtFragment
import com.evsatia.bizlibrary.ui.loading.RBLoadingView
import com.evsatia.services_wallet.xshop.gpm.ui.activities.MelnoVikActivity
import app.callback.ActivityCallback
import app.video.callback.VideoActivityCallback
import app.module.ModuleManager
import app.ui.dialog.LoadingDialog
import app.ui.dialog2.MessageDialog
import app.util.ToastHelper
import app.lang.AppInit
import app.adapter.base.BaseListAdapter
import app.props.adapter.PropsAdapter
import app.common.wallet.DrawableIds
import app.common.wallet.DrawableIds2
import app.common.wallet.LayoutIds
import app.common.wallet.ViewIds
import h.q.s.j.viewmodel.PropsViewModel
import log.Logger

/**
 * Acts as the grid's item click listener and the dialog's button listener, so every user action
 * arrives through onItemClick or onButtonClick.
 */
class ItemBagFragment : BaseExtFragment(), BaseListAdapter.OnItemClickListener, MessageDialog
.ClickListener {
    private var adapter: PropsAdapter? = null
    private lateinit var rvLayoutManager: GridLayoutManager
    private lateinit var rvProps: RecyclerView
    private lateinit var rbCommonDialog: MessageDialog
    private lateinit var loadingDialog: LoadingDialog
    private lateinit var rbLoadingView: RBLoadingView
    private val viewModel: PropsViewModel by lazy {
        ViewModelProvider(this).get(
            PropsViewModel::class.java
        )
    }

    // Hides the loading view and rebinds the adapter to the view model's current list; handleCount
    // also calls it when loading reports state 0.
    override fun onVisible() {
        super.onVisible()
        hideLoading()
        adapter?.updateData(viewModel.propsListView)
        adapter?.notifyDataSetChanged()
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // initViews runs first because the observers and the retry action use the lateinit views
        // and dialogs it assigns, and loadItems runs last so results arrive only after the
        // observers exist.
        val root = inflateView(inflater, container, savedInstanceState)
        initViews(root)
        initEmpty()
        setupObservers()
        loadItems()
        return root
    }

    override fun onItemClick(view: View?, position: Int) {
        // The position indexes the view model's list directly, because the adapter was built from
        // that same list.
        val props = viewModel.propsListView[position]
        viewModel.selectProps(position, props)

        // Checks run in order: a blocked store always gets the confirm dialog, then a tap on the
        // icon shows the count dialog, then special props leave the screen and all other props ask
        // for use.
        if (viewModel.isStoreBlocked) {
            showConfirmDialog()
        } else if (PropsAdapter.isItemIcon(view)) {
            showCountDialog()
        } else {
            if (viewModel.isSelectedPropsSpecial) {
                // Hands control back through the ActivityCallback service with 0, then closes the
                // hosting activity.
                ModuleManager.getInstance().getService(ActivityCallback::class.java)
                    .onActivityBack(requireActivity(), 0)
                requireActivity().finish()
            } else {
                showUseDialog()
            }
        }
    }

    private fun loadItems() {
        viewModel.loadProps()
    }

    private fun initEmpty() {
    }

    private fun hideLoading() {
        rbLoadingView.hideLoading()
    }

    private fun setupObservers() {
        // Load state 0 shows the list, 1 shows the empty tips, and any other value shows the
        // content state.
        viewModel.dataStateLiveDataView.observe(viewLifecycleOwner) {
            handleCount(it)
        }
        viewModel.buyResultLiveDataView.observe(viewLifecycleOwner) {
            handleActionResult(it)
        }
        viewModel.useResultLiveDataView.observe(viewLifecycleOwner) {
            loadingDialog.dismiss()
        }
        // Retrying puts the loading indicator back before loading again, so the view does not keep
        // its error or tips state during the reload.
        rbLoadingView.setRetryAction {
            rbLoadingView.showLoadingState()
            viewModel.loadProps()
        }
    }


    override fun onButtonClick(buttonId: Int, roomId: Int, dialog: MessageDialog) {
        // The dialog is dismissed before branching, so every button closes it whatever it then
        // does.
        if (dialog.isShowing) dialog.dismiss()
        when (buttonId) {
            // Button 0 passes roomId to handleRecharge, and button 1 drops the selection made in
            // onItemClick.
            0 -> handleRecharge(roomId)
            1 -> viewModel.clearSelection()
        }
    }

    private fun initViews(view: View) {
        rbCommonDialog = MessageDialog.FACTORY.create(requireActivity(), this)
        loadingDialog = LoadingDialog(requireActivity())
        rbLoadingView = view.findViewById(ViewIds.fragmentItembagLoadingView)
        rbLoadingView.showLoadingState()
        rvProps = view.findViewById(ViewIds.walletFragmentItembagRv)
        // With no item animator, notifyItemChanged redraws a changed cell in place without the
        // default change animation.
        rvProps.itemAnimator = null
        // The grid is three columns wide and scrolls vertically, and it is not reversed.
        rvLayoutManager = GridLayoutManager(requireActivity(), 3, RecyclerView.VERTICAL, false)
        adapter = PropsAdapter(requireActivity(), LayoutIds.itemProps, viewModel.propsListView)
        adapter?.setItemClickListener(this)
        rvProps.adapter = adapter
        rvProps.layoutManager = rvLayoutManager
        rvProps.addItemDecoration(SpaceItemDecoration(), 0)
    }

    // Maps the view model's load state onto the loading view.
    private fun handleCount(state: Int) {
        when (state) {
            0 -> onVisible()
            1 -> showEmptyView()
            else -> rbLoadingView.showContentState()
        }
    }

    override fun getLayoutId(): Int = LayoutIds.fragmentItemBag

    // requireContext throws once the fragment is detached, so the try/catch logs that failure
    // instead of crashing on a late result.
    private fun handleActionResult(result: Int) {
        try {
            when (result) {
                // Results 0, 102, 2300 and 2301 each show their own toast and close the loading
                // dialog.
                0 -> {
                    ToastHelper.showToast(requireContext(), AppInit.getString(60207))
                    loadingDialog.dismiss()
                }

                1 -> {
                    val selectedIndex = viewModel.selectedIndex
                    // When the selected entry is the last one, its row is removed. Otherwise its
                    // count drops by one, for example from 3 to 2, and only that row is redrawn.
                    if (viewModel.isLastOne(selectedIndex)) {
                        viewModel.propsListView.removeAt(selectedIndex)
                        adapter?.updateData(viewModel.propsListView)
                        adapter?.notifyDataSetChanged()
                        // Removing the final entry leaves the list empty, so the empty tips are
                        // shown.
                        if (viewModel.propsListView.isEmpty()) showEmptyView()
                    } else {
                        val props = viewModel.propsListView[selectedIndex]
                        props.propsCount -= 1
                        adapter?.updateData(viewModel.propsListView)
                        adapter?.notifyItemChanged(selectedIndex)
                    }
                    // The view model's use state is refreshed after either kind of local change.
                    viewModel.refreshUseState()
                    ToastHelper.showToast(requireContext(), AppInit.getString(60187))
                }

                102 -> {
                    ToastHelper.showToast(requireContext(), AppInit.getString(60208))
                    loadingDialog.dismiss()
                }

                2300 -> {
                    ToastHelper.showToast(requireContext(), AppInit.getString(60205))
                    loadingDialog.dismiss()
                }

                2301 -> {
                    ToastHelper.showToast(requireContext(), AppInit.getString(60206))
                    loadingDialog.dismiss()
                }
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    // Branches on the same numbers that the dialogs assign to position: 1 shows the loading dialog
    // and asks the view model to use the selected item, 2 goes through VideoActivityCallback, and
    // 3 does nothing. Any other value shows a toast.
    private fun handleRecharge(type: Int) {
        when (type) {
            1 -> {
                loadingDialog.show()
                viewModel.usePropsItem()
            }

            2 -> {
                ModuleManager.getInstance().getService(VideoActivityCallback::class.java)
                    .onTabReselected(requireActivity(), 10000)
            }

            3 -> {}

            else -> ToastHelper.showToast(requireContext(), AppInit.getString(60203))
        }
    }

    private fun showConfirmDialog() {
        val text = AppInit.getString(60202)
        rbCommonDialog.setTitle(AppInit.getString(60005))
        rbCommonDialog.setButtons(AppInit.getString(60050), AppInit.getString(60049))
        rbCommonDialog.setPlainContent(text, Gravity.CENTER)
        rbCommonDialog.setCancelOptions(true, true)
        // Position is set last, so the dialog reuses the title, buttons and content set just
        // above.
        rbCommonDialog.position = 2
        rbCommonDialog.show()
    }

    private fun showUseDialog() {
        // Returns without showing the dialog when nothing is selected.
        val props = viewModel.selectedPropsEntity ?: return
        val name = props.propsDes ?: ""
        // The format text takes the props name, and a null propsDes becomes an empty name.
        val string =
            String.format(AppInit.getString(60201) + " " + AppInit.getString(30512), name)
        rbCommonDialog.setContentSize(4, 3)
        rbCommonDialog.setTitle(AppInit.getString(60005))
        rbCommonDialog.setButtons(AppInit.getString(60050), AppInit.getString(60049))
        rbCommonDialog.setHtmlContent(string, Gravity.CENTER)
        rbCommonDialog.setCancelOptions(true, true)
        rbCommonDialog.position = 1
        rbCommonDialog.show()
    }

    // Turns the loading view into the empty tips state, and its button opens MelnoVikActivity and
    // closes the current activity.
    private fun showEmptyView() {
        rbLoadingView.showTipsState()
        rbLoadingView.tipsTextView.text = AppInit.getString(60188)
        rbLoadingView.tipsImageView.setImageResource(DrawableIds2.emptyTips)
        val button = rbLoadingView.button
        button.setOnClickListener {
            MelnoVikActivity.launch(requireActivity())
            requireActivity().finish()
        }
        button.setBackgroundResource(DrawableIds.emptyButtonBackground)
        button.setTextColor(Color.WHITE)
        button.text = AppInit.getString(60189)
    }

    private fun showCountDialog() {
        val props = viewModel.selectedPropsEntity ?: return
        // propsContentCount fills the format placeholder, so the dialog shows the content count of
        // the selected entry.
        val count = props.propsContentCount
        val string = String.format(
            AppInit.getString(60227) + " " + AppInit.getString(30512) + " " + AppInit.getString(
                60013
            ), count
        )
        rbCommonDialog.setContentSize(4, 3)
        rbCommonDialog.setTitle(AppInit.getString(60005))
        // The first button label is empty, and this dialog sets position 3.
        rbCommonDialog.setButtons("", AppInit.getString(60049))
        rbCommonDialog.setHtmlContent(string, Gravity.CENTER)
        rbCommonDialog.setCancelOptions(true, true)
        rbCommonDialog.position = 3
        rbCommonDialog.show()
    }

    // Adds 8 raw pixels to every side of each cell, not scaled by density. Adjacent cells are
    // therefore 16 pixels apart, and the grid edges get 8 pixels.
    class SpaceItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.set(8, 8, 8, 8)
        }
    }
}
