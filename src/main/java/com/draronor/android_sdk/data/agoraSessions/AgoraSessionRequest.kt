package com.draronor.android_sdk.data.agoraSessions

//Class to create request data
data class AgoraSessionRequest(
    val token: String,
    val strategy: String = "cookie"
)
