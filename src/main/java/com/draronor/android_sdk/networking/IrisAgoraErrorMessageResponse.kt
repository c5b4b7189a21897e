/*
 * Wraps a nullable error code that Gson parses from an error field.
 */
package com.draronor.android_sdk.networking

data class IrisAgoraErrorMessageResponse(val error: IrisErrorMessage?)
