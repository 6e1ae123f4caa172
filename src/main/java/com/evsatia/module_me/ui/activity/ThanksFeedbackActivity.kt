/*
 * Shows a fixed page: four text views filled from AppInit.getString3 ids, a back icon and a
 * confirm button. Both controls leave the screen, back through onBackPressedDefault and confirm by
 * calling finish directly.
 */
package com.evsatia.module_me.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.base.activity.BasePortraitActivity
import app.lang.AppInit
import app.util2.StatusBarUtil
import app.core.me.R

class ThanksFeedbackActivity : BasePortraitActivity() {

    private lateinit var tvTitle: TextView
    private lateinit var ivBack: ImageView
    private lateinit var tvThanksTips: TextView
    private lateinit var tvThanksFeedback: TextView
    private lateinit var tvConfirm: TextView

    override fun onPageCreate(bundle: Bundle?) {
        super.onPageCreate(bundle)
        StatusBarUtil.setTransparentStatusBar(this)
        setContentView(R.layout.me_activity_thanks)
        barColor.attach(this)
        initViews()
        // Must follow initViews, because the listeners use ivBack and tvConfirm, which are
        // assigned there.
        setClickListeners()
    }

    private fun setClickListeners() {
        ivBack.setOnClickListener { onBackPressedDefault() }
        tvConfirm.setOnClickListener { finish() }
    }

    private fun initViews() {
        tvTitle = findViewById(R.id.biz_activity_tv_title)
        ivBack = findViewById(R.id.biz_activity_iv_top_back)
        tvConfirm = findViewById(R.id.me_activity_thanks_tv_confirm)
        tvThanksFeedback = findViewById(R.id.me_activity_thanks_tv_feedback)
        tvThanksTips = findViewById(R.id.me_activity_thanks_tv_tip)

        tvTitle.text = AppInit.getString3(60319)
        tvThanksTips.text = AppInit.getString3(60341)
        tvThanksFeedback.text = AppInit.getString3(60340)
        tvConfirm.text = AppInit.getString3(60049)
    }

    /**
     * Nothing is saved or restored, since every onPageCreate sets all the texts again.
     */
    override fun onSaveState(savedInstanceState: Bundle) {}

    override fun onRestoreState(savedInstanceState: Bundle) {}

    override fun isSecure(): Boolean {
        return false
    }
}
