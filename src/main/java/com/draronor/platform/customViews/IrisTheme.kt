/*
 * Sets up Lato-based text styling from two font resources, regular and bold. The two helpers load
 * them as platform Typeface objects for code outside Compose, while IrisTypography maps Material
 * text styles onto Compose font families built from the same resources.
 */
package com.draronor.platform.customViews

import android.content.Context
import android.graphics.Typeface
import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import com.draronor.platform.R

/**
 * The return type is nullable, so callers must handle a null Typeface.
 */
fun fontLatoTypeFace(context: Context): Typeface? {
	return ResourcesCompat.getFont(context, R.font.lato_regular)
}

fun fontLatoBoldTypeFace(context: Context): Typeface? {
	return ResourcesCompat.getFont(context, R.font.lato_bold)
}

private val fontLatoFamily = FontFamily(Font(R.font.lato_regular, FontWeight.Normal))
private val fontBoldLatoFamily = FontFamily(Font(R.font.lato_bold, FontWeight.Bold))

/**
 * Material styles not listed here keep their defaults, and button sets only a bold family, so it
 * keeps the default size.
 */
val IrisTypography = Typography(
	body1 = TextStyle(
		fontFamily = fontLatoFamily,
		fontSize = 17.sp
	),
	button = TextStyle(
		fontFamily = fontBoldLatoFamily
	),
	caption = TextStyle(
		fontFamily = fontLatoFamily,
		fontSize = 10.sp
	),
	h1 = TextStyle(
		fontFamily = fontBoldLatoFamily,
		fontSize = 22.sp
	)
)
