package com.draronor.android_sdk.data.createReflection

import com.google.gson.annotations.SerializedName

/**
 * The created reflection, of which only the id is read.
 */
class IrisReflectionResponse(
    @SerializedName("id") val id: Int
)
