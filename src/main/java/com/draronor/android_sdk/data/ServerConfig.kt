package com.draronor.android_sdk.data

/** Base urls of the Atlas API ([atlasUrl]) and of the web app ([browserUrl]) */
data class ServerConfig(val atlasUrl: String, val browserUrl: String)
