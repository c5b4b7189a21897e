package com.draronor.platform.ui.webview

import android.content.Intent

/** Takes the activity and permission results of the requests that it started, for the fragment that hosts it */
interface ActivityResultCaseDelegate {
	/**
	 * Activity results reach the delegate only under this code; permission results reach it
	 * whatever their code.
	 */
	fun caseRequestCode(): Int
	fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
	fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
}
