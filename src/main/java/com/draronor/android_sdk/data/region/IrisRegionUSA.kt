/*
 * Supplies the United States region's API base URL and web app URL.
 */
package com.draronor.android_sdk.data.region

class IrisRegionUSA : IrisRegion() {
    override val url: String
        get() = "https://us.api.example"
    override val browserUrl: String
        get() = "https://us.webapp.example"
}
