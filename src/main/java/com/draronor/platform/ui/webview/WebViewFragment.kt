/*
 * Shows a web page in a WebView that runs JavaScript, keeps DOM storage and uses a chrome client
 * for the page's file and permission prompts. The URL passes through a WebViewModel: once the view
 * exists, every non-empty value the model holds is loaded. A URL is chosen only while the model
 * holds none, so a view that is created again reloads the kept URL instead of choosing anew.
 * Activity results and permission results reach the page by being forwarded to the chrome client.
 */
package com.draronor.platform.ui.webview

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.draronor.android_sdk.data.region.IrisRegionManager

/** Shows a page of the web app: [url], else its activity's [REFLECTION_URL] extra, else the web app's home */
class WebViewFragment(private val url: String?) : Fragment() {

	/**
	 * The fragment manager uses this no-argument constructor to create the fragment again; url is
	 * then null, so the choice falls to the activity's extra or the web app's home.
	 */
	constructor() : this(null)

	private var webView: WebView? = null
	private lateinit var viewModel: WebViewModel
	private lateinit var chromeClient: IrisChromeClient

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		chromeClient = IrisChromeClient(requireActivity(), this)
		val view = WebView(requireContext()).apply {
			settings.javaScriptEnabled = true
			settings.domStorageEnabled = true
			webViewClient = WebViewClient()
			webChromeClient = chromeClient
		}
		webView = view
		return view
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		viewModel = ViewModelProvider(this).get(WebViewModel::class.java)
		viewModel.url.observe(viewLifecycleOwner) { if (it.isNotEmpty()) webView?.loadUrl(it) }
		if (viewModel.url.value.isNullOrEmpty()) {
			viewModel.loadUrl(url ?: activity?.intent?.getStringExtra(REFLECTION_URL)
				?: IrisRegionManager.getInstance(requireContext()).getWebappUrl())
		}
	}

	fun canGoBack(): Boolean = webView?.canGoBack() == true

	fun goBack() {
		webView?.goBack()
	}

	@Deprecated("Deprecated in Java")
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// Only results with the chrome client's own request code go to it. The client is set in
		// onCreateView, so this path relies on the view having been created.
		if (requestCode == chromeClient.caseRequestCode()) {
			chromeClient.onActivityResult(requestCode, resultCode, data)
		} else {
			super.onActivityResult(requestCode, resultCode, data)
		}
	}

	@Deprecated("Deprecated in Java")
	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		chromeClient.onRequestPermissionsResult(requestCode, permissions, grantResults)
	}

	companion object {
		const val REFLECTION_URL = "REFLECTION_URL"
		const val REQUEST_MICROPHONE = 1002
	}
}
