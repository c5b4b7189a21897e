/*
 * Request model that names a reflection and how to delete it. The enum lists the strings Gson uses
 * for each delete mode.
 */
package com.draronor.android_sdk.data.deleteReflection

import com.google.gson.annotations.SerializedName

/**
 * Model to make a delete request for a reflection
 */
data class DeleteReflectionRequest(
    val reflectionId: Int,
    val delete: String
) {
    /**
     * Gson reads and writes each constant by its lowercase SerializedName, not by the Kotlin
     * constant name.
     */
    enum class DeleteType {
        @SerializedName("trashing")
        TRASHING,
        @SerializedName("untrashing")
        UNTRASHING,
        @SerializedName("discarding")
        DISCARDING,
        @SerializedName("brutal")
        BRUTAL
    }
}
