/*
 * Gson model for a user's avatar, where the image link is read from the url field nested under
 * viewable_s3uri.
 */
package com.draronor.android_sdk.data.login

import com.google.gson.annotations.SerializedName

/**
 * Model representing an Avatar
 */
class Avatar {
    /**
     * The private setters leave filling these fields to Gson, which sets them by reflection.
     */
    @SerializedName(value = "viewable_s3uri")
    var s3Uri: S3Uri? = null
        private set

    class S3Uri {
        @SerializedName(value = "url")
        var url: String? = null
            private set
    }
}
