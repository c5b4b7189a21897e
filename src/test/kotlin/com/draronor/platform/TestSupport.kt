package com.draronor.platform

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.WindowManagerGlobal
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.view.allViews
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import com.draronor.android_sdk.data.AtlasAPIBuilder
import com.draronor.android_sdk.data.EnvironmentManager
import com.draronor.android_sdk.data.region.IrisRegionManager
import com.draronor.android_sdk.utils.SingletonHolder
import com.draronor.platform.managers.AuthManager
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch

/** A mock Atlas server that answers "METHOD /path?query", else "METHOD /path", with what a test routes there */
class MockAtlas : Dispatcher() {
    val server = MockWebServer()
    /**
     * MockWebServer dispatches on its own threads while tests read here, hence a concurrent list.
     */
    val requests = CopyOnWriteArrayList<RecordedRequest>()
    private val routes = mutableMapOf<String, MockResponse>()

    /** While set, each answer waits for it to count down */
    var held: CountDownLatch? = null

    fun route(call: String, body: String = "", code: Int = 200) {
        // Routing the same call again replaces its answer.
        routes[call] = MockResponse().setResponseCode(code).setBody(body)
    }

    /**
     * Matches on the path without the query, and returns the latest such request.
     */
    fun request(call: String) = requests.lastOrNull { "${it.method} ${it.requestUrl!!.encodedPath}" == call }

    override fun dispatch(request: RecordedRequest): MockResponse {
        // Recorded before the hold, so tests can see a request whose answer is still held.
        requests += request
        held?.await()
        // Answers with a copy, so a route can answer any number of times; an unrouted call gets a
        // 404.
        return (routes["${request.method} ${request.path}"] ?: routes["${request.method} ${request.requestUrl!!.encodedPath}"])?.clone()
            ?: MockResponse().setResponseCode(404).setBody("""{"message":"atlas-not_found"}""")
    }

    /** A user who signs in as [username] (key [key]) and is a teacher, with a session cookie */
    fun signInRoutes(username: String = "tess", key: String = "key-1", mfa: Boolean = false) {
        // With mfa the answer ends ,"organization_id":7,"require_mfa":"totp"}.
        val mfaField = if (mfa) ""","require_mfa":"totp"""" else ""
        route("POST /v1/authorizations", """{"username":"$username","key":"$key","user_id":1,"organization_id":7$mfaField}""")
        route("POST /api/v0/sessions", """{"cookie":"cookie-1"}""")
        route("GET /v1/users/me", """{"learning_type":"teacher"}""")
    }
}

/** Each test starts with a new app: no saved account, no singletons, the server setting at a mock Atlas */
abstract class AppTest {
    val atlas = MockAtlas()

    @Before
    fun startApp() {
        atlas.server.dispatcher = atlas
        atlas.server.start()
        // url("") ends with "/", which is dropped so paths can be appended.
        System.setProperty(EnvironmentManager.SERVER_SETTING, atlas.server.url("").toString().trimEnd('/'))
        val holder = SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }
        // The singletons are cleared so each one is rebuilt from this test's server setting.
        listOf(AtlasAPIBuilder, EnvironmentManager, IrisRegionManager).forEach { holder.set(it, null) }
        // AuthManager keeps its own static instance, outside SingletonHolder.
        AuthManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // the view model factory is kept for the first Application of the process; each test has its own
        AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stopServer() {
        // Robolectric drops what is left on the main looper; Compose's dispatcher, shared by the tests, would then
        // wait for ever for a dispatch or frame that it had already asked for
        val looper = shadowOf(Looper.getMainLooper())
        var tasks = 0
        // Capped at 2000 tasks so a looper that keeps posting cannot hang teardown.
        while (!looper.isIdle && tasks++ < 2000) looper.runOneTask()
        atlas.server.shutdown()
        System.clearProperty(EnvironmentManager.SERVER_SETTING)
    }
}

/** Runs the main looper, a little at a time, until [done] holds (or fails after 10 s) */
fun waitUntil(what: String = "condition", done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        // one task at a time: a shown popup asks for a frame on every frame, so idle() would never end
        val looper = shadowOf(Looper.getMainLooper())
        // When idle, the clock moves 1 ms so delayed tasks come due.
        repeat(200) { if (looper.isIdle) ShadowSystemClock.advanceBy(Duration.ofMillis(1)) else looper.runOneTask() }
        // Gives the server and network threads time to answer.
        Thread.sleep(10)
    }
}

/** The class of the next activity that [activity] starts, once it starts one */
fun nextStarted(activity: Activity): String? {
    // Peeking does not consume the start; the line below does, so a later call waits for a new
    // one.
    waitUntil("an activity to start") { shadowOf(activity).peekNextStartedActivity() != null }
    return shadowOf(activity).nextStartedActivity.component?.className
}

/** Taps [button] (DialogInterface.BUTTON_*) of the latest AlertDialog */
fun tapDialogButton(button: Int) = (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()

/** Types [code] into the one-time code dialog (Alerts.showOtpAlert) and accepts it */
fun answerOtp(code: String) {
    (ShadowAlertDialog.getLatestDialog() as AlertDialog).findViewById<EditText>(R.id.dialog_otp_code)!!.setText(code)
    tapDialogButton(DialogInterface.BUTTON_POSITIVE)
}

/** The Compose semantics nodes of every window (activities, dialogs, popups) */
fun composeNodes(): List<SemanticsNode> {
    val out = mutableListOf<SemanticsNode>()
    fun visit(n: SemanticsNode) { out += n; n.children.forEach(::visit) }
    val g = WindowManagerGlobal.getInstance()
    // Every window root is searched, so dialogs and popups are found too.
    for (v in g.viewRootNames.asSequence().flatMap { g.getRootView(it).allViews }.filterIsInstance<ViewRootForTest>()) {
        // Compose measures on draw, which Robolectric does not do: measure first, as Compose's own test rule does
        visit(v.also { it.measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode)
    }
    return out
}

/**
 * Labels, field values and content descriptions all count as a node's texts.
 */
fun SemanticsNode.texts() = (config.getOrNull(SemanticsProperties.Text).orEmpty() +
    listOfNotNull(config.getOrNull(SemanticsProperties.EditableText))).map { it.text } +
    config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

fun composeTexts() = composeNodes().flatMap { it.texts() }

/**
 * Throws NoSuchElementException when no node holds the text.
 */
fun composeNode(text: String) = composeNodes().first { text in it.texts() }

/** Clicks the nearest clickable node that holds [text] */
fun clickText(text: String) {
    var node: SemanticsNode? = composeNode(text)
    // Climbs to the nearest clickable ancestor. The !! below fails when there is none.
    while (node != null && SemanticsActions.OnClick !in node.config) node = node.parent
    node!!.config[SemanticsActions.OnClick].action!!.invoke()
}

/** Types into the text field labelled [label] */
fun typeInto(label: String, value: String) {
    var node: SemanticsNode? = composeNode(label)
    // Climbs to the nearest ancestor that accepts text.
    while (node != null && SemanticsActions.SetText !in node.config) node = node.parent
    node!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
}
