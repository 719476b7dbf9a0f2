/*
 * Carries the picker's settings to PhotoPickActivity: the Builder collects loader, column count,
 * pick limit and callback, and build() stores the config in the static pending slot and opens the
 * activity, which takes it from there.
 */
package com.lordera.timi.carw

import android.app.Activity
import android.content.Intent

/**
 * One pick of the picker. Only originalPath is filled: there is no camera, clipping or
 * compression, so the other paths stay empty.
 */
class PhotoResultBean(
    var originalPath: String,
    var compressionPath: String = "",
    var cameraImagePath: String = "",
    var clipImagePath: String = ""
)

/**
 * The picker's settings. build() keeps them in [pending] (the loader and the callback can't go in
 * an Intent) and opens PhotoPickActivity, which reads them from there.
 */
class myPhotoPickConfig private constructor(
    val imageLoader: ImageLoader,
    val spanCount: Int,
    val maxPickSize: Int,
    val callback: (ArrayList<PhotoResultBean>) -> Unit
) {

    companion object {
        const val GRID_SPAN_COUNT = 3
        const val MODE_PICK_MORE = 1

        /**
         * A single slot: a second build before the picker reads it replaces the first.
         */
        var pending: myPhotoPickConfig? = null
    }

    class Builder(private val activity: Activity?) {
        /**
         * Defaults: Glide thumbnails, three columns, one pick and a callback that does nothing.
         */
        private var imageLoader: ImageLoader = GlideImageLoader()
        private var spanCount = GRID_SPAN_COUNT
        private var maxPickSize = 1
        private var callback: (ArrayList<PhotoResultBean>) -> Unit = {}

        fun imageLoader(loader: ImageLoader) = apply { imageLoader = loader }
        fun spanCount(count: Int) = apply { spanCount = count }
        fun maxPickSize(size: Int) = apply { maxPickSize = size }

        // The picker lists videos only (mime type 2), picks up to maxPickSize of them, and has no
        // camera, circle clipping, original-size preview or compression.
        fun pickMode(mode: Int) = this
        fun setMimeType(type: Int) = this
        fun showCamera(show: Boolean) = this
        fun clipCircle(clip: Boolean) = this
        fun showOriginal(show: Boolean) = this
        fun startCompression(start: Boolean) = this

        fun setCallback(callback: (ArrayList<PhotoResultBean>) -> Unit) = apply { this.callback = callback }

        fun build(): myPhotoPickConfig {
            val config = myPhotoPickConfig(imageLoader, spanCount, maxPickSize, callback)
            // Stored before startActivity, so it is in place when the picker's onCreate reads it.
            pending = config
            // With a null activity nothing opens and the config waits in pending for the next
            // picker.
            activity?.startActivity(Intent(activity, PhotoPickActivity::class.java))
            return config
        }
    }
}
