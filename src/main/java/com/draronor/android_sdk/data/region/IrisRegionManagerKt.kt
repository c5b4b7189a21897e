@file:JvmName("IrisRegionManagerKt")

package com.draronor.android_sdk.data.region

import com.draronor.android_sdk.utils.CountryTimeZone

fun CountryTimeZone.Continent.stringPreference(): String {
    return when(this){
        CountryTimeZone.Continent.AMERICA -> "USA"
        CountryTimeZone.Continent.EUROPE -> "EU"
        CountryTimeZone.Continent.AUSTRALIA -> "AUS"
        CountryTimeZone.Continent.ASIA -> "CN"
        else -> "EU"
    }
}
