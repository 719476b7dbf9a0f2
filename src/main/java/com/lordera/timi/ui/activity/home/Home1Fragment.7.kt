package com.lordera.timi.ui.activity.home

import android.content.Intent
import android.graphics.Point
import android.hardware.display.VirtualDisplay
import android.media.MediaFormat
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.gson.Gson
import com.lordera.timi.R
import com.lordera.timi.base.BaseApplication
import com.lordera.timi.base.BaseViewModelFragment
import com.lordera.timi.bean.UserDetailBean
import com.lordera.timi.constant.ApiConfig
import com.lordera.timi.http.core.AudioEncodeConfig
import com.lordera.timi.http.core.Notifications
import com.lordera.timi.http.core.ScreenRecorder
import com.lordera.timi.http.core.VideoEncodeConfig
import com.lordera.timi.http.mvvm.view_model.TestViewModel
import com.lordera.timi.utils.CountDownAnimUtil
import com.lordera.timi.utils.Logger
import com.lordera.timi.utils.OkHttpUtils
import com.lordera.timi.utils.SaveUtil
import com.lordera.timi.utils.click
import com.lordera.timi.utils.jurisdictionUtil
import com.lordera.timi.utils.toast
import com.yhao.floatwindow.FloatWindow
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

class Home1Fragment : BaseViewModelFragment<TestViewModel>() {
    private var view2: View? = null
    private lateinit var view1_small: View
    private lateinit var view4: View

    private val REQUEST_MEDIA_PROJECTION = 0
    private var mMediaProjectionManager: MediaProjectionManager? = null
    private var mMediaProjection: MediaProjection? = null
    private var mRecorder: ScreenRecorder? = null
    private var mNotifications: Notifications? = null
    private var mVirtualDisplay: VirtualDisplay? = null

    companion object {
        fun newInstance(): Home1Fragment = Home1Fragment()
    }


    /**
     * Posts the saved token and updates isMember from the user record in the response.
     */
    fun requestMember() {
        val jsonObject = JSONObject()
        jsonObject.put("token", SaveUtil.token)
        OkHttpUtils.getInstance()
            .postJson(
                ApiConfig.requestUser,
                jsonObject.toString(),
                object :
                    OkHttpUtils.HttpCallBack {
                    override fun onSuccess(data: JSONObject) {
                        Logger.d("test", "用户信息 data:" + data)
                        val gson = Gson()
                        val searchResponse2User = gson
                            .fromJson<UserDetailBean>(
                                data.toString(),
                                UserDetailBean::class.java
                            )
                        // A response without a data object leaves isMember at its previous value.
                        if (searchResponse2User.data == null) return
                        isMember = searchResponse2User.data?.member_type == null || searchResponse2User.data?.member_type != 1
                        Logger.d("test", "用户信息 data:" + isMember)
                    }

                    override fun onError(meg: String?) {
                        Logger.d("test", "用户信息 meg:" + meg)
                    }
                })
    }


    private fun showFunction1Small(showContral: Boolean) {
        FloatWindow.get("functionView1_small").show()
        if (showContral) {
            // Visibility is set on the root of the inflated layout; the float window itself is
            // shown either way.
            view1_small.rootView.visibility = View.VISIBLE //显示录屏工具
        } else {
            view1_small.rootView.visibility = View.GONE //隐藏录屏工具
        }
    }

    private fun initFunction1View() {
        Log.d("test", "初始化方法被调用initFunction1View ")
        view1_small = LayoutInflater.from(context).inflate(R.layout.layout_function_view1_small, null)
        updateViewStatus()
        view1_small.rootView.visibility = View.GONE

        //悬浮视窗工具
        if (FloatWindow.get("functionView1_small") == null) {
            FloatWindow.with(BaseApplication.mContext)
                .setView(view1_small)
                .setWidth(view1_small.findViewById<LinearLayout>(R.id.videoSmallLayout).layoutParams.width) //设置控件宽高
                .setHeight(view1_small.findViewById<LinearLayout>(R.id.videoSmallLayout).layoutParams.height)
                .setX(0, 0.5f)
                .setY(1, 0.5f)
                .setDesktopShow(true) //是否桌面可见
                .setTag("functionView1_small") //标记控件，用于全局获取该悬浮窗
                .build()
        }

        // Start and end both go through executeCapturing, which stops when a recorder already
        // exists.
        view1_small.findViewById<ImageView>(R.id.startRecord_small).click {
            if (jurisdictionUtil.getAll(activity)) {
                executeCapturing()
            }
        }

        view1_small.findViewById<ImageView>(R.id.endRecord_small).click {
            if (jurisdictionUtil.getAll(activity)) {
                executeCapturing()
            }
        }

        view1_small.findViewById<ImageView>(R.id.pant_small).click {
            view1_small.findViewById<ImageView>(R.id.pant_small).isSelected =
                !view1_small.findViewById<ImageView>(R.id.pant_small).isSelected
            showFunction2Small(view1_small.findViewById<ImageView>(R.id.pant_small).isSelected)
        }

        view1_small.findViewById<ImageView>(R.id.screenShots_small).click {
            // Flips the selected state of the fragment's lvCountdown and shows or hides the
            // recording tools to match it.
            view?.findViewById<ImageView>(R.id.lvCountdown)!!.isSelected =
                !view?.findViewById<ImageView>(R.id.lvCountdown)!!.isSelected
            showFunction1Small(view?.findViewById<ImageView>(R.id.lvCountdown)!!.isSelected)
        }

        // This flag belongs to one initFunction1View call and starts as false each time the view
        // is set up.
        var isTool = false
        view1_small.findViewById<View>(R.id.clickView).setOnClickListener {
            if (isTool) {
                view1_small.findViewById<LinearLayout>(R.id.video_tool).visibility =
                    View.INVISIBLE
                isTool = false
            } else {
                view1_small.findViewById<LinearLayout>(R.id.video_tool).visibility =
                    View.VISIBLE
                isTool = true
            }
        }
    }


    private fun initFunction4ViewAnim() {
        //底层倒计时工具 3 2 1view放到最下面显示
        var screenWidth = 9999
        var screenHeight = 9999
        val display: Display? = activity?.windowManager?.getDefaultDisplay()
        if (display != null) {
            screenWidth = display.width
            screenHeight = display.height
        }

        view4 = LayoutInflater.from(context).inflate(R.layout.layout_function_view4_anim, null)
        view4.rootView.visibility = View.GONE

        //底部视窗
        if (FloatWindow.get("functionView4") == null) {
            FloatWindow.with(BaseApplication.mContext)
                .setView(view4)
                .setWidth(screenWidth) //设置控件宽高
                .setHeight(screenHeight)
                .setX(0, 0.0f)
                .setY(1, 0.0f)
                .setDesktopShow(true) //是否桌面可见
                .setTag("functionView4") //标记控件，用于全局获取该悬浮窗
                .build()
        }
    }


    private fun executeCapturing() { //执行录制
        // This call toggles: a live recorder is stopped; otherwise permissions, then a projection,
        // are obtained before anything starts.
        if (mRecorder != null) {
            stopRecordingAndOpenFile(BaseApplication.mContext)
        } else if (hasPermissions()) {
            // start recording
            if (mMediaProjection == null) {
                // request media projection
                requestMediaProjection()
            } else {
                Logger.d("test", "开始录屏  ${SaveUtil.delayTime}")
                // A delay of 0 starts at once; otherwise the countdown is shown and startCapturing
                // is not called from here.
                if (SaveUtil.delayTime == 0) {
                    startCapturing(mMediaProjection)
                } else {
                    //开启数字倒计时功能
                    CountDownAnimUtil.clickAnimal()
                    showFunction4(true)
                }
            }
        } else {
            // request permissions
            requestPermissions()
        }
        updateViewStatus()
    }


    private fun startCapturing(mediaProjection: MediaProjection?) {
        if (mediaProjection == null) {
            return
        }
        toast(this, "开始录制")
        val video = createVideoConfig()
        val audio = createAudioConfig() // audio can be null
        if (video == null) {
            toast(this, getString(R.string.create_screenRecorder_failure))
            return
        }
        val dir = savingDir
        // When the folder cannot be created, nothing is recorded.
        if (!dir.exists() && !dir.mkdirs()) {
            cancelRecorder()
            return
        }

        // Locale.US keeps the digits ASCII; a 1080x1920 config gives a name ending
        // "-1080x1920.mp4".
        val format = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US)
        val file = File(
            dir,
            "Screenshots-" + format.format(Date()) + "-" + video.width + "x" + video.height + ".mp4"
        )
        Log.d("@@", "Create recorder with :$video \n $audio\n $file")
        // mRecorder is set before the permission recheck, so a failed check still has a recorder
        // to cancel.
        mRecorder = newRecorder(mediaProjection, video, audio, file)
        if (hasPermissions()) {
            startRecorder()
        } else {
            cancelRecorder()
        }
        updateViewStatus()
    }


    private fun newRecorder(
        mediaProjection: MediaProjection,
        video: VideoEncodeConfig,
        audio: AudioEncodeConfig?,
        output: File
    ): ScreenRecorder {
        val display = getOrCreateVirtualDisplay(mediaProjection, video)
        val r = ScreenRecorder(video, audio, display, output.absolutePath)
        r.setCallback(object : ScreenRecorder.Callback {
            var startTime: Long = 0

            override fun onStop(error: Throwable?) {
                // Only stopRecorder is posted to the UI thread; the toast, file delete and
                // broadcast below run on whichever thread called onStop.
                activity?.runOnUiThread { stopRecorder() }
                if (error != null) {
                    toast(
                        this@Home1Fragment,
                        "Recorder error ! See logcat for more details"
                    )
                    error.printStackTrace()
                    // A failed recording removes its partial output file.
                    output.delete()
                } else {
                    // A finished file is handed to the media scanner so it becomes visible to
                    // gallery apps.
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        .addCategory(Intent.CATEGORY_DEFAULT)
                        .setData(Uri.fromFile(output))
                    context?.sendBroadcast(intent)
                }
            }

            override fun onStart() {
                mNotifications?.recording(0)
            }

            override fun onRecording(presentationTimeUs: Long) {
                // The first timestamp reported becomes the start, so elapsed time is measured from
                // the first recorded frame.
                if (startTime <= 0) {
                    startTime = presentationTimeUs
                }
                // Microseconds to milliseconds: a frame at 5,000,000 µs after a start of 2,000,000
                // µs reports 3000.
                val time = (presentationTimeUs - startTime) / 1000
                mNotifications?.recording(time)
            }
        })
        return r
    }


    private fun getOrCreateVirtualDisplay(
        mediaProjection: MediaProjection,
        config: VideoEncodeConfig
    ): VirtualDisplay? {
        // The virtual display is created once and reused by later recordings; it starts with no
        // surface.
        if (mVirtualDisplay == null) {
            mVirtualDisplay = mediaProjection.createVirtualDisplay(
                "ScreenRecorder-display0",
                config.width,  // width
                config.height,  // height
                1,  // density
                1,  // flags
                null,  // surface
                null,
                null
            )
        } else {
            // resize if size not matched
            val size = Point()
            mVirtualDisplay?.display?.getSize(size)
            // A later config with a different size resizes the existing display instead of
            // creating a new one.
            if (size.x != config.width || size.y != config.height) {
                mVirtualDisplay?.resize(config.width, config.height, 1)
            }
        }
        return mVirtualDisplay
    }


    private val savingDir: File
        get() {
            val dir =
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Screenshots")
            return dir
        }


    private fun requestMediaProjection() {
        Log.d("test", "调用方法 requestMediaProjection")
        // mMediaProjectionManager must be set before this runs; the result goes to the activity
        // with request code 0, not to this fragment.
        val captureIntent = mMediaProjectionManager!!.createScreenCaptureIntent()
        activity?.startActivityForResult(captureIntent, REQUEST_MEDIA_PROJECTION)
    }

    var isMember = false


    private fun createAudioConfig(): AudioEncodeConfig? {
        val audioBool = SaveUtil.audio
        Log.d("test", "配置 audio" + audioBool)

        // With audio turned off, or with no codec selected, the recording is made without an audio
        // track.
        if (!audioBool) {
            return null
        }
        val codec = getSelectedAudioCodec() ?: return null
        val bitrate: Int = getSelectedAudioBitrate()
        val samplingRate: Int = getSelectedAudioSampleRate()
        val channelCount: Int = getSelectedAudioChannelCount()
        val profile: Int = getSelectedAudioProfile()
        return AudioEncodeConfig(
            codec,
            MediaFormat.MIMETYPE_AUDIO_AAC,
            bitrate,
            samplingRate,
            channelCount,
            profile
        )
    }


}
