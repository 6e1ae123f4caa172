/*
 * Builds a screen for reporting a target whose id and type come from intent extras. The user picks
 * one of four category chips, types a description and submits it through ReportViewModel. The
 * click handler keeps one chip selected and maps it to reportType 0 to 3, while the text watcher
 * gates the submit button and updates a character counter. Submitting shows a LoadingDialog before
 * calling submitReport, and the status observer dismisses that dialog, so a status is expected
 * only after a submit. Keyboard visibility callbacks set a flag that makes touches on empty screen
 * space hide the soft keyboard.
 */
package com.evsatia.module_me.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.base.activity.BasePortraitActivity
import app.lang.AppInit
import app.me.ColorResources
import app.me.IdResources
import app.me.LayoutResources
import app.me.viewmodel.ReportViewModel
import app.ui.dialog.LoadingDialog
import app.util.KeyboardVisibilityListener
import app.util.ToastHelper
import com.evsatia.module_me.ui.RedStarTextView

/**
 * The activity is itself the click, touch, text and keyboard callback, so bindListeners registers
 * this one instance with every view.
 */
class ReportActivity:BasePortraitActivity(), View.OnClickListener, View.OnTouchListener, TextWatcher, KeyboardVisibilityListener.Callback {
    override fun isSecure(): Boolean =
        false

    override fun afterTextChanged(s: Editable?) {
        // Reads the EditText directly instead of s, and blank input counts as empty, so a
        // description of only spaces keeps submit disabled.
        tvSubmit.isEnabled = !etReportDes.text.isNullOrBlank()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Resolved lazily on first access, and ViewModelProvider(this) returns the same
     * ReportViewModel instance across configuration changes of this activity.
     */
    val viewModel:ReportViewModel by lazy {
        ViewModelProvider(this).get(ReportViewModel::class.java)
    }
    private var targetId = ""
    /**
     * Set only by the keyboard callbacks and read only in onTouchEvent.
     */
    private var hideKeyboardOnTouch = false
    var targetType = 0
    /**
     * Starts at 0, which matches tvViolatin being marked selected in initViews.
     */
    var reportType = 0
    /**
     * Replaced with a new dialog on every submit tap and dismissed by the status observer.
     */
    var loadingDialog: LoadingDialog? = null

    private lateinit var ivBack : ImageView
    private lateinit var tvTitle : TextView
    private lateinit var tvType : RedStarTextView
    private lateinit var tvViolatin : TextView
    private lateinit var tvCopyrightInfringement : TextView
    private lateinit var tvContentWrong : TextView
    private lateinit var tvPlagiarizedContent : TextView
    private lateinit var tvDescription : RedStarTextView
    private lateinit var etReportDes : EditText
    private lateinit var tvCount : TextView
    private lateinit var tvNote : TextView
    private lateinit var tvSubmit : TextView

    public override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        setContentView(LayoutResources.me_activity_report)
        targetId = intent.getStringExtra(AppInit.getString3(30492)).toString()
        // Falls back to 0 when the intent carries no such extra.
        targetType = getIntent().getIntExtra(AppInit.getString3(30072),0)
        barColor.applyTo(this)
        // initViews must run before bindListeners and the listeners, because they use lateinit
        // views that would throw if still unassigned.
        initViews()
        bindListeners()
        observeViewModel()
    }

    override fun onRestoreState(savedInstanceState: Bundle) {

    }

    override fun onSaveState(savedInstanceState: Bundle) {

    }

    override fun onKeyboardShown() {
        hideKeyboardOnTouch = true
    }

    override fun onKeyboardHidden() {
        hideKeyboardOnTouch = false
    }

    override fun onClick(v: View?) {
        // Matches the clicked view by equality against each field; ivBack has its own lambda, so
        // it never reaches this branch.
        when(v){
            tvViolatin->{
                // Tapping the chip that is already selected returns early, leaving reportType and
                // all colours unchanged.
                if (tvViolatin.isSelected) return
                // Chip to code mapping: tvViolatin 0, tvCopyrightInfringement 1, tvContentWrong 2,
                // tvPlagiarizedContent 3; each branch whitens its own chip and greys the other
                // three.
                reportType = 0
                tvViolatin.run {
                    isSelected = true
                    setTextColor(Color.WHITE)
                }
                tvCopyrightInfringement.run {
                    isSelected = false
                    setTextColor(ContextCompat.getColor(this@ReportActivity,ColorResources.text_unselected))
                }
                tvContentWrong.run {
                    isSelected = false
                    setTextColor(ContextCompat.getColor(this@ReportActivity,ColorResources.text_unselected))
                }
                tvPlagiarizedContent.run {
                    isSelected = false
                    setTextColor(ContextCompat.getColor(this@ReportActivity,ColorResources.text_unselected))
                }

            }
            tvCopyrightInfringement->{
                if (tvCopyrightInfringement.isSelected) return
                reportType = 1
                tvViolatin.run {
                    isSelected = false
                    setTextColor(ContextCompat.getColor(this@ReportActivity,ColorResources.text_unselected))
                }
                tvCopyrightInfringement.run {
                    isSelected = true
                    setTextColor(Color.WHITE)
                }
                tvContentWrong.run {
                    isSelected = false
                    setTextColor(ContextCompat.getColor(this@ReportActivity,ColorResources.text_unselected))
                }
                tvPlagiarizedContent.run {
                    isSelected = false
                    setTextColor(ContextCompat.getColor(this@ReportActivity,ColorResources.text_unselected))
                }
            }
            tvContentWrong->{
                if (tvContentWrong.isSelected) return
                reportType = 2
                tvViolatin.run {
                    isSelected = false
                    setTextColor(ContextCompat.getColor(this@ReportActivity,ColorResources.text_unselected))
                }
                tvCopyrightInfringement.run {
                    isSelected = false
                    setTextColor(ContextCompat.getColor(this@ReportActivity,ColorResources.text_unselected))
                }
                tvContentWrong.run {
                    isSelected = true
                    setTextColor(Color.WHITE)
                }
                tvPlagiarizedContent.run {
                    isSelected = false
                    setTextColor(ContextCompat.getColor(this@ReportActivity,ColorResources.text_unselected))
                }
            }
            tvPlagiarizedContent->{
                if (tvPlagiarizedContent.isSelected) return
                reportType = 3
                tvViolatin.run {
                    isSelected = false
                    setTextColor(ContextCompat.getColor(this@ReportActivity,ColorResources.text_unselected))
                }
                tvCopyrightInfringement.run {
                    isSelected = false
                    setTextColor(ContextCompat.getColor(this@ReportActivity,ColorResources.text_unselected))
                }
                tvContentWrong.run {
                    isSelected = false
                    setTextColor(ContextCompat.getColor(this@ReportActivity,ColorResources.text_unselected))
                }
                tvPlagiarizedContent.run {
                    isSelected = true
                    setTextColor(Color.WHITE)
                }
            }
            tvSubmit->{
                // A fresh dialog is created per tap, so the observer dismisses whichever dialog
                // was shown last.
                loadingDialog = LoadingDialog(this)
                loadingDialog!!.show()
                // The description is sent as typed, untrimmed, together with the ids read in
                // onPageCreate.
                viewModel.submitReport(targetId,targetType,reportType,etReportDes.text.toString())
            }
        }

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // start+count is the index just past the newly inserted text; typing one character at the
        // end of "abc" gives start 3 and count 1, so the counter shows 4 followed by the suffix.
        tvCount.text = "${start+count}"+AppInit.getString3(30608)
    }


    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // With more than four lines the field scrolls internally, so the parent is told not to
        // intercept and a drag scrolls the text instead of the page.
        if (etReportDes.lineCount > 4) {
            v?.parent?.requestDisallowInterceptTouchEvent(true)
        }
        when(event?.action?.and(MotionEvent.ACTION_MASK)){
            MotionEvent.ACTION_MOVE ->{
                // Focus is dropped during a drag so that scrolling does not focus the field; the
                // UP branch restores both focus flags.
                etReportDes.isFocusable = false
            }
            MotionEvent.ACTION_UP ->{
                etReportDes.isFocusable = true
                etReportDes.isFocusableInTouchMode = true
                // Gives touch handling back to the parent once the gesture ends.
                v?.parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
       // Returning false lets the EditText still handle the event for cursor placement and
       // scrolling.
       return false
    }


    /**
     * The activity receives only touches that no view consumed; while the keyboard is shown such a
     * touch hides the keyboard and is consumed, otherwise default handling applies.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!hideKeyboardOnTouch){
            return super.onTouchEvent(event)
        }else{

            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
            return true
        }
    }

    private fun bindListeners(){
        tvViolatin.setOnClickListener(this)
        tvCopyrightInfringement.setOnClickListener(this)
        tvContentWrong.setOnClickListener(this)
        tvPlagiarizedContent.setOnClickListener(this)
        tvSubmit.setOnClickListener(this)
        etReportDes.setOnTouchListener(this)
        etReportDes.addTextChangedListener(this)
        ivBack.setOnClickListener {
            onBackPressedDefault()
        }
        val globalListener = etReportDes.viewTreeObserver
        // The KeyboardVisibilityListener is attached to the description's view tree, with this
        // activity receiving onKeyboardShown and onKeyboardHidden.
        globalListener.addOnGlobalLayoutListener(KeyboardVisibilityListener(etReportDes,this))

    }

    private fun observeViewModel(){
        // Observed with the activity as lifecycle owner; the dialog is dismissed for either
        // result, and only success shows a toast and closes the screen, so after a failure the
        // user can submit again.
        viewModel.getReportStatus().observe(this,{ success->
            loadingDialog!!.dismiss()
            if (success){
                ToastHelper.showToast(this@ReportActivity, AppInit.getString3(60385))
                finish()
            }
        })
    }

    fun initViews(){
        ivBack = findViewById(IdResources.biz_activity_iv_top_back)
        tvTitle = findViewById(IdResources.biz_activity_tv_title)
        tvType = findViewById(IdResources.me_activity_report_tv_type)
        tvViolatin = findViewById(IdResources.me_activity_report_tv_violating_content)
        tvCopyrightInfringement = findViewById(IdResources.me_activity_report_tv_copyright_infringement)
        tvContentWrong = findViewById(IdResources.me_activity_report_tv_content_wrong)
        tvPlagiarizedContent = findViewById(IdResources.me_activity_report_tv_plagiarized_content)
        tvDescription = findViewById(IdResources.me_activity_report_tv_description)
        etReportDes = findViewById(IdResources.me_activity_report_et_description)
        tvCount = findViewById(IdResources.me_activity_report_tv_count)
        tvNote = findViewById(IdResources.me_activity_report_tv_note)
        tvSubmit = findViewById(IdResources.me_activity_report_tv_submit)

        // Marks the first chip selected to agree with reportType's default of 0.
        tvViolatin.isSelected = true
        tvTitle.text = AppInit.getString3(60036)
        tvType.text = AppInit.getString3(60342)
        tvViolatin.text = AppInit.getString3(60379)
        tvCopyrightInfringement.text = AppInit.getString3(60380)
        tvContentWrong.text = AppInit.getString3(60381)
        tvPlagiarizedContent.text = AppInit.getString3(60382)
        tvDescription.text = AppInit.getString3(60383)
        // Uses the same suffix as onTextChanged, so the counter keeps one format from the start.
        tvCount.text = "0"+AppInit.getString3(30608)
        tvNote.text = AppInit.getString3(60384)
        tvSubmit.text = AppInit.getString3(60352)

        // The true flag makes 15 a dp value; the span covers the whole hint string, so only the
        // hint's size changes and not the size of typed text.
        val spSize = AbsoluteSizeSpan(15,true)
        val note = SpannableString(AppInit.getString3(60351))
        note.setSpan(spSize,0,note.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        etReportDes.hint = note
    }
}
