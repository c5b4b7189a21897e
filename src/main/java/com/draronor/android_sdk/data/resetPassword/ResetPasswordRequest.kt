/*
 * Holds the username a password reset is asked for.
 */
package com.draronor.android_sdk.data.resetPassword

data class ResetPasswordRequest(val username: String)
