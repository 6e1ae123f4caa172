/*
 * Lets the user pick a manga language package for one book and returns a result to the caller.
 * start launches the screen for a result, with the book id in an extra. onPageCreate hands that id
 * to the view model, fills the list from the view model's package list and current language, and
 * observes downloadState. Tapping a row selects a package by position and moves the highlight to
 * its language code. Save with a changed language sets RESULT_OK, applies the package, shows a
 * loading dialog and starts the download. Save with no change sets RESULT_CANCELED and leaves the
 * screen open.
 */
package com.evsatia.module_manga.ui.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.activity.BasePortraitActivity
import app.lang.AppInit
import app.ui.dialog.LoadingDialog
import com.evsatia.module_manga.R
import ui.language.list.LanguageAdapter
import app.manga.reader.MangaLanguageViewModel

class MangaLangSettingActivity : BasePortraitActivity(), View.OnClickListener,
    LanguageAdapter.OnLanguageClickListener {

    private lateinit var rvLanguage: RecyclerView
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvSave: TextView
    private lateinit var rbLoading: LoadingDialog
    private lateinit var rvAdapter: LanguageAdapter

    private val viewModel by lazy {
        ViewModelProvider(this)[MangaLanguageViewModel::class.java]
    }

    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        setContentView(R.layout.manga_activity_lang_setting)
        barColor.applyTo(this)
        // A missing extra is passed on through orEmpty; the key is the same string start writes.
        val bookId = intent.getStringExtra(AppInit.getString3(30550)).orEmpty()
        viewModel.setBookId(bookId)
        // Views must be found first, because bindListeners and observeLoading read lateinit fields
        // that would throw UninitializedPropertyAccessException if still unset.
        initViews()
        bindListeners()
        observeLoading()
    }

    /**
     * Nothing is saved here; selection state lives in the view model, which ViewModelProvider
     * keeps across configuration changes.
     */
    override fun onSaveState(savedInstanceState: Bundle) {}

    override fun onRestoreState(savedInstanceState: Bundle) {}

    override fun isSecure(): Boolean = false

    private fun observeLoading() {
        viewModel.downloadState.observe(this) { onLoadingDismissed(it) }
    }

    private fun onLoadingDismissed(success: Boolean?) {
        // Runs on every downloadState emission, whatever the value: it closes the dialog and
        // leaves the screen.
        rbLoading.dismiss()
        onBackPressedDefault()
    }

    private fun initViews() {
        rbLoading = LoadingDialog(this)
        ivBack = findViewById(R.id.biz_activity_iv_top_back)
        tvSave = findViewById(R.id.biz_activity_tv_save)
        tvTitle = findViewById(R.id.biz_activity_tv_title)
        rvLanguage = findViewById(R.id.manga_lang_setting_rv_lang_list)
        tvSave.visibility = View.VISIBLE
        tvTitle.text = AppInit.getString3(60325)
        tvSave.text = AppInit.getString3(60371)
        tvSave.visibility = View.VISIBLE
        rvLanguage.layoutManager = LinearLayoutManager(this)
        rvLanguage.addItemDecoration(ItemSpacingDecoration())
        rvAdapter = LanguageAdapter(this, null)
        rvLanguage.adapter = rvAdapter
        // The highlight is keyed by language code, so the current language is set before the items
        // are supplied.
        rvAdapter.setLanguageCode(viewModel.currentLanguage)
        rvAdapter.setItems(viewModel.packageList)
    }

    private fun bindListeners() {
        ivBack.setOnClickListener(this)
        tvSave.setOnClickListener(this)
        rvAdapter.setOnItemClickListener(this)
    }

    override fun onClick(v: View?) {
        // Views are matched by reference against the stored fields.
        if (v == ivBack) {
            onBackPressedDefault()
            return
        }
        if (v == tvSave) {
            if (viewModel.hasLanguageChanged()) {
                // The result is set before the download starts; the screen stays open until
                // downloadState emits.
                setResult(Activity.RESULT_OK)
                viewModel.applySelectedPackage()
                rbLoading.show()
                viewModel.gotoDownloadLangPkg()
            } else {
                setResult(Activity.RESULT_CANCELED)
            }
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        viewModel.selectPackage(position)
        val selected = viewModel.selectedPackage
        // A null selection passes an empty code. notifyDataSetChanged redraws every row, because
        // both the old and the new highlighted rows change.
        rvAdapter.setLanguageCode(selected?.langCode.orEmpty())
        rvAdapter.notifyDataSetChanged()
    }

    // One pixel above and below each language row.
    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.set(0, 1, 0, 1)
        }
    }

    companion object {
        /**
         * The caller receives requestCode in onActivityResult, along with whichever result code
         * Save set.
         */
        fun start(activity: Activity, requestCode: Int, bookId: String) {
            val intent =
                Intent(activity, MangaLangSettingActivity::class.java)
            intent.putExtra(AppInit.getString3(30550), bookId)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
