/*
 * Each property reads and writes one key of the "timi" preferences file through the application
 * context, so BaseApplication.mContext must be set before first use. Writes use apply(), which
 * updates the value in memory at once and saves it to disk in the background, so a read right
 * after a write sees the new value.
 */
package com.lordera.timi.utils

import android.content.Context
import android.content.SharedPreferences
import com.lordera.timi.base.BaseApplication

/**
 * The app's settings, kept in SharedPreferences.
 */
object SaveUtil {

    /**
     * Fetched on every access; the system hands back the same instance for the same name, so this
     * costs a lookup, not a reload.
     */
    private val sp: SharedPreferences
        get() = BaseApplication.mContext.getSharedPreferences("timi", Context.MODE_PRIVATE)

    /**
     * The default "" keeps the result non-null, so the !! does not fail for a missing key.
     */
    var token: String
        get() = sp.getString("token", "")!!
        set(value) = sp.edit().putString("token", value).apply()

    /** How often a non-member has been shown the VIP prompt. */
    var popup: Int
        get() = sp.getInt("popup", 0)
        set(value) = sp.edit().putInt("popup", value).apply()

    /** How many scripts a non-member has written. */
    var taiBen: Int
        get() = sp.getInt("taiBen", 0)
        set(value) = sp.edit().putInt("taiBen", value).apply()

    /** Keep recording when the screen turns off. */
    var lockContinue: Boolean
        get() = sp.getBoolean("lockContinue", false)
        set(value) = sp.edit().putBoolean("lockContinue", value).apply()

    /** Seconds of countdown before a recording starts. */
    var delayTime: Int
        get() = sp.getInt("delayTime", 0)
        set(value) = sp.edit().putInt("delayTime", value).apply()

    /** The recording quality: the position picked in the quality dialog. */
    var video: Int
        get() = sp.getInt("video", 0)
        set(value) = sp.edit().putInt("video", value).apply()

    /** Record the microphone too. */
    var audio: Boolean
        get() = sp.getBoolean("audio", false)
        set(value) = sp.edit().putBoolean("audio", value).apply()

    /**
     * Defaults to 30 when never set; the other numbers start at 0 and the flags at false.
     */
    var frames: Int
        get() = sp.getInt("frames", 30)
        set(value) = sp.edit().putInt("frames", value).apply()

    /** 1 records in landscape. */
    var orientation: Int
        get() = sp.getInt("orientation", 0)
        set(value) = sp.edit().putInt("orientation", value).apply()
}
