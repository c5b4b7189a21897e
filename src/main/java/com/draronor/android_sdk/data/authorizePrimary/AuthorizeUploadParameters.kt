/*
 * Carries the upload target and temporary credentials from the authorization reply, each field
 * mapped from its JSON key.
 */
package com.draronor.android_sdk.data.authorizePrimary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The hyphenated token key cannot be a Kotlin name, so SerializedName alone links it to
 * securityToken.
 */
class AuthorizeUploadParameters(
    @Expose
    @SerializedName("object_name_prefix")
    val objectNamePrefix: String,
    @Expose
    @SerializedName("bucket")
    val bucket: String,
    @Expose
    @SerializedName("x-amz-security-token")
    val securityToken: String,
    @Expose
    @SerializedName("access_key")
    val accessKey: String,
    @Expose
    @SerializedName("secret_access_key")
    val secretAccessKey: String,
    @Expose
    @SerializedName("endpoint")
    val endpoint: String
)
