package com.draronor.android_sdk.data

import android.content.Context

import com.draronor.android_sdk.utils.SingletonHolder

/** This class provides access to the [AtlasAPI]
 * and is a Singleton, so can be accessed with `val api = AtlasAPIBuilder.getInstance(context).api()`
 */
class AtlasAPIBuilder(val context: Context) {

    /** Create an [AtlasAPI] for the server config of the current environment
     */
    fun api(mobile: Boolean = true): AtlasAPI {
        // The environment is read on every call, so an environment switch applies to APIs built
        // afterwards. Earlier instances keep their old base URLs.
        val serverConfig = EnvironmentManager.getInstance(context).currentEnvironment.serverConfig
        return AtlasAPI.create(
            serverConfig.atlasUrl,
            serverConfig.browserUrl,
            mobile
        )
    }

    companion object : SingletonHolder<AtlasAPIBuilder, Context>(::AtlasAPIBuilder)
}
