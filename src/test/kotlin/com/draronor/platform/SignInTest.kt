/*
 * Robolectric tests that drive SignInActivity's Compose form against the MockAtlas server that
 * each test routes, starting from the cleared singletons and empty account store that AppTest sets
 * up. Each test builds the activity, waits until a label shows among the semantics texts, types
 * and clicks through the shared helpers, and runs the main looper until a screen starts or a
 * dialog appears. It then checks the requests the server recorded and the state left in
 * AuthManager, the region and environment managers and the cookie store.
 */
package com.draronor.platform

import android.webkit.CookieManager
import androidx.compose.ui.semantics.SemanticsActions
import com.draronor.android_sdk.data.EnvironmentManager
import com.draronor.android_sdk.data.ServerConfig
import com.draronor.android_sdk.data.region.IrisRegionManager
import com.draronor.android_sdk.data.region.IrisRegionUSA
import com.draronor.android_sdk.utils.SingletonHolder
import com.draronor.platform.managers.AuthManager
import com.draronor.platform.model.User
import com.draronor.platform.ui.signin.SignInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import zendesk.messaging.MessagingActivity

@RunWith(RobolectricTestRunner::class)
class SignInTest : AppTest() {

    /**
     * Returns as soon as Login is tapped, without waiting for the answer, so each caller waits for
     * the outcome it expects; the wait for the Login text is needed because Compose content exists
     * only after the looper has run.
     */
    private fun signIn(username: String, password: String): SignInActivity {
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        waitUntil("the sign-in form") { "Login" in composeTexts() }
        typeInto("Username", username)
        typeInto("Password", password)
        clickText("Login")
        return activity
    }

    @Test
    fun goodCredentialsOpenMainAndAreRemembered() {
        atlas.signInRoutes()
        val activity = signIn("tess", "pw")
        // nextStarted consumes the start it returns, so any later start shows up on its own.
        assertEquals(MainActivity::class.java.name, nextStarted(activity))
        // Login tapped again while the screen closes: it recomposes, and main is not opened again
        waitUntil("the loading to end") { activity.viewModel.isLoading.value == false }
        clickText("Login")
        // Two session posts show that the second tap ran a full sign-in, and isLoading going back
        // to false shows that its result reached the view model.
        waitUntil("the second sign-in") { atlas.requests.count { it.path == "/api/v0/sessions" } == 2 && activity.viewModel.isLoading.value == false }
        // The extra half second of wall time, together with a non-empty tree, gives a
        // recomposition the chance to repeat a pending navigation before the check.
        val recomposed = System.currentTimeMillis() + 500
        waitUntil("the screen to recompose") { composeTexts().isNotEmpty() && System.currentTimeMillis() > recomposed }
        assertNull("main is opened once", shadowOf(activity).nextStartedActivity)
        // request returns the latest match, which is the second sign-in, sent with the same
        // credentials.
        assertEquals("""{"username":"tess","password":"pw"}""", atlas.request("POST /v1/authorizations")!!.body.readUtf8())
        val auth = AuthManager.getInstance()
        // key-1 comes from the authorization answer, and cookie-1 comes from the session answer
        // set by signInRoutes.
        assertEquals("key-1", auth.atlasAuthToken)
        assertEquals(User("tess", "pw"), auth.getUserAccount(activity))
        val web = IrisRegionManager.getInstance(activity).getWebappUrl()
        assertTrue(CookieManager.getInstance().getCookie(web).contains("${AuthManager.agoraCookieName}=cookie-1"))
    }

    @Test
    fun wrongPasswordShowsTheErrorUntilOk() {
        // Only the authorization call is routed, so any session call would get the server's 404.
        atlas.route("POST /v1/authorizations", """{"message":"atlas-invalid_login"}""", 401)
        val activity = signIn("tess", "nope")
        // The error is shown in Compose, so it is found among the semantics texts and not through
        // ShadowAlertDialog.
        val text = activity.getString(R.string.iris_error_invalid_login)
        waitUntil("the error dialog") { text in composeTexts() }
        clickText("OK")
        waitUntil("the dialog to close") { text !in composeTexts() }
        // A rejected sign-in stores no account.
        assertEquals(null, AuthManager.getInstance().getUserAccount(activity))
    }

    @Test
    fun oneTimeCodeOnTheSignInScreen() {
        // With mfa set, the authorization answer adds require_mfa, and its key, temporary, is only
        // good for the verify call.
        atlas.signInRoutes(key = "temporary", mfa = true)
        atlas.route("POST /v1/authorizations/mfa/verify", """{"errors":[{"code":"atlas-invalid_login"}]}""", 401)
        val activity = signIn("tess", "pw")
        // The code prompt is a platform AlertDialog, unlike the Compose error dialog.
        waitUntil("the OTP dialog") { ShadowAlertDialog.getLatestDialog() != null }
        answerOtp("111111")
        val text = activity.getString(R.string.iris_error_invalid_login)
        waitUntil("the wrong code's error") { text in composeTexts() }
        clickText("OK")
        // route replaces the earlier rejecting answer for the same call, so the next code is
        // accepted.
        atlas.route("POST /v1/authorizations/mfa/verify", """{"username":"tess","key":"key-2","user_id":1,"organization_id":7}""")
        // Puts the prompt back into mfaRequired so a code is asked for once more, and answerOtp
        // then fills the latest AlertDialog.
        activity.viewModel.mfaRequired.value = "Enter OTP code:"
        answerOtp("123456")
        assertEquals(MainActivity::class.java.name, nextStarted(activity))
        // The verify call carries the temporary key as its Authorization header.
        assertEquals("temporary", atlas.request("POST /v1/authorizations/mfa/verify")!!.getHeader("Authorization"))
        assertEquals("key-2", AuthManager.getInstance().atlasAuthToken)
    }

    @Test
    fun chosenRegionSetsTheServerAndIsKept() {
        // Removes the server setting that startApp pointed at the mock server, so the environment
        // checked below can follow the chosen region.
        System.clearProperty(EnvironmentManager.SERVER_SETTING)
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        waitUntil("the region field") { "Europe" in composeTexts() }
        // Europe is the text shown in the region field; climbing to the first ancestor that has
        // SetText finds the field itself.
        val field = composeNode("Europe").let { n -> generateSequence(n) { it.parent }.first { SemanticsActions.SetText in it.config } }
        // The menu opens through a clickable node without text that covers exactly the field's
        // bounds.
        val toggleMenu = composeNodes().first { it.boundsInRoot == field.boundsInRoot && it.texts().isEmpty() && SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!
        toggleMenu.invoke()
        // The menu items are in a popup window, which composeNodes also walks.
        waitUntil("the region menu") { listOf("North America", "Oceania", "China").all { it in composeTexts() } }
        clickText("North America")
        waitUntil("the chosen region") { composeNodes().any { it.texts() == listOf("North America") && SemanticsActions.SetText in it.config } }
        waitUntil("the menu to close") { "Oceania" !in composeTexts() }
        val usa = IrisRegionUSA()
        // The chosen region's urls become the current environment's server config.
        assertEquals(ServerConfig(usa.url, usa.browserUrl), EnvironmentManager.getInstance(activity).currentEnvironment.serverConfig)
        // Dropping the region manager singleton makes getInstance build a new one, so the region
        // it reports must come from what was saved.
        val holder = SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }
        holder.set(IrisRegionManager, null)
        assertTrue(IrisRegionManager.getInstance(activity).currentRegion is IrisRegionUSA)
    }

    @Test
    fun helpAndRegisterOpenTheSupportChat() {
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        waitUntil("the sign-in form") { "Help" in composeTexts() }
        for (label in listOf("Help", "Register")) {
            clickText(label)
            // nextStartedActivity consumes each start, so the second pass checks the start made by
            // Register.
            assertEquals(MessagingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        }
        // Opening support chat leaves the sign-in screen open.
        assertFalse(activity.isFinishing)
    }
}
