/*
 * Shows the camera preview under a script passed as the "content" extra. The preview starts in
 * start() when the CAMERA permission is already held, or once the user grants it in the system
 * dialog. A refusal only shows a failure toast. initView must bind cameraView before start() or
 * onDestroy touch it, and onDestroy stops the preview before the activity goes.
 */
package com.lordera.timi.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.lordera.timi.R
import com.lordera.timi.base.BaseActivity
import com.lordera.timi.ui.view.CameraView
import com.lordera.timi.utils.click

/**
 * @des  提词拍摄: the camera's preview with the "content" script over it.
 */
class CameraActivity : BaseActivity() {

    private lateinit var cameraView: CameraView

    override fun layoutId(): Int {
        return R.layout.activity_camera
    }

    override fun initView() {
        cameraView = findViewById(R.id.camera_view)
        findViewById<ImageButton>(R.id.toolbar_left_image_back).click { finish() }
    }

    override fun initData() {
        findViewById<TextView>(R.id.camera_content).text = intent.getStringExtra("content")
    }

    override fun start() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            cameraView.start()
        } else {
            // Request code 1; onRequestPermissionsResult never reads it and answers every result
            // the same way.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 1)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults, which Android returns when the request is interrupted, counts as
        // a refusal.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cameraView.start()
        } else {
            showToastFailure(this, "没有相机权限")
        }
    }

    override fun onDestroy() {
        cameraView.stop()
        super.onDestroy()
    }
}
