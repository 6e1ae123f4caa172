/*
 * Shows the current user's profile in two lists and sends each edit to the view model. The first
 * list holds the avatar and name rows; the second holds the gender, date and country rows. A tap
 * on a row opens a picker, a dialog or another activity. Each choice builds an Option request,
 * stores a row code in actionType and calls viewModel.updateUserInfo. When updateStatus reports
 * success, observeUserInfo reads the live user from UserManager and uses actionType to refresh
 * only that row. Country and name results arrive through onNewIntent, and images arrive through
 * the two result launchers.
 */
package com.evsatia.module_me.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import h.h.b.a_2 as TimePickerBuilder
import h.h.h.i_2 as TimePickerView
import app.base.activity.BasePortraitActivity
import app.config.AppConfig
import app.user.UserManager
import com.evsatia.common.lang.LanguageManager
import app.bootstrap.AppBootstrap as HostHelper
import app.ui.dialog.ActionPopupWindow
import app.util.PermissionHelper
import com.evsatia.common.util.tools.ImageCodec
import app.util2.LoginTimeConfig
import app.util2.StatusBarUtil
import com.evsatia.module_me.R
import me.adapter.GenderAdapter
import app.me.adapter.BaseListAdapter
import app.userdata.entity.InformationEntity
import app.userdata.entity.country.CountryRepository
import com.evsatia.module_me.manager.ProfileStateManager
import com.evsatia.module_me.ui.dialog.ChooseGenderDialog
import app.me.viewmodel.UserInfoViewModel
import app.video.country.CountryItem
import app.data.Option
import h.v.a.a_2 as Matisse
import h.v.a.b as MimeType
import h.v.a.l.b.a_2 as GlideEngine
import h.v.a.n.a as CaptureStrategy
import java.io.File
import java.util.Calendar

class InformationActivity : BasePortraitActivity(),
    ActionPopupWindow.ActionCallback, ChooseGenderDialog.ChooseCallback {

    /**
     * Lazy, so ViewModelProvider runs on first use after the activity exists, not while the object
     * is being constructed.
     */
    private val viewModel: UserInfoViewModel by lazy {
        ViewModelProvider(this).get(UserInfoViewModel::class.java)
    }
    /**
     * Null until the date row is first tapped, so the safe calls in onPageHidden and in the picker
     * buttons do nothing before then.
     */
    private var pickerView: TimePickerView? = null

    private lateinit var tvTitle: TextView
    private lateinit var ivBack: ImageView
    private lateinit var rvInfo1: RecyclerView
    private lateinit var rvInfo2: RecyclerView
    private lateinit var adapter1: GenderAdapter
    private lateinit var adapter2: GenderAdapter
    private lateinit var chooseGenderDialog: ChooseGenderDialog
    private lateinit var bottomPopupWindow: ActionPopupWindow

    /**
     * Rows keep the order they are added in initViews. items1 holds avatar (type 1) at 0 and name
     * (type 0) at 1. items2 holds gender (4) at 0, date (2) at 1 and country (3) at 2.
     * observeUserInfo writes by these indices.
     */
    private val items1 = ArrayList<InformationEntity>()
    private val items2 = ArrayList<InformationEntity>()

    /**
     * Code of the row whose update is in flight: 0 name, 1 avatar, 2 date, 3 country, 4 gender. It
     * is set just before each updateUserInfo call and read when updateStatus arrives.
     */
    private var actionType: Int = 0
    /**
     * Starts as info.label from initViews and is replaced by a country received in onNewIntent;
     * CountryListActivity receives it as an extra.
     */
    private var countryCode: String? = null
    private var avatarBitmap: Bitmap? = null

    /**
     * ActionPopupWindow callback; its result goes to cameraLauncher. It passes the same settings
     * values whose share text names the cache file that uploadCachedAvatar reads.
     */
    override fun onSecondary() {
        Matisse.c(this)
            .h(CaptureStrategy.b(true, settings.getDisplayName(), settings.getShareText()), cameraLauncher)
    }

    /**
     * The other ActionPopupWindow callback; its result goes to galleryLauncher and ends in the
     * same uploadCachedAvatar path.
     */
    override fun onPrimary() {
        Matisse.c(this).a(MimeType.k())
            .m(R.style.me_image_picker_theme)
            .b(true)
            .c(CaptureStrategy.b(true, settings.getDisplayName(), settings.getShareText()))
            .i(1)
            .k(1)
            .n(0.85f)
            .g(GlideEngine())
            .h(true)
            .l(true)
            .j(false)
            .a(true)
            .f(galleryLauncher)
    }

    /**
     * Read once when the activity object is built, before any popup callback or launcher result
     * can use it.
     */
    private val settings: AppConfig = AppConfig.getConfig()

    /**
     * Register for activity result.
     *
     */
    private val galleryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Any other result code, such as a cancel, leaves the profile unchanged and sends nothing.
        if (it.resultCode == RESULT_OK) {
            uploadCachedAvatar()
        }
    }
    /**
     * Registered as a field initializer, like galleryLauncher, so registration happens before the
     * activity starts, as the Activity Result API requires.
     */
    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            uploadCachedAvatar()
        }
    }

    override fun onGenderChosen(isMale: Boolean) {
        val request = Option()
        // Male maps to priority 0, anything else to 1. observeUserInfo later shows the type-0 text
        // when info.type is 0.
        request.priority = if (isMale) 0 else 1
        actionType = 4
        viewModel.updateUserInfo(request)
    }

    override fun onRestoreState(savedInstanceState: Bundle) {}
    override fun onSaveState(savedInstanceState: Bundle) {}
    override fun isSecure(): Boolean = false

    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        StatusBarUtil.setTransparentStatusBar(this)
        setContentView(R.layout.me_activity_information)
        barColor.bind(this)
        // initViews must come before bindListeners and observeUserInfo, because both use the
        // lateinit adapters and dialog it creates; any other order throws
        // UninitializedPropertyAccessException.
        initViews()
        bindListeners()
        observeUserInfo()
    }

    override fun onPageHidden() {
        super.onPageHidden()
        pickerView?.f()
    }

    /**
     * Handles a country picked in the country list or a nickname set in the name screen.
     */
    override fun onNewIntent(intent: Intent?) {
        // The country extra and the name extra are checked independently, and each one that is
        // present sends its own request.
        val data = intent?.getSerializableExtra(LanguageManager.getString(30599)) as CountryItem?
        if (data != null) {
            val request = Option()
            request.label = data.countryCode
            // Every request except the gender one carries adapter2.genderCode() in priority, the
            // field that onGenderChosen sets directly.
            request.priority = adapter2.genderCode()
            // Keeping the code means the next country list launch receives the newly chosen
            // country.
            countryCode = data.countryCode
            actionType = 3
            viewModel.updateUserInfo(request)
        }
        val nickname = intent?.getStringExtra(LanguageManager.getString(30601))
        if (nickname != null) {
            val request = Option()
            request.key = nickname
            request.priority = adapter2.genderCode()
            actionType = 0
            viewModel.updateUserInfo(request)
        }
        super.onNewIntent(intent)
    }

    private fun bindListeners() {
        ivBack.setOnClickListener { onBackPressedDefault() }
        adapter1.listener = object : BaseListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Dispatches on the row's type code, not its position; type 0 is the name row and
                // type 1 the avatar row.
                when (items1[position].type) {
                    0 ->
                        startActivity(Intent(this@InformationActivity, NameActivity::class.java))
                    1 -> {
                        // The avatar source popup opens only from the PermissionHelper callback.
                        PermissionHelper.requestPermissions(this@InformationActivity) {
                            showBottomPopupWindow()
                        }
                    }
                }
            }
        }
        adapter2.listener = object : BaseListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                when (items2[position].type) {
                    2 -> {
                        val calendar = Calendar.getInstance()
                        // The selection callback formats the chosen date with a pattern string
                        // from LanguageManager, sends it as request.value and marks actionType 2.
                        val builder = TimePickerBuilder(this@InformationActivity) { date, _ ->
                            val request = Option()
                            request.value =
                                LoginTimeConfig.formatDate(LanguageManager.getString(30600), date)
                            request.priority = adapter2.genderCode()
                            actionType = 2
                            viewModel.updateUserInfo(request)
                        }
                        builder.d(calendar)
                        builder.c(true)
                        // Custom picker layout with its own cancel and confirm buttons
                        builder.g(R.layout.me_layout_date_picker) { rootView ->
                            val ivFinish = rootView.findViewById<TextView>(R.id.me_date_picker_cancel)
                            val tvFinish = rootView.findViewById<TextView>(R.id.me_date_picker_confirm)
                            ivFinish.text = LanguageManager.getString(60050)
                            tvFinish.text = LanguageManager.getString(60049)
                            // The buttons act through the pickerView field, which holds the
                            // instance built below from builder.a().
                            ivFinish.setOnClickListener { pickerView?.f() }
                            tvFinish.setOnClickListener {
                                pickerView?.z()
                                pickerView?.f()
                            }
                        }
                        builder.m(booleanArrayOf(true, true, true, false, false, false))
                        builder.e(ContextCompat.getColor(this@InformationActivity, R.color.me_picker_primary_color))
                        builder.f(5)
                        builder.l(0, 0, 0, 0, 0, 0)
                        builder.h(2.0f)
                        builder.k(Color.BLACK)
                        builder.b(true)
                        builder.i(ContextCompat.getColor(this@InformationActivity, R.color.me_picker_secondary_color))
                        builder.j(ContextCompat.getColor(this@InformationActivity, R.color.me_picker_primary_color))
                        // A new picker is built on every tap of the date row and replaces the one
                        // held before.
                        pickerView = builder.a()
                        pickerView?.t()
                    }
                    3 -> {
                        val intent =
                            Intent(this@InformationActivity, CountryListActivity::class.java)
                        // Sends the current country code and the int 1 under keys taken from
                        // LanguageManager.
                        intent.putExtra(LanguageManager.getString(30597), countryCode)
                        intent.putExtra(LanguageManager.getString(30596), 1)
                        startActivity(intent)
                    }
                    4 ->
                        chooseGenderDialog.show(supportFragmentManager, LanguageManager.getString(60323))
                }
            }
        }
    }

    private fun showBottomPopupWindow() {
        val rootView = window.decorView
        bottomPopupWindow.show(rootView)
        // The same lp object is reused in the dismiss listener. Alpha 0.5 dims the whole window
        // while the popup is up and 1 restores it; window.attributes must be reassigned each time
        // for the change to apply.
        val lp = window.attributes
        lp.alpha = 0.5f
        window.attributes = lp
        bottomPopupWindow.setOnDismissListener {
            bottomPopupWindow.dismiss()
            lp.alpha = 1f
            window.attributes = lp
        }
    }

    private fun observeUserInfo() {
        viewModel.updateStatus.observe(this) { success ->
            if (!success) return@observe
            // A failed update or a missing live user refreshes nothing.
            val info = UserManager.getInstance().liveUser.value ?: return@observe
            // Refresh the row changed by the last update request
            when (actionType) {
                0 -> {
                    items1[1].detailText = info.summary
                    adapter1.notifyItemChanged(1)
                }
                1 -> {
                    // The avatar URL is resolveHost(iconUrl) followed by coverUrl.
                    // ProfileStateManager is also flagged so that other screens can tell the
                    // avatar changed.
                    items1[0].detailImg = HostHelper.resolveHost(info.iconUrl) + info.coverUrl
                    ProfileStateManager.getInstance().setAvatarChanged(true)
                    adapter1.notifyItemChanged(0)
                }
                3 -> {
                    items2[2].detailText =
                        CountryRepository.countryName(info.label)
                    adapter2.notifyItemChanged(2)
                }
                2 -> {
                    items2[1].detailText = info.link
                    adapter2.notifyItemChanged(1)
                }
                4 -> {
                    items2[0].detailText =
                        LanguageManager.getString(if (info.type == 0) 60301 else 60300)
                    adapter2.notifyItemChanged(0)
                    chooseGenderDialog.dismiss()
                }
            }
        }
    }

    private fun initViews() {
        ivBack = findViewById(R.id.biz_activity_iv_top_back)
        tvTitle = findViewById<TextView>(R.id.biz_activity_tv_title).also { it.text = LanguageManager.getString(60320) }
        rvInfo1 = findViewById(R.id.me_activity_information_rv)
        rvInfo2 = findViewById(R.id.me_activity_information_rv2)
        // With no current user both lists stay empty, but the adapters and dialog below are still
        // created.
        UserManager.getInstance().user?.let { info ->
            items1.add(
                InformationEntity(
                    1, LanguageManager.getString(60299), null,
                    HostHelper.resolveHost(HostHelper.resolveHost(info.iconUrl)) + info.coverUrl,
                    viewModel.userInfoIcon
                )
            )
            // The first InformationEntity argument is the type code matched in bindListeners; the
            // name row shows info.summary.
            items1.add(
                InformationEntity(
                    0, LanguageManager.getString(60321), info.summary, null,
                    viewModel.userInfoIcon
                )
            )
            items2.add(
                InformationEntity(
                    4, LanguageManager.getString(60298), viewModel.getErrorMessage(info.type),
                    null, viewModel.userInfoIcon
                )
            )
            items2.add(
                InformationEntity(
                    2, LanguageManager.getString(60322), info.link, null,
                    viewModel.userInfoIcon
                )
            )
            // emailText holds the country name looked up from info.label, and countryCode keeps
            // the raw code.
            val emailText = CountryRepository.countryName(info.label)
            countryCode = info.label
            items2.add(
                InformationEntity(
                    3, LanguageManager.getString(60316), emailText, null,
                    viewModel.userInfoIcon
                )
            )
        }
        adapter1 = GenderAdapter(this, R.layout.me_item_information, items1)
        rvInfo1.layoutManager = LinearLayoutManager(this)
        rvInfo1.adapter = adapter1
        adapter2 = GenderAdapter(this, R.layout.me_item_information, items2)
        rvInfo2.layoutManager = LinearLayoutManager(this)
        rvInfo2.adapter = adapter2
        // Passes true when the gender row's text equals the type-0 text. It also passes true when
        // that row or its text is missing.
        chooseGenderDialog =
            if (items2.getOrNull(0)?.detailText != null) {
                ChooseGenderDialog(items2[0].detailText == LanguageManager.getString(60301))
            } else {
                ChooseGenderDialog(true)
            }
        chooseGenderDialog.setCallback(this)
        bottomPopupWindow = ActionPopupWindow(this)
        bottomPopupWindow.setCallback(this)
    }

    /**
     * Encodes the picked image from the cache directory and sends it as the new avatar.
     */
    private fun uploadCachedAvatar() {
        val request = Option()
        // The file name is settings.getShareText(), the same value both pickers pass to
        // CaptureStrategy.b. A missing file returns before actionType changes, so no request is
        // sent.
        val file = File(cacheDir, settings.getShareText())
        if (!file.exists()) return
        val realPath = Uri.fromFile(file)
        // The decoded bitmap is kept in avatarBitmap, and its encoded form travels in
        // request.note.
        avatarBitmap = ImageCodec.decode(this, realPath)
        request.note = ImageCodec.encode(avatarBitmap)
        request.priority = adapter2.genderCode()
        actionType = 1
        viewModel.updateUserInfo(request)
    }
}
