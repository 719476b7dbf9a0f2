/*
 * Lets the thumbnail drawing be swapped through the config builder; GlideImageLoader is the
 * default.
 */
package com.lordera.timi.carw

import android.content.Context
import android.widget.ImageView

/**
 * Draws a thumbnail of the file at path into imageView; the picker calls it for each grid cell.
 */
interface ImageLoader {
    fun displayImage(context: Context, path: String, imageView: ImageView)
}
