/*
 * Runs an interest-picker screen with four tiles (comics, picture, novel, video), each toggling
 * its own checkbox, and an Enter button that is enabled only while at least one box is checked.
 * onPageCreate binds the views, wires the click listeners and subscribes to the view model's
 * agreementResult. Enter, skip and the back key each pass the current choices, or none for skip,
 * to requestOneKeyLogin. The result comes back through agreementResult: true notifies the
 * ActivityCallback module and finishes the activity, false shows a toast.
 */
package com.evsatia.services_login.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.core.account.LoginIds
import app.core.account.LoginLayouts
import app.account.viewmodel.PolicyViewModel
import app.base.activity.BasePortraitActivity
import app.module.ModuleManager
import app.lang.AppInit
import app.callback.ActivityCallback

class InterestingActivity : BasePortraitActivity(), View.OnClickListener {

    /**
     * Lazy, so the ViewModel is first built on use after the activity exists; ViewModelProvider
     * scopes it to this activity.
     */
    val viewModel by lazy { ViewModelProvider(this).get(PolicyViewModel::class.java) }

    lateinit var ivSkip: ImageView
    lateinit var tvEnter: TextView


    lateinit var flComics: FrameLayout
    lateinit var flPicture: FrameLayout
    lateinit var flNovel: FrameLayout
    lateinit var flVideo: FrameLayout

    lateinit var cbComics: CheckBox
    lateinit var cbPicture: CheckBox
    lateinit var cbNovel: CheckBox
    lateinit var cbVideo: CheckBox

    lateinit var tvWelcome: TextView
    lateinit var tvChoose: TextView

    lateinit var tvComic: TextView
    lateinit var tvGallery: TextView
    lateinit var tvVideo: TextView
    lateinit var tvNovel: TextView

    // ✅ 处理结果（true -> 回调并结束；else -> 提示文案）
    private fun handleLoginResult(activity: InterestingActivity, isSuccess: Boolean) {
        // Called for each value agreementResult emits; the callback module gets the activity
        // before finish() is requested.
        if (isSuccess) {
            ModuleManager.getInstance().getModule(ActivityCallback::class.java).onActivityReady(activity)
            activity.finish()
        } else {
            Toast.makeText(activity,AppInit.getString(60068), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Nothing is saved or restored, so the checkbox choices are not kept by this class.
     */
    override fun onSaveState(savedInstanceState: Bundle) {
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
    }

    override fun isSecure()=false

    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        setContentView(LoginLayouts.interesting)
        barColor.attachTo(this)

        // Order matters: bindViews fills the lateinit fields that bindClickListeners and onClick
        // read, and using one first throws UninitializedPropertyAccessException.
        bindViews()
        bindClickListeners()
        observeViewModel()
    }

    override fun onFirstResume() {
        super.onFirstResume()
        // Runs once, on the first resume, after the views and observer are set up.
        viewModel.openChildPolicy(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            LoginIds.flComics -> {
                // On a non-null Boolean, `!= true` is plain negation. Enter is then recomputed
                // from all four boxes, so unchecking the last checked one disables it.
                cbComics.isChecked=cbComics.isChecked != true
                tvEnter.isEnabled = (cbComics.isChecked || cbPicture.isChecked || cbNovel.isChecked || cbVideo.isChecked)
            }
            LoginIds.flPicture -> {
                cbPicture.isChecked=cbPicture.isChecked != true
                tvEnter.isEnabled = (cbComics.isChecked || cbPicture.isChecked || cbNovel.isChecked || cbVideo.isChecked)
            }
            LoginIds.flNovel -> {
                cbNovel.isChecked=cbNovel.isChecked != true
                tvEnter.isEnabled = (cbComics.isChecked || cbPicture.isChecked || cbNovel.isChecked || cbVideo.isChecked)
            }
            LoginIds.flVideo -> {
                cbVideo.isChecked=cbVideo.isChecked != true
                tvEnter.isEnabled = (cbComics.isChecked || cbPicture.isChecked || cbNovel.isChecked || cbVideo.isChecked)
            }


            // Arguments go comics, picture, video, novel, with video before novel unlike the field
            // order, and the fifth flag false.
            LoginIds.tvEnter -> {
                viewModel.openPrivacyPolicy(this)
                viewModel.requestOneKeyLogin(
                    cbComics.isChecked,
                    cbPicture.isChecked,
                    cbVideo.isChecked,
                    cbNovel.isChecked,
                    false
                )
            }

            // Skip ignores the boxes: it sends all four interests as false and the fifth flag as
            // true.
            LoginIds.ivSkip -> {
                viewModel.openUserAgreement(this)
                viewModel.requestOneKeyLogin(
                    false,false,false,false,true
                )
            }

            else -> {}
        }
    }


    /**
     * Every BACK key-down, repeats included, sends the current choices like Enter but without
     * openPrivacyPolicy.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> viewModel.requestOneKeyLogin(
                cbComics.isChecked,
                cbPicture.isChecked,
                cbVideo.isChecked,
                cbNovel.isChecked,
                false
            )
        }
        // Returns false for every key without calling super.onKeyDown.
        return false
    }

    fun bindClickListeners() {
        // Only the tiles and buttons are registered; the checkboxes get no listener here, so
        // toggling and Enter's state go through onClick.
        ivSkip.setOnClickListener(this)

        flComics.setOnClickListener(this)
        flPicture.setOnClickListener(this)
        flNovel.setOnClickListener(this)
        flVideo.setOnClickListener(this)

        tvEnter.setOnClickListener(this)
    }

    fun observeViewModel() {
        // The activity is the lifecycle owner, so the observer is tied to this screen's lifecycle.
        viewModel.agreementResult.observe(this) { ok ->
            handleLoginResult(this, ok)
        }
    }

    fun bindViews() {

        ivSkip = findViewById(LoginIds.ivSkip)
        tvEnter= findViewById(LoginIds.tvEnter)


        flComics = findViewById(LoginIds.flComics)
        flPicture = findViewById(LoginIds.flPicture)
        flNovel = findViewById(LoginIds.flNovel)
        flVideo = findViewById(LoginIds.flVideo)

        cbComics = findViewById(LoginIds.cbComics)
        cbPicture = findViewById(LoginIds.cbPicture)
        cbNovel = findViewById(LoginIds.cbNovel)
        cbVideo = findViewById(LoginIds.cbVideo)

        tvWelcome = findViewById(LoginIds.tvWelcome)
        tvChoose = findViewById(LoginIds.tvChoose)
        tvComic = findViewById(LoginIds.tvComics)
        tvGallery = findViewById(LoginIds.tvGallery)
        tvNovel = findViewById(LoginIds.tvNovel)
        tvVideo = findViewById(LoginIds.tvVideo)

        // Labels are set in code from numbered AppInit strings rather than from the layout.
        tvWelcome.text = AppInit.getString(60069)
        tvChoose.text = AppInit.getString(60070)
        tvComic.text = AppInit.getString(60071)
        tvGallery.text = AppInit.getString(60072)
        tvNovel.text = AppInit.getString(60073)
        tvVideo.text = AppInit.getString(60074)
        tvEnter.text = AppInit.getString(60075)
    }
}
