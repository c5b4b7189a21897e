/*
 * Connects a WebView page's file-upload and camera/microphone requests to Android intents and
 * runtime permissions. onShowFileChooser keeps the page's callback and launches an intent chosen
 * by the first accept type. The host fragment must send the result back to onActivityResult, which
 * answers the callback and clears the stored state. onPermissionRequest grants audio/video capture
 * at once if the app already holds the matching permissions. Otherwise it keeps the request, asks
 * the fragment for the missing permissions and grants the request in onRequestPermissionsResult.
 * Only one pending file callback and one pending permission request are held at a time.
 */
package com.draronor.platform.ui.webview

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import java.io.File

class IrisChromeClient(private val activity: Activity,
					   private val fragment: Fragment) : WebChromeClient(),
	ActivityResultCaseDelegate {

	/**
	 * Set only when onShowFileChooser returns true, and answered then reset in onActivityResult.
	 */
	private var filePathCallback: ValueCallback<Array<Uri>>? = null

	/**
	 * URI used for chooser when we use custom capture intent
	 */
	private var mediaUri: Uri? = null

	/**
	 * Kept while the runtime permission dialog is open, so the grant can happen in
	 * onRequestPermissionsResult.
	 */
	private var request: PermissionRequest? = null

	/**
	 * Every chooser launch uses this code, and caseRequestCode reports it so results can be sent
	 * to this delegate.
	 */
	private val FILE_CHOOSER_REQUEST_CODE = 1001

	// Start activity choose list for file choose
	// Validate allow files in options
	// Other apps handle
	override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
								   fileChooserParams: FileChooserParams?): Boolean {
		// Returning false stores nothing and leaves the WebView's own handling in place.
		if (fileChooserParams != null &&
			fileChooserParams.acceptTypes != null &&
			fileChooserParams.acceptTypes.size > 0) {
			val filter: String = if (!TextUtils.isEmpty(fileChooserParams.acceptTypes[0])) {
				fileChooserParams.acceptTypes[0]
			} else {
				"*/*"
			}
			this.filePathCallback = filePathCallback
			proceedOnType(filter, fileChooserParams.isCaptureEnabled)
			return true
		}
		return false
	}

	override fun onPermissionRequest(request: PermissionRequest?) {
		// Only audio and video capture count, so a request made up only of other resources is
		// denied.
		val captureResources = captureResources(request!!)
		if (captureResources.isEmpty()) {
			request.deny()
			return
		}
		// one grant, or one request for every missing permission
		val missing = arrayListOf<String>()
		// Maps each capture resource to the runtime permission it needs; any other resource adds
		// nothing here.
		for (permission in request.resources) {
			when (permission) {
				PermissionRequest.RESOURCE_AUDIO_CAPTURE -> {

					if (ContextCompat.checkSelfPermission(activity,
							Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
						missing += Manifest.permission.RECORD_AUDIO
					}
				}

				PermissionRequest.RESOURCE_VIDEO_CAPTURE -> {
					if (ContextCompat.checkSelfPermission(activity,
							Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						missing += Manifest.permission.CAMERA
					}
				}
			}
		}
		if (missing.isEmpty()) {
			// Grants only the capture subset, not every resource the page asked for.
			request.grant(captureResources)
		} else {
			this.request = request
			// Camera requests also use the REQUEST_MICROPHONE code, and onRequestPermissionsResult
			// matches on that code.
			fragment.requestPermissions(missing.toTypedArray(), WebViewFragment.REQUEST_MICROPHONE)
		}
	}

	private fun captureResources(request: PermissionRequest): Array<String> =
		request.resources.filter {
			it == PermissionRequest.RESOURCE_AUDIO_CAPTURE || it == PermissionRequest.RESOURCE_VIDEO_CAPTURE
		}.toTypedArray()

	private fun proceedOnType(type: String, isCaptureEnabled: Boolean) {
		when {
			// Substring match in this order, so image/png picks the image flow, video/mp4 the
			// video flow and application/pdf the generic chooser.
			type.toLowerCase().contains("image") -> pickImage(isCaptureEnabled)
			type.toLowerCase().contains("video") -> makeVideo()
			else -> openDefaultChooser(type)
		}
	}

	private fun openDefaultChooser(type: String) {
		val intentPick = Intent(Intent.ACTION_GET_CONTENT).apply {
			addCategory(Intent.CATEGORY_OPENABLE)
			this.type = type
		}
		val choser = Intent.createChooser(intentPick, "File Chooser")
		fragment.startActivityForResult(choser, FILE_CHOOSER_REQUEST_CODE)
	}

	/**
	 * True opens the camera only; false offers the gallery with the camera as an extra entry. Both
	 * paths set mediaUri before the user picks anything.
	 */
	private fun pickImage(captureOnly: Boolean) {

		if (captureOnly) {
			val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
			mediaUri = cacheUri(getImageCaptureCachePath())
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri)
			val choose = Intent.createChooser(captureIntent, "Image Chooser")
			fragment.startActivityForResult(choose, FILE_CHOOSER_REQUEST_CODE)
		} else {
			val galleryIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
				addCategory(Intent.CATEGORY_OPENABLE)
				this.type = "image/*"
			}

			val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
			mediaUri = cacheUri(getImageCaptureCachePath())
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri)

			val getPhotoChoose = Intent.createChooser(galleryIntent, "Pick a photo").apply {
				// EXTRA_INITIAL_INTENTS lists the camera intent next to the apps that answer the
				// gallery intent.
				putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(captureIntent as Parcelable))
			}
			val choose = Intent.createChooser(getPhotoChoose, "Image Chooser")
			fragment.startActivityForResult(choose, FILE_CHOOSER_REQUEST_CODE)
		}
	}

	private fun makeVideo() {
		val captureIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
		// The capture app writes the video to this URI, which onActivityResult returns when the
		// result carries no data.
		mediaUri = cacheUri(getVideoCaptureCachePath())
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri)
		val choose = Intent.createChooser(captureIntent, "Image Chooser")
		fragment.startActivityForResult(choose, FILE_CHOOSER_REQUEST_CODE)
	}

	/** A content URI, which the camera app may write, for [name] in the app's cache */
	private fun cacheUri(name: String): Uri =
		FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", File(activity.cacheDir, name))

	private fun getImageCaptureCachePath(): String {
		// A millisecond timestamp gives each capture its own file name in the cache directory.
		return "cahced_photo_${System.currentTimeMillis()}.jpg"
	}

	private fun getVideoCaptureCachePath(): String {
		return "cahced_video_${System.currentTimeMillis()}.mp4"
	}


	/**
	 * Called after every result so a later chooser never gets the previous callback or URI.
	 */
	private fun cleanCacheUri() {
		filePathCallback = null
		mediaUri = null
	}

	override fun caseRequestCode(): Int {
		return FILE_CHOOSER_REQUEST_CODE
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		//normal cancel case
		if (resultCode != Activity.RESULT_OK) {
			// A null value tells the page the choice was cancelled.
			filePathCallback?.onReceiveValue(null)
			cleanCacheUri()
			return
		}

		// a camera result carries no data: the capture is at mediaUri
		handleResultAboveLollipop(data?.dataString?.let { Uri.parse(it) })
		// Runs only on success; the cancel branch does its own reset before returning.
		cleanCacheUri()
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		if (requestCode == WebViewFragment.REQUEST_MICROPHONE) {
			// Grants the stored request's audio and video resources; grantResults are not read.
			request?.let { it.grant(captureResources(it)) }
		}
	}

	/**
	 * A URI from the result comes first. Without one, the prepared mediaUri is sent, or null when
	 * no capture was prepared, as with the generic chooser.
	 */
	private fun handleResultAboveLollipop(result: Uri?) {
		if (result != null) {
			filePathCallback?.onReceiveValue(arrayOf(result))
		} else {
			filePathCallback?.onReceiveValue(mediaUri?.let { arrayOf(it) })
		}
	}

}
