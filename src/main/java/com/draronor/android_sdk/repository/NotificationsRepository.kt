/*
 * Keeps the user's notifications in a Compose state list. loadNotifications replaces the list's
 * contents, removeNotification drops one entry, and sendResponse answers an accept or reject
 * notification on the server.
 */
package com.draronor.android_sdk.repository

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import com.draronor.android_sdk.data.AtlasAPI
import com.draronor.android_sdk.data.EnvironmentManager
import com.draronor.android_sdk.data.notifications.Notification
import com.draronor.android_sdk.data.notifications.NotificationAcceptRejectRequest.Action
import com.draronor.android_sdk.networking.Resource
import com.draronor.android_sdk.networking.ResponseHandler
import retrofit2.Response
import java.util.Locale

/** The user's notifications, kept as observable state that a list on screen redraws from */
class NotificationsRepository(private val api: AtlasAPI, private val responseHandler: ResponseHandler, private val context: Context) {

    val notifications = mutableStateListOf<Notification>()

    /**
     * Only a result carrying data replaces the list, so a failed load keeps what was shown before.
     * A successful empty result clears it.
     */
    suspend fun loadNotifications(token: String): Resource<List<Notification>> =
        responseHandler.call { api.notifications(token) }.also { result ->
            result.data?.let { notifications.clear(); notifications.addAll(it) }
        }

    /**
     * Changes only the local list and does not call the server.
     */
    fun removeNotification(notification: Notification) {
        notifications.remove(notification)
    }

    suspend fun sendResponse(notification: Notification, accept: Boolean): Resource<Response<Void>> {
        val action = if (accept) Action.ACCEPT else Action.REJECT
        val platformKey = EnvironmentManager.getInstance(context).currentEnvironment.platformKey
        return responseHandler.call {
            // The action goes as "accept" or "reject". orThrow turns an HTTP error status into an
            // exception, so call reports it as a failure instead of a success.
            api.notificationAcceptReject(notification.id, action.name.lowercase(Locale.ROOT), platformKey).orThrow()
        }
    }
}
