/*
 * Holds the look of a button.
 */
package com.draronor.platform.customViews

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ButtonDefaults
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/**
 * border defaults to null and paddings to Material's default content padding.
 */
data class ButtonStyle(
    val rippleColor: Color,
    val shape: Shape,
    val color: Color,
    val height: Dp,
    val border: BorderStroke? = null,
    val paddings: PaddingValues = ButtonDefaults.ContentPadding
)
