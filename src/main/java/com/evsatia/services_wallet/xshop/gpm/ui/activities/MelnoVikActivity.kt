/*
 * Shows a points balance and a three-column grid of exchangeable items backed by
 * MelnoVikViewModel, and runs an exchange flow through ResultDialog callbacks. onPageCreate binds
 * views, registers click listeners and LiveData observers, then starts the item load; a successful
 * listLoaded event builds the grid. Tapping an item opens a ResultDialog whose choice returns
 * through onChoice, which either starts an exchange or a property load. Each ViewModel result then
 * replaces or dismisses the open dialog and re-reads the points value into the balance text.
 */
package com.evsatia.services_wallet.xshop.gpm.ui.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsatia.bizlibrary.ui.loading.RBLoadingView
import com.evsatia.services_wallet.xbackpack.ui.activity.BackpackActivity
import app.base.activity.BasePortraitActivity
import app.module.ModuleManager
import app.lang.AppInit
import app.ui.dialog.LoadingDialog
import app.util.ToastHelper
import ui.click.ClickDebouncer
import app.callback2.ActivityCallback
import app.core.wallet.LayoutIds
import app.core.wallet.ViewIds
import store.dialog.ResultDialog
import points.mall.adapter.PointsGoodsAdapter
import app.melnovik.viewmodel.MelnoVikViewModel

class MelnoVikActivity : BasePortraitActivity(), View.OnClickListener, ResultDialog.ChoiceListener {
    /**
     * 刷新展示积分方法
     */
    private fun refreshPointsCount() {
        // Called from onPageShown, so the balance is re-read from the ViewModel each time the page
        // returns to the foreground.
        tvPointsCount.text = getViewModel().points.toString()
    }

    /**
     * 初始化积分商城
     */
    private fun setupShopList() {
        // The selection is stored in the ViewModel before hasEnoughPoints is asked. The dialog
        // code is 0 if it returns true and 4 otherwise, with the item passed along. The activity
        // is the dialog's ChoiceListener, so the user's pick comes back through onChoice.
        shopAdapter = PointsGoodsAdapter(this, getViewModel().itemList) { position, data ->
            getViewModel().selectItem(position, data)
            val code = if (getViewModel().hasEnoughPoints()) {
                0
            } else {
                4
            }
            dialog = ResultDialog.FACTORY.create(this, code, this, data)
            dialog?.show()
        }
        gridLayoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        // setupShopList runs on every successful load, so the decoration is added only when none
        // exists. Without this check, offsets would stack up on each reload.
        if (rvShopItems.itemDecorationCount < 1) {
            rvShopItems.addItemDecoration(ItemSpacingDecoration())
        }
        rvShopItems.layoutManager = gridLayoutManager
        rvShopItems.adapter = shopAdapter
    }

    private fun bindTexts() {
        tvNavTitle.text = AppInit.getString3(60190)
        tvMyPoints.text = AppInit.getString3(60191)
        tvNavMoreAction.text = AppInit.getString3(60192)
        tvPointsCount.text = getViewModel().points.toString()
        // The loading state is shown before loadItems, and it stays until onLoadResult handles the
        // listLoaded event.
        rbLoadingView.showLoadingState()
        getViewModel().loadItems()
    }

    private var dialog: ResultDialog? = null
    private var confirmDialog: LoadingDialog? = null

    override fun onPageCreate(bundle: Bundle?) {
        super.onPageCreate(bundle)
        setContentView(LayoutIds.melnoVik)
        barColor.applyTo(this)
        // bindViews must come first because bindListeners and bindTexts use the lateinit views.
        // Observers are registered before bindTexts calls loadItems, so the load result has a
        // receiver.
        bindViews()
        bindListeners()
        bindTexts()
        barColor.applyTo(this)
    }

    /**
     * 页面重新显示时刷新积分
     */
    override fun onPageShown() {
        super.onPageShown()
        refreshPointsCount()
    }

    /**
     * 直接在右上角的显示积分跳转到积分记录页面
     */
    override fun onClick(v: View?) {
        // Taps filtered by ClickDebouncer return early. A null view maps to id 0, which matches
        // neither branch.
        if (ClickDebouncer.checkDebounce(v)) {
            return
        }
        when (v?.id ?: 0) {
            ViewIds.topBack -> finish()
            ViewIds.save -> MelnoVikRecordsActivity.start(this)
        }
    }

    /**
     * 初始化view
     */
    private fun bindViews() {
        tvNavBack = findViewById(ViewIds.topBack)
        tvNavTitle = findViewById(ViewIds.title)
        tvNavMoreAction = findViewById(ViewIds.save)
        rvShopItems = findViewById(ViewIds.shopItems)
        tvPointsCount = findViewById(ViewIds.pointsCount)
        tvMyPoints = findViewById(ViewIds.myPoints)
        rbLoadingView = findViewById(ViewIds.shopLoading)
        // Makes the top-right action visible; onClick sends it to the records page.
        tvNavMoreAction.visibility = View.VISIBLE
    }

    private val viewModelLazy = lazy {
        // Created on the first getViewModel call and scoped to this activity through
        // ViewModelProvider, so it outlives configuration changes.
        ViewModelProvider(this)[MelnoVikViewModel::class.java]
    }

    private fun getViewModel() = viewModelLazy.value

    /**
     * 初始化监听
     */
    private fun bindListeners() {
        tvNavBack.setOnClickListener(this)
        tvNavMoreAction.setOnClickListener(this)
        getViewModel().exchangeStatus.observe(this) { onDialogCodeChanged(it) }
        getViewModel().listLoaded.observe(this) { onLoadResult(it) }
        getViewModel().propertyUpdated.observe(this) { onExchangeResult(it) }
    }

    /**
     * 根据状态码显示对应的弹窗
     */
    private fun onDialogCodeChanged(code: Int?) {
        // Any dialog still showing, such as the non-cancelable one from handleAction, is closed
        // before it is replaced. Status 1 opens dialog 2, 2202 opens 3, 2201 opens 4, 102 opens 5
        // and 2200 opens 6. Any other status only closes the dialog and refreshes the balance.
        if (dialog?.isDialogShowing() == true) dialog?.dismiss()
        when (code) {
            1 -> {
                dialog = ResultDialog.FACTORY.create(this, 2, this, null)
                dialog?.show()
            }
            2202 -> {
                dialog = ResultDialog.FACTORY.create(this, 3, this, null)
                dialog?.show()
            }
            2201 -> {
                dialog = ResultDialog.FACTORY.create(this, 4, this, null)
                dialog?.show()
            }
            102 -> {
                dialog = ResultDialog.FACTORY.create(this, 5, this, null)
                dialog?.show()
            }
            2200 -> {
                dialog = ResultDialog.FACTORY.create(this, 6, this, null)
                dialog?.show()
            }
        }
        tvPointsCount.text = getViewModel().points.toString()
    }

    private fun onLoadResult(result: Boolean) {
        if (result) {
            tvPointsCount.text = getViewModel().points.toString()
            // On success, setupShopList builds a new adapter from the ViewModel's itemList each
            // time.
            rbLoadingView.showLoading()
            setupShopList()
        } else {
            rbLoadingView.showEmptyState()
            ToastHelper.showToast(this, AppInit.getString3(60006))
        }
    }

    private fun onExchangeResult(result: Boolean) {
        if (result) {
            tvPointsCount.text = getViewModel().points.toString()
        } else {
            ToastHelper.showToast(this, AppInit.getString3(60006))
        }
        // Runs on both outcomes and closes the loading dialog opened by showExchangeDialog; the
        // safe call covers the case where it was never created.
        confirmDialog?.dismiss()
    }

    override fun onChoice(code: Int, value: Int) {
        // Choice code 0 routes the value to showExchangeDialog and code 1 to handleAction; other
        // codes are ignored.
        when (code) {
            0 -> showExchangeDialog(value)
            1 -> handleAction(value)
        }
    }

    private fun showExchangeDialog(code: Int) {
        // Only value 4 acts. The LoadingDialog is created once and reused, and the result of
        // loadProperty arrives through propertyUpdated.
        if (code == 4) {
            if (confirmDialog == null) {
                confirmDialog = LoadingDialog(this)
            }
            confirmDialog?.show()
            getViewModel().loadProperty()
        }
    }

    private fun handleAction(action: Int) {
        when (action) {
            // Action 0 shows dialog 1, which back press and outside touches cannot dismiss, then
            // starts the exchange. It stays up until exchangeStatus reaches onDialogCodeChanged.
            // Action 2 does nothing, and any action outside 0 to 3 throws IllegalStateException.
            0 -> {
                dialog = ResultDialog.FACTORY.create(this, 1, this, null)
                dialog?.setCanceledOnTouchOutside(false)
                dialog?.setCancelable(false)
                dialog?.show()
                getViewModel().exchange()
            }
            1 -> ModuleManager.getInstance().getService(ActivityCallback::class.java).loadAd(this)
            2 -> {}
            3 -> {
                BackpackActivity.start(this)
            }
            else -> throw IllegalStateException()
        }
    }

    private lateinit var tvNavBack: ImageView
    private lateinit var tvNavTitle: TextView
    private lateinit var tvNavMoreAction: TextView
    private lateinit var tvPointsCount: TextView
    private lateinit var tvMyPoints: TextView
    private lateinit var rvShopItems: RecyclerView
    private lateinit var rbLoadingView: RBLoadingView
    /**
     * Stays null until the first successful load; it is reassigned on each later one.
     */
    private var shopAdapter: PointsGoodsAdapter? = null
    private var gridLayoutManager: GridLayoutManager? = null

    override fun isSecure(): Boolean {
        return false
    }

    /**
     * Nothing is saved here. On recreation, onPageCreate runs bindTexts again, which calls
     * loadItems anew.
     */
    override fun onSaveState(savedInstanceState: Bundle) {
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
    }

    /**
     * 修改item间距用的
     */
    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            position: Int,
            parent: RecyclerView
        ) {
            // Matches the three grid columns. Position 4 gives 4 % 3 = 1, a middle cell with 8 px
            // on each side. Position 5 gives 2, the right column, which gets 16 px on its right
            // edge. The values are raw pixels.
            when (position % 3) {
                0 -> outRect.set(16, 8, 8, 8)
                1 -> outRect.set(8, 8, 8, 8)
                2 -> outRect.set(8, 8, 16, 8)
            }
        }
    }

    companion object {
        fun launch(activity: Activity) {
            // No extras are sent because the page takes all its data from the ViewModel.
            val intent = Intent(activity, MelnoVikActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
