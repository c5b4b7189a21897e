package com.draronor.android_sdk.data.login

import com.google.gson.annotations.SerializedName

/**
 * Information about the user
 */
data class IrisUserInfo(
    @SerializedName(value = "id") var userId: Int?,
    @SerializedName(value = "username") var username: String,
    @SerializedName(value = "first_name") var firstName: String?,
    @SerializedName(value = "last_name") var lastName: String?,
    @SerializedName(value = "avatar") var avatar: Avatar?,
    var password: String?
)
