package com.draronor.platform

import android.content.Intent
import android.net.Uri
import com.draronor.android_sdk.data.region.IrisRegionManager
import com.draronor.platform.managers.AuthManager
import com.draronor.platform.model.User
import com.draronor.platform.ui.signin.SignInActivity
import com.draronor.platform.ui.startup.StartupActivity
import com.draronor.platform.ui.webview.WebViewActivity
import com.draronor.platform.ui.webview.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import android.app.AlertDialog as PlatformDialog

@RunWith(RobolectricTestRunner::class)
class StartupTest : AppTest() {

    /**
     * setup drives the activity through create, start and resume, so the startup work has already
     * begun when this returns.
     */
    private fun start(intent: Intent? = null): StartupActivity =
        (if (intent == null) Robolectric.buildActivity(StartupActivity::class.java)
        else Robolectric.buildActivity(StartupActivity::class.java, intent)).setup().get()

    @Test
    fun withoutSavedAccountOpensSignIn() {
        val activity = start()
        assertEquals(SignInActivity::class.java.name, nextStarted(activity))
        // Startup closes itself once it has handed over to sign-in.
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun savedAccountSignsInAndOpensMain() {
        atlas.signInRoutes()
        AuthManager.getInstance().addAccount(RuntimeEnvironment.getApplication(), User("tess", "pw"))
        val activity = start()
        assertEquals(MainActivity::class.java.name, nextStarted(activity))
        val auth = atlas.request("POST /v1/authorizations")!!
        // The first sign-in sends a fixed client name as its Authorization header, whereas verify
        // sends the temporary key.
        assertEquals("draronor-platform-android", auth.getHeader("Authorization"))
        assertEquals("""{"username":"tess","password":"pw"}""", auth.body.readUtf8())
        // The session is requested with the key from the authorization answer, and agoraToken then
        // takes the cookie from the session answer.
        assertEquals("""{"token":"key-1","strategy":"cookie"}""", atlas.request("POST /api/v0/sessions")!!.body.readUtf8())
        assertEquals("key-1", AuthManager.getInstance().atlasAuthToken)
        assertEquals("cookie-1", AuthManager.getInstance().agoraToken)
    }

    @Test
    fun rejectedSavedAccountOpensSignIn() {
        atlas.route("POST /v1/authorizations", """{"message":"atlas-invalid_login"}""", 401)
        AuthManager.getInstance().addAccount(RuntimeEnvironment.getApplication(), User("tess", "old"))
        assertEquals(SignInActivity::class.java.name, nextStarted(start()))
        // A rejected saved account leaves no token behind.
        assertNull(AuthManager.getInstance().atlasAuthToken)
    }

    @Test
    fun oneTimeCodeIsAskedThenVerified() {
        atlas.signInRoutes(key = "temporary", mfa = true)
        atlas.route("POST /v1/authorizations/mfa/verify", """{"username":"tess","key":"key-2","user_id":1,"organization_id":7}""")
        AuthManager.getInstance().addAccount(RuntimeEnvironment.getApplication(), User("tess", "pw"))
        val activity = start()
        waitUntil("the OTP dialog") { ShadowAlertDialog.getLatestDialog() != null }
        answerOtp("123456")
        assertEquals(MainActivity::class.java.name, nextStarted(activity))
        val verify = atlas.request("POST /v1/authorizations/mfa/verify")!!
        assertEquals("temporary", verify.getHeader("Authorization"))
        // The typed code is sent as a JSON number.
        assertEquals("""{"otp":123456}""", verify.body.readUtf8())
        assertEquals("key-2", AuthManager.getInstance().atlasAuthToken)
    }

    @Test
    fun cancelledOneTimeCodeOpensSignIn() {
        atlas.signInRoutes(mfa = true)
        AuthManager.getInstance().addAccount(RuntimeEnvironment.getApplication(), User("tess", "pw"))
        val activity = start()
        waitUntil("the OTP dialog") { ShadowAlertDialog.getLatestDialog() != null }
        // Cancelling the code prompt falls back to the sign-in screen.
        tapDialogButton(PlatformDialog.BUTTON_NEGATIVE)
        assertEquals(SignInActivity::class.java.name, nextStarted(activity))
    }

    @Test
    fun authenticateLinkSignsThatUserIn() {
        atlas.signInRoutes(username = "sam")
        // The link's two path segments are taken as the username and password, and no saved
        // account is needed.
        val activity = start(Intent(Intent.ACTION_VIEW, Uri.parse("draronor://authenticate/sam/pw2")))
        assertEquals(MainActivity::class.java.name, nextStarted(activity))
        assertEquals("""{"username":"sam","password":"pw2"}""", atlas.request("POST /v1/authorizations")!!.body.readUtf8())
    }

    @Test
    fun recreatedStartupLeavesTheOldScreenAlone() {
        atlas.route("POST /v1/authorizations", """{"message":"atlas-invalid_login"}""", 401)
        AuthManager.getInstance().addAccount(RuntimeEnvironment.getApplication(), User("tess", "old"))
        // the answers come after the screen is recreated
        atlas.held = CountDownLatch(1)
        // setup starts the first sign-in, whose server call then blocks on the latch until
        // countDown.
        val signingIn = Robolectric.buildActivity(StartupActivity::class.java).setup()
        val old = signingIn.get()
        signingIn.recreate()
        atlas.held!!.countDown()
        // The recreated instance, not the old one, opens sign-in once the held answers arrive.
        assertEquals(SignInActivity::class.java.name, nextStarted(signingIn.get()))
        // The two recorded authorization calls are the sign-in started before recreation and the
        // one started after it.
        waitUntil("both sign-ins") { atlas.requests.size == 2 && signingIn.get().isFinishing }
        assertEquals("the old screen acts no more", false, old.isFinishing)

        val link = Robolectric.buildActivity(StartupActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("draronor://reflection/42"))).setup()
        val linked = WeakReference(link.get())
        link.recreate()
        // Several collections with short pauses give the weak reference time to clear; anything
        // still holding the first instance keeps it alive and fails the check.
        repeat(3) { System.gc(); Thread.sleep(50) }
        assertNull("the kept view model holds the old screen", linked.get())
    }

    @Test
    fun reflectionLinkOpensTheReflection() {
        val activity = start(Intent(Intent.ACTION_VIEW, Uri.parse("draronor://reflection/42")))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component?.className)
        // The expected url is built from the current region's browser url plus the reflection id
        // from the link.
        val web = IrisRegionManager.getInstance(activity).currentRegion.browserUrl
        assertEquals("$web/reflections/42", started.getStringExtra(WebViewFragment.REFLECTION_URL))
    }
}
