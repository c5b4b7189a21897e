/*
 * Supplies the Australian region's API base URL and web app URL.
 */
package com.draronor.android_sdk.data.region

class IrisRegionAustralia : IrisRegion() {
    override val url: String
        get() = "https://au.api.example"
    override val browserUrl: String
        get() = "https://oceania.webapp.example"
}
