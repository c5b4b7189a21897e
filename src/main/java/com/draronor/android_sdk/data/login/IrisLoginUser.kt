package com.draronor.android_sdk.data.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.draronor.discoverykit.data.login.IrisAuthorizationUser

/**
 * Login Information of the user
 */
data class IrisLoginUser(
    @Expose
    @SerializedName(value = "user")
    val user: IrisUserInfo,
    @Expose
    @SerializedName(value = "authorization")
    val authorization: IrisAuthorizationUser,
    @Expose
    @SerializedName(value = "settings")
    val settings: IrisLoginSettings,
)
