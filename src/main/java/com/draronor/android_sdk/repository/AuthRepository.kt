/*
 * Wraps the sign-in calls of AtlasAPI. Each one goes through ResponseHandler.call, so a thrown
 * exception comes back as a Resource rather than escaping. The token or request is handed straight
 * to the api.
 */
package com.draronor.android_sdk.repository

import android.content.Context
import com.draronor.android_sdk.data.AtlasAPI
import com.draronor.android_sdk.data.EnvironmentManager
import com.draronor.android_sdk.data.agoraSessions.AgoraSessionRequest
import com.draronor.android_sdk.data.agoraSessions.AgoraSessionResponse
import com.draronor.android_sdk.data.mfaVerification.MFAVerification
import com.draronor.android_sdk.data.user.IrisUserResponse
import com.draronor.android_sdk.data.userAuthorization.UserAuthorizationRequest
import com.draronor.android_sdk.data.userAuthorization.UserAuthorizationResponse
import com.draronor.android_sdk.networking.Resource
import com.draronor.android_sdk.networking.ResponseHandler

/** Sign-in calls: the platform key of the current environment goes with those that ask for it */
class AuthRepository(private val api: AtlasAPI, private val responseHandler: ResponseHandler, private val context: Context) {

    /**
     * Read again on each call rather than kept, so a region change applied by refreshEnv reaches
     * the next request.
     */
    private val platformKey: String
        get() = EnvironmentManager.getInstance(context).currentEnvironment.platformKey

    suspend fun userAuthorization(request: UserAuthorizationRequest): Resource<UserAuthorizationResponse> =
        responseHandler.call { api.userAuthorization(platformKey, request) }

    /**
     * Takes the key returned by a login that still needs its code, and sends no platform key.
     */
    suspend fun mfaVerification(verification: MFAVerification, token: String): Resource<UserAuthorizationResponse> =
        responseHandler.call { api.mfaVerification(token, verification) }

    /**
     * Named argument, since the platform key is not the api method's second parameter.
     */
    suspend fun agoraSession(request: AgoraSessionRequest): Resource<AgoraSessionResponse> =
        responseHandler.call { api.agoraSessions(request, platformKey = platformKey) }

    /**
     * Fetches the user that the token belongs to.
     */
    suspend fun me(token: String): Resource<IrisUserResponse> =
        responseHandler.call { api.me(token) }
}
