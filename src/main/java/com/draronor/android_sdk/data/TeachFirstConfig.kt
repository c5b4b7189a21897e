package com.draronor.android_sdk.data

/** The TeachFirst OAuth2 authorisation endpoint and this app's client id there */
data class TeachFirstConfig(val authoriseUrl: String, val clientId: String)
