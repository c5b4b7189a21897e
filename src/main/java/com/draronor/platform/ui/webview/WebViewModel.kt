/*
 * Holds the URL a web view screen should show, as LiveData that observers follow.
 */
package com.draronor.platform.ui.webview

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class WebViewModel(application: Application) : AndroidViewModel(application) {

	/**
	 * Starts empty, so observers get a value before the first loadUrl.
	 */
	private val _url = MutableLiveData<String>().apply { value = "" }
	val url: LiveData<String> = _url

	/**
	 * Uses setValue, so it must be called on the main thread.
	 */
	fun loadUrl(url: String) {
		_url.value = url
	}
}
