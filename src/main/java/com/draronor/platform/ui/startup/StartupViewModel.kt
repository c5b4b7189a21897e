/*
 * Signs a user in against the Atlas API and opens a session, reporting the outcome through two
 * LiveData values. authentication either keeps the returned key and posts a prompt to mfaRequired,
 * or goes straight to startSession. mfaVerify later sends the code with that key and also ends in
 * startSession. startSession stores the tokens in AuthManager and sets authenticated. Links other
 * than authenticate ones go to UrlHandler.
 */
package com.draronor.platform.ui.startup

import android.app.Activity
import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.draronor.android_sdk.data.AtlasAPIBuilder
import com.draronor.android_sdk.data.agoraSessions.AgoraSessionRequest
import com.draronor.android_sdk.data.mfaVerification.MFAVerification
import com.draronor.android_sdk.data.userAuthorization.MfaRequired
import com.draronor.android_sdk.data.userAuthorization.UserAuthorizationRequest
import com.draronor.android_sdk.data.userAuthorization.UserAuthorizationResponse
import com.draronor.android_sdk.networking.Resource
import com.draronor.android_sdk.networking.ResponseHandler
import com.draronor.android_sdk.networking.Status
import com.draronor.android_sdk.repository.AuthRepository
import com.draronor.platform.managers.AuthManager
import com.draronor.platform.model.User
import com.draronor.platform.utilities.UrlHandler
import kotlinx.coroutines.launch

/** Signs a saved account, or the user of an authenticate link, in without the sign-in screen */
class StartupViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * False when the login, the code step or the session request fails, or when the code prompt is
     * cancelled. True only once a session request succeeds.
     */
    val authenticated = MutableLiveData<Boolean>()
    /**
     * Carries the prompt text each time a login answers that a TOTP code is needed.
     */
    val mfaRequired = MutableLiveData<String>()

    private val api = AtlasAPIBuilder.getInstance(application.applicationContext)
    /**
     * Both repositories use the one AtlasAPIBuilder instance and differ only in the api argument.
     */
    private val authRepo = AuthRepository(api.api(), ResponseHandler(), application)
    // Important: no mobile header
    private val authRepoNoMobile = AuthRepository(api.api(false), ResponseHandler(), application)
    private val authManager = AuthManager.getInstance()
    /**
     * Key from a login that still needs its code. mfaVerify does nothing while it is null.
     */
    private var temporaryAuthToken: String? = null

    fun authenticate(user: User) {
        viewModelScope.launch { authentication(user) }
    }

    suspend fun authentication(user: User) {
        val auth = authRepo.userAuthorization(UserAuthorizationRequest(user.username, user.password))
        // Kept whatever the answer, so the code step can reuse them.
        authManager.temporaryUsername = user.username
        authManager.temporaryPassword = user.password
        // Example: a successful answer with requireMfa TOTP keeps its key and prompts. A
        // successful answer without it, or a failed one, goes to startSession, which sets
        // authenticated false for the failure.
        if (auth.status == Status.SUCCESS && auth.data?.requireMfa == MfaRequired.TOTP) {
            temporaryAuthToken = auth.data?.key
            mfaRequired.value = "Enter OTP code:"
        } else {
            startSession(auth)
        }
    }

    fun mfaVerify(code: Int) {
        // Without a pending key there is nothing to verify, and no value is posted.
        val key = temporaryAuthToken ?: return
        viewModelScope.launch { startSession(authRepo.mfaVerification(MFAVerification(code), key)) }
    }

    fun mfaCancelled() {
        // Reports the cancelled prompt as a failed sign-in.
        authenticated.value = false
    }

    /** Takes a deep link: draronor://authenticate/<username>/<password> or draronor://reflection/<id> */
    fun handleUrl(uri: Uri, activity: Activity) {
        val path = uri.pathSegments
        if (uri.host == "authenticate" && path.size >= 2) {
            viewModelScope.launch { authenticateUrlUser(User(path[0], path[1])) }
        } else {
            UrlHandler(activity).handle(uri)
        }
    }

    private suspend fun startSession(auth: Resource<UserAuthorizationResponse>) {
        val key = auth.data?.key
        // Both a failed call and a success without a key end here, before any token is stored.
        if (auth.status != Status.SUCCESS || key == null) {
            authenticated.value = false
            return
        }
        // Stored before the session call, so it stays set even if that call fails.
        authManager.atlasAuthToken = key
        val session = authRepoNoMobile.agoraSession(AgoraSessionRequest(key))
        // A failed session leaves the cookie null, which overwrites any earlier agora token.
        authManager.agoraToken = session.data?.cookie
        authenticated.value = session.status == Status.SUCCESS
    }
}
