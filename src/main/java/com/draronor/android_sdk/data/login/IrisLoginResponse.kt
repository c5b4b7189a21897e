package com.draronor.android_sdk.data.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The response for a login request
 */
class IrisLoginResponse(
    @Expose
    @SerializedName(value = "login")
    val login: IrisLoginUser
)
