/*
 * Labels, icons and tap handlers used by SignInView, each forwarding to SigninViewModel or
 * AuthManager.
 */
package com.draronor.platform.ui.signin

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.draronor.android_sdk.data.region.IrisRegion
import com.draronor.platform.R
import com.draronor.platform.customViews.IrisTypography
import com.draronor.platform.managers.AuthManager
import com.draronor.platform.model.getName

/* The pieces of SignInView: its labels, and what its taps do */

fun regionItemClicked(viewModel: SigninViewModel, region: IrisRegion, expanded: Boolean) {
    // Passes the tapped region to the view model.
    viewModel.selectedRegion(region)
}

@Composable
fun regionItemText(region: IrisRegion, viewModel: SigninViewModel) {
    // Shows the region's name from getName in body text style.
    Text(region.getName(), style = IrisTypography.body1)
}

@Composable
fun usernameLabel() {
    Text("Username")
}

@Composable
fun registerLabel() {
    Text("Register", color = colorResource(R.color.irisBlue))
}

/** Keeps what was typed for the one-time code step, then signs in */
fun loginClicked(viewModel: SigninViewModel, username: String, password: String) {
    // Stored before signing in, so the code step in SignInActivity can send them again.
    AuthManager.getInstance().temporaryUsername = username
    AuthManager.getInstance().temporaryPassword = password
    viewModel.signInTaped(username, password)
}

@Composable
fun helpIcon() {
    Icon(Icons.Filled.Info, contentDescription = "Help")
}

fun dismissErrorClicked(viewModel: SigninViewModel) {
    // Empties the view model's error text.
    viewModel.error.value = ""
}

@Composable
fun dialogButtonLabel() {
    Text("OK")
}
