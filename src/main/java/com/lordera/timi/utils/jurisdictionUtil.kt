/*
 * Checks the camera, microphone and storage permissions against the activity and asks for only the
 * ones still missing, with request code 1001. The answer arrives later through the activity's
 * permission callback, so false means not granted yet rather than refused.
 */
package com.lordera.timi.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * The runtime permissions the recorder and the camera need.
 */
object jurisdictionUtil {

    private const val REQUEST_CODE = 1001

    /**
     * True when all are granted; otherwise asks for the missing ones and answers false.
     */
    fun getAll(activity: Activity?): Boolean {
        // A null activity asks for nothing and reads as not granted.
        if (activity == null) return false
        val permissions = listOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) return true
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_CODE)
        return false
    }
}
