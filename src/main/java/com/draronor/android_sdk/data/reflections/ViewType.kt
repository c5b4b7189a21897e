/*
 * Enumerates view types; Gson and toString both render CONDENSED as condensed.
 */
package com.draronor.android_sdk.data.reflections

import com.google.gson.annotations.SerializedName

enum class ViewType {
    @SerializedName("condensed")
    CONDENSED;

    override fun toString(): String {
        return super.toString().lowercase()
    }
}
