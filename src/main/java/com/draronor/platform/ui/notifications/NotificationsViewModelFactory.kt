/*
 * Builds NotificationsViewModel with the repository it was given.
 */
package com.draronor.platform.ui.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.draronor.android_sdk.repository.NotificationsRepository

class NotificationsViewModelFactory(private val repository: NotificationsRepository) : ViewModelProvider.Factory {

    /**
     * modelClass is not checked, so every request gets a NotificationsViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = NotificationsViewModel(repository) as T
}
