package com.evsatia.services_login

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.user.UserManager
import app.core.login.LoginIds as SignupIds
import app.core.account.LoginIds as InterestIds
import com.evsatia.services_login.newv.Login2Activity
import com.evsatia.services_login.newv.signup.SignupFragment
import com.evsatia.services_login.ui.InterestingActivity
import com.evsatia.services_login.ui.PasswordActivity
import com.evsatia.services_login.ui.UserInfoActivity
import login.bridge.LoginNavigator
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.waitFor

@RunWith(RobolectricTestRunner::class)
class SignUpTest : LoginScreens() {

    @Test
    fun googleSignUpGoesThroughProfilePasswordAndInterests() {
        System.setProperty("stub.google.account", "g-new|new@example.com|Nia")
        val splash = Robolectric.buildActivity(Activity::class.java).setup().get()
        LoginNavigator().launchActivity(splash, 130)
        val login = Robolectric.buildActivity(Login2Activity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // sign-up is the page shown first; its first row is Google
        waitFor { login.supportFragmentManager.fragments.any { it is SignupFragment && it.view != null } }
        val list = login.supportFragmentManager.fragments.first { it is SignupFragment }.requireView()
            .findViewById<RecyclerView>(SignupIds.login_fragment_sign_up_rv)
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val signIn = shadowOf(login).nextStartedActivityForResult
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, Intent())

        // a Google account the server doesn't know: the profile form
        waitFor { login.isFinishing }
        val form = Robolectric.buildActivity(UserInfoActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        form.findViewById<EditText>(SignupIds.etName).setText("Nia Reads")
        // the birthday picker: pick a date and confirm it in the picker's header
        form.findViewById<View>(SignupIds.tvBirthday).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.datePicker.updateDate(2001, 4, 9)
        picker.findViewById<View>(SignupIds.popupAlbum).performClick()
        assertFalse(picker.isShowing)
        val birthday = form.findViewById<TextView>(SignupIds.tvBirthday).text.toString()
        // the avatar from the camera: the picker's screen starts Android's capture, which answers with its photo
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        form.findViewById<View>(SignupIds.clAvatar).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.action_popup_tv_close).performClick()
        val capture = shadowOf(form).nextStartedActivityForResult
        val camera = Robolectric.buildActivity(h.v.a.PickActivity::class.java, capture.intent).setup().get()
        shadowOf(camera).receiveResult(shadowOf(camera).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("data", Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)))
        shadowOf(form).receiveResult(capture.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        assertEquals(View.VISIBLE, form.findViewById<View>(SignupIds.ivAvatar).visibility)
        form.findViewById<View>(SignupIds.tvNextStep).performClick()
        val passwordPage = Robolectric.buildActivity(PasswordActivity::class.java, shadowOf(form).nextStartedActivity).setup().get()

        val first = passwordPage.findViewById<EditText>(R.id.login_activity_password_et_password)
        val again = passwordPage.findViewById<EditText>(R.id.login_activity_password_et_password_again)
        val finish = passwordPage.findViewById<View>(R.id.login_activity_password_tv_finish)
        for ((pair, toast) in listOf(("12345" to "12345") to "60093", ("      " to "      ") to "60094",
                ("secret12" to "secret13") to "60095")) {
            first.setText(pair.first)
            again.setText(pair.second)
            finish.performClick()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        again.setText("secret12")
        finish.performClick()

        waitFor { passwordPage.isFinishing }
        val interests = Robolectric.buildActivity(InterestingActivity::class.java, shadowOf(passwordPage).nextStartedActivity).setup().get()
        interests.findViewById<View>(InterestIds.flComics).performClick()
        interests.findViewById<View>(InterestIds.tvEnter).performClick()
        waitFor { startedMain(interests) }

        // the server holds the new account, its profile and password, and the app is signed in to it
        assertTrue(serverKnowsLinked("g-new"))
        val user = post("140", JSONObject().put("holder", JSONObject().put("credentials",
            JSONObject().put("userId", UserManager.instance.token).put("password", "secret12")))).getJSONObject("data")
        assertEquals("Nia Reads", user.getString("16"))
        assertEquals("g-new", user.getString("31"))
        assertEquals(birthday, user.getString("17"))
        assertTrue(user.getString("27").startsWith("avatar/" + UserManager.instance.token + "-"))
    }

    @Test
    fun visitorSignUpConfirmedGoesStraightToTheMainScreen() {
        val splash = Robolectric.buildActivity(Activity::class.java).setup().get()
        LoginNavigator().launchActivity(splash, 130)
        val login = Robolectric.buildActivity(Login2Activity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        waitFor { login.supportFragmentManager.fragments.any { it is SignupFragment && it.view != null } }
        val list = login.supportFragmentManager.fragments.first { it is SignupFragment }.requireView()
            .findViewById<RecyclerView>(SignupIds.login_fragment_sign_up_rv)
        list.scrollToPosition(2)
        waitFor { list.findViewHolderForAdapterPosition(2) != null }
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.biz_dialog_tv_confirm).performClick()
        waitFor { startedMain(login) }
        assertTrue(login.isFinishing)
        // a new visitor account, known to the server by its session
        assertEquals(true, post("183", JSONObject().put("token", UserManager.instance.token))
            .getJSONObject("data").getBoolean("isLoggedIn"))
    }
}
