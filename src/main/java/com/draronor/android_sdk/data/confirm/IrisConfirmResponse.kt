package com.draronor.android_sdk.data.confirm

/**
 * The response of a confirm request has no content.
 * Therefore is IrisConfirmResponse empty but required in order to return a success.
 */
class IrisConfirmResponse
