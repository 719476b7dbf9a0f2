/*
 * Download callback that reports each outcome with toasts and logs. On success it inserts the
 * saved file into the MediaStore image collection and broadcasts a media-scanner request for it.
 */
package com.lordera.timi.ui.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore

import cn.finalteam.okhttpfinal.FileDownloadCallback

import com.lordera.timi.utils.Logger
import com.lordera.timi.utils.toast

import java.io.File

internal class VideoListDownloadCallback(
    private val activity: VideoListActivity,
    private val saveFile: File
) : FileDownloadCallback() {
    override fun onFailure() {
        super.onFailure()
        activity.toast( "下载失败")
        Logger.d("Download", "下载失败")
    }

    override fun onDone() {
        super.onDone()
        activity.toast( "下载成功")
        Logger.d(
            "Download",
            "下载成功 ${saveFile.length()}"
        )
        saveFile.let {
            // The file is decoded into a bitmap and inserted as a new image titled with the file
            // name and no description.
            MediaStore.Images.Media.insertImage(
                activity.contentResolver,
                BitmapFactory.decodeFile(it.absolutePath),
                it.name,
                null
            )
            activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                data = Uri.fromFile(it)
            })
        }
    }

    /**
     * Progress only goes to the superclass, so no progress is shown to the user.
     */
    override fun onProgress(progress: Int, networkSpeed: Long) {
        super.onProgress(progress, networkSpeed)
    }

    override fun onStart() {
        super.onStart()
        Logger.d("Download", "开始下载")
    }
}
