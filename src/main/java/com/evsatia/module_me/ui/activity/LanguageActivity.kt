/*
 * A screen that lists records from RecordListViewModel in a vertical RecyclerView through
 * LanguageAdapter, under a title bar with back and save actions. onPageCreate sets the layout and
 * bar color, then runs initViews, initListeners and bindAdapterData in that order, because the
 * later steps use lateinit fields that initViews assigns. The adapter is built with null data and
 * filled once from getRecords().
 */
package com.evsatia.module_me.ui.activity

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lang.AppInit
import app.base.activity.BasePortraitActivity
import app.core.me.IdResources
import app.core.me.LayoutResources
import me.adapter.LanguageAdapter
import app.me.viewmodel.RecordListViewModel

class LanguageActivity : BasePortraitActivity() {
    /**
     * Adds the same fixed pixel gap around every item, whatever its position in the list.
     */
    class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Kotlin's indexed-set operator maps to Rect.set(0, 1, 0, 1): 0 px left and right, 1
            // px top and bottom. Two neighbouring rows are therefore 2 px apart, and the first and
            // last rows get 1 px from the list edges.
            outRect[0, 1, 0] = 1
        }
    }

    lateinit var backButton: ImageView
    lateinit var titleView: TextView
    lateinit var saveView: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: LanguageAdapter

    val viewModel: RecordListViewModel by lazy {
        ViewModelProvider(this)[RecordListViewModel::class.java]
    }

    override fun onRestoreState(savedInstanceState: Bundle) {

    }

    override fun onSaveState(savedInstanceState: Bundle) {

    }

    override fun isSecure(): Boolean {
        return false
    }

    /**
     * Setup runs in the base class's onPageCreate hook rather than onCreate, after super so the
     * base page setup comes first.
     */
    override fun onPageCreate(bundle: Bundle?) {
        super.onPageCreate(bundle)

        this.setContentView(LayoutResources.me_activity_language)
        barColor.applyTo(this)

        initViews()
        initListeners()
        bindAdapterData()
    }

    //region UI
    fun initViews() {
        backButton = this.findViewById(IdResources.biz_activity_iv_top_back)
        titleView = this.findViewById(IdResources.biz_activity_tv_title)
        saveView = this.findViewById(IdResources.biz_activity_tv_save)
        recyclerView = this.findViewById(IdResources.me_activity_language_rv)

        titleView.setText(
            AppInit.getString2(
                60325
            )
        )
        saveView.setText(
            AppInit.getString2(
                60371
            )
        )
        // Explicitly made visible, since the save action's view in this title bar is shown here.
        saveView.visibility = View.VISIBLE

        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.addItemDecoration(SpacingItemDecoration())
        // Passing null as the data starts the adapter empty until bindAdapterData supplies the
        // records.
        adapter = LanguageAdapter(
            this, LayoutResources.me_item_language,
            null
        )
        recyclerView.adapter = adapter
    }
    //endregion UI

    //region Event
    fun onBackClick(v: View?) {
        finish()
    }

    fun onSaveClick(v: View?) {
    }

    //endregion Event
    fun initListeners() {
        backButton.setOnClickListener { v: View? -> onBackClick(v) }
        saveView.setOnClickListener { v: View? -> onSaveClick(v) }
    }

    fun bindAdapterData() {
        // Called only from onPageCreate after initViews has assigned adapter, so the list is
        // loaded once per page creation.
        adapter.updateData(viewModel.getRecords())
    }
}
