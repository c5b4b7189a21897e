/*
 * The username and password passed to the Atlas sign-in call.
 */
package com.draronor.android_sdk.data.userAuthorization

data class UserAuthorizationRequest(
  val username: String,
  val password: String,
)
