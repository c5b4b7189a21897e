/*
 * Shows a single sign-out button that logs out, opens the sign-in screen and closes the hosting
 * activity.
 */
package com.draronor.platform.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.draronor.platform.R
import com.draronor.platform.managers.AuthManager
import com.draronor.platform.ui.signin.SignInActivity

class SettingsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Button(requireContext()).apply {
            setText(R.string.settings_sign_out)
            setOnClickListener {
                // Logout runs first, then the sign-in screen is opened. Finishing the host
                // afterwards keeps the back button from returning to it.
                AuthManager.getInstance().logout(context)
                startActivity(Intent(context, SignInActivity::class.java))
                activity?.finish()
            }
        }
}
