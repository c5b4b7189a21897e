/*
 * Decides where the app goes at launch. A deep link is handed to the view model; otherwise a
 * stored account is re-authenticated; otherwise the user goes to sign-in. The view model reports
 * back through observed authenticated and MFA values, which open the main screen, sign-in or an
 * OTP dialog.
 */
package com.draronor.platform.ui.startup

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.draronor.platform.MainActivity
import com.draronor.platform.R
import com.draronor.platform.databinding.ActivityStartupBinding
import com.draronor.platform.managers.AuthManager
import com.draronor.platform.ui.signin.SignInActivity
import com.draronor.platform.utilities.Alerts
import com.draronor.platform.utilities.visible

class StartupActivity : AppCompatActivity() {
    private lateinit var binding: ActivityStartupBinding

    lateinit var viewModel: StartupViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityStartupBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        val factory = StartupViewModelFactory(application)
        // The factory supplies the application to the view model, and the provider keeps one
        // instance across configuration changes.
        viewModel = ViewModelProvider(this, factory).get(StartupViewModel::class.java)

        viewModel.authenticated.observe(this) { authenticated ->
            if (authenticated) {
                val intent = Intent(this@StartupActivity, MainActivity::class.java)
                startActivity(intent)

                // After starting MainActivity this screen is not finished, so it keeps showing the
                // authenticating text and the progress bar.
                binding.text.text = getString(R.string.signin_authenticating)
                binding.progressbar.visible = true
                binding.text.visible = true
            } else {
                // A false value means authentication did not succeed, so sign-in replaces this
                // screen.
                goToSignin()
            }
        }

        // The emitted Boolean decides whether the OTP alert may be dismissed; dismissing it
        // notifies the view model.
        viewModel.mfaRequired.observe(this) { allowCancel ->
            Alerts.showOtpAlert(
                this,
                allowCancel,
                { viewModel.mfaCancelled() },
                { otp ->
                    val code = Integer.parseInt(otp)
                    // The OTP text is turned into an Int first, so leading zeros are lost, e.g.
                    // "0123" is sent as 123.
                    viewModel.mfaVerify(code)
                }
            )
        }

        // A deep link takes precedence over a stored account
        val data: Uri? = intent?.data
        if (data != null) {
            binding.progressbar.visibility = View.VISIBLE
            viewModel.handleUrl(data, this)
        } else {
            // This is only reached when the launch intent has no data URI; null means no account
            // was saved.
            val savedAuth = AuthManager.getInstance().getUserAccount(this)
            if (savedAuth != null) {
                binding.progressbar.visibility = View.VISIBLE
                viewModel.authenticate(savedAuth)
            } else {
                goToSignin()
            }
        }
    }

    fun goToSignin() {
        val intent = Intent(this@StartupActivity, SignInActivity::class.java)
        startActivity(intent)
        // Finishing removes this screen, so pressing back from sign-in does not return here.
        finish()
    }
}
