/*
 * Shows a single image in a PinchImageView, loading it through ImageLoader from a URL passed in
 * the starting intent. onPageCreate reads the URL before initViews, because initViews loads it at
 * once. Only the back button gets a listener.
 */
package com.evsatia.module_me.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.lang.AppInit
import app.base.activity.BasePortraitActivity
import app.util.ImageLoader
import app.core.me.IdResources
import app.core.me.LayoutResources
import com.evsatia.bizlibrary.ui.PinchImageView

class ReplyPicShowActivity : BasePortraitActivity() {
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView  //标题
    private lateinit var ivPicture: PinchImageView

    /**
     * Nullable because getStringExtra returns null when the extra is absent.
     */
    private var imageUrl: String? = null

    override fun isSecure() = false

    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        setContentView(LayoutResources.me_activity_replypicshow)
        barColor.init(this)

        // Must be read before initViews, which passes it to ImageLoader with !!, so the starting
        // intent has to carry this extra.
        imageUrl = intent.getStringExtra(AppInit.getString3(30602))
        initViews()
        bindListeners()
    }

    private fun bindListeners() {
        ivBack.setOnClickListener { onBackClicked(it) }
    }

    private fun initViews() {
        ivBack = findViewById(IdResources.biz_activity_iv_top_back)
        tvTitle = findViewById(IdResources.biz_activity_tv_title)
        ivPicture = findViewById(IdResources.me_activity_replypicshow_iv_picture)

        tvTitle.text = AppInit.getString3(60302)

        ImageLoader.loadUrl(ivPicture, imageUrl!!)
    }

    override fun onSaveState(outState: Bundle) {

    }

    override fun onRestoreState(savedInstanceState: Bundle) {

    }

    /** 点击返回按钮 */
    fun onBackClicked(view: View) {
        onBackPressedDefault()
    }
}
