/*
 * Uploads one recording as a multipart form with the user's token and the MP4, then reports the
 * outcome by toast. OkHttp calls back on its own thread, so each toast is posted to the main
 * thread.
 */
package com.lordera.timi.services

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lordera.timi.constant.ApiConfig
import com.lordera.timi.utils.Logger
import com.lordera.timi.utils.SaveUtil
import com.lordera.timi.utils.toast
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * Sends a finished recording to the server, which adds it to the user's video list.
 */
object UploadService {

    /**
     * One client shared by every upload, with its connection pool.
     */
    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun upload(context: Context, file: File) {
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("token", SaveUtil.token)
            .addFormDataPart("file", file.name, file.asRequestBody("video/mp4".toMediaType()))
            .build()
        val request = Request.Builder().url(ApiConfig.requestUpload).post(body).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger.e("UploadService", "上传失败 $e")
                mainHandler.post { context.toast("上传失败") }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response even if reading throws; the body is read once into text.
                val text = response.use { it.body!!.string() }
                Logger.d("UploadService", "上传 data:$text")
                val json = try {
                    JSONObject(text)
                } catch (e: JSONException) {
                    // A non-JSON reply becomes the msg, so the failure toast shows the raw text.
                    JSONObject().put("msg", text)
                }
                // Only status 1 counts as success, and a missing status reads as 0; the reply's
                // JSON alone decides. e.g. {"status":0,"msg":"x"} gives the failure text followed
                // by x.
                val msg = if (json.optInt("status") == 1) "上传成功" else "上传失败：" + json.optString("msg")
                mainHandler.post { context.toast(msg) }
            }
        })
    }
}
