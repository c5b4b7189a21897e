/*
 * Gson enum for the MFA method that a login response asks for.
 */
package com.draronor.android_sdk.data.userAuthorization

import com.google.gson.annotations.SerializedName

enum class MfaRequired(val value: String){
  @SerializedName("totp")
  TOTP("totp");

}
