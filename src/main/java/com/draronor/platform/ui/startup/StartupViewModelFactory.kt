/*
 * Builds StartupViewModel with the application it was given.
 */
package com.draronor.platform.ui.startup

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class StartupViewModelFactory(private val application: Application) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored, so every request gets a StartupViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = StartupViewModel(application) as T
}
