/*
 * Self-inflating translation settings panel whose visible part slides in and out with two
 * animations loaded once in init. show() sets shown, makes the whole view visible and animates
 * animationTarget in; when that animation ends, the padding area becomes a tap-to-dismiss. hide()
 * clears shown at once and animates out, and only the out-animation's end removes that tap handler
 * and sets the view GONE. Callers reach the switch and language row directly through swSwitch and
 * langParent.
 */
package com.evsatia.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import biz.common.core.AnimRes
import biz.common.core.DrawableRes
import biz.common.core.LayoutIds
import biz.common.core.ViewIds
import app.config.AppConfig
import app.lang.AppInit

class RBBotTranslateSettingView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    View.OnClickListener {

    private var shown: Boolean = false
    private var botIn: Animation
    private var botOut: Animation
    private var coreView: View =
        LayoutInflater.from(context).inflate(LayoutIds.bot_translate_setting_view, this, true)
    /**
     * Visibility is toggled on this whole view while only animationTarget is animated.
     */
    private var container: View = this
    private var paddingView: View
    private var animationTarget: View
    private var tvSwitchDes: TextView
    private var tvTitle: TextView
    val swSwitch: SwitchCompat
    val langParent: ConstraintLayout
    private var tvLangDes: TextView
    private var tvTransLangDes: TextView
    private var imgArrow: ImageView


    init {


        //动画
        botIn = AnimationUtils.loadAnimation(rootView.context, AnimRes.anim_bot_in)
        botOut = AnimationUtils.loadAnimation(rootView.context, AnimRes.anim_bot_out)
        //视图
        paddingView = coreView.findViewById(ViewIds.cl_trans_type1_padding)
        animationTarget = coreView.findViewById(ViewIds.cl_trans_setting_p1)
        tvSwitchDes = coreView.findViewById(ViewIds.trans_setting_p1_switcher_des)
        tvTitle = coreView.findViewById(ViewIds.trans_setting_p1_title)
        swSwitch = coreView.findViewById(ViewIds.trans_setting_p1_switcher_switch)
        tvLangDes = coreView.findViewById(ViewIds.trans_setting_p1_lang_des)
        tvTransLangDes = coreView.findViewById(ViewIds.trans_setting_p1_lang_trans)
        imgArrow = coreView.findViewById(ViewIds.trans_setting_p1_lang_arrow)
        langParent = coreView.findViewById(ViewIds.trans_setting_p1_lang)
        // When AppConfig reports support, the arrow uses a variant drawable instead of the
        // layout's default.
        if (AppConfig.getInstance().isSupported()) {
            imgArrow.setImageResource(DrawableRes.lang_arrow_variant)
        }
        //业务
        bindAnimationListeners()
    }

    private fun bindAnimationListeners() {
        botIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // Armed only after the entry animation ends, so taps on the padding during the
                // slide-in do nothing.
                paddingView.setOnClickListener(this@RBBotTranslateSettingView)
            }
        })


        botOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                paddingView.setOnClickListener(null)
                // Hiding waits for the animation end; setting GONE earlier would cut the
                // out-animation short.
                container.visibility = GONE
            }
        })
    }

    fun updateTexts() {
        tvTitle.text = AppInit.getString(60242)
        tvSwitchDes.text = AppInit.getString(60041)
        tvLangDes.text = AppInit.getString(60042)
    }


    /**
     * Reflects the last show or hide call, not the animation: it turns false as soon as hide
     * starts.
     */
    fun isSettingShown(): Boolean {
        return this.shown
    }

    fun show() {
        shown = true
        container.visibility = VISIBLE
        animationTarget.startAnimation(botIn)
    }

    fun hide() {
        shown = false
        animationTarget.startAnimation(botOut)
    }

    fun setSwitchAndLang(isOpen: Boolean, userSelectedLang: String) {
        // Setting isChecked here can fire any checked-change listener a caller attached to
        // swSwitch.
        swSwitch.isChecked = isOpen
        tvTransLangDes.text = userSelectedLang
    }


    /**
     * Only paddingView is registered with this listener, and only between the in-animation's end
     * and the out-animation's end.
     */
    override fun onClick(v: View?) {
        if (v == paddingView) {
            hide()
        }
    }

}
