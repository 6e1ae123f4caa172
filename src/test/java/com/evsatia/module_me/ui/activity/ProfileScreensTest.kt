package com.evsatia.module_me.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.api.request.ApiRepository
import app.lang.AppInit
import app.userdata.entity.country.CountryRepository
import app.user.UserManager
import com.evsatia.module_me.R
import com.evsatia.module_me.ui.dialog.ChooseGenderDialog
import com.evsatia.module_me.ui.creator.RoamCommunityRulesFragment
import com.evsatia.module_me.ui.creator.RoamContributeFragment
import com.evsatia.roambox.SplashActivity
import com.evsatia.services_login.LoginScreens
import com.evsatia.services_login.newv.Login2Activity
import com.google.android.material.tabs.TabLayout
import me.adapter.GenderAdapter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import server.deliverStarted
import server.waitFor

/** Profile, linked accounts and settings, from the screens that open them, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest : LoginScreens() {

    /** This device's visitor account, as the app's start logs it in. */
    private fun logInAsVisitor() {
        var done = false
        ApiRepository.uploadDeviceInfo { done = true }
        waitFor { done && !UserManager.instance.getToken().isNullOrEmpty() }
    }

    /** The account as the server holds it (its log-in answer: 16 nickname, 18 country, 31 Google id). */
    private fun serverUser(): JSONObject =
        post("102", JSONObject().put("token", UserManager.instance.getToken())).getJSONObject("data")

    private fun row(list: RecyclerView, position: Int): View {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun <T : Activity> open(from: Activity, type: Class<T>): ActivityController<T> {
        val started = shadowOf(from).nextStartedActivity
        assertEquals(type.name, started.component?.className)
        return Robolectric.buildActivity(type, started).setup()
    }

    @Test
    fun nicknameAndCountryAreSavedOnTheServerAndShownOnReturn() {
        logInAsVisitor()
        val info = Robolectric.buildActivity(InformationActivity::class.java).setup()
        val top = info.get().findViewById<RecyclerView>(R.id.me_activity_information_rv)
        val bottom = info.get().findViewById<RecyclerView>(R.id.me_activity_information_rv2)

        // nickname row -> NameActivity; confirm comes back to the information screen with the name
        row(top, 1).performClick()
        val name = open(info.get(), NameActivity::class.java).get()
        // a blank name is refused
        name.findViewById<EditText>(R.id.me_activity_name_et_username).setText("  ")
        name.findViewById<View>(R.id.biz_activity_tv_confirm).performClick()
        assertEquals("60330", lastToast())
        assertEquals(null, shadowOf(name).nextStartedActivity)
        name.findViewById<EditText>(R.id.me_activity_name_et_username).setText("Neo")
        name.findViewById<View>(R.id.biz_activity_tv_confirm).performClick()
        deliverStarted(name, info)
        waitFor { (row(top, 1).findViewById<TextView>(R.id.genderItemDetail)).text.toString() == "Neo" }
        assertEquals("Neo", serverUser().getString("16"))

        // country row -> CountryListActivity; the picked country is saved and named on return
        row(bottom, 2).performClick()
        val countries = open(info.get(), CountryListActivity::class.java).get()
        // the visitor has no country yet, so no row is checked: save keeps the screen and saves nothing
        countries.findViewById<View>(R.id.biz_activity_tv_save).performClick()
        assertTrue(!countries.isFinishing && shadowOf(countries).nextStartedActivity == null)
        val picked = CountryRepository.getCountries()[2]
        row(countries.findViewById(R.id.me_activity_country_rv), 2).performClick()
        countries.findViewById<View>(R.id.biz_activity_tv_save).performClick()
        assertTrue(countries.isFinishing)
        deliverStarted(countries, info)
        waitFor { row(bottom, 2).findViewById<TextView>(R.id.genderItemDetail).text.toString() == picked.countryName }
        assertEquals(picked.countryCode, serverUser().getString("18"))

        // gender row -> its dialog; the chosen female is saved and shown
        row(bottom, 0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = info.get().supportFragmentManager.fragments.filterIsInstance<ChooseGenderDialog>().single()
        dialog.requireView().findViewById<View>(R.id.femaleLayout).performClick()
        dialog.requireView().findViewById<View>(R.id.confirmButton).performClick()
        waitFor { row(bottom, 0).findViewById<TextView>(R.id.genderItemDetail).text.toString() == AppInit.getString3(60300) }
        assertEquals(1, serverUser().getInt("19"))
        // a screen recreated with the dialog up is restored, and the app starts again from its splash
        row(bottom, 0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        info.recreate()
        assertEquals(SplashActivity::class.java.name, shadowOf(info.get()).nextStartedActivity.component?.className)
    }

    @Test
    fun avatarPickedFromTheAlbumIsSavedOnTheServerAndShownOnReturn() {
        logInAsVisitor()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        val info = Robolectric.buildActivity(InformationActivity::class.java).setup().get()
        val top = info.findViewById<RecyclerView>(R.id.me_activity_information_rv)

        // avatar row -> the album; the picker's screen starts Android's pick, which answers with a picture
        row(top, 0).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.action_popup_tv_confirm).performClick()
        val pick = shadowOf(info).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(h.v.a.PickActivity::class.java, pick.intent).setup().get()
        // a small picture: BitmapUtil scales it up to the upload's least width
        val picture = File(app.filesDir, "picked.png")
        picture.outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(picture)))
        assertTrue(picker.isFinishing)
        shadowOf(info).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        waitFor { serverUser().getString("27") != "avatar/default.png" }
        val avatar = serverUser().getString("27")
        waitFor { (top.adapter as GenderAdapter).data[0].detailImg!!.endsWith(avatar) }
    }

    @Test
    fun googleAccountLinkedFromSettingsIsHeldByTheServer() {
        logInAsVisitor()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        row(settings.findViewById(R.id.me_activity_setting_rv_setting), 1).performClick()
        val linked = open(settings, LinkedActivity::class.java).get()
        val google = linked.findViewById<TextView>(R.id.me_activity_link_tv_google_link)
        assertEquals("60327", google.text.toString())

        System.setProperty("stub.google.account", "g-link|neo@example.com|Neo")
        google.performClick()
        val signIn = shadowOf(linked).nextStartedActivityForResult
        shadowOf(linked).receiveResult(signIn.intent, Activity.RESULT_OK, Intent())
        waitFor { linked.isFinishing }

        assertEquals("60328", google.text.toString())
        assertFalse(google.isEnabled)
        assertEquals("g-link", serverUser().getString("31"))
        // a visitor's first linked account: the app goes on to log in with it
        assertEquals("60376", lastToast())
        assertEquals(Login2Activity::class.java.name, shadowOf(linked).nextStartedActivity.component?.className)
    }

    @Test
    fun googleAccountOfAnotherAccountIsNotLinked() {
        // made earlier by a sign-up with that Google account
        post("140", JSONObject().put("holder", JSONObject().put("googleInfo", JSONObject().put("id", "g-taken"))))
        logInAsVisitor()
        val linked = Robolectric.buildActivity(LinkedActivity::class.java,
            Intent(app, LinkedActivity::class.java).putExtra(AppInit.getString3(30604), true)).setup().get()
        val google = linked.findViewById<TextView>(R.id.me_activity_link_tv_google_link)

        System.setProperty("stub.google.account", "g-taken|t@example.com|Tom")
        google.performClick()
        val signIn = shadowOf(linked).nextStartedActivityForResult
        shadowOf(linked).receiveResult(signIn.intent, Activity.RESULT_OK, Intent())
        waitFor { lastToast() == "60378" }

        assertEquals("60327", google.text.toString())
        assertFalse(linked.isFinishing)
        assertFalse(serverUser().has("31"))
    }

    @Test
    fun settingsClearCacheAndOpenLanguageAboutUsAndCreatorCentre() {
        logInAsVisitor()
        File(app.cacheDir, "pages.bin").writeBytes(ByteArray(2048))
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val list = settings.findViewById<RecyclerView>(R.id.me_activity_setting_rv_setting)
        val cache = { row(list, 4).findViewById<TextView>(R.id.settingItemCache).text.toString() }
        assertEquals("2KB", cache())

        row(list, 4).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.biz_dialog_tv_confirm).performClick()
        assertEquals("0B", cache())
        assertFalse(File(app.cacheDir, "pages.bin").exists())
        assertEquals("60339", lastToast())

        row(list, 2).performClick()
        open(settings, AboutUsActivity::class.java)

        row(list, 3).performClick()
        val creator = open(settings, CreatorCenterActivity::class.java).get()
        val tabs = creator.findViewById<TabLayout>(R.id.me_activity_creator_tab_layout)
        assertEquals(2, tabs.tabCount)
        val titles = (0 until 2).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.me_tab_title_first).text.toString() }
        assertEquals(listOf("60361", "60362"), titles)
        val pager = creator.findViewById<ViewPager2>(R.id.me_activity_creator_vp2)
        waitFor { creator.supportFragmentManager.fragments.any { it is RoamCommunityRulesFragment && it.view != null } }
        pager.currentItem = 1
        waitFor { creator.supportFragmentManager.fragments.any { it is RoamContributeFragment && it.view != null } }
        val contribute = creator.supportFragmentManager.fragments.first { it is RoamContributeFragment }.requireView()
        assertEquals("60363", contribute.findViewById<TextView>(R.id.contributeTitle).text.toString())

        // the language list, as the settings' language row (type 2) opens it
        val language = Robolectric.buildActivity(LanguageActivity::class.java, Intent(settings, LanguageActivity::class.java)).setup().get()
        assertEquals(AppInit.getString3(60325), language.findViewById<TextView>(R.id.biz_activity_tv_title).text.toString())
    }
}
