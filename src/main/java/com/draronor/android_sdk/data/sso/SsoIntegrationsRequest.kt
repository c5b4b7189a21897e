/*
 * Request type for SSO integrations, with no fields.
 */
package com.draronor.android_sdk.data.sso

class SsoIntegrationsRequest {
}
