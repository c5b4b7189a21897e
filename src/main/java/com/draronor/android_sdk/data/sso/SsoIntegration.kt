/*
 * Describes an SSO integration; JSON listing_ordering maps to listingOrdering.
 */
package com.draronor.android_sdk.data.sso

import com.google.gson.annotations.SerializedName

data class SsoIntegration(
    val name: String,
    val logo: String,
    @SerializedName("listing_ordering")
    val listingOrdering: Int,
    val description: String,
)
