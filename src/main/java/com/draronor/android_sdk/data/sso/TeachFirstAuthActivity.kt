/*
 * Runs a provider authorization in a WebView and returns the resulting code to the caller. It
 * loads the authorizationUrl extra and checks each navigation the client is asked about. Once a
 * URL begins with the redirectUrl extra, it reads code and state from it. If the authorization URL
 * carried a state, the two must match. The activity then finishes with RESULT_OK and a "code"
 * extra, or with RESULT_CANCELED.
 */
package com.draronor.android_sdk.data.sso

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.draronor.android_sdk.databinding.TeachFirstLayoutActivityBinding

class TeachFirstAuthActivity : AppCompatActivity() {

    private lateinit var binding: TeachFirstLayoutActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TeachFirstLayoutActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val authorizationUrl = intent.getParcelableExtra<Uri>("authorizationUrl")
        // A missing redirectUrl extra throws here, before any page loads.
        val redirectUrl = intent.getStringExtra("redirectUrl")!!
        binding.webview.webViewClient = object: WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                if(request != null && request.url.toString().startsWith(redirectUrl)) {
                    val state = request.url.getQueryParameter("state")
                    val code = request.url.getQueryParameter("code")
                    val expectedState = authorizationUrl?.getQueryParameter("state")

                    // A null expected state skips the state check. For example, state=abc in both
                    // URLs with code=xyz present returns OK with code xyz, while state=abd would
                    // cancel.
                    if(code != null && (expectedState == null || expectedState == state)) {
                        val result = Intent()
                        result.putExtra("code", code)

                        setResult(Activity.RESULT_OK, result)
                        finish()
                    } else {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                }
                // This falls through to the default WebViewClient result, so URLs that do not
                // match the redirect load normally.
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        binding.webview.loadUrl(authorizationUrl.toString())
    }
}
