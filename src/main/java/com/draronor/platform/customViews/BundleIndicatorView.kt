/*
 * Draws a short text, such as a count, in white on a blue circular background.
 */
package com.draronor.platform.customViews

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.draronor.platform.R

/** A count shown in a pill, beside a header's title */
@Composable
fun BundleIndicatorView(text: String, modifier: Modifier = Modifier) {
    // The background comes before the padding, so the coloured shape also covers the 8dp on each
    // side and the 2dp above and below. The caller's modifier is applied outside both.
    Text(
        text = text,
        color = Color.White,
        style = IrisTypography.caption,
        modifier = modifier
            .background(colorResource(R.color.irisBlue), CircleShape)
            .padding(horizontal = 8.dp, vertical = 2.dp)
    )
}
