/*
 * Renders a rounded Material text button in one of three preset colours. IrisButton maps an
 * IrisButtonType to a colour resource and builds a ButtonStyle through textButtonStyle, using a
 * shared height resource. It hands that style to a private Button overload, which unpacks it into
 * Material Button arguments.
 */
package com.draronor.platform.customViews

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import com.draronor.platform.R

@Composable
fun IrisButton(
        type: IrisButtonType,
        text: String,
        modifier: Modifier = Modifier,
        shape: Shape = CircleShape,
        onClick: () -> Unit
) {
    // The when is an expression, so it must cover every IrisButtonType, and a new enum entry won't
    // compile without a branch here. Only the colour resource differs between branches.
    val style =
            when (type) {
                IrisButtonType.GREEN ->
                        textButtonStyle(
                                shape,
                                colorResource(R.color.irisGreen),
                                dimensionResource(R.dimen.button_height)
                        )
                IrisButtonType.RED ->
                        textButtonStyle(
                                shape,
                                colorResource(R.color.irisRed),
                                dimensionResource(R.dimen.button_height)
                        )
                IrisButtonType.BLUE ->
                        textButtonStyle(
                                shape,
                                colorResource(R.color.irisDarkBlue),
                                dimensionResource(R.dimen.button_height)
                        )
            }
    // Passing text positionally first selects the private overload below rather than the Material
    // Button.
    Button(text, onClick, style, modifier)
}

@Composable
private fun Button(text: String, onClick: () -> Unit, style: ButtonStyle, modifier: Modifier = Modifier) {

    val border = style.border
    val shape = style.shape
    val paddings = style.paddings
    // buttonColors takes the background colour as its first parameter, so rippleColor fills the
    // button's background.
    val colors = ButtonDefaults.buttonColors(style.rippleColor)

    // The named arguments and trailing content lambda resolve to the Material Button, because the
    // private overload has no border or colors parameters.
    Button(
            onClick = onClick,
            modifier = modifier.height(style.height),
            shape = shape,
            border = border,
            colors = colors,
            contentPadding = paddings
    ) { Text(text = text, color = style.color, style = IrisTypography.button) }
}

/**
 * contentColor becomes the style's color, which the private Button uses for the label text.
 */
fun textButtonStyle(shape: Shape = CircleShape, contentColor: Color, height: Dp) =
        ButtonStyle(
                Color.White,
                shape,
                color = contentColor,
                height = height
        )

@Preview
@Composable
fun IrisButtonPreview() {
    IrisButton(
            type = IrisButtonType.RED,
            text = stringResource(id = R.string.signin_title),
            onClick = {}
    )
}
