package com.draronor.platform

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.draronor.android_sdk.data.EnvironmentManager
import com.draronor.platform.ui.signin.SignInActivity
import com.draronor.platform.ui.startup.StartupActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/** The app's start on this machine, not a test: run/start.sh starts the Atlas stand-in (stubs/atlas) and runs this
 * with -Datlas.server pointing at it. It launches StartupActivity under Robolectric, follows each screen the app
 * opens and prints which one shows, with its texts; -Dstart.user / -Dstart.password are typed into the sign-in
 * screen and Login tapped, as a user would. The last screen is saved to target/screen.png where Robolectric's
 * native graphics run (-Drobolectric.graphicsMode=NATIVE, x86_64 only).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        // Without this setting EnvironmentManager follows the region's url, so the run stops here
        // before any screen starts.
        requireNotNull(System.getProperty(EnvironmentManager.SERVER_SETTING)) { "give -Datlas.server=http://127.0.0.1:PORT" }
        val user = System.getProperty("start.user")
        var screen: ActivityController<out Activity> = Robolectric.buildActivity(StartupActivity::class.java).setup()
        var typed = false
        while (true) {
            val activity = screen.get()
            // The wait comes before printing, so the texts shown are those left after waiting for
            // a next screen.
            var next = nextScreen()
            println("screen: ${activity.javaClass.simpleName} ${screenTexts(activity)}")
            // Credentials are typed once only, so a second sign-in screen ends the run there
            // instead of looping.
            if (next == null && activity is SignInActivity && user != null && !typed) {
                typed = true
                typeInto("Username", user)
                // A missing password is typed as empty.
                typeInto("Password", System.getProperty("start.password", ""))
                clickText("Login")
                println("login tapped: $user")
                next = nextScreen()
                if (next == null) println("still signing in: ${screenTexts(activity)}")
            }
            // No next screen means this one is the last: it is saved and the loop ends.
            if (next == null) return save(activity)
            // The shown screen is torn down before the next is built, so only one activity runs at
            // a time.
            screen.pause().stop().destroy()
            @Suppress("UNCHECKED_CAST")
            screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup()
        }
    }

    /** The next activity the app starts, if it starts one within a few seconds */
    private fun nextScreen(): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // An AssertionError from the wait is taken as no new screen, not as a failure.
        try { waitUntil("a screen") { app.peekNextStartedActivity() != null } } catch (e: AssertionError) { return null }
        // The peek left the intent queued; this takes it off, so the same start is not followed
        // twice.
        return app.nextStartedActivity
    }

    private fun screenTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            // Only shown, non-empty texts are kept.
            if (v is TextView && v.isShown && v.text.isNotEmpty()) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts + composeTexts()
    }

    private fun save(activity: Activity) {
        if (System.getProperty("robolectric.graphicsMode") != "NATIVE") return println("screenshot: none, Robolectric's native graphics are off")
        val file = File("target/screen.png")
        try {
            val view = activity.window.decorView
            // createBitmap throws when the view has zero width or height; the catch below reports
            // that as no screenshot.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Throwable) {
            return println("screenshot: none, $e")
        }
        println("screenshot: ${file.absolutePath}")
    }
}
