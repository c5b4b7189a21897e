/*
 * Pairs a notification id with an accept or reject action, which Gson writes as lowercase strings.
 */
package com.draronor.android_sdk.data.notifications

import com.google.gson.annotations.SerializedName

data class NotificationAcceptRejectRequest(
    val action: Action,
    val id: Int
) {
    enum class Action {
        @SerializedName("accept") ACCEPT,
        @SerializedName("reject") REJECT
    }
}
