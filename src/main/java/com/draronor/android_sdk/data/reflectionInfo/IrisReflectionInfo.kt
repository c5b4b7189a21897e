/*
 * Wrapper whose reflection_status JSON key holds the status object that Gson parses into
 * IrisReflectionStatus.
 */
package com.draronor.android_sdk.data.reflectionInfo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class IrisReflectionInfo(
    @Expose
    @SerializedName("reflection_status")
    val reflectionStatus: IrisReflectionStatus
)
