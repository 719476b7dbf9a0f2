/*
 * Checks the overlay permission and, when it is missing, sends the user to grant it.
 */
package com.lordera.timi.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * The permission to draw over other apps (the floating windows).
 */
object WindowPermissionCheck {

    /**
     * True when granted; otherwise opens the system page that grants it and answers false.
     */
    fun checkPermission(activity: Activity?): Boolean {
        if (activity == null) return false
        // Before API 23 the permission is granted at install when declared, so it counts as
        // granted.
        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(activity)) return true
        // The settings page's result is not awaited; callers must check again when the user comes
        // back.
        activity.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)))
        return false
    }
}
