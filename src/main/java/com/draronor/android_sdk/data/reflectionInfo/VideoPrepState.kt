/*
 * Video preparation states that Gson matches from lowercase JSON strings through @SerializedName.
 */
package com.draronor.android_sdk.data.reflectionInfo

import com.google.gson.annotations.SerializedName

/**
 * value holds the same string as each annotation. Without the annotations, Gson would expect the
 * uppercase constant names instead.
 */
enum class VideoPrepState(val value: String) {
    @SerializedName("ready")
    READY("ready"),
    @SerializedName("transcoding")
    TRANSCODING("transcoding"),
    @SerializedName("uploading")
    UPLOADING("uploading"),
    @SerializedName("unsupported")
    UNSUPPORTED("unsupported"),
    @SerializedName("undecryptable")
    UNDECRYPTABLE("undecryptable"),
    @SerializedName("error")
    ERROR("error"),
    @SerializedName("waiting")
    WAITING("waiting")
}
