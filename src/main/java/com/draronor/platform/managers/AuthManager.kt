/*
 * Keeps the app's sign-in state in one lazily created shared instance: two tokens, the time of the
 * last authentication and temporary credentials. Assigning atlasAuthToken stamps
 * lastAuthentication, and shouldUpdateToken measures the time since that stamp against a 30-minute
 * threshold. Assigning a non-null agoraToken also writes it into the WebView cookie store for the
 * current region's web app. Saved credentials live in a private SharedPreferences file: addAccount
 * writes them, getUserAccount reads them, and logout removes them and clears both tokens.
 */
package com.draronor.platform.managers

import android.content.Context
import android.webkit.CookieManager
import com.draronor.android_sdk.data.region.IrisRegionManager
import com.draronor.platform.application.DraroNorApplication
import com.draronor.platform.model.User
import com.draronor.platform.utilities.safeLet
import java.util.Date
import java.util.concurrent.TimeUnit

/*
 * This class is responsible for holding necessary Auth information
 * and adding cookie to WebView.
 */




class AuthManager {
    private val TYPE_ACCOUNT = "com.draronor.platform"

    companion object {
        /**
         * The lock makes the null check and the creation one step, so callers racing on the first
         * call all get the same instance.
         */
        @Synchronized
        fun getInstance(): AuthManager {
            if(instance == null) {
                instance = AuthManager()
            }
            return instance!!
        }

        private var instance: AuthManager? = null
        /**
         * The comparison is strictly greater than 30 whole minutes. For example, 30 min 59 s
         * truncates to 30 and gives false, while 31 min gives true.
         */
        val thresHoldInMinutes: Int = 30
        val agoraCookieName = "_athena_new_session"
    }

    var atlasAuthToken: String? = null
        set(value) {
            field = value
            // Every assignment restamps the time, including null. So logout also restarts the
            // clock.
            lastAuthentication = Date()
        }

    var agoraToken: String? = null
        set(value) {
            field = value
            // Assigning null only clears the field and leaves any cookie already in the
            // CookieManager as it is.
            value?.let {
                updateCookie(value)
            }

        }
    var lastAuthentication: Date? = null
    var temporaryUsername: String? = null
    var temporaryPassword: String? = null
    val AUTH_PREFS_NAME = "AuthPreferences"

    // The getter computes the value from the last authentication time; the setter only stores it.
    var shouldUpdateToken: Boolean = false
        get() {
            // This stays false until an atlasAuthToken assignment has set lastAuthentication.
            if(lastAuthentication != null) {
                if(agoraToken == null) {
                    getUserAccount(DraroNorApplication.appContext)
                }
                val now: Long  = Date().getTime()
                val delta: Long = now - lastAuthentication!!.getTime()
                // toMinutes truncates, so 89,999 ms counts as 1 minute.
                val minutes = TimeUnit.MILLISECONDS.toMinutes(delta)
                return minutes > thresHoldInMinutes
            }
            else {
                return false
            }

        }

    private fun updateCookie(cookie: String) {
        val cookieManager: CookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // The cookie is set for the region's web app URL with an explicit Domain attribute. For
        // example, the token "abc" becomes "_athena_new_session=abc ; Domain=" followed by
        // domainUrl.
        cookieManager.setCookie(IrisRegionManager.getInstance(DraroNorApplication.appContext).getWebappUrl(), agoraCookieName + "=" + cookie + " ; Domain=" + IrisRegionManager.getInstance(DraroNorApplication.appContext).domainUrl)
    }

    fun addAccount(context: Context?, user: User) {
        val sharedPreferences = context?.getSharedPreferences(AUTH_PREFS_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences?.edit()
        editor?.putString("username", user.username)
        editor?.putString("password", user.password)
        // commit writes to disk synchronously before returning. A null context skips every step.
        editor?.commit()
    }

    fun getUserAccount(context: Context?): User? {
        val sharedPreferences = context?.getSharedPreferences(AUTH_PREFS_NAME, Context.MODE_PRIVATE)
        var username = sharedPreferences?.getString("username",null)
        var password = sharedPreferences?.getString("password",null)
        // The lambda takes both values as non-null, so a User is built only when both keys are
        // stored; otherwise the result is null.
        return safeLet(username, password) { username, password ->
            User(username, password)
        }
    }


    fun logout(context: Context?) {
        val sharedPreferences = context?.getSharedPreferences(AUTH_PREFS_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences?.edit()
        editor?.remove("username")
        editor?.remove("password")
        editor?.commit()
        // Setting agoraToken to null here skips updateCookie.
        agoraToken = null
        atlasAuthToken = null
    }

}
