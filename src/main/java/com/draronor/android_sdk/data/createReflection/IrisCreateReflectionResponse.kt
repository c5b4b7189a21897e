/*
 * Gson model for the create-reflection reply, where the reflection sits nested inside a data
 * object.
 */
package com.draronor.android_sdk.data.createReflection

import com.google.gson.annotations.SerializedName

data class IrisCreateReflectionResponse(
    val data: Data
) {
    data class Data(
        @SerializedName("reflection") val reflection: IrisReflectionResponse
    )
}
