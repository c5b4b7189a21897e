/*
 * Gson model of a login result: credentials plus an optional MFA demand.
 */
package com.draronor.android_sdk.data.userAuthorization

import com.google.gson.annotations.SerializedName

data class UserAuthorizationResponse(
  val username: String,
  val key: String,
  @SerializedName("user_id") val userId: Int,
  @SerializedName("organization_id") val organizationId: Int,
  @SerializedName("require_mfa") val requireMfa: MfaRequired?,
) {

}
