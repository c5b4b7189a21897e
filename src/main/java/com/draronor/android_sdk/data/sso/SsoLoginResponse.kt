/*
 * Gson model of an SSO login reply, whose sso_login object holds the user under linked.
 */
package com.draronor.android_sdk.data.sso

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.draronor.android_sdk.data.login.IrisLoginUser

class SsoLoginResponse(
    @SerializedName("sso_login")
    @Expose
    val ssoLogin: SsoLogin,
) {
    data class SsoLogin(
        @Expose
        val linked: IrisLoginUser
    )
}
