/*
 * Pairs a reflection status with an optional video preparation state, which is read from the
 * prep_state_minimum key.
 */
package com.draronor.android_sdk.data.reflectionInfo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class IrisReflectionStatus(
    @Expose
    @SerializedName("status")
    val status: ReflectionStatus,

    @Expose
    @SerializedName("prep_state_minimum")
    val prepState: VideoPrepState?
)
