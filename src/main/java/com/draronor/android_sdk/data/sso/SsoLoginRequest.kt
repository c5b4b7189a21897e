/*
 * Gson body for an SSO login. The provider argument is not a property, so it is not serialized;
 * only its name is sent, as provider_name.
 */
package com.draronor.android_sdk.data.sso

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SsoLoginRequest(
    @SerializedName("authorization_code")
    @Expose
    val authorizationToken: String,
    @SerializedName("id_token")
    @Expose
    val idToken: String? = null,
    provider: SsoProvider,
) {
    @SerializedName("provider_name")
    @Expose
    val providerName: String
     = provider.name
}
