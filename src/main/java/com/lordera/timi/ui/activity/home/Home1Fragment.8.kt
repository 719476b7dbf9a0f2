package com.lordera.timi.ui.activity.home

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.hardware.Camera
import android.hardware.display.VirtualDisplay
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.StrictMode
import android.os.SystemClock
import android.util.Log
import android.view.Surface
import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import cn.finalteam.okhttpfinal.FileDownloadCallback
import cn.finalteam.okhttpfinal.HttpRequest
import com.google.gson.Gson
import com.lordera.timi.R
import com.lordera.timi.base.BaseApplication
import com.lordera.timi.base.BaseViewModelFragment
import com.lordera.timi.bean.DeskClipBean
import com.lordera.timi.bean.VideoListResponse
import com.lordera.timi.constant.ApiConfig
import com.lordera.timi.http.core.Notifications
import com.lordera.timi.http.core.ScreenRecorder
import com.lordera.timi.http.core.VideoEncodeConfig
import com.lordera.timi.http.mvvm.view_model.TestViewModel
import com.lordera.timi.services.UploadService
import com.lordera.timi.ui.adapter.Home3RecordAdapter
import com.lordera.timi.utils.CountDownAnimUtil
import com.lordera.timi.utils.Logger
import com.lordera.timi.utils.OkHttpUtils
import com.lordera.timi.utils.SaveUtil
import com.lordera.timi.utils.toast
import com.lordera.timi.utils.jurisdictionUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yhao.floatwindow.FloatWindow

import java.io.File
import java.util.ArrayList

import org.json.JSONObject

class Home1Fragment : BaseViewModelFragment<TestViewModel>() {
    companion object {
        fun newInstance(): Home1Fragment {
            return Home1Fragment()
        }
    }

    override fun layoutId() = R.layout.layout_home_1
    override fun providerVMClass(): Class<TestViewModel>? = TestViewModel::class.java

    override fun start() {}

    private var deleteMode = false
    private var mMediaProjectionManager: MediaProjectionManager? = null
    private var mMediaProjection: MediaProjection? = null
    private var mVirtualDisplay: VirtualDisplay? = null
    private var mRecorder: ScreenRecorder? = null
    private var mNotifications: Notifications? = null

    private lateinit var view1_small: View
    private lateinit var view2: View
    private lateinit var view4: View

    private val REQUEST_MEDIA_PROJECTION = 1

    private var hAdapter = Home3RecordAdapter()
    private var list: MutableList<DeskClipBean.DataBean> = ArrayList()
    private val ACTION_STOP = ""

    private var mList = ArrayList<VideoListResponse.DataBean.ListBean>()


    private fun createVideoConfig(): VideoEncodeConfig? {
        // Returns null when no video codec is selected.
        val codec = selectedVideoCodec ?: return null

        Log.d("test", "设置 codec:$codec")
        val frameInterval = selectedIFrameInterval
        Log.d("test", "设置 iframe:$frameInterval")
        val bitrate = selectedVideoBitrate
        Log.d("test", "设置 bitrate:$bitrate")
        val framerate = selectedFramerate
        Log.d("test", "设置 framerate:$framerate")
        val isLandscape = isLandscape()
        Log.d("test", "设置 isLandscape:$isLandscape")

        val with_height = selectedWithHeight
        // The pair is width-first in landscape and swapped in portrait. SaveUtil.video 2 gives
        // 1280x720 landscape and 720x1280 portrait.
        val width = with_height[if (isLandscape) 0 else 1]
        val height = with_height[if (isLandscape) 1 else 0]
        Log.d("test", "设置 width:$width")
        Log.d("test", "设置 height:$height")
        val profileLevel = selectedProfileLevel
        return VideoEncodeConfig(
            width, height, bitrate, framerate, frameInterval, codec,
            MediaFormat.MIMETYPE_VIDEO_AVC, profileLevel
        )


    }

    private val selectedFramerate: Int
        get() {
            return SaveUtil.frames
        }

    private fun isLandscape(): Boolean {
        return SaveUtil.orientation == 1
    }

    /**
     * 获取分辨率
     */
    private val selectedWithHeight: IntArray
        get() {
            // Values 1, 2 and 3 map to 360p, 720p and 1080p. Any other value falls back to 720p.
            return when (SaveUtil.video) {
                1 -> {
                    intArrayOf(480, 360)
                }
                2 -> {
                    intArrayOf(1280, 720)
                }
                3 -> {
                    intArrayOf(1920, 1080)
                }
                else -> {
                    intArrayOf(1280, 720)
                }
            }
        }

    private val selectedProfileLevel: MediaCodecInfo.CodecProfileLevel?
        get() = null

    private val selectedAudioBitrate: Int
        get() = 80000

    private val selectedVideoBitrate: Int
        get() = 800000

    private val selectedIFrameInterval: Int
        get() = 1

    private val selectedAudioSampleRate: Int
        get() = 44100

    private val selectedAudioChannelCount: Int
        get() = 1

    private val selectedAudioProfile: Int
        get() = 1

    private val selectedAudioCodec: String?
        get() = "OMX.google.aac.encoder"

    private val selectedVideoCodec: String?
        get() = "OMX.google.h264.encoder"

    private fun stopRecorder() {
        mNotifications!!.clear()
        if (mRecorder != null) {
            mRecorder!!.quit()
            mRecorder = null
        }
        try {
            // Either receiver may be unregistered already when this is reached, for example when
            // recording never started.
            BaseApplication.mContext.unregisterReceiver(mStopActionReceiver)
            BaseApplication.mContext.unregisterReceiver(mLockScreenReceiver)
        } catch (e: Exception) { //不判断是否注册 try catch一下
        }
    }

    private fun updateViewStatus() {
        if (mRecorder != null) {
            view1_small.findViewById<ImageView>(R.id.startRecord_small).visibility = View.GONE
            view1_small.findViewById<ImageView>(R.id.videoSmall).visibility = View.GONE
            view1_small.findViewById<LinearLayout>(R.id.lv_time).visibility = View.VISIBLE
            view1_small.findViewById<ImageView>(R.id.endRecord_small).visibility = View.VISIBLE
            // The chronometer base is reset to now, so the shown time counts from this call.
            val elapsedRealtime = SystemClock.elapsedRealtime()
            view1_small.findViewById<Chronometer>(R.id.small_chronometer).base = elapsedRealtime
            view1_small.findViewById<Chronometer>(R.id.small_chronometer).format = "%s"
            view1_small.findViewById<Chronometer>(R.id.small_chronometer).start()
        } else {
            view1_small.findViewById<ImageView>(R.id.startRecord_small).visibility = View.VISIBLE
            view1_small.findViewById<ImageView>(R.id.endRecord_small).visibility = View.GONE
            view1_small.findViewById<ImageView>(R.id.videoSmall).visibility = View.VISIBLE
            view1_small.findViewById<LinearLayout>(R.id.lv_time).visibility = View.GONE
            view1_small.findViewById<Chronometer>(R.id.small_chronometer).stop()
        }
    }


    //服务器上获取视频列表

    private fun requestVideoList() {
        var obj = JSONObject()
        obj.put("token", SaveUtil.token)
        obj.put("type", "3")
        Logger.d("requestVideoList", "获取用户视频 json:$obj")
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestVideoListByToken,
            obj.toString(),
            object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("requestVideoList", "获取用户视频 data:$data")
                    val response = Gson().fromJson(
                        data.toString(),
                        VideoListResponse::class.java
                    )
                    // The list is cleared on every response, so each refresh replaces it. Only the
                    // first entry of the first data item is shown.
                    mList.clear()
                    if (null != response.data && response.data.size > 0) {
                        mList.add(response.data.get(0).list.get(0))

                        hAdapter.setList(mList)
                        hAdapter.setState(deleteMode)
                        hAdapter.notifyDataSetChanged()
                        // view may be null when the response arrives after the view is gone, hence
                        // the safe calls.
                        view?.findViewById<RecyclerView>(R.id.home_Record)?.visibility =
                            View.VISIBLE
                    } else {
                        view?.findViewById<RecyclerView>(R.id.home_Record)?.visibility = View.GONE
                    }
                    // Both the refresh and load-more indicators are finished on success and on
                    // error, so neither keeps spinning.
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                }

                override fun onError(meg: String?) {
                    Logger.d("test", "获取用户视频 meg:$meg")
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()

                }
            })
    }


    private fun hasPermissions(): Boolean {
        val pm = BaseApplication.mContext.packageManager
        val packageName = BaseApplication.mContext.packageName
        val granted =
            if (SaveUtil.audio) pm.checkPermission(
                Manifest.permission.RECORD_AUDIO,
                packageName
            ) else PackageManager.PERMISSION_GRANTED
        // PERMISSION_GRANTED is 0 and a denial is negative, so the OR equals PERMISSION_GRANTED
        // only when both checks pass. Audio counts as granted whenever SaveUtil.audio is off.
        return (pm.checkPermission(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            packageName
        ) or granted) == PackageManager.PERMISSION_GRANTED
    }


    private fun requestPermissions() {
        jurisdictionUtil.getAll(activity)
    }


    private fun cancelRecorder() {
        // Does nothing, not even the toast, when no recording is in progress.
        if (mRecorder == null) {
            return
        }
        toast(getString(R.string.permission_denied_screen_recorder_cancel))
        stopRecorder()
    }

    private val mStopActionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (ACTION_STOP == intent.action) {
                stopRecordingAndOpenFile(context)
            }
        }
    }

    private fun startRecorder() {
        if (mRecorder == null) return
        // The recorder starts before the stop receivers are registered. stopRecorder() removes
        // them again.
        mRecorder!!.start()
        BaseApplication.mContext.registerReceiver(mStopActionReceiver, IntentFilter(ACTION_STOP));
        BaseApplication.mContext.registerReceiver(mLockScreenReceiver, IntentFilter(ACTION_STOP));
    }

    private val mLockScreenReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (ACTION_STOP == intent.action) {
                stopRecordingAndOpenFile(context)
            }
        }
    }


    private fun stopRecordingAndOpenFile(context: Context) {
        if (mRecorder == null) {
            return
        }
        toast("停止录制")
        // savedPath must be read before stopRecorder(), because stopRecorder() sets mRecorder to
        // null.
        val file = File(mRecorder!!.savedPath)
        stopRecorder()

        // The VM policy is swapped for an empty one only while the upload call runs. The finally
        // block restores it even if the upload throws.
        val vmPolicy = StrictMode.getVmPolicy()
        try { //关闭FileUriExposedException
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
            UploadService.upload(context, file)
        } finally {
            StrictMode.setVmPolicy(vmPolicy)
        }
    }

    private val mProjectionCallback = object : MediaProjection.Callback() {
        // Runs when the projection ends from outside the fragment. Any recording in progress is
        // still saved and uploaded.
        override fun onStop() {
            if (mRecorder != null) {
                stopRecordingAndOpenFile(BaseApplication.mContext)
            }
        }
    }

    //录屏授权回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Without result data no projection can be created, so nothing starts.
        data ?: return
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            val mediaProjection = mMediaProjectionManager!!.getMediaProjection(resultCode, data)
            if (mediaProjection == null) {
                Log.e("@@", "media projection is null")
                return
            }
            mMediaProjection = mediaProjection
            // The Handler takes the current thread's looper, so onStop is delivered on that
            // thread.
            mMediaProjection!!.registerCallback(mProjectionCallback, Handler())
            //直接开始录屏
            if (SaveUtil.delayTime == 0) {
                startCapturing(mMediaProjection!!)
            } else { //倒计时开始录屏
                CountDownAnimUtil.clickAnimal()
                showFunction4(true)
            }
        }
    }

    private fun showFunction4(b: Boolean) {
        FloatWindow.get("functionView4")?.show()
        if (b) {
            view4.rootView.visibility = View.VISIBLE
        } else {
            view4.rootView.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The recorder is stopped first, then the surface is detached before the display is
        // released.
        stopRecorder()
        if (mVirtualDisplay != null) {
            mVirtualDisplay!!.setSurface(null)
            mVirtualDisplay!!.release()
            mVirtualDisplay = null
        }
        if (mMediaProjection != null) {
            // The callback is removed before stop() so the projection's onStop does not call back
            // into this fragment.
            mMediaProjection!!.unregisterCallback(mProjectionCallback)
            mMediaProjection!!.stop()
            mMediaProjection = null
        }
    }

    /**
     * 内置前置摄像头,解决镜像问题
     */
    fun setCameraDisplayOrientation(activity: Activity?, cameraId: Int, camera: Camera?) {
        if (null == activity || camera == null) {
            return
        }
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        val rotation = activity.windowManager.defaultDisplay.rotation
        var degrees = 0
        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }
        var result: Int
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: orientation 270 at rotation 90 gives (270+90)%360 = 0, then
            // (360-0)%360 = 0. Orientation 270 at rotation 0 gives 270, which the mirror step
            // turns into 90.
            result = (info.orientation + degrees) % 360
            result = (360 - result) % 360 // compensate the mirror
        } else { // back-facing
            // Back camera: orientation 90 at rotation 90 gives (90-90+360)%360 = 0. The +360 keeps
            // the value non-negative before the modulo.
            result = (info.orientation - degrees + 360) % 360
        }
        camera.setDisplayOrientation(result)
    }


    /**
     * 下载视频到公共目录 Tools 下
     */
    inner class DownloadRunnable(u: String, b: Boolean, title: String) : Runnable {
        private var url: String = u
        private var isOPen: Boolean = b
        private var fileName: String =
            title + System.currentTimeMillis() + "video.mp4"
        override fun run() {
            val absolutePath = Environment.getExternalStoragePublicDirectory("Tools")
                .absolutePath + "/" + fileName
            val file = File(absolutePath)
            HttpRequest.download(url, file, object : FileDownloadCallback() {
            })
        }

    }

    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 2999 ms shows 2.
            val i = millisUntilFinished / 1000
            Log.d("test", "倒计时：millisUntilFinished：$i")
            toast("$i")
        }

        override fun onFinish() {
            Log.d("test", "TimeCount onFinish")
            // Capture starts only when the countdown ends.
            executeCapturing()
        }
    }

}
