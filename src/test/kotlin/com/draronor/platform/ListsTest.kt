/*
 * Drives the reflections list and the notifications screen in Robolectric against canned server
 * replies. Each test routes the calls it needs and shows a fragment, signed in, in a wrapper
 * activity. It then waits for rows and taps rows, buttons and dialog buttons. Finally it checks
 * the calls made, the toasts shown and the activities started. The list asks for later pages on
 * its own, so paging takes part in every list test, and settle waits for those calls to stop
 * before the dataset is read.
 */
package com.draronor.platform

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.allViews
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.draronor.platform.managers.AuthManager
import com.draronor.platform.networking.Urls
import com.draronor.platform.ui.notifications.NotificationsFragment
import com.draronor.platform.ui.reflections.ReflectionsAdapter
import com.draronor.platform.ui.reflections.ReflectionsFragment
import com.draronor.platform.ui.webview.WebViewActivity
import com.draronor.platform.ui.webview.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.app.AlertDialog as PlatformDialog

@RunWith(RobolectricTestRunner::class)
class ListsTest : AppTest() {

    /**
     * Method and path of the list call. Routes and request lookups below use it both with and
     * without the page query.
     */
    private val reflections = "GET /v1/users/me/reflections/all_direct"

    /**
     * Builds the JSON for one reflection. Apart from id and name, only the state varies. The first
     * test shows how the state drives the row's status text: ready shows none, waiting shows the
     * waiting string.
     */
    private fun reflection(id: Int, name: String, state: String) = """{"id":$id,"name":"$name","created_at":"2026-11-02T09:15:00Z",
        "thumbnail_s3uri":null,"prep_state":"$state","user":{"first_name":"Tess","last_name":"Taylor"}}"""

    /** Shows [fragment] in an activity of its own, signed in */
    private fun <F : Fragment> show(fragment: F): F {
        // The list calls carry this key as their Authorization header, as the first test checks.
        AuthManager.getInstance().atlasAuthToken = "key-1"
        val activity = Robolectric.buildActivity(FragmentWrapperActivity::class.java).setup().get()
        // commitNow makes the fragment's view exist when this returns, before any wait reads it.
        activity.supportFragmentManager.beginTransaction().replace(R.id.frame_fragment, fragment).commitNow()
        return fragment
    }

    private fun ReflectionsFragment.rows(): RecyclerView {
        val list = requireView().findViewById<RecyclerView>(R.id.reflectionsRecycler)
        // A RecyclerView creates child rows only once it is measured and laid out. Each call
        // therefore lays it out at 1080 by 1920 before childCount or getChildAt are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list
    }

    /**
     * Reads the text of each given view id in row [row], in the order the ids are passed.
     */
    private fun RecyclerView.texts(row: Int, vararg ids: Int) = ids.map { getChildAt(row).findViewById<TextView>(it).text.toString() }

    /** Lets the pages that the list's end asks for load, until no more calls come */
    private fun settle() {
        // Starting at -1 makes the first check differ from any request count, so at least one
        // round always runs.
        var calls = -1
        var rounds = 0
        // Each round sleeps 300 ms and then runs the main looper. The loop stops after a round
        // that adds no calls, or after 20 rounds, which is about six seconds.
        while (calls != atlas.requests.size && rounds++ < 20) {
            calls = atlas.requests.size
            Thread.sleep(300)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The list with two ready rows on page 1: Fractions (101) and Lab safety (102) */
    private fun twoReflections(): ReflectionsFragment {
        // Page 1 gets both rows. The route without a query answers the later page calls with an
        // empty list.
        atlas.route("$reflections?page=1&view=condensed", "[${reflection(101, "Fractions", "ready")},${reflection(102, "Lab safety", "ready")}]")
        atlas.route(reflections, "[]")
        val fragment = show(ReflectionsFragment())
        waitUntil("the list") { fragment.rows().childCount == 2 }
        return fragment
    }

    @Test
    fun reflectionsPageRefreshAndOpen() {
        atlas.route("$reflections?page=1&view=condensed", "[${reflection(101, "Fractions", "ready")},${reflection(102, "Lab safety", "waiting")}]")
        atlas.route(reflections, "[]")
        val fragment = show(ReflectionsFragment())
        // After page 1's two rows the list asks for page 2 on its own. Waiting for that call gives
        // page 1 time to be handled.
        waitUntil("the next page") { atlas.request(reflections)?.path?.contains("page=2") == true }
        val rows = fragment.rows()
        assertEquals(2, rows.childCount)
        val ids = intArrayOf(R.id.reflection_item_name, R.id.reflection_item_username, R.id.reflection_item_status)
        assertEquals(listOf("Fractions", "Tess Taylor", ""), rows.texts(0, *ids))
        // texts gives name, user and status. drop(1) leaves user and status, and the list built
        // from texts[0] and it[1] keeps only name and status. So row 1 is checked against Lab
        // safety and the waiting string.
        assertEquals(listOf("Lab safety", fragment.getString(R.string.reflection_status_waiting)), rows.texts(1, *ids).drop(1).let { listOf(rows.texts(1, *ids)[0], it[1]) })
        // The list call's header is the raw key, with no scheme in front of it.
        assertEquals("key-1", atlas.request(reflections)!!.getHeader("Authorization"))

        // Settling first lets the paging calls of the first load finish, so the count of page 1
        // calls below goes from one to two.
        settle()
        fragment.onRefresh()
        waitUntil("page 1 again") { atlas.requests.count { it.path!!.contains("page=1") } == 2 }
        waitUntil("the list again") { fragment.rows().childCount == 2 }

        // Clicking row 1 (id 102) starts WebViewActivity with that reflection's URL in the
        // REFLECTION_URL extra. The activity built from this intent must load the same URL in its
        // fragment's web view.
        fragment.rows().getChildAt(1).performClick()
        val intent = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        val url = Urls.reflectionUrl(102, fragment.requireContext())
        assertEquals(url, intent.getStringExtra(WebViewFragment.REFLECTION_URL))
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        waitUntil("the reflection page") { page.supportFragmentManager.fragments.any { it.view is WebView } }
        assertEquals(url, shadowOf(page.supportFragmentManager.fragments.first().view as WebView).lastLoadedUrl)
    }

    @Test
    fun deleteAsksFirst() {
        // The delete route answers 204 and is set before the list loads, so the confirmed delete
        // below finds it.
        atlas.route("DELETE /v1/reflections/101", code = 204)
        val fragment = twoReflections()
        fragment.rows().getChildAt(0).findViewById<View>(R.id.btnDelete).performClick()
        // The neutral button closes the dialog without deleting: both rows stay and no DELETE call
        // is made.
        tapDialogButton(PlatformDialog.BUTTON_NEUTRAL)
        assertEquals(2, fragment.rows().childCount)
        assertNull(atlas.request("DELETE /v1/reflections/101"))

        fragment.rows().getChildAt(0).findViewById<View>(R.id.btnDelete).performClick()
        // The negative button confirms the delete. The toast and the DELETE call with
        // delete=trashing follow.
        tapDialogButton(PlatformDialog.BUTTON_NEGATIVE)
        waitUntil("the toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(fragment.getString(R.string.reflections_delete_success_message), ShadowToast.getTextOfLatestToast())
        assertEquals("/v1/reflections/101?delete=trashing", atlas.request("DELETE /v1/reflections/101")!!.path)
        // After the delete the list asks for a page 3. The test waits for that call and settles
        // before reading the dataset, which then holds only the second reflection.
        waitUntil("the next page") { atlas.requests.any { it.path!!.contains("page=3") } }
        settle()
        assertEquals(listOf("Lab safety"), (fragment.rows().adapter as ReflectionsAdapter).dataset.map { it.name })
    }

    @Test
    fun failedDeleteBringsTheRowBack() {
        // A 500 reply makes the delete fail. The generic toast then shows and the dataset returns
        // to two entries.
        atlas.route("DELETE /v1/reflections/101", code = 500)
        val fragment = twoReflections()
        fragment.rows().getChildAt(0).findViewById<View>(R.id.btnDelete).performClick()
        tapDialogButton(PlatformDialog.BUTTON_NEGATIVE)
        waitUntil("the toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
        waitUntil("the row back") { (fragment.rows().adapter as ReflectionsAdapter).dataset.size == 2 }
    }

    @Test
    fun theListAgainAfterTheBackStack() {
        val fragment = twoReflections()
        val fm = fragment.parentFragmentManager
        // Putting an empty fragment on the back stack in the list's place destroys the list's
        // view. Popping it brings the same fragment back with a new view, and rows() reads that
        // new view, which must fill with both rows again.
        fm.beginTransaction().replace(R.id.frame_fragment, Fragment()).addToBackStack(null).commit()
        fm.executePendingTransactions()
        fm.popBackStackImmediate()
        waitUntil("the list again") { fragment.rows().childCount == 2 }
    }

    @Test
    fun plusOpensTheRecordingAppOrItsStorePage() {
        // Only the empty list route is needed, since this test is about the plus button.
        atlas.route(reflections, "[]")
        val fragment = show(ReflectionsFragment())
        // These temporary credentials, set after the list shows, are the ones placed in the
        // recording app's link.
        AuthManager.getInstance().temporaryUsername = "tess"
        AuthManager.getInstance().temporaryPassword = "pw"
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Each press taps the plus button, takes the dialog's negative button and returns the next
        // activity the application started.
        fun plus(): Intent {
            fragment.requireView().findViewById<View>(R.id.fab).performClick()
            tapDialogButton(PlatformDialog.BUTTON_NEGATIVE)
            waitUntil("an app to open") { app.peekNextStartedActivity() != null }
            return app.nextStartedActivity
        }
        // No app is installed for the recording package yet, so the press opens that app's store
        // page.
        assertEquals("http://play.google.com/store/apps/details?id=com.draronor.discoverykit", plus().dataString)
        val recorder = ComponentName("com.draronor.discoverykit", "com.draronor.discoverykit.Main")
        // Registering a launcher activity in the recording app's package makes the next press find
        // the app installed.
        shadowOf(fragment.requireContext().packageManager).apply {
            addActivityIfNotPresent(recorder)
            addIntentFilterForActivity(recorder, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        val recording = plus()
        // The intent now carries the temporary username and password in its data and is bound to
        // that package, so only that package can receive it.
        assertEquals("discoverykit://authenticate/tess/pw", recording.dataString)
        assertEquals("the credentials go to the recording app alone", "com.draronor.discoverykit", recording.`package`)
    }

    @Test
    fun notificationsAcceptRejectAndOpen() {
        // Notification 201 offers accept and reject. 202 has link type none, and the screen shows
        // an Open button for it.
        atlas.route("GET /v1/users/me/notifications", """[
            {"id":201,"title":"Invitation","body":"<b>Sam</b> invites you","link_type":"accept_reject","created_at":"2026-12-01T08:00:00Z"},
            {"id":202,"title":"Comment","body":"Sam commented","link_type":"none","created_at":"2026-12-02T08:00:00Z"}]""")
        atlas.route("POST /v1/notifications/201/reject")
        atlas.route("POST /v1/notifications/202/accept")
        val fragment = show(NotificationsFragment())
        // Waits until the title and all three button labels are found on the screen.
        waitUntil("the notifications") { listOf("Notifications", "Accept", "Reject", "Open").all { it in composeTexts() } }
        // The body is shown with its HTML tags dropped, and it must be laid out with some height.
        val body = fragment.requireView().allViews.filterIsInstance<TextView>().first { it.text.toString() == "Sam invites you" }
        assertTrue("the request's text has room", body.height > 0)
        clickText("Reject")
        // Reject removes the request from the screen. The reject call then carries the app's
        // client string as Authorization, not the user's key.
        waitUntil("the request to leave") { "Reject" !in composeTexts() }
        waitUntil("the reject call") { atlas.request("POST /v1/notifications/201/reject") != null }
        assertEquals("draronor-platform-android", atlas.request("POST /v1/notifications/201/reject")!!.getHeader("Authorization"))
        // Open on notification 202 posts to that notification's accept endpoint.
        clickText("Open")
        waitUntil("the open call") { atlas.request("POST /v1/notifications/202/accept") != null }
    }
}
