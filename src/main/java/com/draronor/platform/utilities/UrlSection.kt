package com.draronor.platform.utilities

enum class UrlSection {
	REFLECTION;

	val string: String
        get() = toString().toLowerCase()
}
