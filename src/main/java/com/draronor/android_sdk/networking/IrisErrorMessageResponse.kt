/*
 * Wraps a nullable error code that Gson parses from a message field.
 */
package com.draronor.android_sdk.networking

data class IrisErrorMessageResponse(val message: IrisErrorMessage?)
