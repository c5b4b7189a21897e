/*
 * Each entry's string is its lowercase name, e.g. REFLECTION gives reflection; Locale.ROOT keeps
 * this independent of device language.
 */
package com.draronor.platform.utilities

import java.util.Locale

enum class UrlSection {
	REFLECTION;

	val string: String
        get() = toString().toLowerCase(Locale.ROOT)
}
