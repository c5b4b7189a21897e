/*
 * Gives each region a display name taken from string resources through the application context.
 * The general IrisRegion.getName dispatches on the concrete subtype, and each specific overload
 * reads its own resource. The string is looked up on every call, so it follows the current locale.
 */
package com.draronor.platform.model

import com.draronor.android_sdk.data.region.IrisRegion
import com.draronor.android_sdk.data.region.IrisRegionAustralia
import com.draronor.android_sdk.data.region.IrisRegionChina
import com.draronor.android_sdk.data.region.IrisRegionEurope
import com.draronor.android_sdk.data.region.IrisRegionUSA
import com.draronor.platform.R
import com.draronor.platform.application.DraroNorApplication

/*
 * Easy to read naming helpers for IrisRegions
 */





fun IrisRegion.getName(): String {
    // The when has no else branch, so it compiles only while it covers every subtype of
    // IrisRegion; adding a region means adding a branch here. Each branch smart-casts this, so
    // getName() binds to the more specific overload instead of recursing.
    return when (this) {
        is IrisRegionUSA -> getName()
        is IrisRegionEurope -> getName()
        is IrisRegionAustralia -> getName()
        is IrisRegionChina -> getName()
    }
}

fun IrisRegionUSA.getName(): String {
    return DraroNorApplication.appContext.getString(R.string.region_northamerica)
}

fun IrisRegionEurope.getName(): String {
    return DraroNorApplication.appContext.getString(R.string.region_europe)
}

fun IrisRegionAustralia.getName(): String {
    return DraroNorApplication.appContext.getString(R.string.region_oceania)
}

fun IrisRegionChina.getName(): String {
    return DraroNorApplication.appContext.getString(R.string.region_china)
}
