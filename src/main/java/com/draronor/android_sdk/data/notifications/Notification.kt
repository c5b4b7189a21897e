/*
 * Models one notification as Gson reads it from JSON. @SerializedName maps snake_case keys such as
 * created_at and link_type onto the Kotlin fields. The image is a nested object holding only a
 * URL.
 */
package com.draronor.android_sdk.data.notifications

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

data class Notification(
    val id: Int,
    val title: String,

    @Expose
    @SerializedName("image_s3uri")
    val imageS3Uri: ThumbnailS3?,

    @Expose
    @SerializedName("created_at")
    val createdAt: Date,

    @Expose
    @SerializedName("link_type")
    val linkType: LinkType,

    val link: String?,

    val body: String?,
) {
    enum class LinkType(val value: String) {
        @SerializedName("none")
        NONE("none"),
        @SerializedName("accept_reject")
        ACCEPT_REJECT("accept_reject"),
        @SerializedName("accepted")
        ACCEPTED("accepted"),
        @SerializedName("rejected")
        REJECTED("rejected")
    }

    data class ThumbnailS3(
        val url: String
    )
}
