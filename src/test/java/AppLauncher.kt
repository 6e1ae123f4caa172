import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.evsatia.services_login.newv.Login2Activity
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The app's start command (not part of `mvn test`): `mvn -B -o test -Dtest=AppLauncher`.
 * Starts stubs/server on a free loopback port, points app.server.url at it, takes the Application
 * from the manifest, launches the launcher activity and follows every activity the app starts,
 * then prints the texts of the screen it rests on and saves a PNG screenshot.
 * Settings: -Dlaunch.account=id|email|name (the Google sign-in stand-in's account: on the login
 * screen the launcher taps the Google button; the server holds an account signed up with that Google id),
 * -Dlaunch.screenshot=path, -Dlaunch.seconds=N.
 */
@RunWith(RobolectricTestRunner::class)
// the status bar's height is looked up by a hidden name: it reads 0 here (README, "Hidden strings")
@Config(shadows = [server.UnnamedDimenResources::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    private val live = mutableListOf<Activity>()
    private val started = System.currentTimeMillis()

    @Test
    fun launch() {
        val server = server.AppServer()
        server.start(0)
        System.setProperty("app.server.url", server.apiUrl())
        val account = System.getProperty("launch.account", "")
        if (account.isNotEmpty()) {
            System.setProperty("stub.google.account", account)
            // the account signed up earlier (on another install): the server knows its Google id
            signUpEarlier(server.apiUrl(), account.substringBefore('|'))
        }
        try {
            val app = RuntimeEnvironment.getApplication()
            println("application: ${app.javaClass.name}")
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: error("no MAIN/LAUNCHER activity in the manifest")
            open(intent)
            var signInTapped = false
            var quietSince = System.currentTimeMillis()
            val deadline = quietSince + 1000L * Integer.getInteger("launch.seconds", 40)
            var hops = 0
            while (System.currentTimeMillis() < deadline && hops < 20) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
                val started = follow(app)
                hops += started
                if (started > 0) quietSince = System.currentTimeMillis()
                val top = top() ?: break
                if (account.isNotEmpty() && !signInTapped && top is Login2Activity) {
                    // a fresh install opens on the sign-up tab: the Google button is on the log-in tab
                    top.tabLayout.getTabAt(0)?.select()
                    shadowOf(Looper.getMainLooper()).idle()
                    val id = top.resources.getIdentifier("login_fragment_tv_google_sign_in", "id", top.packageName)
                    top.findViewById<View>(id)?.let { signInTapped = it.performClick() }
                }
                val name = top.javaClass.simpleName
                if (name != "SplashActivity" && name != "PAGOpenAdActivity" &&
                    System.currentTimeMillis() - quietSince > 3000) break
            }
            val top = top() ?: error("every activity finished")
            println("screen: ${top.javaClass.name}")
            println("texts on screen:")
            val root = top.window.decorView
            printTexts(root)
            val bmp = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            val out = File(System.getProperty("launch.screenshot", "target/screenshots/launch.png")).absoluteFile
            out.parentFile.mkdirs()
            out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: $out (${bmp.width}x${bmp.height})")
        } finally {
            server.stop()
        }
    }

    /** Opens what the app started (any context); an outside picker (the sign-in stand-in's) answers at once. */
    private fun follow(app: android.app.Application): Int {
        // Robolectric hands the started intents back last first: open them in the order they were started
        val pending = generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()
        var count = 0
        for (next in pending) {
            count++
            if (open(next) != null) continue
            val requester = top() ?: continue
            try {
                shadowOf(requester).receiveResult(next, Activity.RESULT_OK, Intent())
            } catch (e: RuntimeException) {
                println("-> ${next.action ?: next.component}: no screen for it")
            }
        }
        return count
    }

    private fun open(intent: Intent): Activity? {
        val app = RuntimeEnvironment.getApplication()
        val name = intent.component?.className
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name ?: return null
        val cls = try {
            Class.forName(name).asSubclass(Activity::class.java)
        } catch (e: ClassNotFoundException) {
            return null
        }
        println("-> ${cls.name} (at ${(System.currentTimeMillis() - started) / 1000.0} s)")
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        live.add(activity)
        return activity
    }

    private fun signUpEarlier(apiUrl: String, googleId: String) {
        val http = URL(apiUrl).openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        val holder = JSONObject().put("googleInfo", JSONObject().put("id", googleId))
        val body = JSONObject().put("code", "140").put("type", 3).put("data", JSONObject().put("holder", holder))
        http.outputStream.use { it.write(body.toString().toByteArray()) }
        println("server account for $googleId: ${http.inputStream.use { String(it.readBytes()) }.take(80)}")
    }

    private fun top(): Activity? = live.lastOrNull { !it.isFinishing && !it.isDestroyed }

    private fun printTexts(v: View) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotEmpty()) println("  ${v.javaClass.simpleName}: ${v.text}")
        if (v is TabLayout) println("  TabLayout: ${v.tabCount} tabs")
        if (v is ViewGroup) for (i in 0 until v.childCount) printTexts(v.getChildAt(i))
    }
}
