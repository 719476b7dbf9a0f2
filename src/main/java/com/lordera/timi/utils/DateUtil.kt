/*
 * Turns server timestamps into display text.
 */
package com.lordera.timi.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    /**
     * Formats a time in seconds since the epoch, as the server sends create_time.
     */
    fun getCurrentTimeLong(seconds: Int): String {
        // Multiplying by 1000L works in Long, since 1,700,000,000 × 1000 would overflow an Int;
        // the time shows in the device's zone.
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(seconds * 1000L))
    }
}
