/*
 * Declares what each environment supplies: a platform key and two configuration objects.
 */
package com.draronor.android_sdk.data

interface EnvironmentInterface {

    val platformKey: String
    val serverConfig: ServerConfig
    val teachFirstConfig: TeachFirstConfig
}
