/*
 * Hosts the notifications screen: onCreateView builds a NotificationsViewModel through
 * NotificationsViewModelFactory, using a NotificationsRepository made from the AtlasAPIBuilder
 * api, a ResponseHandler and the context. It then returns a ComposeView that draws
 * NotificationsView with that model.
 */
package com.draronor.platform.ui.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.draronor.android_sdk.data.AtlasAPIBuilder
import com.draronor.android_sdk.networking.ResponseHandler
import com.draronor.android_sdk.repository.NotificationsRepository

class NotificationsFragment : Fragment() {
    private lateinit var notificationsViewModel : NotificationsViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The factory runs only when this fragment has no stored model; otherwise the existing
        // model is returned and the newly built repository goes unused.
        notificationsViewModel = ViewModelProvider(
                this, NotificationsViewModelFactory(NotificationsRepository(
                    AtlasAPIBuilder.getInstance(requireContext()).api(),
                    ResponseHandler(), requireContext()))).get(NotificationsViewModel::class.java)

        return ComposeView(requireContext()).apply { setContent(content = {
            NotificationsView(notificationsViewModel)
        }) }
    }

}
