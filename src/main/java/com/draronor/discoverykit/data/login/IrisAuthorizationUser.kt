package com.draronor.discoverykit.data.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The authorization given with a login: its key authorizes the user's later requests
 */
data class IrisAuthorizationUser(
    @Expose
    @SerializedName(value = "key")
    val key: String
)
