/*
 * Hosts one WebViewFragment in the wrapper layout and makes the back button step back through the
 * page's history first, so the activity closes only when the web view has no page left to return
 * to.
 */
package com.draronor.platform.ui.webview

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.draronor.platform.R

/** Shows the page of its [WebViewFragment.REFLECTION_URL] extra */
class WebViewActivity : AppCompatActivity() {

	private val fragment = WebViewFragment()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_fragment_wrapper)
		supportFragmentManager.beginTransaction().replace(R.id.frame_fragment, fragment).commit()
	}

	@Deprecated("Deprecated in Java")
	override fun onBackPressed() {
		if (fragment.canGoBack()) fragment.goBack() else super.onBackPressed()
	}
}
