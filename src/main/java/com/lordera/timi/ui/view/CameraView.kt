/*
 * Owns one camera at a time and ties it to the texture surface. start() records that the preview
 * is wanted and opens the camera if the surface exists, and onSurfaceTextureAvailable retries once
 * the surface does exist. stop() clears the wish and releases the camera. Losing the surface also
 * releases it but keeps the wish, so a returning surface reopens the camera.
 */
package com.lordera.timi.ui.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.util.AttributeSet
import android.view.TextureView

/**
 * Shows the camera's preview (the front camera where there is one). The camera opens once the
 * surface is ready and start() has been called, and is released with the surface.
 */
@Suppress("DEPRECATION")
class CameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextureView(context, attrs), TextureView.SurfaceTextureListener {

    private var camera: Camera? = null
    /**
     * Set by start() and cleared only by stop(); it lets a start() made before the surface exists
     * take effect later.
     */
    private var wanted = false

    init {
        surfaceTextureListener = this
    }

    /** Opens the camera now, or as soon as the surface is there. Needs the CAMERA permission. */
    fun start() {
        wanted = true
        val texture = surfaceTexture ?: return
        // Keeps repeated start() calls, including the retry from onSurfaceTextureAvailable, from
        // opening the camera twice.
        if (camera != null) return
        var id = 0
        val info = Camera.CameraInfo()
        for (i in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(i, info)
            // Picks the last front-facing camera found; with none, id stays 0 and the first camera
            // is used.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) id = i
        }
        camera = Camera.open(id).apply {
            // The preview is turned a fixed 90 degrees, whatever the device's rotation.
            setDisplayOrientation(90)
            setPreviewTexture(texture)
            startPreview()
        }
    }

    fun stop() {
        wanted = false
        camera?.stopPreview()
        camera?.release()
        camera = null
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (wanted) start()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        camera?.stopPreview()
        camera?.release()
        camera = null
        // Returning true tells TextureView the surface may be released, as the camera no longer
        // draws into it.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
