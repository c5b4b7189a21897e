/*
 * Holds a one-time code, stored as an Int, for multi-factor verification.
 */
package com.draronor.android_sdk.data.mfaVerification

data class MFAVerification(val otp: Int)
