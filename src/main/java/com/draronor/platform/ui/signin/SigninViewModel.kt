/*
 * Drives the sign-in screen. It sends the username and password to the auth repository and can
 * store the account. When the server asks for a TOTP code, it keeps the returned key until
 * mfaVerify sends the code with it. After a successful authorization or verification it requests a
 * session with the key and reports the outcome through authenticated, error and isLoading. The UI
 * calls selectedRegion to pass a chosen region to the manager, and an observer on the manager's
 * live region refreshes the region LiveData and rebuilds both repositories.
 */
package com.draronor.platform.ui.signin

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import com.draronor.android_sdk.data.AtlasAPIBuilder
import com.draronor.android_sdk.data.agoraSessions.AgoraSessionResponse
import com.draronor.android_sdk.data.mfaVerification.MFAVerification
import com.draronor.android_sdk.data.region.IrisRegion
import com.draronor.android_sdk.data.region.IrisRegionAustralia
import com.draronor.android_sdk.data.region.IrisRegionChina
import com.draronor.android_sdk.data.region.IrisRegionEurope
import com.draronor.android_sdk.data.region.IrisRegionManager
import com.draronor.android_sdk.data.region.IrisRegionUSA
import com.draronor.android_sdk.data.userAuthorization.MfaRequired
import com.draronor.android_sdk.data.userAuthorization.UserAuthorizationRequest
import com.draronor.android_sdk.data.userAuthorization.UserAuthorizationResponse
import com.draronor.android_sdk.networking.Resource
import com.draronor.android_sdk.networking.ResponseHandler
import com.draronor.android_sdk.networking.Status
import com.draronor.android_sdk.repository.AuthRepository
import com.draronor.platform.managers.AuthManager
import com.draronor.platform.model.User
import com.draronor.platform.model.getName
import com.draronor.platform.networking.errorText

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SigninViewModel(application: Application) : AndroidViewModel(application) {
    val error = MutableLiveData<String>()
    val mfaRequired = MutableLiveData<String>()
    val authenticated = MutableLiveData<Boolean>()
    val isLoading = MutableLiveData<Boolean>(false)

    /**
     * The four regions offered for selection, in this fixed order.
     */
    val regions = MutableLiveData<Array<IrisRegion>>(
        arrayOf(
            IrisRegionEurope(),
            IrisRegionUSA(),
            IrisRegionAustralia(),
            IrisRegionChina()
        )
    )
    var selectedRegionText = MutableLiveData<String>()
    var rememberMe = MutableLiveData(true) // Default to true

    private val regionManager = IrisRegionManager.getInstance(application)
    val selectedRegion: MutableLiveData<IrisRegion>
    val authManager = AuthManager.getInstance()

    private val context: Context
    /**
     * Key from a sign-in response that required TOTP. mfaVerify reads it and stops when it is
     * null, so a TOTP sign-in through signInTaped must come first.
     */
    private var temporaryAuthToken: String? = null

    private val api: AtlasAPIBuilder = AtlasAPIBuilder.getInstance(application.applicationContext)
    /**
     * Declared as var because the region observer replaces it.
     */
    private var authRepo: AuthRepository = AuthRepository(api.api(), ResponseHandler(), application)

    // Important: no mobile header
    internal var authRepoNoMobile: AuthRepository = AuthRepository(api.api(false), ResponseHandler(), application)

    init {
        // Seeded from the manager's current region before observing, so the UI has a value before
        // the first callback arrives.
        selectedRegion = MutableLiveData(regionManager.currentRegion)
        // Set the initial text
        selectedRegionText.postValue(regionManager.currentRegion.getName())
        // Observe changes in the region manager's LiveData
        val regionObserver = Observer<IrisRegion> { region ->
            selectedRegion.postValue(region)
            // Also update the text LiveData when the region changes
            selectedRegionText.postValue(region.getName())
            // Recreate the repositories
            authRepo = AuthRepository(api.api(), ResponseHandler(), application)
            authRepoNoMobile = AuthRepository(api.api(false), ResponseHandler(), application)
        }
        // observeForever has no lifecycle owner, so the closeable on the next line removes the
        // observer when the ViewModel is cleared. Without it the region manager would keep this
        // ViewModel reachable.
        regionManager.liveCurrentRegion.observeForever(regionObserver)
        addCloseable { regionManager.liveCurrentRegion.removeObserver(regionObserver) }
        context = getApplication<Application>().applicationContext
    }

    fun signInTaped(username: String, password: String) {
        // avoid double click
        if (isLoading.value == true) return
        isLoading.postValue(true)
        viewModelScope.launch {
            val auth = signIn(username, password)
            // Only the SUCCESS branch yields a value, the session resource returned by agoraToken.
            // Every other status leaves the coroutine, so the code after this when runs only after
            // a successful authorization.
            val session = when (auth.status) {
                Status.SUCCESS -> {
                    // The account is stored before the MFA check, so it is saved even while a TOTP
                    // step is still pending.
                    if (rememberMe.value == true) {
                        authManager.addAccount(context, User(username, password))
                    }
                    // On a TOTP requirement the key is kept only in this ViewModel and not given
                    // to authManager. The prompt text posted to mfaRequired tells the UI to ask
                    // for the code.
                    if (auth.data?.requireMfa == MfaRequired.TOTP) {
                        temporaryAuthToken = auth.data?.key
                        // Direct assignment works here because viewModelScope runs its coroutines
                        // on the main thread.
                        mfaRequired.value = "Enter OTP code:"
                        isLoading.postValue(false)
                        return@launch
                    }
                    authManager.atlasAuthToken = auth.data?.key
                    authManager.temporaryUsername = username
                    authManager.temporaryPassword = password
                    // The !! throws if a successful response carries no data.
                    agoraToken(auth.data!!.key)
                }

                Status.ERROR -> {
                    authenticated.value = false
                    // Uses the server error's text when irisError, its errorMessage and errorText
                    // are all present, and falls back to the resource message if any of them is
                    // null.
                    val errorMessage = auth.irisError?.errorMessage?.errorText ?: auth.message
                    error.postValue(errorMessage)
                    isLoading.postValue(false)
                    return@launch
                }

                else -> return@launch
            }

            val am = AuthManager.getInstance()
            // Assigned before the status is checked, so the stored token is replaced even when the
            // session call fails.
            am.agoraToken = session.data?.cookie
            if (session.status == Status.SUCCESS) {
                authenticated.postValue(true)
            } else {
                authenticated.postValue(false)
                val errorMessage = session.irisError?.errorMessage?.errorText ?: session.message
                error.postValue(errorMessage)
            }
            isLoading.postValue(false)
        }
    }

    /**
     * Sends the OTP with the key kept by signInTaped. On success it follows the same account,
     * token and session steps as signInTaped.
     */
    fun mfaVerify(otp:Int ,username: String, password: String) {
        // avoid double click
        if (isLoading.value == true) return
        isLoading.postValue(true)
        viewModelScope.launch {
            val key = temporaryAuthToken
            if (key == null) return@launch
            val auth = mfaVerification(otp, key)
            val session = when (auth.status) {
                Status.SUCCESS -> {
                    if (rememberMe.value == true) {
                        authManager.addAccount(context, User(username, password))
                    }
                    authManager.atlasAuthToken = auth.data?.key
                    authManager.temporaryUsername = username
                    authManager.temporaryPassword = password
                    agoraToken(auth.data!!.key)
                }

                Status.ERROR -> {
                    authenticated.value = false
                    error.value = auth.irisError?.errorMessage?.errorText ?: auth.message
                    isLoading.postValue(false)
                    return@launch
                }

                else -> return@launch
            }


            val am = AuthManager.getInstance()
            am.agoraToken = session.data?.cookie
            if (session.status == Status.SUCCESS) {
                authenticated.postValue(true)
            } else {
                authenticated.postValue(false)
                // Only the resource message is shown here, while the equivalent branch in
                // signInTaped prefers the server error text.
                error.value = session.message
            }
            isLoading.postValue(false)
        }
    }

    fun rememberMeChanged(checked: Boolean) {
        rememberMe.value = checked
    }

    fun selectedRegion(region: IrisRegion) {
        // Posts the new region and its name right away, then hands the region to the manager.
        selectedRegion.postValue(region)
        selectedRegionText.postValue(region.getName()) // Also update the text when the UI selects a new one.
        regionManager.setRegion(region)
    }

    private suspend fun mfaVerification(
        otp: Int,
        authToken: String
    ): Resource<UserAuthorizationResponse> {
        // Switches to Dispatchers.IO so the repository call runs off the main thread, and returns
        // its resource to the caller's context.
        return withContext(Dispatchers.IO) {
            authRepo.mfaVerification(MFAVerification(otp), authToken)
        }
    }

    private suspend fun signIn(username: String, password: String): Resource<UserAuthorizationResponse> {
        return withContext(Dispatchers.IO) {
            authRepo.userAuthorization(
                UserAuthorizationRequest(
                    username,
                    password
                )
            )
        }
    }

    /**
     * Makes the session request on Dispatchers.IO with the authorization key, and returns a
     * resource whose data carries the cookie used as agoraToken.
     */
    private suspend fun agoraToken(token: String): Resource<AgoraSessionResponse> {
        return withContext(Dispatchers.IO, AgoraSessionCall(token, this))
    }
}
