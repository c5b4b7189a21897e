/*
 * Shows the sign-in screen and, whenever the view model asks for a one-time code, prompts for it
 * and verifies it with the credentials kept in AuthManager.
 */
package com.draronor.platform.ui.signin

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.draronor.platform.managers.AuthManager
import com.draronor.platform.utilities.Alerts

class SignInActivity : AppCompatActivity() {

    lateinit var viewModel: SigninViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(SigninViewModel::class.java)

        // Runs for each value posted to mfaRequired, using that value as the alert's message.
        viewModel.mfaRequired.observe(this) { message ->
            Alerts.showOtpAlert(this, message) { otp ->
                val authManager = AuthManager.getInstance()
                // A code that is not a number is sent as 0. A missing username or password is sent
                // as empty text.
                viewModel.mfaVerify(otp.toIntOrNull() ?: 0, authManager.temporaryUsername.orEmpty(), authManager.temporaryPassword.orEmpty())
            }
        }

        setContent { SignInView(viewModel) }
    }
}
