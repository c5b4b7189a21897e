/*
 * Draws the sign-in screen from a SigninViewModel and sends user actions back to it through helper
 * functions. The model's LiveData (loading, authenticated, error, regions, selected region text)
 * are read as Compose state, and each change recomposes the screen. The region picker is a
 * TextField the user cannot edit, covered by a clickable overlay that opens a DropdownMenu of
 * regions. Logging in passes the typed credentials to the view model, and a true authenticated
 * value starts MainActivity. Both the help icon and the text button under the password field open
 * a Zendesk messaging chat through startChat.
 */
package com.draronor.platform.ui.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.AlertDialog
import androidx.compose.material.Card
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.draronor.platform.MainActivity
import com.draronor.platform.R
import com.draronor.platform.customViews.IrisButton
import com.draronor.platform.customViews.IrisButtonType
import com.draronor.platform.customViews.IrisPasswordTextField
import com.draronor.platform.customViews.IrisTextFieldColors
import com.draronor.platform.customViews.IrisTypography
import zendesk.chat.ChatConfiguration
import zendesk.chat.ChatEngine
import zendesk.messaging.MessagingActivity

@Composable
fun SignInView(viewModel: SigninViewModel) {
    // rememberSaveable keeps the typed password and username through configuration changes such as
    // rotation, so the form is not cleared when the activity is recreated.
    var password by rememberSaveable { mutableStateOf("") }
    var username by rememberSaveable { mutableStateOf("") }
    // observeAsState with no initial value yields null until the LiveData first emits, which is
    // why isLoading and authenticated are compared with == true below.
    val isLoading by viewModel.isLoading.observeAsState()
    val authenticated by viewModel.authenticated.observeAsState()
    val error by viewModel.error.observeAsState()
    val context = LocalContext.current
    val paddingItems = dimensionResource(id = R.dimen.signin_padding)
    // Plain remember, not rememberSaveable, so the region menu comes back closed after the
    // activity is recreated.
    var expanded by remember { mutableStateOf(false) }
    val regions by viewModel.regions.observeAsState()
    // The empty-string initial value lets the region field render before the view model emits a
    // selection.
    val selectedRegionText by viewModel.selectedRegionText.observeAsState("")

    Box(
        modifier = Modifier.fillMaxSize().background(colorResource(R.color.irisDarkBlue)),
        contentAlignment = Alignment.TopStart
    ) {
        // FillBounds stretches the background to the full screen on both axes without keeping its
        // aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.background_signin),
            modifier = Modifier.fillMaxSize(),
            contentDescription = "background image",
            alignment = Alignment.Center,
            contentScale = ContentScale.FillBounds
        )

        // Arrangement.Bottom together with the weighted logo Box below pins the card to the bottom
        // edge and gives every remaining height to the logo area.
        Column(
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.fillMaxSize()
        ) {

            // The menu is shown as a popup, so it does not push the column's other children
            // around; it is opened only by the overlay on the region field.
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false }
            ) {
                // If regions has not been emitted yet, it is null and the menu has no items.
                regions?.forEach { region ->
                    DropdownMenuItem(onClick = {
                        regionItemClicked(viewModel, region, expanded)
                        expanded = false
                    }) {
                        regionItemText(region, viewModel)
                    }
                }
            }

            // weight(1f) makes this Box take all height the card leaves unused, so the logo is
            // centred in the space above the card.
            Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {

                Image(
                    painter = painterResource(id = R.drawable.iris_logo),
                    modifier = Modifier.width(123.dp),
                    contentDescription = "Logo image",
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Fit
                )
            }

            // Only the top corners are rounded, so the card sits flush against the bottom of the
            // screen.
            Card(
                modifier = Modifier
                    .height(IntrinsicSize.Min),
                elevation = 4.dp,
                shape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp,
                    bottomStart = 0.dp,
                    bottomEnd = 0.dp
                )
            )

            {

                Column(
                    modifier = Modifier.padding(paddingItems),
                    verticalArrangement = Arrangement.spacedBy(
                        dimensionResource(id = R.dimen.signin_padding_items)
                    ),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // The arrow points up while the menu is open and down while it is closed.
                    val icon = if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown

                    Box(contentAlignment = Alignment.TopStart) {
                        // onValueChange ignores every edit, so this field always shows
                        // selectedRegionText; taps reach the overlay drawn over it.
                        TextField(
                            modifier = Modifier.fillMaxWidth(),
                            value = selectedRegionText,
                            textStyle = IrisTypography.body1,
                            onValueChange = { },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                            singleLine = true,
                            colors = IrisTextFieldColors(),
                            trailingIcon = {
                                Icon(
                                    icon,
                                    contentDescription = null
                                )
                            }
                        )

                        // Overlay catching taps on the region field to toggle the region menu
                        Box(modifier = Modifier
                            .matchParentSize()
                            .clickable { expanded = !expanded })
                    }


                    // Each keystroke replaces username, and recomposition shows the new value.
                    TextField(
                        modifier = Modifier.fillMaxWidth(),
                        value = username,
                        textStyle = IrisTypography.body1,
                        onValueChange = { username = it },
                        label = {
                            usernameLabel()
                        },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                        singleLine = true,
                        colors = IrisTextFieldColors()
                    )

                    // Like username, the password is held here and only handed to the view model
                    // when login is pressed.
                    IrisPasswordTextField(
                        modifier = Modifier.fillMaxWidth(),
                        value = password,
                        onValueChange = { password = it }
                    )

                    // This button calls startChat, exactly as the help icon does, rather than
                    // opening another screen.
                    TextButton(onClick = {
                        startChat(context)
                    }) {
                        registerLabel()
                    }
                    // username and password are read at click time, so loginClicked gets whatever
                    // is typed when the button is pressed.
                    IrisButton(
                        modifier = Modifier.fillMaxWidth(),
                        type = IrisButtonType.BLUE,
                        text = stringResource(R.string.signin_login),
                        onClick = {
                            loginClicked(viewModel, username, password)
                        }
                    )
                }
            }

        }

        // Declared after the Column, so it is drawn over the background at the top-right corner.
        IconButton(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(8.dp),
            onClick = { startChat(context) }
        ) {
            helpIcon()
        }

        // The spinner is drawn on top of the form and centred in the whole screen.
        if (isLoading == true) {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
            )
        }
        // The navigation runs only while authenticated is true; if the value drops and later
        // becomes true again, the effect is launched once more.
        if (authenticated == true) {
            // once, not on every recomposition
            LaunchedEffect(Unit) {
                // finish is called only when the context is an Activity itself, which removes the
                // sign-in screen from the back stack.
                context.startActivity(Intent(context, MainActivity::class.java))
                (context as? Activity)?.finish()
            }
        }
        // A null or empty error shows no dialog.
        error?.let {
            if (it.isNotEmpty()) {
                // onDismissRequest does nothing, so tapping outside or pressing back keeps the
                // dialog open; it goes away only when error becomes null or empty again.
                AlertDialog(
                    onDismissRequest = { },
                    confirmButton = {
                        TextButton(onClick = { dismissErrorClicked(viewModel) }) {
                            dialogButtonLabel()
                        }
                    },
                    text = {
                        Text(it)
                    }
                )
            }
        }
    }
}

/**
 * Opens Zendesk's MessagingActivity with the chat engine, skipping the pre-chat form and the
 * agent-availability check.
 */
fun startChat(context: Context) {

    val configuration = ChatConfiguration.builder()
        .withPreChatFormEnabled(false)
        .withAgentAvailabilityEnabled(false)
        .build()

    MessagingActivity.builder()
        .withEngines(ChatEngine.engine())
        .show(context, configuration)
}
