/*
 * Turns each IrisErrorMessage value into the text shown to the user, looking up string resources
 * through the application context on each read. The when has no else branch, so adding an enum
 * constant stops compilation until it is mapped here. Not every case yields resource text: some
 * return a fixed literal or an empty string, so callers may receive "".
 */
package com.draronor.platform.networking

import com.draronor.android_sdk.networking.IrisErrorMessage
import com.draronor.platform.R
import com.draronor.platform.application.DraroNorApplication

/*
 * Maps the IrisErrorMessage enum to a localized display text
 */


val IrisErrorMessage.errorText: String
    get() {
        return when (this) {
            // Each resource is resolved at read time, so a locale change shows up on the next
            // access.
            IrisErrorMessage.MOBILE_ACCESS_DISABLED -> DraroNorApplication.appContext.getString(R.string.iris_error_access_disabled)
            IrisErrorMessage.BASIC_ACCOUNT -> DraroNorApplication.appContext.getString(R.string.iris_error_basic_account)
            IrisErrorMessage.ACCOUNT_DEACTIVATED -> DraroNorApplication.appContext.getString(R.string.iris_error_account_deactivated)
            IrisErrorMessage.MANY_LOGIN_ATTEMPTS -> DraroNorApplication.appContext.getString(R.string.iris_error_many_login_attempts)
            // This is a fixed literal rather than a resource, so it reads the same in every
            // locale.
            IrisErrorMessage.LOGIN_TIMEOUT -> "Login timeout"
            IrisErrorMessage.INVALID_LOGIN -> DraroNorApplication.appContext.getString(R.string.iris_error_invalid_login)
            IrisErrorMessage.DELETED_RESOURCE -> DraroNorApplication.appContext.getString(R.string.iris_error_deleted_resource)
            // An empty string is returned for this case and for TEMPORARY_AUTHORIZATIONS,
            // PARSE_ERROR, MISSING_LESSON_CODE and SECONDARY_NOT_FOUND_REFLECTION, five cases in
            // all.
            IrisErrorMessage.CANNOT_UPDATE_REFLECTION_DONT_OWN -> ""
            IrisErrorMessage.EXPIRED_VERSION -> DraroNorApplication.appContext.getString(R.string.iris_error_expired_version)
            IrisErrorMessage.FILE_INVALID -> DraroNorApplication.appContext.getString(R.string.iris_error_file_invalid)
            IrisErrorMessage.NOT_APPROVED -> DraroNorApplication.appContext.getString(R.string.iris_error_not_approved)
            // An invalid session shows the same text as INVALID_LOGIN.
            IrisErrorMessage.INVALID_SESSION -> DraroNorApplication.appContext.getString(R.string.iris_error_invalid_login)
            IrisErrorMessage.NOT_FOUND -> DraroNorApplication.appContext.getString(R.string.iris_error_not_found)
            IrisErrorMessage.APP_ACCESS_DISABLED -> DraroNorApplication.appContext.getString(R.string.iris_error_app_access_disabled)
            IrisErrorMessage.MAINTENANCE -> DraroNorApplication.appContext.getString(R.string.iris_error_maintenance)
            IrisErrorMessage.TEMPORARY_AUTHORIZATIONS -> ""
            IrisErrorMessage.PARSE_ERROR -> ""
            IrisErrorMessage.MISSING_LESSON_CODE -> ""
            // Student accounts get their own forbidden message, separate from the access-disabled
            // cases above.
            IrisErrorMessage.STUDENT_FORBIDDEN -> DraroNorApplication.appContext.getString(R.string.iris_error_student_account_forbidden)
            IrisErrorMessage.INTERNAL -> DraroNorApplication.appContext.getString(R.string.iris_error_internal)
            IrisErrorMessage.LTI_ONLY -> DraroNorApplication.appContext.getString(R.string.iris_error_lti_login_only)
            IrisErrorMessage.SECONDARY_NOT_FOUND_REFLECTION -> ""
        }
    }
