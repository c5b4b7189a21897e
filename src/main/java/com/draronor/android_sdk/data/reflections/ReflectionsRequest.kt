/*
 * Carries the page number and view type for a reflections request.
 */
package com.draronor.android_sdk.data.reflections

data class ReflectionsRequest(
    val page: Int,
    val viewType: ViewType
)
