/*
 * Runs the main screen, and the screens it opens, in Robolectric. signedIn routes the user's
 * profile with a learning type plus empty lists, sets the auth key and session cookie, and starts
 * MainActivity. tap picks a bottom bar tab by title and returns the one visible fragment. The
 * tests cover: which tabs each learning type gets and which page each web tab loads; the sign-out
 * after idle time; the session cookie and back handling; the page's file chooser and microphone
 * and camera prompts; the More list; and the settings sign-out.
 */
package com.draronor.platform

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.draronor.platform.managers.AuthManager
import com.draronor.platform.model.User
import com.draronor.platform.networking.Urls
import com.draronor.platform.ui.dashboard.DashboardFragment
import com.draronor.platform.ui.home.HomeFragment
import com.draronor.platform.ui.notifications.NotificationsFragment
import com.draronor.platform.ui.other.FragmentEnum
import com.draronor.platform.ui.other.OtherFragment
import com.draronor.platform.ui.reflections.ReflectionsFragment
import com.draronor.platform.ui.settings.SettingsFragment
import com.draronor.platform.ui.signin.SignInActivity
import com.draronor.platform.ui.webview.WebViewFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity.IntentForResult as ActivityResultFor
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MainTest : AppTest() {

    /**
     * Kept so that tests can recreate, pause and resume the same activity after signedIn.
     */
    private lateinit var main: ActivityController<MainActivity>

    private fun signedIn(learningType: String = "teacher"): MainActivity {
        // The learning type in the profile reply decides the tabs: teacher gives five and learner
        // gives three.
        atlas.route("GET /v1/users/me", """{"learning_type":"$learningType"}""")
        atlas.route("GET /v1/users/me/reflections/all_direct", "[]")
        atlas.route("GET /v1/users/me/notifications", "[]")
        AuthManager.getInstance().atlasAuthToken = "key-1"
        // The groups test later finds this token in the web app's cookie.
        AuthManager.getInstance().agoraToken = "cookie-1"
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = main.get()
        // The tabs depend on the profile reply, so tests wait for the menu to have items before
        // reading titles.
        waitUntil("the bottom bar") { activity.bar().menu.size() > 0 }
        return activity
    }

    private fun MainActivity.bar() = findViewById<BottomNavigationView>(R.id.nav_view)

    private fun MainActivity.titles() = (0 until bar().menu.size()).map { bar().menu.getItem(it).title.toString() }

    /** Taps the tab titled [title] and gives the fragment that shows */
    private fun MainActivity.tap(title: String): Fragment {
        // Pending transactions are executed after selecting, so the chosen tab's fragment is in
        // place before shown is read.
        bar().selectedItemId = (0 until bar().menu.size()).map { bar().menu.getItem(it) }.first { it.title == title }.itemId
        supportFragmentManager.executePendingTransactions()
        return shown()!!
    }

    /**
     * Hidden tab fragments are skipped. The result is null when no fragment matches or when more
     * than one does.
     */
    private fun Activity.shown() = (this as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
        .singleOrNull { it.isAdded && !it.isHidden && it.view != null }

    /**
     * Starts FragmentWrapperActivity with [screen] in its fragment extra and waits until exactly
     * one fragment is showing.
     */
    private fun wrapper(screen: FragmentEnum) = Robolectric.buildActivity(FragmentWrapperActivity::class.java,
        Intent().putExtra("fragment", screen)).setup().get().also { waitUntil("its screen") { it.shown() != null } }

    /**
     * Usable only with fragments whose root view is the WebView itself.
     */
    private fun Fragment.web() = shadowOf(view as WebView)

    @Test
    fun teacherTabsShowTheirScreens() {
        // Reflections and Notifications are native screens, Groups and Rooms are web views loading
        // their URLs, and More opens the options list.
        val activity = signedIn("teacher")
        assertEquals(listOf("Reflections", "Groups", "Rooms", "Notifications", "More"), activity.titles())
        // The profile call carries the raw key as its Authorization header.
        assertEquals("key-1", atlas.request("GET /v1/users/me")!!.getHeader("Authorization"))
        assertTrue(activity.tap("Reflections") is ReflectionsFragment)
        assertEquals(Urls.groupsUrl(activity), activity.tap("Groups").web().lastLoadedUrl)
        assertEquals(Urls.roomsUrl(activity), activity.tap("Rooms").web().lastLoadedUrl)
        assertTrue(activity.tap("Notifications") is NotificationsFragment)
        assertTrue(activity.tap("More") is OtherFragment)
    }

    @Test
    fun learnerTabs() {
        val activity = signedIn("learner")
        assertEquals(listOf("Groups", "Rooms", "Settings"), activity.titles())
        // No tap here: once pending transactions run, the first learner tab, Groups, is already
        // showing.
        activity.supportFragmentManager.executePendingTransactions()
        assertEquals(Urls.groupsUrl(activity), activity.shown()!!.web().lastLoadedUrl)
        assertEquals(Urls.roomsUrl(activity), activity.tap("Rooms").web().lastLoadedUrl)
        assertTrue(activity.tap("Settings") is SettingsFragment)
    }

    @Test
    fun recreatedMainStillShowsItsTabs() {
        signedIn()
        // After recreate the controller holds a new activity instance, so the wait and the title
        // check below read the rebuilt bar.
        main.recreate()
        val activity = main.get()
        waitUntil("the bottom bar again") { activity.bar().menu.size() > 0 }
        assertEquals(listOf("Reflections", "Groups", "Rooms", "Notifications", "More"), activity.titles())
        assertTrue(activity.tap("More") is OtherFragment)
    }

    @Test
    fun signsOutOnResumeAfterThirtyMinutes() {
        val activity = signedIn()
        // An account is stored first so that its removal can be checked.
        AuthManager.getInstance().addAccount(activity, User("tess", "pw"))
        // 31 minutes ago is 1,860,000 ms earlier, past the thirty minutes the test name gives. The
        // pause and resume that follow make the activity check it.
        AuthManager.getInstance().lastAuthentication = Date(System.currentTimeMillis() - 31 * 60_000)
        main.pause().resume()
        // Sign-out starts SignInActivity, finishes this activity and removes the stored account.
        assertEquals(SignInActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
        assertNull(AuthManager.getInstance().getUserAccount(activity))
    }

    @Test
    fun groupsPageWithTheSessionCookieAndBackInItsHistory() {
        val activity = signedIn()
        val groups = activity.tap("Groups")
        assertEquals(Urls.groupsUrl(activity), groups.web().lastLoadedUrl)
        // The session cookie is set for the web app's base URL as name=token, using the token
        // signedIn stored.
        val web = com.draronor.android_sdk.data.region.IrisRegionManager.getInstance(activity).getWebappUrl()
        assertTrue(CookieManager.getInstance().getCookie(web).contains("${AuthManager.agoraCookieName}=cookie-1"))
        // With history available, back goes back once in the web view and leaves the activity
        // open.
        groups.web().setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, groups.web().goBackInvocations)
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun pageFileChooserAndMicrophoneGoThroughTheChromeClient() {
        val groups = signedIn().tap("Groups")
        // The chrome client is read from the web view, so the calls below reach the one the
        // fragment installed.
        val client = groups.web().webChromeClient!!
        // Holds what the chrome client passes to the file path callback.
        var picked: Array<Uri>? = null
        // Builds file chooser params with one accept type and the capture flag, and calls the
        // chrome client, which must accept the request. It then returns the activity that was
        // started for a result.
        fun choose(type: String, capture: Boolean): ActivityResultFor {
            val params = object : FileChooserParams() {
                override fun getMode() = MODE_OPEN
                override fun getAcceptTypes() = arrayOf(type)
                override fun isCaptureEnabled() = capture
                override fun getTitle() = null
                override fun getFilenameHint() = null
                override fun createIntent() = Intent()
            }
            assertTrue(client.onShowFileChooser(groups.view as WebView, { picked = it }, params))
            return shadowOf(groups.requireActivity()).nextStartedActivityForResult
        }
        // A PDF without capture opens a system chooser, and a result with a data URI is passed on
        // as a one-element array.
        val chooser = choose("application/pdf", false)
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        val file = Uri.parse("content://files/report.pdf")
        shadowOf(groups.requireActivity()).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(file))
        assertArrayEquals(arrayOf(file), picked)
        // the camera writes to the app's own content URI, and its result carries no data
        val camera = choose("image/*", true)
        // The chooser's EXTRA_INTENT holds the capture intent, whose EXTRA_OUTPUT is where the
        // photo goes. Only the part before the file name prefix is compared.
        val output = camera.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("content://com.draronor.platform.fileprovider/captures/", output.toString().substringBefore("cahced_photo_"))
        shadowOf(groups.requireActivity()).receiveResult(camera.intent, Activity.RESULT_OK, Intent())
        assertArrayEquals(arrayOf(output), picked)

        // granted records the resources passed to grant, and grants counts the calls.
        var granted: Array<String>? = null
        var grants = 0
        // Each ask builds a permission request for the given resources with the groups page as its
        // origin. deny does nothing.
        fun ask(vararg resources: String) = client.onPermissionRequest(object : PermissionRequest() {
            override fun getOrigin() = Uri.parse(Urls.groupsUrl(groups.requireContext()))
            override fun getResources() = resources
            override fun grant(resources: Array<String>) { granted = resources; grants++ }
            override fun deny() {}
        })
        // Without the microphone permission the request is held: the activity asks for
        // RECORD_AUDIO and grant is not called yet.
        ask(PermissionRequest.RESOURCE_AUDIO_CAPTURE)
        assertArrayEquals(arrayOf(Manifest.permission.RECORD_AUDIO), shadowOf(groups.requireActivity()).lastRequestedPermission.requestedPermissions)
        assertNull(granted)
        @Suppress("DEPRECATION")
        groups.onRequestPermissionsResult(WebViewFragment.REQUEST_MICROPHONE, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(0))
        assertArrayEquals(arrayOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE), granted)
        // microphone and camera: one request for both, then one grant
        val both = arrayOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE, PermissionRequest.RESOURCE_VIDEO_CAPTURE)
        ask(*both)
        assertArrayEquals(arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA),
            shadowOf(groups.requireActivity()).lastRequestedPermission.requestedPermissions)
        // Once the app holds both permissions, a new request is granted at once. The grant comes
        // as a single call with both resources, counted from zero.
        shadowOf(groups.requireActivity().application).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        grants = 0
        ask(*both)
        assertEquals(1, grants)
        assertArrayEquals(both, granted)
    }

    @Test
    fun moreOpensItsScreensInTheWrapper() {
        val more = signedIn().tap("More")
        val list = more.view!!.findViewById<RecyclerView>(R.id.recycler)
        // The options list has three rows: Home, Forms and Settings.
        waitUntil("the options") { list.childCount == 3 }
        assertEquals(listOf("Home", "Forms", "Settings"), (0 until 3).map { list.getChildAt(it).findViewById<TextView>(R.id.other_item_name).text.toString() })
        val home = com.draronor.android_sdk.data.region.IrisRegionManager.getInstance(list.context).getWebappUrl()
        var page: FragmentWrapperActivity? = null
        // For Home and Forms, a row click starts FragmentWrapperActivity with the matching
        // FragmentEnum in its fragment extra. Built from that intent, the wrapper shows a web view
        // loading the web app's home or the forms URL.
        for ((row, screen, url) in listOf(Triple(0, FragmentEnum.HOME, home), Triple(1, FragmentEnum.FORMS, Urls.formsUrl(list.context)))) {
            list.getChildAt(row).performClick()
            val intent = shadowOf(more.requireActivity()).nextStartedActivity
            assertEquals(FragmentWrapperActivity::class.java.name, intent.component?.className)
            assertEquals(screen, intent.getSerializableExtra("fragment"))
            page = Robolectric.buildActivity(FragmentWrapperActivity::class.java, intent).setup().get()
            waitUntil("the page") { page.shown() != null }
            assertEquals(url, page.shown()!!.web().lastLoadedUrl)
        }
        // With no history to go back through, back finishes the wrapper.
        page!!.onBackPressed()
        assertTrue(page.isFinishing)
    }

    @Test
    fun settingsSignsOut() {
        // The settings screen's root view is a single button, which is clicked below to sign out.
        val settings = wrapper(FragmentEnum.SETTINGS)
        // An account is stored first so that its removal can be checked.
        AuthManager.getInstance().addAccount(settings, User("tess", "pw"))
        (settings.shown()!!.view as Button).performClick()
        assertEquals(SignInActivity::class.java.name, shadowOf(settings).nextStartedActivity.component?.className)
        assertNull(AuthManager.getInstance().getUserAccount(settings))
        assertNull(AuthManager.getInstance().atlasAuthToken)
        assertTrue(settings.isFinishing)
    }

    @Test
    fun templateScreensShowTheirText() {
        // No extra is passed: the fragments are put into the wrapper's frame directly, one
        // replacing the other.
        val activity = Robolectric.buildActivity(FragmentWrapperActivity::class.java).setup().get()
        for ((fragment, id, text) in listOf(Triple(HomeFragment(), R.id.text_home, "This is home Fragment"),
            Triple(DashboardFragment(), R.id.text_dashboard, "This is dashboard Fragment"))) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.frame_fragment, fragment).commitNow()
            assertEquals(text, fragment.requireView().findViewById<TextView>(id).text.toString())
        }
    }
}
