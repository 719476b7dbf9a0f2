/*
 * Reports the progress of a file download for Home1Fragment. On success it adds the saved file to
 * the system image store and asks the media scanner to index it. On failure it only shows a toast
 * and logs.
 */
package com.lordera.timi.ui.activity.home

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import cn.finalteam.okhttpfinal.FileDownloadCallback
import com.lordera.timi.utils.Logger
import com.lordera.timi.utils.toast
import java.io.File

internal class DownloadFileCallback(private val fragment: Home1Fragment, private val saveFile: File) : FileDownloadCallback() {
    override fun onStart() {
        super.onStart()
        Logger.d(TAG, "开始下载")
    }

    override fun onProgress(progress: Int, networkSpeed: Long) {
        super.onProgress(progress, networkSpeed)
    }

    override fun onDone() {
        super.onDone()
        fragment.toast("下载成功")
        Logger.d(TAG, "下载成功 " + saveFile.length())
        // Decodes the whole file into a bitmap and inserts it into MediaStore under the file's
        // name, with no description.
        MediaStore.Images.Media.insertImage(fragment.context?.contentResolver,
                BitmapFactory.decodeFile(saveFile.absolutePath), saveFile.name, null)

        //发送广播通知系统图库刷新数据
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val uri = Uri.fromFile(saveFile)
        intent.data = uri
        fragment.context?.sendBroadcast(intent)
    }

    override fun onFailure() {
        super.onFailure()
        fragment.toast("下载失败")
        Logger.d(TAG, "下载失败")
    }

    companion object {
        /**
         * Log tag shared by every message in this callback.
         */
        private val TAG = "Download"
    }
}
