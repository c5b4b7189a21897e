/*
 * Possible states of a result: success, error, loading or OTP asked.
 */
package com.draronor.android_sdk.networking

enum class Status {
    SUCCESS,
    ERROR,
    LOADING,
    OTP_ASKED
}
