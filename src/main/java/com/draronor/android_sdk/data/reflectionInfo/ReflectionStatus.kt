/*
 * Reflection states matched through @SerializedName. The wire text differs from the constant
 * names, for example HASH_MISS_MATCH is hash_mismatch, so the annotations are needed.
 */
package com.draronor.android_sdk.data.reflectionInfo

import com.google.gson.annotations.SerializedName

enum class ReflectionStatus(val value: String) {
    @SerializedName("waiting_for_dk")
    WAITING_DK("waiting_for_dk"),
    @SerializedName("waiting_for_hermes")
    WAITING_HERMES("waiting_for_hermes"),
    @SerializedName("hash_match")
    HASH_MATCH("hash_match"),
    @SerializedName("hash_mismatch")
    HASH_MISS_MATCH("hash_mismatch")
}
