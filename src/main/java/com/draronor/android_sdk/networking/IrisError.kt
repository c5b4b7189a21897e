package com.draronor.android_sdk.networking

/**
 * Extends Error, not Exception. Both message getters return the code string.
 */
open class IrisError(val errorMessage: IrisErrorMessage,  val loginProvenance: ResponseHandler.IrisDataError.Error.LoginProvenance? = null): Error() {
    // Overrides Error's message property
    override val message: String?
        get() = errorMessage.value

    // Overrides Error's localizedMessage property
    override fun getLocalizedMessage(): String = errorMessage.value
}
