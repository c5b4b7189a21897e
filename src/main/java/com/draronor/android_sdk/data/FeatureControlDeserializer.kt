package com.draronor.android_sdk.data

import com.draronor.android_sdk.data.login.IrisLoginSettings.FeatureControl
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** Reads a feature_control value; one that this SDK does not know becomes [FeatureControl.UNKNOWN] */
class FeatureControlDeserializer : JsonDeserializer<FeatureControl> {

    /**
     * An unknown string falls back to UNKNOWN instead of failing, so a new server value still
     * parses.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): FeatureControl =
        FeatureControl.values().firstOrNull { it.featureControl == json.asString } ?: FeatureControl.UNKNOWN
}
