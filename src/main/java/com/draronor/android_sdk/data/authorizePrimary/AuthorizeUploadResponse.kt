/*
 * Pairs the upload parameters with the vmk and the numeric video id.
 */
package com.draronor.android_sdk.data.authorizePrimary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson skips Kotlin null checks, so a missing key leaves its field null.
 */
class AuthorizeUploadResponse(
    @Expose
    @SerializedName("parameters")
    val parameters: AuthorizeUploadParameters,
    @Expose
    @SerializedName("vmk")
    val vmk: String,
    @Expose
    @SerializedName("video_id")
    val videoId: Int
)
