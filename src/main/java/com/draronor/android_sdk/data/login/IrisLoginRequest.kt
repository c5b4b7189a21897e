package com.draronor.android_sdk.data.login

/**
 * Model to make a login request
 */
data class IrisLoginRequest(
    val username: String,
    val password: String?
)
