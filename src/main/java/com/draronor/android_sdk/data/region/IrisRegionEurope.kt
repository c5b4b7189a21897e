/*
 * Supplies the European region's API base URL and web app URL.
 */
package com.draronor.android_sdk.data.region

class IrisRegionEurope : IrisRegion() {
    override val url: String
        get() = "https://eu.api.example"
    override val browserUrl: String
        get() = "https://europe.webapp.example"
}
