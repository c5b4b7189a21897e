/*
 * Describes the primary authorization request body, with Gson mapping each snake_case JSON key
 * onto a camelCase property.
 */
package com.draronor.android_sdk.data.authorizePrimary

import com.google.gson.annotations.SerializedName
import com.draronor.android_sdk.model.ChronosMetadata
import com.draronor.android_sdk.model.UploadMetadata

/**
 * Only uploadMetadata is non-nullable, and id keeps its own name as the JSON key.
 */
data class AuthorizePrimaryRequest (

    val id : Int?,

    @SerializedName("chronos_metadata")
    val chronosMetadata: ChronosMetadata?,

    @SerializedName("upload_metadata")
    val uploadMetadata: UploadMetadata,

    @SerializedName("version_recorded")
    val versionRecorded : String?,

    @SerializedName("pairing_id")
    val pairingId : String?,

    @SerializedName("decryption_key")
    val decryptionKey: String?
)
