/*
 * Holds the single cookie string read from a session response.
 */
package com.draronor.android_sdk.data.agoraSessions

data class AgoraSessionResponse(
    val cookie : String
)
