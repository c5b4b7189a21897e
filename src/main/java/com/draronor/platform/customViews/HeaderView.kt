/*
 * Draws a padded header row with an optional icon, the title and an optional bundle indicator
 * pushed to the right edge. A preview composable renders it inside a white row 300 dp wide.
 */
package com.draronor.platform.customViews

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.draronor.platform.R

@Composable
fun HeaderView(title: String, drawableId: Int? = null, bundleText: String? = null) {
    Row(
        modifier = Modifier
            .padding(15.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // When drawableId is null, neither the icon nor its 15 dp gap is emitted, so the title
        // starts right at the padding.
        drawableId?.let {
            Image(
                painter = painterResource(drawableId),
                contentScale = ContentScale.Fit,
                contentDescription = "title icon",
                modifier = Modifier
                    .fillMaxHeight(),
                alignment = Alignment.Center,
            )
            Spacer(modifier = Modifier.size(15.dp))
        }
        // The title and indicator override the row's top alignment so they centre vertically
        // against the icon.
        Text(text = title, modifier = Modifier.align(Alignment.CenterVertically))
        bundleText?.let {
            // The weighted spacer takes all leftover row width, pushing the indicator to the right
            // end.
            Spacer(modifier = Modifier.weight(1f))
            BundleIndicatorView(bundleText, modifier = Modifier.align(Alignment.CenterVertically))
        }
    }
}

@Preview
@Composable
fun HeaderViewPreview() {
    Row(modifier = Modifier
        .background(Color.White)
        .width(300.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top) {
        // Passes sample values for all three parameters so both optional branches render.
        HeaderView("All reflections", R.drawable.menu_reflections, "12")
    }
}
