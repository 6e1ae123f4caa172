/*
 * Collects a new account's profile (name, gender, birthday, country and an optional avatar
 * picture) and hands it to the account registration before moving on to PasswordActivity. All
 * values gather in one Option held in userInfo. The country code arrives through onNewIntent and
 * the encoded avatar through the two result launchers. Name, gender and birthday are read from the
 * views when next or skip is clicked, and the Option then becomes the registration's lockHolder.
 * The sourceType read from the launch Intent decides whether PasswordActivity is started for a
 * result, answered in onActivityResult, or whether this page simply finishes.
 */
package com.evsatia.services_login.ui

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow.OnDismissListener
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.base.activity.BasePortraitActivity
import app.module.ModuleManager
import app.config.AppConfig
import app.user.UserManager
import app.core.base.text.StringTable
import app.util.EditTextWatcher
import app.util.ImageLoader
import app.util.KeyboardVisibilityListener
import app.util.PermissionHelper
import app.core.base.util.ui.DateFormatter
import app.core.base.util.ui.ImageCodec
import ui.click.ClickDebouncer
import app.ui.dialog.ActionPopupWindow
import app.core.login.LoginColors
import app.core.login.LoginIds
import app.core.login.LoginLayouts
import app.core.login.SelectionTheme
import app.account.viewmodel.ProfileViewModel
import app.account.session.AccountManager
import app.video.callback.VideoActivityCallback
import app.video.country.CountryItem
import app.data.Option
import com.evsatia.bizlibrary.ui.NiceImageView
import java.io.File
import java.util.Calendar
import java.util.Date

/**
 * 用户信息页面
 */
class UserInfoActivity : BasePortraitActivity(), View.OnClickListener,
    ActionPopupWindow.ActionCallback, KeyboardVisibilityListener.Listener,
    EditTextWatcher.Callback {

    /**
     * Last country delivered through onNewIntent; its code is sent when the country screen is
     * reopened, with "" while none has been picked.
     */
    private var selectedCountry: CountryItem? = null

    // Views
    private lateinit var etUserName: EditText
    private lateinit var tvUserBirthday: TextView
    private lateinit var tvUserCountry: TextView
    private lateinit var ivUserAvatar: NiceImageView
    private lateinit var clUserAvatar: ConstraintLayout
    private lateinit var tvFemale: TextView
    private lateinit var tvMale: TextView
    private lateinit var tvNext: TextView
    private lateinit var tvSetting: TextView
    private lateinit var tvSkip: TextView
    
    /**
     * Rebuilt on every birthday click and kept so onPageHidden and the picker's popup buttons
     * reach the latest instance; null until the first birthday click.
     */
    private var timePickerView: h.h.h.i_2? = null
    private lateinit var bottomPopupWindow: ActionPopupWindow
    /**
     * Kept in step by onKeyboardShown and onKeyboardHidden; onTouchEvent reads it.
     */
    private var isKeyboardVisible = false
    /**
     * 1 selects the for-result route to PasswordActivity; any other value, including the default 0
     * when the extra is missing, finishes this page after starting it.
     */
    private var sourceType = 0

    private val viewModel: ProfileViewModel by lazy {
        ViewModelProvider(this)[ProfileViewModel::class.java]
    }
    private val appInfo = AppConfig.getInstance()
    /**
     * Single record filled across several callbacks: label holds the country code, note the
     * encoded avatar, key the name, priority the gender and value the birthday text.
     */
    private val userInfo = Option()

    /**
     * Nothing is written to the bundle; sourceType is read again from the Intent in onPageCreate.
     */
    override fun onSaveState(savedInstanceState: Bundle) {

    }

    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        setContentView(LoginLayouts.activityUserInfo)
        // Must run before any click can reach isSourceTypeOne.
        readSourceType(intent)
        barColor.applyTo(this)
        // Must precede bindListeners, which uses the lateinit views assigned here; touching them
        // earlier throws UninitializedPropertyAccessException.
        initViews()
        bindListeners()
    }

    override fun onRestoreState(savedInstanceState: Bundle) {

    }

    override fun onPageHidden() {
        super.onPageHidden()
        // If a birthday picker was built, it gets the same f() call that both of its popup buttons
        // make last.
        timePickerView?.f()
    }

    override fun onKeyboardShown() {
        isKeyboardVisible = true
    }

    override fun onKeyboardHidden() {
        isKeyboardVisible = false
    }
    
    override fun isSecure(): Boolean = false

    /**
     * openContactUs runs on the first resume only, not on every return to this page.
     */
    override fun onFirstResume() {
        super.onFirstResume()
        viewModel.openContactUs(this)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // 30000 is the request code of both PasswordActivity launches below; whatever result comes
        // back, this page reports RESULT_OK to its caller and closes.
        if (requestCode == 30000) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onClick(v: View?) {
        // Returns early when checkDebounce flags this click as a repeat within its 1000 window, so
        // rapid taps cannot start PasswordActivity twice.
        if (ClickDebouncer.checkDebounce(v, 1000)) {
            return
        }
        when (v?.id) {
            LoginIds.clAvatar -> {
                // The avatar popup opens only from the permission callback.
                PermissionHelper.requestPermissions(this) { showBottomPopupWindow() }
            }

            LoginIds.tvCountry -> {
                // The chosen country comes back later as a new Intent handled in onNewIntent, not
                // through a result callback.
                ModuleManager.getInstance().getModule(VideoActivityCallback::class.java)
                    .onDownloadRequested(this, selectedCountry?.countryCode ?: "", 0)
            }

            LoginIds.tvBirthday -> {
                val selectedDate = Calendar.getInstance()

                // The callback formats the chosen date with the pattern from
                // StringTable.get(30455), writes it into the birthday field and turns it black;
                // the next branch later reads this text back.
                timePickerView = h.h.b.a_2(
                    this
                ) { date: Date, _ ->
                    tvUserBirthday.text =
                        DateFormatter.format(StringTable.get(30455), date)
                    tvUserBirthday.setTextColor(Color.BLACK)
                }
                    .d(selectedDate)
                    .c(true)
                    .g(LoginLayouts.popupPhotoPicker) { view ->
                        val tvCamera = view.findViewById<TextView>(LoginIds.popupCamera)
                        val tvAlbum = view.findViewById<TextView>(LoginIds.popupAlbum)

                        tvCamera.text = StringTable.get(60105)
                        tvAlbum.text = StringTable.get(60106)
                        // The handlers read timePickerView at click time, after the chain below
                        // has finished and been assigned.
                        tvCamera.setOnClickListener { timePickerView!!.f() }
                        tvAlbum.setOnClickListener {
                            timePickerView!!.z()
                            timePickerView!!.f()
                        }
                    }
                    .m(
                        booleanArrayOf(
                            true,
                            true,
                            true,
                            false,
                            false,
                            false
                        )
                    )
                    .e(
                        ContextCompat.getColor(this, LoginColors.colorPicker)
                    )
                    .f(5)
                    .l(0, 0, 0, 0, 0, 0)
                    .h(2f)
                    .k(Color.BLACK)
                    .b(true)
                    .i(
                        ContextCompat.getColor(this, LoginColors.colorPickerText)
                    )
                    .j(
                        ContextCompat.getColor(
                            this,
                            LoginColors.colorPicker
                        )
                    )
                    .a()
                timePickerView!!.t()
            }

            LoginIds.tvFemale -> {
                // Gender lives only in the isSelected state of these two views; the next branch
                // turns it into priority 0 for male and 1 for female.
                tvFemale.isSelected = true
                tvMale.isSelected = false
                tvFemale.setTextColor(Color.WHITE)
                tvMale.setTextColor(ContextCompat.getColor(this, LoginColors.colorSelected))
            }

            LoginIds.tvMale -> {
                tvFemale.isSelected = false
                tvMale.isSelected = true
                tvFemale.setTextColor(ContextCompat.getColor(this, LoginColors.colorSelected))
                tvMale.setTextColor(Color.WHITE)
            }

            LoginIds.tvNextStep -> {
                // A null or whitespace-only name shows a toast and changes nothing.
                if (etUserName.text.isNullOrBlank()) {
                    Toast.makeText(this, StringTable.get(60104), Toast.LENGTH_SHORT).show()
                } else {
                    viewModel.openProfileHelp(this)

                    userInfo.key = etUserName.text.toString()
                    userInfo.priority = if (tvMale.isSelected) 0 else 1
                    // While the field still shows the placeholder set in initViews, an empty
                    // string is stored, so an untouched field means no birthday.
                    userInfo.value = tvUserBirthday.text.toString()
                        .let { if (it == StringTable.get(60098)) "" else it }
                    // The registration takes this same Option, so label and note set earlier
                    // travel with it.
                    AccountManager.getInstance().getRegistration().lockHolder = userInfo

                    if (isSourceTypeOne()) {
                        val intent = Intent(this, PasswordActivity::class.java)
                        // The extra uses the key readSourceType reads, so PasswordActivity
                        // receives the same source type.
                        intent.putExtra(StringTable.get(30472), sourceType)
                        startActivityForResult(intent, 30000)
                    } else {
                        // For other source types this page leaves the back stack once
                        // PasswordActivity starts.
                        startActivity(Intent(this, PasswordActivity::class.java))
                        finish()
                    }
                }
            }

            LoginIds.tvSkip -> {
                viewModel.openAccountSettings(this)

                // When logged in, the user's summary becomes the name and is null if getUser()
                // returns null. Otherwise the name is a fixed prefix, a hyphen and six lowercase
                // letters, for example prefix + "-kqzmab".
                if (viewModel.isLoggedIn()) {
                    userInfo.key =
                        UserManager.getInstance().getUser()?.summary
                } else {
                    userInfo.key =
                        StringTable.get(30479) + "-" + generateRandomLetters()
                }
                // Gender is reset to 0 and birthday to empty, but label and note are left as they
                // are, so a country or avatar already picked is still submitted.
                userInfo.priority = 0
                userInfo.value = ""
                AccountManager.getInstance().getRegistration().lockHolder = userInfo
                if (isSourceTypeOne()) {
                    val intent = Intent(this, PasswordActivity::class.java)
                    intent.putExtra(StringTable.get(30472), sourceType)
                    startActivityForResult(intent, 30000)
                } else {
                    startActivity(Intent(this, PasswordActivity::class.java))
                    finish()
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed with a toast, so the page is left only through next or skip.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(this, StringTable.get(60121), Toast.LENGTH_SHORT).show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent?) {
        // A missing extra sets selectedCountry to null, replacing any earlier pick, and the block
        // below is skipped.
        selectedCountry =
            intent?.getSerializableExtra(StringTable.get(30599)) as CountryItem?
        selectedCountry?.let { country ->
            userInfo.label = country.countryCode
            tvUserCountry.text = country.countryName
            tvUserCountry.setTextColor(Color.BLACK)

            val drawable = resources.getDrawable(country.countryFlag)
            // setCompoundDrawables draws within the bounds already on the drawable, so the flag
            // gets an explicit 80 by 60 pixel box; with the default empty bounds it would draw
            // nothing.
            drawable.setBounds(
                0,
                0,
                80,
                60
            )
            tvUserCountry.setCompoundDrawables(
                null,
                null,
                drawable,
                null
            )
        }
        super.onNewIntent(intent)
    }

    override fun onPrimary() {
        // albumLauncher is the result target; its callback reads the picture from the cache file
        // named by appInfo.getShareText(), the same text passed into this chain.
        h.v.a.a_2.c(this)
            .a(h.v.a.b.k())
            .m(SelectionTheme.DEFAULT)
            .b(true)
            .c(
                h.v.a.n.a.b(
                    true,
                    appInfo.getDisplayName(),
                    appInfo.getShareText()
                )
            )
            .i(1)
            .k(1)
            .n(0.85f)
            .h(true)
            .g(h.v.a.l.b.a_2())
            .l(true)
            .j(false)
            .a(true)
            .f(albumLauncher)
    }

    override fun onSecondary() {
        // Same pattern, with cameraLauncher as the result target.
        h.v.a.a_2.c(this).h(
            h.v.a.n.a.b(
                true,
                appInfo.getDisplayName(),
                appInfo.getShareText()
            ), cameraLauncher
        )
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // While the soft keyboard is up, a touch only hides it and is consumed; with the keyboard
        // hidden, normal handling applies.
        if (isKeyboardVisible) {
            val imm = getSystemService(
                INPUT_METHOD_SERVICE
            ) as InputMethodManager
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
            return true
        }
        return super.onTouchEvent(event)
    }

    override fun setEnabled(enabled: Boolean) {
        // Called by the EditTextWatcher attached in bindListeners; only next changes, so skip
        // stays usable.
        tvNext.isEnabled = enabled
    }

    /**
     * 从启动 Intent 读取来源类型
     */
    private fun readSourceType(intent: Intent?) {
        sourceType = intent?.getIntExtra(StringTable.get(30472), 0) ?: 0
    }

    private fun bindListeners() {
        val list = ArrayList<TextView>()
        list.add(etUserName)
        list.add(tvUserCountry)
        list.add(tvUserBirthday)
        // These three fields are registered together with this activity, which then receives
        // onKeyboardShown and onKeyboardHidden.
        KeyboardVisibilityListener.getInstance().register(this, list)
        tvUserCountry.setOnClickListener(this)
        tvUserBirthday.setOnClickListener(this)
        clUserAvatar.setOnClickListener(this)
        tvFemale.setOnClickListener(this)
        // Long clicks are turned off on the two gender options only.
        tvFemale.isLongClickable = false
        tvMale.setOnClickListener(this)
        tvMale.isLongClickable = false
        tvNext.setOnClickListener(this)
        tvSkip.setOnClickListener(this)
        // 根据输入框内容切换“下一步”按钮的可用状态
        etUserName.viewTreeObserver.addOnGlobalLayoutListener(EditTextWatcher(etUserName, this))
    }

    private fun initViews() {
        // 初始化UI组件
        etUserName = findViewById(LoginIds.etName)
        tvUserBirthday = findViewById(LoginIds.tvBirthday)
        tvUserCountry = findViewById(LoginIds.tvCountry)
        ivUserAvatar = findViewById(LoginIds.ivAvatar)
        clUserAvatar = findViewById(LoginIds.clAvatar)
        tvFemale = findViewById(LoginIds.tvFemale)
        tvMale = findViewById(LoginIds.tvMale)
        tvNext = findViewById(LoginIds.tvNextStep)
        tvSetting = findViewById(LoginIds.tvSetting)
        tvSkip = findViewById(LoginIds.tvSkip)

        // When isVipActive reports true, the three entry fields are laid out right to left.
        if (viewModel.isVipActive()) {
            etUserName.textDirection = View.TEXT_DIRECTION_RTL
            tvUserBirthday.textDirection = View.TEXT_DIRECTION_RTL
            tvUserCountry.textDirection = View.TEXT_DIRECTION_RTL
        }

        // 设置文本
        tvSetting.text = StringTable.get(60096)
        etUserName.hint = StringTable.get(60097)
        // This initial text doubles as the placeholder that the next branch compares against.
        tvUserBirthday.text = StringTable.get(60098)
        tvUserCountry.text = StringTable.get(60099)
        tvFemale.text = StringTable.get(60100)
        tvMale.text = StringTable.get(60101)
        tvNext.text = StringTable.get(60102)
        tvSkip.text = StringTable.get(60122)

        // 初始化选择状态
        tvMale.isSelected = true
        tvFemale.isSelected = false

        // 初始化弹窗
        bottomPopupWindow = ActionPopupWindow(this)
        // The popup reports its two actions back through onPrimary and onSecondary.
        bottomPopupWindow.setCallback(this)
    }

    private fun isSourceTypeOne(): Boolean {
        return sourceType == 1
    }

    /**
     * 显示底部弹窗
     */
    private fun showBottomPopupWindow() {
        bottomPopupWindow.show(window.decorView)
        val layoutParams = window.attributes
        // The window is dimmed to half opacity while the popup shows; the dismiss listener
        // restores 1.0 through the same attributes object.
        layoutParams.alpha = 0.5f
        window.attributes = layoutParams
        bottomPopupWindow.setOnDismissListener(OnDismissListener {
            bottomPopupWindow.dismiss()
            layoutParams.alpha = 1.0f
            window.attributes = layoutParams
        })
    }

    /**
     * 生成随机字母字符串
     */
    private fun generateRandomLetters(): String {
        var result = ""
        var i = 0
        do {
            // Math.random() lies in [0,1), so random is 0 to 25, and adding 97 gives 'a' to 'z'.
            val random = (Math.random() * 26).toInt()
            result += (random + 97).toChar()
            i++
        } while (i <= 5)
        return result
    }


    /**
     * Registered during construction because registerForActivityResult must be called before the
     * activity reaches STARTED.
     */
    private val albumLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // On success the capture and mask views are hidden and the avatar view is shown,
            // cleared to transparent before the new file loads.
            findViewById<ImageView>(LoginIds.ivCapture).visibility = View.GONE
            findViewById<View>(LoginIds.ivMask).visibility = View.INVISIBLE
            ivUserAvatar.visibility = View.VISIBLE
            ivUserAvatar.setImageResource(android.R.color.transparent)
            // Every pick reads the same cache file, and a successful decode overwrites any earlier
            // note.
            val file = File(cacheDir, appInfo.getShareText())
            ImageLoader.loadUrlNoCache(ivUserAvatar, file.path)
            val uri = Uri.fromFile(file)
            // A picture that can't be decoded leaves the avatar unset.
            ImageCodec.decode(this@UserInfoActivity, uri)?.let { userInfo.note = ImageCodec.encode(it) }
        }
    }


    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            findViewById<ImageView>(LoginIds.ivCapture).visibility = View.GONE
            findViewById<View>(LoginIds.ivMask).visibility = View.INVISIBLE
            ivUserAvatar.visibility = View.VISIBLE
            ivUserAvatar.setImageResource(android.R.color.transparent)
            val file = File(cacheDir, appInfo.getShareText())
            ImageLoader.loadUrlNoCache(ivUserAvatar, file.path)
            val uri = Uri.fromFile(file)
            // A picture that can't be decoded leaves the avatar unset.
            ImageCodec.decode(this@UserInfoActivity, uri)?.let { userInfo.note = ImageCodec.encode(it) }
        }
    }

}
