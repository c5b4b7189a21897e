/*
 * Turns an incoming URI whose host names the reflection section into a WebViewActivity launch for
 * a numeric id.
 */
package com.draronor.platform.utilities

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.draronor.platform.networking.Urls
import com.draronor.platform.ui.webview.WebViewActivity
import com.draronor.platform.ui.webview.WebViewFragment

class UrlHandler(private val context: Context) {

	fun handle(uri: Uri) {
		val path = uri.pathSegments
		if (uri.host == UrlSection.REFLECTION.string) {
			// A URI with host reflection and path /42 opens id 42; a missing or non-numeric first
			// segment does nothing.
			path.firstOrNull()?.toIntOrNull()?.let { openReflection(it) }
		}
	}

	fun openReflection(id: Int) {
		(Intent(context, WebViewActivity::class.java)).run {
			putExtra(WebViewFragment.REFLECTION_URL, Urls.reflectionUrl(id, context))
			context.startActivity(this)
		}
	}
}
