/*
 * Base for regions, each giving an API URL and a browser URL.
 */
package com.draronor.android_sdk.data.region

sealed class IrisRegion {
    abstract val url: String
    abstract val browserUrl: String
}
