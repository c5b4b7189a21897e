package com.draronor.android_sdk.networking

/** Codes for the failures that have no HTTP status, kept apart from the HTTP codes */
enum class ErrorCodes(val code: Int) {
    /**
     * Negative, so they never clash with an HTTP status, which is always positive.
     */
    SocketTimeOut(-1),
    IOException(-2)
}
