/*
 * Tests the SDK layer the app builds on, against canned server replies. The browser sign-in flow
 * is followed from its authorize URL, through the redirect screen's state check, back to the
 * caller's result. Further tests cover the repositories' paths and headers, and how error bodies
 * of each shape, time-outs and lost connections map to results. The rest check serialization of
 * recording metadata, decoding of an unknown feature flag, and the default region chosen by time
 * zone and kept once set.
 */
package com.draronor.platform

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import com.draronor.android_sdk.data.AtlasAPIBuilder
import com.draronor.android_sdk.data.EnvironmentManager
import com.draronor.android_sdk.data.login.IrisLoginRequest
import com.draronor.android_sdk.data.login.IrisLoginSettings.FeatureControl
import com.draronor.android_sdk.data.reflections.ViewType
import com.draronor.android_sdk.data.region.IrisRegionAustralia
import com.draronor.android_sdk.data.region.IrisRegionChina
import com.draronor.android_sdk.data.region.IrisRegionEurope
import com.draronor.android_sdk.data.region.IrisRegionManager
import com.draronor.android_sdk.data.region.IrisRegionUSA
import com.draronor.android_sdk.data.sso.TeachFirstAuthActivity
import com.draronor.android_sdk.data.sso.TeachFirstOauth
import com.draronor.android_sdk.data.userAuthorization.UserAuthorizationRequest
import com.draronor.android_sdk.model.ChronosMetadata
import com.draronor.android_sdk.networking.IrisErrorMessage
import com.draronor.android_sdk.networking.ResponseHandler
import com.draronor.android_sdk.networking.ResponseHandler.IrisDataError.Error.LoginProvenance.Oauth2Login
import com.draronor.android_sdk.networking.Status
import com.draronor.android_sdk.repository.AuthRepository
import com.draronor.android_sdk.repository.ReflectionsRepository
import com.draronor.android_sdk.utils.SingletonHolder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.SocketTimeoutException
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class SdkTest : AppTest() {

    /**
     * These are getters, so each use reads the application and gets the API anew.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    private val api get() = AtlasAPIBuilder.getInstance(context).api()

    /** Sends the TeachFirst screen's web view to [url], as the sign-in page does when it is done */
    private fun redirect(authorizationUrl: Uri, url: String): Activity {
        // The screen takes both URLs from its extras. The redirects the tests send all start with
        // this redirect URL.
        val intent = Intent(context, TeachFirstAuthActivity::class.java).putExtra("authorizationUrl", authorizationUrl)
            .putExtra("redirectUrl", "https://auth.example/sso/oauth2/redirect")
        val activity = Robolectric.buildActivity(TeachFirstAuthActivity::class.java, intent).setup().get()
        val web = activity.findViewById<WebView>(com.draronor.android_sdk.R.id.webview)
        assertEquals(authorizationUrl.toString(), shadowOf(web).lastLoadedUrl)
        // Calls the screen's WebViewClient as the web view would for a main-frame GET redirect to
        // [url]. The screen's result then reflects the code and state in that URL.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = mapOf<String, String>()
        })
        return activity
    }

    @Test
    fun teachFirstSignInGivesTheCode() {
        val caller = Robolectric.buildActivity(FragmentWrapperActivity::class.java).setup().get()
        var code: String? = null
        // The launcher's callback keeps the code extra of the result intent, or null when the
        // intent has none.
        val launcher = caller.activityResultRegistry.register("teach-first", StartActivityForResult()) { code = it.data?.getStringExtra("code") }
        // startAuthentication starts the sign-in screen for a result through the launcher, with
        // the authorize URL in its extras.
        TeachFirstOauth(caller, launcher).startAuthentication()
        val started = shadowOf(caller).nextStartedActivityForResult.intent
        assertEquals(TeachFirstAuthActivity::class.java.name, started.component?.className)
        val url = started.getParcelableExtra<Uri>("authorizationUrl")!!
        // Only the part before the query is compared, because the query also carries the state.
        // Its other parameters are checked one by one.
        assertEquals("https://auth.example/sso/oauth2/authorize", url.toString().substringBefore('?'))
        assertEquals(listOf("draronor-platform", "https://auth.example/sso/oauth2/redirect", "code"),
            listOf("client_id", "redirect_uri", "response_type").map { url.getQueryParameter(it) })

        // a code that does not carry the request's state is not taken
        assertEquals(Activity.RESULT_CANCELED, shadowOf(redirect(url, "https://auth.example/sso/oauth2/redirect?code=abc")).resultCode)
        // The same code, sent with the state read back from the authorize URL, is accepted: the
        // screen finishes with RESULT_OK.
        val screen = redirect(url, "https://auth.example/sso/oauth2/redirect?code=abc&state=${url.getQueryParameter("state")}")
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Feeding the screen's result code and intent back to the caller runs the launcher's
        // callback, which stores code abc.
        shadowOf(caller).receiveResult(started, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals("abc", code)
    }

    @Test
    fun teachFirstWrongStateOrNoCodeIsCancelled() {
        // The authorize URL is built by hand with state s1.
        val url = Uri.parse("https://auth.example/sso/oauth2/authorize?state=s1")
        // s2 does not match s1, and the second redirect has the right state but no code. Both end
        // cancelled, and the screen finishes.
        for (redirect in listOf("?code=abc&state=s2", "?state=s1")) {
            val screen = redirect(url, "https://auth.example/sso/oauth2/redirect$redirect")
            assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
            assertTrue(screen.isFinishing)
        }
    }

    @Test
    fun repositoriesCallTheirPathsWithTheirHeaders() = runBlocking {
        // The sign-in reply gives key key-1, which the reflections call then uses.
        atlas.route("POST /v1/authorizations", """{"username":"tess","key":"key-1","user_id":1,"organization_id":7}""")
        atlas.route("GET /v1/users/me/reflections/all_direct", """[{"id":1,"name":"A","created_at":"2026-11-02T09:15:00Z",
            "prep_state":"ready","user":{"first_name":"T","last_name":"T"}}]""")
        val signIn = AuthRepository(api, ResponseHandler(), context).userAuthorization(UserAuthorizationRequest("tess", "pw"))
        assertEquals("key-1", signIn.data!!.key)
        // Sign-in carries the app's client string as Authorization, while the list call carries
        // the user's key.
        assertEquals("draronor-platform-android", atlas.request("POST /v1/authorizations")!!.getHeader("Authorization"))
        val list = ReflectionsRepository(api, ResponseHandler()).reflections(2, ViewType.CONDENSED, "key-1")
        assertEquals(listOf("A"), list.data!!.map { it.name })
        val call = atlas.request("GET /v1/users/me/reflections/all_direct")!!
        // reflections(2, CONDENSED, key) becomes page=2 and view=condensed in the query.
        assertEquals("/v1/users/me/reflections/all_direct?page=2&view=condensed", call.path)
        assertEquals("key-1", call.getHeader("Authorization"))
    }

    @Test
    fun errorsInEachBodyShapeTimeOutsAndLostConnections() = runBlocking {
        val auth = AuthRepository(api, ResponseHandler(), context)
        // The same invalid-login error arrives in a message field, an error field and an errors
        // array, each with its own status. The status picks the message: 400 gives Bad Request,
        // 401 gives Unauthorised and 403 the generic one. The error code is read from every shape.
        for ((body, code) in listOf("""{"message":"atlas-invalid_login"}""" to 401, """{"error":"atlas-invalid_login"}""" to 400,
            """{"errors":[{"code":"atlas-invalid_login","login_provenance":{"oauth2_login":"teach_first"}}]}""" to 403)) {
            atlas.route("POST /v1/authorizations", body, code)
            val result = auth.userAuthorization(UserAuthorizationRequest("tess", "pw"))
            assertEquals(Status.ERROR, result.status)
            assertEquals(mapOf(400 to "Bad Request", 401 to "Unauthorised", 403 to "Something went wrong")[code], result.message)
            assertEquals(IrisErrorMessage.INVALID_LOGIN, result.irisError!!.errorMessage)
        }
        // The route still holds the 403 errors reply from the last round, so this call reads that
        // reply's login provenance, the OAuth2 provider.
        assertEquals(Oauth2Login.TEACH_FIRST, auth.userAuthorization(UserAuthorizationRequest("t", "p")).irisError!!.loginProvenance!!.oauth2Login)
        // An empty body and an empty errors array both give the generic message and no parsed
        // error.
        for (body in listOf("", """{"errors":[]}""")) {
            atlas.route("POST /v1/authorizations", body, 500)
            val result = auth.userAuthorization(UserAuthorizationRequest("tess", "pw"))
            assertEquals("Something went wrong", result.message)
            assertNull(result.irisError)
        }
        // ResponseHandler maps a time-out directly, without any request being made.
        assertEquals("Timeout", ResponseHandler().handleException<Any>(SocketTimeoutException()).message)
        // With the server shut down, the call cannot connect and gives the connection message with
        // no parsed error.
        atlas.server.shutdown()
        val lost = auth.me("key-1")
        assertEquals("Connection Error - Please ensure you have an internet connection", lost.message)
        assertNull(lost.irisError)
    }

    @Test
    fun recordingMetadataWithItsNestedValuesSerializes() {
        // One nested value is set through the constructor and the nested list after it. Java
        // serialization fails on any part that is not Serializable, so reading back an equal
        // object shows that every nested class serializes and compares equal.
        val metadata = ChronosMetadata(1, null, null, null, null, null, null, timeoutPassword = ChronosMetadata.TimeoutPassword(true, false))
        metadata.btMicDisconnections = arrayListOf(ChronosMetadata.Disconnection("09:15", false))
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(metadata) }.toByteArray()
        assertEquals(metadata, ObjectInputStream(bytes.inputStream()).readObject())
    }

    @Test
    fun unknownFeatureControlIsUnknown() = runBlocking {
        // One known flag and one name with no constant. The unknown name decodes to UNKNOWN and
        // the rest of the reply still decodes.
        atlas.route("POST /v1/mobile/login", """{"login":{"user":{},"authorization":{"key":"k"},
            "settings":{"feature_control":["disable_desktop_uploads_toggle","a_new_feature"]}}}""")
        val settings = api.login2("mobile-key", IrisLoginRequest("tess", "pw")).login.settings
        assertEquals(listOf(FeatureControl.DISABLE_DESKTOP_UPLOAD, FeatureControl.UNKNOWN), settings.featureControl)
    }

    @Test
    fun defaultRegionByTimeZoneThenTheChosenOneIsKept() {
        // The default time zone is saved here and restored in finally, so code that runs later in
        // the same process sees the original zone.
        val zone = TimeZone.getDefault()
        System.clearProperty(EnvironmentManager.SERVER_SETTING)
        // SingletonHolder keeps its instance in a field named instance. Setting that field to null
        // by reflection makes the next getInstance build a new manager, which picks its region
        // again.
        val holder = SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }
        fun region(timeZone: String): Any {
            TimeZone.setDefault(TimeZone.getTimeZone(timeZone))
            holder.set(IrisRegionManager, null)
            return IrisRegionManager.getInstance(context).currentRegion
        }
        try {
            // New York, Sydney and Shanghai give their own regions, and Lagos gets Europe.
            assertTrue(region("America/New_York") is IrisRegionUSA)
            assertTrue(region("Australia/Sydney") is IrisRegionAustralia)
            assertTrue(region("Asia/Shanghai") is IrisRegionChina)
            assertTrue(region("Africa/Lagos") is IrisRegionEurope)
            // Choosing a region also switches the environment's server URL to that region's URL.
            IrisRegionManager.getInstance(context).setRegion(IrisRegionAustralia())
            assertEquals(IrisRegionAustralia().url, EnvironmentManager.getInstance(context).currentEnvironment.serverConfig.atlasUrl)
            // A fresh manager in a London zone still gives Australia, so the chosen region is kept
            // and wins over the time zone.
            assertTrue(region("Europe/London") is IrisRegionAustralia)
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
