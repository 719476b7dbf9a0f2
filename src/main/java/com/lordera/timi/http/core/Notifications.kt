/*
 * Keeps one ongoing notification current during a recording: recording() redraws it with the
 * elapsed time and clear() removes it. Both use the same fixed id, so each update replaces the
 * last.
 */
package com.lordera.timi.http.core

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.format.DateUtils
import androidx.core.app.NotificationCompat
import com.lordera.timi.R

/**
 * The notification shown while recording: the elapsed time and a stop button that broadcasts
 * [ACTION_STOP] to this app.
 */
class Notifications(private val context: Context) {

    companion object {
        const val ACTION_STOP = "com.lordera.timi.action.STOP"
        private const val CHANNEL_ID = "recording"
        private const val ID = 0x1fee
    }

    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private var shownSecond = -1L

    fun recording(timeMs: Long) {
        // The text shows whole seconds, so a frame within the same second changes nothing.
        val second = timeMs / 1000
        if (second == shownSecond) return
        shownSecond = second
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from API 26; creating the same id again leaves the one existing
            // channel.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "录屏", NotificationManager.IMPORTANCE_LOW))
        }
        // FLAG_IMMUTABLE exists from API 23; below that only FLAG_UPDATE_CURRENT is set.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
        // setPackage makes the stop broadcast explicit, limited to this app.
        val stop = PendingIntent.getBroadcast(
            context, 0, Intent(ACTION_STOP).setPackage(context.packageName),
            flags or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.rec_start)
            .setContentTitle("正在录屏")
            .setContentText(DateUtils.formatElapsedTime(second))
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .addAction(R.drawable.rec_stop, "停止", stop)
            .build()
        manager.notify(ID, notification)
    }

    fun clear() {
        // Reset so the next recording's first second is drawn again.
        shownSecond = -1
        manager.cancel(ID)
    }
}
