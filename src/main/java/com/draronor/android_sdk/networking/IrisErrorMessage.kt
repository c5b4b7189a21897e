/*
 * Maps server error code strings to constants in both directions. Gson uses each SerializedName to
 * turn a JSON string into a constant, and value holds the same string for code to read back.
 * IrisError, for example, returns value as its message. With Gson's default enum handling, a code
 * not listed here parses to null, and the response wrappers declare their error fields as nullable
 * types. When adding a constant, keep its SerializedName and value identical so parsing and
 * reporting agree.
 */
package com.draronor.android_sdk.networking

import com.google.gson.annotations.SerializedName

enum class IrisErrorMessage(val value: String){
    @SerializedName("atlas-invalid_login") INVALID_LOGIN("atlas-invalid_login"),
    @SerializedName("atlas-invalid_session") INVALID_SESSION("atlas-invalid_session"),
    @SerializedName("atlas-not_found") NOT_FOUND("atlas-not_found"),
    @SerializedName("atlas-account_deactivated") ACCOUNT_DEACTIVATED("atlas-account_deactivated"),
    @SerializedName("atlas-bad_foreign_key_points_to_deleted_resource") DELETED_RESOURCE("atlas-bad_foreign_key_points_to_deleted_resource"),
    @SerializedName("atlas-too_many_login_attempts") MANY_LOGIN_ATTEMPTS("atlas-too_many_login_attempts"),
    @SerializedName("atlas-upload_rejected_due_to_expired_app_version") EXPIRED_VERSION("atlas-upload_rejected_due_to_expired_app_version"),
    @SerializedName("atlas-forbidden_for_basic_accounts") BASIC_ACCOUNT("atlas-forbidden_for_basic_accounts"),
    @SerializedName("atlas-forbidden_for_temporary_authorizations") TEMPORARY_AUTHORIZATIONS("atlas-forbidden_for_temporary_authorizations"),
    /**
     * This code uses hyphens and the spelling authorisation, so it differs from the
     * TEMPORARY_AUTHORIZATIONS code above. The two must stay separate constants, and merging or
     * normalizing either string would change which JSON value matches.
     */
    @SerializedName("atlas-forbidden-for-temporary-authorisation") NOT_APPROVED("atlas-forbidden-for-temporary-authorisation"),
    @SerializedName("atlas-uploaded_file_invalid") FILE_INVALID("atlas-uploaded_file_invalid"),
    @SerializedName("atlas-mobile_access_disabled") MOBILE_ACCESS_DISABLED("atlas-mobile_access_disabled"),
    @SerializedName("atlas-maintenance_mode") MAINTENANCE("atlas-maintenance_mode"),
    @SerializedName("atlas-forbidden_for_student_accounts") STUDENT_FORBIDDEN("atlas-forbidden_for_student_accounts"),
    @SerializedName("atlas-secondary_cannot_find_the_reflection") SECONDARY_NOT_FOUND_REFLECTION("atlas-secondary_cannot_find_the_reflection"),
    /**
     * INTERNAL has no SerializedName, so Gson matches it only by the literal JSON string INTERNAL.
     */
    INTERNAL(""),
    /**
     * Unlike the other codes, this one has no atlas- prefix.
     */
    @SerializedName("lti_only_login") LTI_ONLY("lti_only_login"),
    @SerializedName("atlas-cannot_update_a_reflection_you_dont_own") CANNOT_UPDATE_REFLECTION_DONT_OWN("atlas-cannot_update_a_reflection_you_dont_own"),
    @SerializedName("atlas-missing_lesson_code") MISSING_LESSON_CODE("atlas-missing_lesson_code"),
    @SerializedName("atlas-JSON_parse") PARSE_ERROR("atlas-JSON_parse"),
    @SerializedName("atlas-login_timeout") LOGIN_TIMEOUT("atlas-login_timeout"),
    @SerializedName("atlas-platform_app_access_disabled") APP_ACCESS_DISABLED("atlas-platform_app_access_disabled")

}
