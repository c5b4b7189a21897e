/*
 * Gson model for portal settings returned at login. Every field is nullable, so a key missing from
 * the reply leaves that field null. The two nested enums map wire strings to constants.
 * SettingAvailability also offers a string lookup that falls back to DISABLED when nothing
 * matches.
 */
package com.draronor.android_sdk.data.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Model describing some Portal Settings
 */
data class IrisLoginSettings(
    @Expose
    @SerializedName(value = "dk_max_video_quality")
    val maxVideoQuality: VideoQuality?,
    @Expose
    @SerializedName(value = "lesson_codes")
    val lessonCodes: SettingAvailability?,
    @Expose
    @SerializedName(value = "dk_anonymise")
    val anonymise: Boolean?,
    @Expose
    @SerializedName(value = "feature_control")
    val featureControl: List<FeatureControl>?,
    @Expose
    @SerializedName(value = "platform_app_access")
    val platformAppAccess: Boolean?

) {
    /** Enum representing different option state */
    enum class SettingAvailability(val value: String) {
        @SerializedName(value = "enabled")
        ENABLED(value = "enabled"),
        @SerializedName(value = "disabled")
        DISABLED(value = "disabled"),
        @SerializedName(value = "required")
        REQUIRED(value = "required");

        companion object {
            private val defaultAvailability: SettingAvailability = DISABLED

            /**
             * Compares the input with each constant's stored value, not its name, and returns
             * default for null or unmatched input. For example, "required" gives REQUIRED and
             * "optional" gives DISABLED.
             */
            fun valueOf(value: String?): SettingAvailability {
                for (state in values()) {
                    if (state.value == value) {
                        return state
                    }
                }

                return default
            }

            val default: SettingAvailability
                get() = defaultAvailability
        }
    }

    /** Enum representing different settings */
    enum class FeatureControl(val featureControl: String) {
        @SerializedName(value = "disable_desktop_uploads_toggle")
        DISABLE_DESKTOP_UPLOAD("disable_desktop_uploads_toggle"),
        /**
         * UNKNOWN has no SerializedName, so Gson matches it only by the constant name UNKNOWN.
         */
        UNKNOWN("UNKNOWN")
    }
}
