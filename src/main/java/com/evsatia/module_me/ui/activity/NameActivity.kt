/*
 * Lets the user type a name, shows a live character count under the field, and on confirm opens
 * InformationActivity with the non-blank text as an intent extra. onPageCreate sets the layout,
 * then runs initViews before bindListeners, because the listeners are attached to the views found
 * there. A KeyboardVisibilityListener on the card view sets keyboardVisible. onTouchEvent reads
 * that flag, so a touch hides the soft keyboard instead of reaching the default handling. The save
 * and restore hooks keep no state.
 */
package com.evsatia.module_me.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import app.lang.AppInit
import app.base.activity.BasePortraitActivity
import app.util.KeyboardVisibilityListener
import app.util2.StatusBarUtil
import app.core.me.IdResources
import app.core.me.LayoutResources

class NameActivity : BasePortraitActivity(), TextWatcher, KeyboardVisibilityListener.Callback {
    private var ivBack: ImageView? = null
    private var tvTitle: TextView? = null  //标题
    private var btnConfirm: TextView? = null  //确定
    private var etUsername: EditText? = null
    private var tvCount: TextView? = null
    private lateinit var cvView: CardView
    /**
     * Written only by the two keyboard callbacks and read by onTouchEvent.
     */
    private var keyboardVisible = false

    override fun isSecure() = false

    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        StatusBarUtil.setTransparentStatusBar(this)

        setContentView(LayoutResources.me_activity_name)
        barColor.init(this)
        // initViews must come first: bindListeners dereferences the nullable views with !! and
        // reads the lateinit cvView, and both would throw if still unassigned.
        initViews()
        bindListeners()
    }

    private fun initViews() {
        ivBack = findViewById(IdResources.biz_activity_iv_top_back)
        tvTitle = findViewById(IdResources.biz_activity_tv_title)
        btnConfirm = findViewById(IdResources.biz_activity_tv_confirm)
        etUsername = findViewById(IdResources.me_activity_name_et_username)
        tvCount = findViewById(IdResources.me_activity_name_tv_count)
        cvView = findViewById(IdResources.me_activity_name_cv_username)

        tvTitle!!.text = AppInit.getString3(60321)
        etUsername!!.hint = AppInit.getString3(60329)
        // Starting counter text, replaced by onTextChanged on the first edit.
        tvCount!!.text = AppInit.getString3(30611)
        btnConfirm!!.text = AppInit.getString3(60371)

        // The shared title bar's confirm button is made visible explicitly for this page.
        btnConfirm!!.visibility = View.VISIBLE
    }

    private fun bindListeners() {
        etUsername!!.addTextChangedListener(this)
        ivBack!!.setOnClickListener { onBackClicked(it) }
        btnConfirm!!.setOnClickListener { onConfirmClicked(it) }

        // 监听键盘显示/隐藏
        val visibilityListener = KeyboardVisibilityListener(cvView, this)
        // The listener is registered on cvView's view tree and reports back through
        // onKeyboardShown and onKeyboardHidden, because this activity is passed as its callback.
        cvView.viewTreeObserver.addOnGlobalLayoutListener(visibilityListener)
    }

    override fun onKeyboardShown() {
        keyboardVisible = true
    }

    override fun onKeyboardHidden() {
        keyboardVisible = false
    }

    override fun afterTextChanged(editable: Editable?) {

    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // Shows the raw length followed by a suffix string, e.g. typing "Ann" gives "3" plus the
        // suffix; a null sequence counts as 0, and spaces are counted.
        tvCount!!.text = "${charSequence?.length ?: 0}${AppInit.getString3(30610)}"
    }

    override fun onSaveState(outState: Bundle) {

    }

    override fun onRestoreState(savedInstanceState: Bundle) {

    }

    /** 点击返回按钮 */
    fun onBackClicked(view: View) {
        onBackPressedDefault()
    }

    /** 点击确定按钮 */
    fun onConfirmClicked(view: View) {
        // isNullOrBlank rejects both "" and "   " with a toast; any other input is sent untrimmed,
        // so " Ann " keeps its spaces in the extra.
        if (etUsername!!.text.isNullOrBlank()) {
            Toast.makeText(this, AppInit.getString3(60330), Toast.LENGTH_SHORT).show()
        } else {
            val intent = Intent(this, InformationActivity::class.java)
            intent.putExtra(AppInit.getString3(30601), etUsername!!.text.toString())
            startActivity(intent)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches not consumed by child views land here; while the keyboard is up they only hide
        // it and return true, so super never handles them.
        if (keyboardVisible) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
            return true
        }
        return super.onTouchEvent(event)
    }
}
