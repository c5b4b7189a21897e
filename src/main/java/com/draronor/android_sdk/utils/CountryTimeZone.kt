package com.draronor.android_sdk.utils

import android.content.Context
import java.util.TimeZone

/** Tells on which continent the device is from its time zone (the area part of an id such as "Europe/London")
 */
class CountryTimeZone(val context: Context) {

    enum class Continent {
        AFRICA, AMERICA, ANTARCTICA, ASIA, ATLANTIC, AUSTRALIA, EUROPE, INDIAN, PACIFIC, UNKNOWN
    }

    val continent: Continent
        get() {
            // "Europe/London" gives "Europe", matched as EUROPE; an id without '/', e.g. "UTC",
            // gives "" and so UNKNOWN.
            val area = TimeZone.getDefault().id.substringBefore('/', "")
            return Continent.values().firstOrNull { it.name.equals(area, ignoreCase = true) } ?: Continent.UNKNOWN
        }
}
