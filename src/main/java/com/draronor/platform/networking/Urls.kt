/*
 * Builds browser URLs by appending a fixed path to the current region's browserUrl. The region is
 * read again on every call, so a region switch applies to the next URL built.
 */
package com.draronor.platform.networking

import android.content.Context
import com.draronor.android_sdk.data.region.IrisRegionManager

/*
 * Returns the URL matching the function and region selected
 */


class Urls {
    companion object {
        fun reflectionUrl(id: Int, context: Context): String {
            // The id is appended with no trailing slash. For example, id 42 gives browserUrl +
            // "/reflections/42", while the other helpers end in "/".
            return IrisRegionManager.getInstance(context).currentRegion.browserUrl + "/reflections/" + id
        }
        fun groupsUrl(context: Context): String {
            return IrisRegionManager.getInstance(context).currentRegion.browserUrl + "/groups/"
        }
        fun formsUrl(context: Context): String {
            return IrisRegionManager.getInstance(context).currentRegion.browserUrl + "/forms/"
        }
        fun roomsUrl(context: Context): String {
            return IrisRegionManager.getInstance(context).currentRegion.browserUrl + "/conference/rooms/"
        }
        fun forgotUrl(context: Context): String {
            return IrisRegionManager.getInstance(context).currentRegion.browserUrl + "/forgot_password/"
        }
    }
}
