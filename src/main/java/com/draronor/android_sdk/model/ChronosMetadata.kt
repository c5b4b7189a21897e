/*
 * Holds one recording's metadata as a Serializable data class, with nested value types for the
 * timeout-password state and Bluetooth microphone disconnection events. Constructor parameters
 * carry the recording settings, body properties are set afterwards by callers, and two are filled
 * from android.os.Build on construction. Fields marked @Expose are the ones a Gson instance set to
 * exclude unannotated fields will write, and id carries no @Expose.
 */
package com.draronor.android_sdk.model

import android.os.Build
import com.google.gson.annotations.Expose
import java.io.Serializable

/**
 * Generated equals, hashCode and copy use only constructor parameters, so instances differing only
 * in body properties such as title compare equal, and copy() resets those properties to defaults.
 */
data class ChronosMetadata(
        val id: Int,
        @Expose
        var stoppedBy: String?,
        @Expose
        var recordedDate: String?,
        @Expose
        var camera: String?,
        @Expose
        var videoQuality: String?,
        @Expose
        var audioGain: Float?,
        @Expose
        var deviceName: String?,
        @Expose
        var useNewRecorder: Boolean? = null,
        @Expose
        var isPersonalMode: Boolean? = null,
        @Expose
        var timeoutPassword: TimeoutPassword?,
        @Expose
        var bluetoothMicAddress: String? = null
) : Serializable {

    data class TimeoutPassword(
            var triggered: Boolean?,
            var passwordEntered: Boolean?
    ) : Serializable

    data class Disconnection(
            val time: String,
            val connected: Boolean
    ) : Serializable

    @Expose
    var availableResolutions: List<String>? = null

    @Expose
    var available169Resolutions: List<String>? = null

    @Expose
    var pairedDevice: String? = null

    @Expose
    var pairingId: String? = null

    @Expose
    var videoFileSize: String? = null

    @Expose
    var recordingDuration: String? = null

    @Expose
    var firstFrameFixed: Boolean = false

    @Expose
    var mediaSpecs: String? = null

    @Expose
    var internetConnection: Boolean = false

    /**
     * Filled from Build whenever an instance is constructed, never from a constructor argument.
     */
    @Expose
    val androidVersion: String = Build.VERSION.RELEASE

    @Expose
    val deviceSpecs = "Model: " + Build.MODEL + " - Device: " + Build.DEVICE + " - Manufacturer: " + Build.MANUFACTURER

    @Expose
    var pairedBeforeStartRecording: Boolean? = null

    @Expose
    var pairedAfterStartRecording: Boolean? = false

    @Expose
    var anonymised: Boolean = false

    @Expose
    var totalRecordingsThisAppSession: Int = 0

    @Expose
    var title: String? = null

    @Expose
    var btMicDisconnections: ArrayList<Disconnection>? = null

    @Expose
    var bluetoothMic: String? = null
}
