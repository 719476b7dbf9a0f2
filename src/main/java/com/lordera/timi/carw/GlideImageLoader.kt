/*
 * The picker's default loader: Glide draws each file centre-cropped to fill its grid cell.
 */
package com.lordera.timi.carw

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import java.io.File

class GlideImageLoader : ImageLoader {
    /**
     * File(path) needs a filesystem path, which the picker's MediaStore query supplies.
     */
    override fun displayImage(context: Context, path: String, imageView: ImageView) {
        // Glide takes a frame of a video file as its picture.
        Glide.with(context).load(File(path)).centerCrop().into(imageView)
    }
}
