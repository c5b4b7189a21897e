/*
 * A visibility flag where false sets GONE, and INVISIBLE also reads as false.
 */
package com.draronor.platform.utilities

import android.view.View

var View.visible: Boolean
	get() = visibility == View.VISIBLE
	set(value) {
		visibility = if (value) View.VISIBLE else View.GONE
	}
