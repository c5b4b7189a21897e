/*
 * Enumerates two client platforms, with lowercase constant names android and ios.
 */
package com.draronor.android_sdk.model

enum class Platform {
    android, ios
}
