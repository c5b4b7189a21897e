/*
 * Keeps the application context in a companion field once the app is created.
 */
package com.draronor.platform.application

import android.app.Application
import android.content.Context

class DraroNorApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Reading appContext before this runs throws, since the field is lateinit.
        appContext = applicationContext
    }

    companion object {
        lateinit var appContext: Context
            private set
    }
}
