package com.draronor.android_sdk.data

import android.content.Context
import com.draronor.android_sdk.data.region.IrisRegionManager
import com.draronor.android_sdk.utils.SingletonHolder

/** Holds the environment the SDK talks to: its server config follows the current [IrisRegionManager] region,
 * unless the system property [SERVER_SETTING] points the API and web base urls at another server.
 */
class EnvironmentManager private constructor(val context: Context) {

    /**
     * Built once with the manager, so a region change shows only after refreshEnv.
     */
    var currentEnvironment: EnvironmentInterface = environment()
        private set

    /** Rebuilds the current environment, after the region has changed */
    fun refreshEnv() {
        currentEnvironment = environment()
    }

    private fun environment(): EnvironmentInterface {
        val region = IrisRegionManager.getInstance(context).currentRegion
        val server = System.getProperty(SERVER_SETTING)
        return Environment(ServerConfig(server ?: region.url, server ?: region.browserUrl))
    }

    private class Environment(override val serverConfig: ServerConfig) : EnvironmentInterface {
        override val platformKey = "draronor-platform-android"
        override val teachFirstConfig = TeachFirstConfig("https://auth.example/sso/oauth2/authorize", "draronor-platform")
    }

    /**
     * One manager per process, made with the first context passed.
     */
    companion object : SingletonHolder<EnvironmentManager, Context>(::EnvironmentManager) {
        const val SERVER_SETTING = "atlas.server"
    }
}
