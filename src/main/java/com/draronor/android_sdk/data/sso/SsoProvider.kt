/*
 * Sealed set of SSO providers, each identified by a name string.
 */
package com.draronor.android_sdk.data.sso

sealed class SsoProvider(val name: String) {
    class TeachFirst() : SsoProvider("teach_first")
    class Google() : SsoProvider("google")
}
