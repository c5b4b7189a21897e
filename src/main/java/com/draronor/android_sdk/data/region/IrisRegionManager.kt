/*
 * Keeps one shared selected region, restored from shared preferences at construction and falling
 * back to the device's continent when nothing is stored. setRegion updates the in-memory value,
 * posts it to observers through LiveData, saves its short code and then refreshes the environment
 * manager. setDefaultRegion does the same, but only when no code has been saved yet. The webapp
 * URL is derived from the current region's class. The stringPreference extension maps continents
 * to the stored codes.
 */
package com.draronor.android_sdk.data.region

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.draronor.android_sdk.data.EnvironmentManager
import com.draronor.android_sdk.utils.CountryTimeZone
import com.draronor.android_sdk.utils.SingletonHolder

class IrisRegionManager private constructor(val context: Context){

    val PREFS_IRIS_REGION = "PREFS_IRIS_REGION"
    val PREFS_FILENAME = "com.draronor.discoverykit"

    /**
     * The constructor is private, so instances are obtained through this companion holder keyed by
     * Context.
     */
    companion object: SingletonHolder<IrisRegionManager, Context>(::IrisRegionManager)

    /**
     * Starts with no value, because init sets currentRegion directly; observers receive a region
     * only after setRegion posts one.
     */
    private val _liveCurrentRegion = MutableLiveData<IrisRegion>()
    val liveCurrentRegion: LiveData<IrisRegion> = _liveCurrentRegion

    val prefs : SharedPreferences

    var currentRegion : IrisRegion
    private set

    private fun saveRegion(reg: String) {
        val editor = prefs.edit()
        editor.putString(PREFS_IRIS_REGION, reg)
        editor.apply()
    }

    init {
        val prefContinent = CountryTimeZone(context).continent
        prefs = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        // A stored code wins; otherwise the device continent's code is used. For example, with
        // nothing saved and ASIA as the continent, the code is "CN", which yields IrisRegionChina.
        // Any unrecognised code falls back to Europe.
        currentRegion = when(prefs.getString(PREFS_IRIS_REGION, prefContinent.stringPreference())){
            CountryTimeZone.Continent.EUROPE.stringPreference() -> IrisRegionEurope()
            CountryTimeZone.Continent.AMERICA.stringPreference() ->  IrisRegionUSA()
            CountryTimeZone.Continent.AUSTRALIA.stringPreference() -> IrisRegionAustralia()
            CountryTimeZone.Continent.ASIA.stringPreference() -> IrisRegionChina()
            else -> IrisRegionEurope()
        }
    }

    fun setDefaultRegion(irisRegion: IrisRegion) {
        // Any saved choice, including one the user made through setRegion, is left untouched, so
        // this call cannot override it.
        if(prefs.contains(PREFS_IRIS_REGION)){
            return
        }else{
            setRegion(irisRegion)
        }
    }
    fun setRegion(irisRegion: IrisRegion){
        currentRegion = irisRegion
        // postValue delivers asynchronously, so observers may be notified after currentRegion
        // already holds the new region.
        _liveCurrentRegion.postValue(irisRegion)
        when(irisRegion){
            is IrisRegionEurope -> saveRegion(CountryTimeZone.Continent.EUROPE.stringPreference())
            is IrisRegionUSA -> saveRegion(CountryTimeZone.Continent.AMERICA.stringPreference())
            is IrisRegionAustralia -> saveRegion(CountryTimeZone.Continent.AUSTRALIA.stringPreference())
            is IrisRegionChina -> saveRegion(CountryTimeZone.Continent.ASIA.stringPreference())
        }
        val envMan = EnvironmentManager.getInstance(context)
        envMan.refreshEnv()
    }

    fun getWebappUrl(): String {
        return "https://$domainUrl"
    }

    val domainUrl: String
        get() {
            val region = currentRegion
            // The when covers the sealed subclasses exhaustively, so adding a region means adding
            // its domain here.
            val domain = when (region) {
                is IrisRegionEurope -> "europe.webapp.example"
                is IrisRegionUSA -> "us.webapp.example"
                is IrisRegionAustralia -> "oceania.webapp.example"
                is IrisRegionChina -> "cn.webapp.example"
            }
            return domain
        }

}

/**
 * These are the codes written to and compared against preferences. AMERICA maps to "USA", and any
 * continent not listed maps to "EU".
 */
fun CountryTimeZone.Continent.stringPreference(): String {
    return when(this){
        CountryTimeZone.Continent.AMERICA -> "USA"
        CountryTimeZone.Continent.EUROPE -> "EU"
        CountryTimeZone.Continent.AUSTRALIA -> "AUS"
        CountryTimeZone.Continent.ASIA -> "CN"
        else -> "EU"
    }
}
