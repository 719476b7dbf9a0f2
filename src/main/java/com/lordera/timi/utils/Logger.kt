/*
 * Passes messages straight to android.util.Log at debug or error level.
 */
package com.lordera.timi.utils

import android.util.Log

object Logger {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
