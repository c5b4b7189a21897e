/*
 * Builds and shows two dialogs on the given context. One is a titled OK/Cancel alert that runs
 * optional callbacks. The other is an OTP prompt that passes the typed code to loginOk.
 */
package com.draronor.platform.utilities

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

import com.draronor.platform.R

class Alerts {
	companion object {
		fun showChooseError(context: Context,
							title: String,
							description: String?,
							ok: (() -> Unit)?,
							cancel: (() -> Unit)? = null,
							cancelable: Boolean = true
		) {
			with(AlertDialog
				.Builder(context).create()) {
				setTitle(title)
				setCancelable(cancelable)
				setMessage(description)
				// OK takes the negative slot and Cancel the neutral slot, which sets their
				// on-screen placement; each runs its callback before dismissing.
				setButton(DialogInterface.BUTTON_NEGATIVE, "OK") { dialog, _ ->
					ok?.invoke()
					dialog.dismiss()
				}
				setButton(DialogInterface.BUTTON_NEUTRAL, "Cancel") { dialog, _ ->
					cancel?.invoke()
					dialog.dismiss()
				}
				show()
			}
		}

		fun showOtpAlert(
			context: Context,
			message: String? = null,
			cancel: (() -> Unit)? = null,
			loginOk: (String) -> Unit) {
			val inflater = LayoutInflater.from(context)
			val view = inflater.inflate(R.layout.dialog_otp, null)
			val alertDialogBuilder = AlertDialog.Builder(context)
			alertDialogBuilder.setMessage(message)
			alertDialogBuilder.setView(view)
			alertDialogBuilder.setCancelable(true)
			// Read only when Accept is tapped, so loginOk gets the text typed at that moment.
			val input = view.findViewById<EditText>(R.id.dialog_otp_code)
			alertDialogBuilder.setNegativeButton("Cancel") { dialog, _ ->
				cancel?.invoke()
				dialog?.cancel()
			}
			// Back press or an outside tap closes the dialog without calling cancel, since only
			// the Cancel button invokes it.
			alertDialogBuilder.setPositiveButton("Accept") { _, _ -> loginOk(input.text.toString()) }.show()
		}
	}
}
