/*
 * Wraps one Agora session request as a suspending function object taking a coroutine scope, so a
 * caller can run it later and get a Resource.
 */
package com.draronor.platform.ui.signin

import com.draronor.android_sdk.data.agoraSessions.AgoraSessionRequest
import com.draronor.android_sdk.data.agoraSessions.AgoraSessionResponse
import com.draronor.android_sdk.networking.Resource
import kotlinx.coroutines.CoroutineScope

internal class AgoraSessionCall(
        private val token: String,
        private val viewModel: SigninViewModel
) : suspend (CoroutineScope) -> Resource<AgoraSessionResponse> {

    override suspend fun invoke(scope: CoroutineScope): Resource<AgoraSessionResponse> {
        val apiDataRequest = AgoraSessionRequest(token)
        // The scope argument is not consulted; the token becomes the request body, and the view
        // model's repository performs the call.
        return viewModel.authRepoNoMobile.agoraSession(apiDataRequest)
    }
}
