/*
 * Splits the repository's notifications into those asking to be accepted or rejected and all
 * others, and starts loading them when created.
 */
package com.draronor.platform.ui.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.draronor.android_sdk.data.notifications.Notification
import com.draronor.android_sdk.repository.NotificationsRepository
import com.draronor.platform.managers.AuthManager
import kotlinx.coroutines.launch

class NotificationsViewModel(val notificationsRepo: NotificationsRepository) : ViewModel() {

    /** Notifications that ask to be accepted or rejected */
    val requests: List<Notification>
        get() = notificationsRepo.notifications.filter { it.linkType == Notification.LinkType.ACCEPT_REJECT }

    /**
     * These are the complement of requests. Both are filtered again on each read of the state
     * list, so a load or removal shows up the next time they are read.
     */
    val notifications: List<Notification>
        get() = notificationsRepo.notifications.filter { it.linkType != Notification.LinkType.ACCEPT_REJECT }

    /**
     * Without an Atlas token nothing is loaded and the list stays as it was.
     */
    init {
        AuthManager.getInstance().atlasAuthToken?.let { token ->
            viewModelScope.launch { notificationsRepo.loadNotifications(token) }
        }
    }
}
