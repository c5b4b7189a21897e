/*
 * Video quality levels paired with their wire strings. Gson maps them through SerializedName, and
 * the companion lookup turns a plain string into a level.
 */
package com.draronor.android_sdk.data.login

import com.google.gson.annotations.SerializedName

/** Enum representing the video quality  */
enum class VideoQuality(val value: String) {
    @SerializedName(value = "low")
    LOW(value = "low"),

    @SerializedName(value = "medium")
    MEDIUM(value = "medium"),

    @SerializedName(value = "high")
    HIGH(value = "high");

    companion object {
        private val defaultQuality: VideoQuality = MEDIUM

        /**
         * Checks the given string against each level's value. Null or any unmatched string yields
         * MEDIUM, so "ultra" gives MEDIUM while "low" gives LOW.
         */
        fun valueOf(value: String?): VideoQuality {
            for (quality in values()) {
                if (quality.value == value) {
                    return quality
                }
            }

            return default
        }

        val default: VideoQuality
            get() = defaultQuality
    }
}
