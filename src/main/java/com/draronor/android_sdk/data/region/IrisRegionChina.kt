/*
 * Supplies the Chinese region's API base URL and web app URL.
 */
package com.draronor.android_sdk.data.region

class IrisRegionChina : IrisRegion() {
    override val url: String
        get() = "https://cn.api.example"
    override val browserUrl: String
        get() = "https://cn.webapp.example"
}
