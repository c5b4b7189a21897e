/*
 * Wraps the authorization reply, whose upload details sit nested under a top-level "data" object.
 */
package com.draronor.android_sdk.data.authorizePrimary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AuthorizePrimaryResponse (

    @Expose
    @SerializedName("data")
    val data: Data
) {
    data class Data(
        @SerializedName("upload")
        val upload: AuthorizeUploadResponse,
    )
}
