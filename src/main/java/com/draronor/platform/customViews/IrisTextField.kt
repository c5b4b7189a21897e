/*
 * Builds a Compose password field on Material TextField whose masking the user toggles with an eye
 * icon, and supplies the default colors it uses. The caller owns the text through value and
 * onValueChange, and the field only reports edits back. The visibility flag is local saved state,
 * and each tap flips it, recomposes, and swaps the visual transformation between masked and plain.
 */
package com.draronor.platform.customViews

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.draronor.platform.R

@Composable
fun IrisPasswordTextField(
	value: String,
	onValueChange: (String) -> Unit,
	colors: TextFieldColors = IrisTextFieldColors(),
	modifier: Modifier = Modifier
) {
	// Starts false, so the text is masked on first display; rememberSaveable keeps the choice
	// across configuration changes such as rotation.
	var passwordVisible by rememberSaveable { mutableStateOf(false) }

	// Only the drawn glyphs change here; onValueChange always receives the real characters in
	// either state.
	val visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation()
	val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)

	TextField(
		value = value,
		onValueChange = onValueChange,
		modifier = modifier,
		textStyle = IrisTypography.body1,
		label = { Text(text = "Password") },
		trailingIcon = {
			val description = if (passwordVisible) "Hide password" else "Show password"

			IconButton(onClick = { passwordVisible = !passwordVisible }){
				// The same eye drawable shows in both states, so the description is what tells
				// screen readers which action a tap will perform.
				Icon(
					painter = painterResource(R.drawable.eye),
					contentDescription = description,
					tint = colorResource(R.color.irisBlue))
			}
		},
		visualTransformation = visualTransformation,
		keyboardOptions = keyboardOptions,
		colors = colors
	)
}

/**
 * Must be composable because colorResource reads resources during composition; the indicator line
 * uses one gray whether focused, unfocused or disabled.
 */
@Composable
fun IrisTextFieldColors() = TextFieldDefaults.textFieldColors(
	textColor = colorResource(id = R.color.input_text),
	disabledTextColor = Color.Transparent,
	backgroundColor = Color.Transparent,
	focusedIndicatorColor = colorResource(id = R.color.border_gray_input),
	unfocusedIndicatorColor = colorResource(id = R.color.border_gray_input),
	disabledIndicatorColor = colorResource(id = R.color.border_gray_input),
	focusedLabelColor = colorResource(id = R.color.input_text_title),
)
