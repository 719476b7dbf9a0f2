/*
 * Drives the home tab: it loads the first video record and the first script the server returns
 * into two one-row lists, shows a banner, and opens a video picker whose choice goes to
 * VideoClipActivity. Bottom popups offer save, rename, delete, edit and recording actions. The
 * same fragment runs a floating-window screen recorder: the lvCountdown button builds the overlay
 * windows, and the small toolbar calls executeCapturing. That asks for a MediaProjection, which
 * comes back through onActivityResult, optionally plays a countdown, and then startCapturing
 * builds a ScreenRecorder on a reused VirtualDisplay. A non-null mRecorder is the single
 * "recording" flag, read by the toolbar icons, the broadcast receivers and the projection
 * callback. The toolbar, the stop broadcast, screen-off and the projection's own stop all end in
 * stopRecordingAndOpenFile, which tears the recorder down and hands the file to UploadService.
 */
package com.lordera.timi.ui.activity.home

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Point
import android.hardware.Camera
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.StrictMode
import android.os.SystemClock
import android.util.Log
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.finalteam.okhttpfinal.FileDownloadCallback
import cn.finalteam.okhttpfinal.HttpRequest
import com.chad.library.adapter.base.BaseQuickAdapter
import com.coder.ffmpeg.jni.FFmpegCommand
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lordera.timi.PlayVideoActivity
import com.lordera.timi.R
import com.lordera.timi.base.BaseApplication
import com.lordera.timi.base.BaseViewModelFragment
import com.lordera.timi.bean.BannerBean
import com.lordera.timi.bean.DeskClipBean
import com.lordera.timi.bean.InvitationActivity
import com.lordera.timi.bean.UserDetailBean
import com.lordera.timi.bean.UserEdit
import com.lordera.timi.bean.VideoListResponse
import com.lordera.timi.carw.GlideImageLoader
import com.lordera.timi.carw.myPhotoPickConfig
import com.lordera.timi.constant.ApiConfig
import com.lordera.timi.http.core.AudioEncodeConfig
import com.lordera.timi.http.core.Notifications
import com.lordera.timi.http.core.ScreenRecorder
import com.lordera.timi.http.core.VideoEncodeConfig
import com.lordera.timi.http.mvvm.view_model.TestViewModel
import com.lordera.timi.services.UploadService
import com.lordera.timi.ui.activity.CameraActivity
import com.lordera.timi.ui.activity.ConversionActivity
import com.lordera.timi.ui.activity.GuidanceActivity
import com.lordera.timi.ui.activity.SetSuspensionActivity
import com.lordera.timi.ui.activity.TaiBenActivity
import com.lordera.timi.ui.activity.TaiBenFolderActivity
import com.lordera.timi.ui.activity.VideoClipActivity
import com.lordera.timi.ui.activity.VideoListActivity
import com.lordera.timi.ui.activity.VipActivity
import com.lordera.timi.ui.adapter.ColorAdapter
import com.lordera.timi.ui.adapter.Home3RecordAdapter
import com.lordera.timi.ui.adapter.HomeTaiBenAdapter
import com.lordera.timi.ui.adapter.ImageBannerAdapter
import com.lordera.timi.ui.adapter.TaiBenFolderAdapter
import com.lordera.timi.ui.adapter.VideoToolAdapter
import com.lordera.timi.ui.view.MiddleDoodleView
import com.lordera.timi.ui.view.dialog.ActionBottomDialog
import com.lordera.timi.ui.view.dialog.ActionConfirmEditTextDialog
import com.lordera.timi.ui.view.dialog.VipDialog
import com.lordera.timi.utils.CountDownAnimUtil
import com.lordera.timi.utils.DensityUtil
import com.lordera.timi.utils.Logger
import com.lordera.timi.utils.OkHttpUtils
import com.lordera.timi.utils.SaveUtil
import com.lordera.timi.utils.WindowPermissionCheck
import com.lordera.timi.utils.click
import com.lordera.timi.utils.isNotNull
import com.lordera.timi.utils.jurisdictionUtil
import com.lordera.timi.utils.toast
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yhao.floatwindow.FloatWindow
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/**
 * The base class creates the ViewModel from providerVMClass and calls the initView, initData and
 * start hooks. All state here comes from SaveUtil, the network callbacks and the views, not from
 * fragment arguments.
 */
class Home1Fragment : BaseViewModelFragment<TestViewModel>() {

    companion object {
        /**
         * Takes no arguments, because everything the screen shows is fetched in onResume and
         * initView.
         */
        fun newInstance(): Home1Fragment {
            return Home1Fragment()
        }
    }

    /**
     * bottomPopup and bottomView act on the script at list[num]. Both are lateinit and are
     * assigned only in setPopWindow, so nothing may show them before initView has finished.
     */
    private lateinit var bottomPopup: PopupWindow
    private lateinit var bottomView: View
    private lateinit var centerPopup: PopupWindow
    private lateinit var centerView: View
    /**
     * Passed to hAdapter.setState on every list reload and checked before opening the player.
     * While it is true, tapping a record does not start PlayVideoActivity.
     */
    private var deleteMode = false
    private lateinit var folderPopup: PopupWindow
    private lateinit var folderView: View
    /**
     * Stays false until requestMember gets a reply whose member_type is 1. It decides whether
     * saving, adding a folder or editing a script goes ahead or shows a membership prompt.
     */
    var isMember = false
    /**
     * The membership prompt shown when a non-member taps save in the folder popup. It is built at
     * the end of setPopWindow.
     */
    lateinit var mPopupWindow: PopupWindow
    private lateinit var morePopup: PopupWindow
    private lateinit var moreView: View
    /**
     * setFolder keeps at most one entry in list, so in practice the adapters report position 0
     * here. Every popup action reads list[num], so num must stay in range of list.
     */
    private var num = 0//脚本文件选中的 position
    private var popHeight = 0
    private var popWidth = 0
    lateinit var popview: View
    private lateinit var taiBenPopup: PopupWindow
    private lateinit var taiBenView: View
    /**
     * Built in initData as a 4-second countdown with 1-second ticks. Its onFinish goes into
     * executeCapturing.
     */
    private var time: TimeCount? = null
    private lateinit var view1_small: View
    private lateinit var view2: View
    private lateinit var view2_small: View
    private lateinit var view4: View //录屏
    /**
     * Only hidden by clearDialog. No assignment to it appears here, so it stays null and the safe
     * call skips it.
     */
    private var view_delete: View? = null
    private var mAdapter = HomeTaiBenAdapter()
    private var hAdapter = Home3RecordAdapter()
    /**
     * Backing list for mAdapter. setFolder clears it and puts back only the first script, so it
     * holds zero or one element.
     */
    private var list: MutableList<DeskClipBean.DataBean> = ArrayList()
    private var folderAdapter = TaiBenFolderAdapter()
    private val vtAdapter = VideoToolAdapter()
    /**
     * Typed Any because it mixes local drawable ids with the content values of the server banners.
     * ImageBannerAdapter receives this same list object.
     */
    private var bannerList: MutableList<Any> = ArrayList()

    //录屏及录屏组件
    private val REQUEST_MEDIA_PROJECTION = 1

    /**
     * Custom broadcast action. startRecorder registers mStopActionReceiver for it, so any sender
     * of this action can end a running recording.
     */
    private val ACTION_STOP = "com.lordera.timi.action.STOP"

    /**
     * Nine spans to match the nine swatches in colorList, so a vertical grid lays all colours out
     * in a single row of the drawing overlay.
     */
    private var gridLinearLayout = GridLayoutManager(BaseApplication.mContext, 9)
    private val colorList: MutableList<Int> = ArrayList()
    private val colorAdapter = ColorAdapter()
    /**
     * Backing list for hAdapter, shared by reference. requestVideoList clears it in place and adds
     * back at most one record.
     */
    private var mList: MutableList<VideoListResponse.DataBean.ListBean> = ArrayList()
    /**
     * Tag of the floating dialog last shown by showDialog. clearDialog destroys the window with
     * this tag, which keeps at most one such dialog on screen.
     */
    private var lastTag = ""
    /**
     * The record last tapped in the home list. The folder popup's save, delete and rename actions
     * all work on it.
     */
    var videoBean = VideoListResponse.DataBean.ListBean()

    /**
     * Created once by getOrCreateVirtualDisplay and resized, not recreated, for later recordings.
     * onDestroy releases it.
     */
    private var mVirtualDisplay: VirtualDisplay? = null//录屏时的虚拟display
    /**
     * Active only between startRecorder and stopRecorder, registered on the application context.
     * An intent with ACTION_STOP ends the recording and uploads the file.
     */
    private val mStopActionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("test", "接受广播，停止录制")
            if (ACTION_STOP == intent.action) {
                stopRecordingAndOpenFile(context)
            }
        }
    }
    /**
     * Registered for ACTION_SCREEN_OFF while recording. When SaveUtil.lockContinue is false,
     * turning the screen off stops and uploads; when true, recording goes on.
     */
    private val mLockScreenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("test", "接受广播，锁屏1")
            if (Intent.ACTION_SCREEN_OFF == intent.action) {
                Log.d("test", "接受广播，锁屏2")
                if (!SaveUtil.lockContinue) {
                    stopRecordingAndOpenFile(context)
                }
            }
        }
    }

    /**
     * Runs when the system ends the projection, for example when capture is revoked. It stops and
     * uploads only if a recording is running; otherwise it does nothing.
     */
    private val mProjectionCallback = object : MediaProjection.Callback() {
        override fun onStop() {
            if (mRecorder != null) {
                stopRecordingAndOpenFile(BaseApplication.mContext)
            }
        }
    }


    private var mMediaProjectionManager: MediaProjectionManager? = null
    private var mMediaProjection: MediaProjection? = null

    private var mNotifications: Notifications? = null
    /**
     * Non-null exactly while a recording exists. newRecorder sets it in startCapturing and
     * stopRecorder clears it. executeCapturing, updateViewStatus and the callbacks branch on it.
     */
    private var mRecorder: ScreenRecorder? = null

    /**
     * Each tick toasts the whole seconds left. Integer division means a tick at 3999 ms shows "3".
     * When time runs out it calls executeCapturing, which toggles recording: it starts one or, if
     * one is running, stops it.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) { //millisInFuture 倒计时总时间（如60S，120s等） //countDownInterval 渐变时间（每次减1s）
        override fun onTick(millisUntilFinished: Long) { //计时过程显示
            val second = millisUntilFinished / 1000
            Log.d("test", "倒计时：millisUntilFinished：" + second)
            toast(this@Home1Fragment, second.toString())
        }

        override fun onFinish() { //计时完毕时触发
            Log.d("test", "TimeCount onFinish")
            executeCapturing()
        }
    }

    override fun layoutId() = R.layout.layout_home_1
    /**
     * Tells the base class which ViewModel type to instantiate for this fragment.
     */
    override fun providerVMClass(): Class<TestViewModel>? = TestViewModel::class.java

    /**
     * Base lifecycle hook that does no work here. folderAdd calls it after a folder is created.
     */
    override fun start() {}

    /**
     * Runs after the layout is inflated, so the non-null assertions on view hold here. The popups
     * used by the click listeners are created by setPopWindow at the end. That is safe because no
     * listener can fire until initView has returned.
     */
    override fun initView() {
        //MediaProjection
        mMediaProjectionManager = BaseApplication.mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        mNotifications = Notifications(BaseApplication.mContext)
        view?.findViewById<RecyclerView>(R.id.home_Record)!!.layoutManager = LinearLayoutManager(activity)
        // Hands over the same mList object that requestVideoList later clears and refills, so
        // notifyDataSetChanged there is enough to refresh the list.
        hAdapter.setList(mList)
        view?.findViewById<RecyclerView>(R.id.home_Record)!!.adapter = hAdapter
        hAdapter.setState(false)
        //脚本的列表
        view?.findViewById<RecyclerView>(R.id.home_script_Record)!!.layoutManager = LinearLayoutManager(activity)
        view?.findViewById<RecyclerView>(R.id.home_script_Record)!!.adapter = mAdapter

        // Every popup here follows one pattern: dim the activity with bgAlpha(0.5f) on show, and
        // restore it to 1 in that popup's dismiss listener.
        view?.findViewById<ImageView>(R.id.toolbar_more)!!.click {
            bgAlpha(0.5f)
            morePopup.showAtLocation(moreView, Gravity.BOTTOM, 0, 0)
        }

        //初始化 banner
        initBanner()
        //脚本 弹框
        mAdapter.setMoreListener(object : HomeTaiBenAdapter.OnLayoutListener {
            override fun onItemClick(pos: Int, v: View, type: String) {
                num = pos
                bottomPopup.showAtLocation(bottomView, Gravity.BOTTOM, 0, 0)
                bgAlpha(0.5f)
            }
        })
        // The row's button stores the row in num and opens taiBenPopup, whose recording and
        // suspension actions send list[num] onward.
        mAdapter.setBtnClickListener(object : HomeTaiBenAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, v: View, type: String) {
                num = pos
                taiBenPopup.showAtLocation(taiBenView, Gravity.BOTTOM, 0, 0)
                bgAlpha(0.5f)
            }
        })
        view?.findViewById<LinearLayout>(R.id.home_script_more)!!.click {
            startActivity(Intent(activity, TaiBenFolderActivity::class.java))
        }
        view?.findViewById<LinearLayout>(R.id.home_more)!!.click {
            startActivity(Intent(activity, VideoListActivity::class.java))
        }

        // Needs jurisdictionUtil.getAll to report the permissions as granted. It opens a
        // multi-select picker limited to 3 videos. Only originalPath of each pick is collected,
        // and only the first file is checked before the whole list goes to the clip editor.
        view?.findViewById<ImageView>(R.id.bt_video)!!.click {
            if (jurisdictionUtil.getAll(activity)) {
                // A fresh list per click, so picks from an earlier session never leak into this
                // one.
                val list: MutableList<String> = ArrayList()
                val builder = myPhotoPickConfig.Builder(activity)
                    .imageLoader(GlideImageLoader())
                    .spanCount(myPhotoPickConfig.GRID_SPAN_COUNT) // 显示列数目
                    .pickMode(myPhotoPickConfig.MODE_PICK_MORE) // 模式：多选
                    .maxPickSize(3) // 最大选择数量
                    .setMimeType(2) // VIDEO：2
                    .showCamera(false) // 是否显示照相机
                    .clipCircle(false) // 是否显示圆形预览
                    .showOriginal(false) // 是否显示原图
                    .startCompression(false) // 是否开启压缩
                    .setCallback { resultList ->
                        for (i in 0 until resultList.size) {
                            Log.d(
                                TAG,
                                "compressionPath: +++++++++++" + resultList[i].compressionPath
                            )//压缩路径
                            Log.d(
                                TAG,
                                "cameraImagePath: +++++++++++" + resultList[i].cameraImagePath
                            )//照片路径
                            Log.d(
                                TAG,
                                "clipImagePath: +++++++++++" + resultList[i].clipImagePath
                            )//剪切路径
                            Log.d(
                                TAG,
                                "originalPath: +++++++++++" + resultList[i].originalPath
                            )//原始路径
                            list.add(resultList[i].originalPath)
                        }
                        // An empty result, such as a cancelled picker, falls through without
                        // opening anything or showing a toast.
                        if (list.isNotEmpty()) {//资源判断
                            val mediaInfo = FFmpegCommand.getMediaInfo(list[0], 0)
                            // Integer division by 1,000,000: a value of 2,500,000 gives 2 and
                            // opens the editor, while 800,000 gives 0 and asks the user to choose
                            // again. The !! throws if getMediaInfo returns null.
                            val time = mediaInfo!! / (1000 * 1000)
                            if (time > 0) {
                                val intent =
                                    Intent(activity, VideoClipActivity::class.java)
                                // The paths travel as one JSON array string, for example
                                // ["/a.mp4","/b.mp4"], and VideoClipActivity receives that string
                                // under "path".
                                intent.putExtra("path", Gson().toJson(list))
                                // The literal four-letter string "null" is sent, not a Kotlin
                                // null, so getStringExtra on the other side returns that text.
                                intent.putExtra("type", "null")
                                startActivity(intent)
                            } else {
                                toast(this, "请重新选择素材")
                            }
                        }
                    }
                builder.build()
            }

        }
        // Opens ConversionActivity directly, with no permission check and no picker.
        view?.findViewById<ImageView>(R.id.bt_transcoding)!!.click {//转码
            val intent = Intent(activity, ConversionActivity::class.java)
            startActivity(intent)
        }
        // Same picker and duration check as bt_video, without the logging. It sends type
        // "segmentation" so VideoClipActivity can tell this entry apart.
        view?.findViewById<LinearLayout>(R.id.home_clip_segmentation)!!.click {//切割
            if (jurisdictionUtil.getAll(activity)) {
                val list: MutableList<String> = ArrayList()
                val builder = myPhotoPickConfig.Builder(activity)
                    .imageLoader(GlideImageLoader())
                    .spanCount(myPhotoPickConfig.GRID_SPAN_COUNT) // 显示列数目
                    .pickMode(myPhotoPickConfig.MODE_PICK_MORE) // 模式：多选
                    .maxPickSize(3) // 最大选择数量
                    .setMimeType(2) // VIDEO：2
                    .showCamera(false) // 是否显示照相机
                    .clipCircle(false) // 是否显示圆形预览
                    .showOriginal(false) // 是否显示原图
                    .startCompression(false) // 是否开启压缩
                    .setCallback { resultList ->
                        for (i in 0 until resultList.size) {
                            list.add(resultList[i].originalPath)
                        }
                        if (list.isNotEmpty()) {//资源判断
                            val mediaInfo = FFmpegCommand.getMediaInfo(list[0], 0)
                            val time = mediaInfo!! / (1000 * 1000)
                            if (time > 0) {
                                val intent =
                                    Intent(activity, VideoClipActivity::class.java)
                                intent.putExtra("path", Gson().toJson(list))
                                intent.putExtra("type", "segmentation")
                                startActivity(intent)
                            } else {
                                toast(this, "请重新选择素材")
                            }
                        }
                    }
                builder.build()
            }
        }

        // Same flow as bt_video, including the string type "null".
        view?.findViewById<LinearLayout>(R.id.home_clip_in)!!.click {
            if (jurisdictionUtil.getAll(activity)) {
                val list: MutableList<String> = ArrayList()
                val builder = myPhotoPickConfig.Builder(activity)
                    .imageLoader(GlideImageLoader())
                    .spanCount(myPhotoPickConfig.GRID_SPAN_COUNT) // 显示列数目
                    .pickMode(myPhotoPickConfig.MODE_PICK_MORE) // 模式：多选
                    .maxPickSize(3) // 最大选择数量
                    .setMimeType(2) // VIDEO：2
                    .showCamera(false) // 是否显示照相机
                    .clipCircle(false) // 是否显示圆形预览
                    .showOriginal(false) // 是否显示原图
                    .startCompression(false) // 是否开启压缩
                    .setCallback { resultList ->
                        for (i in 0 until resultList.size) {
                            Log.d(
                                TAG,
                                "compressionPath: +++++++++++" + resultList[i].compressionPath
                            )//压缩路径
                            Log.d(
                                TAG,
                                "cameraImagePath: +++++++++++" + resultList[i].cameraImagePath
                            )//照片路径
                            Log.d(
                                TAG,
                                "clipImagePath: +++++++++++" + resultList[i].clipImagePath
                            )//剪切路径
                            Log.d(
                                TAG,
                                "originalPath: +++++++++++" + resultList[i].originalPath
                            )//原始路径
                            list.add(resultList[i].originalPath)
                        }
                        if (list.isNotEmpty()) {//资源判断
                            val mediaInfo = FFmpegCommand.getMediaInfo(list[0], 0)
                            val time = mediaInfo!! / (1000 * 1000)
                            if (time > 0) {
                                val intent =
                                    Intent(activity, VideoClipActivity::class.java)
                                intent.putExtra("path", Gson().toJson(list))
                                intent.putExtra("type", "null")
                                startActivity(intent)
                            } else {
                                toast(this, "请重新选择素材")
                            }
                        }
                    }
                builder.build()
            }

        }
        // Same picker flow. It passes type "volume" to the clip editor.
        view?.findViewById<LinearLayout>(R.id.home_clip_volume)!!.click {//音量
            if (jurisdictionUtil.getAll(activity)) {
                val list: MutableList<String> = ArrayList()
                val builder = myPhotoPickConfig.Builder(activity)
                    .imageLoader(GlideImageLoader())
                    .spanCount(myPhotoPickConfig.GRID_SPAN_COUNT) // 显示列数目
                    .pickMode(myPhotoPickConfig.MODE_PICK_MORE) // 模式：多选
                    .maxPickSize(3) // 最大选择数量
                    .setMimeType(2) // VIDEO：2
                    .showCamera(false) // 是否显示照相机
                    .clipCircle(false) // 是否显示圆形预览
                    .showOriginal(false) // 是否显示原图
                    .startCompression(false) // 是否开启压缩
                    .setCallback { resultList ->
                        for (i in 0 until resultList.size) {
                            Log.d(
                                TAG,
                                "compressionPath: +++++++++++" + resultList[i].compressionPath
                            )//压缩路径
                            Log.d(
                                TAG,
                                "cameraImagePath: +++++++++++" + resultList[i].cameraImagePath
                            )//照片路径
                            Log.d(
                                TAG,
                                "clipImagePath: +++++++++++" + resultList[i].clipImagePath
                            )//剪切路径
                            Log.d(
                                TAG,
                                "originalPath: +++++++++++" + resultList[i].originalPath
                            )//原始路径
                            list.add(resultList[i].originalPath)
                        }
                        if (list.isNotEmpty()) {//资源判断
                            val mediaInfo = FFmpegCommand.getMediaInfo(list[0], 0)
                            val time = mediaInfo!! / (1000 * 1000)
                            if (time > 0) {
                                val intent =
                                    Intent(activity, VideoClipActivity::class.java)
                                intent.putExtra("path", Gson().toJson(list))
                                intent.putExtra("type", "volume")
                                startActivity(intent)
                            } else {
                                toast(this, "请重新选择素材")
                            }
                        }
                    }
                builder.build()
            }

        }
        // Same picker flow with type "null", so VideoClipActivity gets no value that separates
        // this entry from bt_video.
        view?.findViewById<LinearLayout>(R.id.home_clip_whirl)!!.click {
            if (jurisdictionUtil.getAll(activity)) {
                val list: MutableList<String> = ArrayList()
                val builder = myPhotoPickConfig.Builder(activity)
                    .imageLoader(GlideImageLoader())
                    .spanCount(myPhotoPickConfig.GRID_SPAN_COUNT) // 显示列数目
                    .pickMode(myPhotoPickConfig.MODE_PICK_MORE) // 模式：多选
                    .maxPickSize(3) // 最大选择数量
                    .setMimeType(2) // VIDEO：2
                    .showCamera(false) // 是否显示照相机
                    .clipCircle(false) // 是否显示圆形预览
                    .showOriginal(false) // 是否显示原图
                    .startCompression(false) // 是否开启压缩
                    .setCallback { resultList ->
                        for (i in 0 until resultList.size) {
                            Log.d(
                                TAG,
                                "compressionPath: +++++++++++" + resultList[i].compressionPath
                            )//压缩路径
                            Log.d(
                                TAG,
                                "cameraImagePath: +++++++++++" + resultList[i].cameraImagePath
                            )//照片路径
                            Log.d(
                                TAG,
                                "clipImagePath: +++++++++++" + resultList[i].clipImagePath
                            )//剪切路径
                            Log.d(
                                TAG,
                                "originalPath: +++++++++++" + resultList[i].originalPath
                            )//原始路径
                            list.add(resultList[i].originalPath)
                        }
                        if (list.isNotEmpty()) {//资源判断
                            val mediaInfo = FFmpegCommand.getMediaInfo(list[0], 0)
                            val time = mediaInfo!! / (1000 * 1000)
                            if (time > 0) {
                                val intent =
                                    Intent(activity, VideoClipActivity::class.java)
                                intent.putExtra("path", Gson().toJson(list))
                                intent.putExtra("type", "null")
                                startActivity(intent)
                            } else {
                                toast(this, "请重新选择素材")
                            }
                        }
                    }
                builder.build()
            }

        }
        // Same picker flow with type "null".
        view?.findViewById<LinearLayout>(R.id.home_clip_mirror_image)!!.click {//镜像
            if (jurisdictionUtil.getAll(activity)) {
                val list: MutableList<String> = ArrayList()
                val builder = myPhotoPickConfig.Builder(activity)
                    .imageLoader(GlideImageLoader())
                    .spanCount(myPhotoPickConfig.GRID_SPAN_COUNT) // 显示列数目
                    .pickMode(myPhotoPickConfig.MODE_PICK_MORE) // 模式：多选
                    .maxPickSize(3) // 最大选择数量
                    .setMimeType(2) // VIDEO：2
                    .showCamera(false) // 是否显示照相机
                    .clipCircle(false) // 是否显示圆形预览
                    .showOriginal(false) // 是否显示原图
                    .startCompression(false) // 是否开启压缩
                    .setCallback { resultList ->
                        for (i in 0 until resultList.size) {
                            Log.d(
                                TAG,
                                "compressionPath: +++++++++++" + resultList[i].compressionPath
                            )//压缩路径
                            Log.d(
                                TAG,
                                "cameraImagePath: +++++++++++" + resultList[i].cameraImagePath
                            )//照片路径
                            Log.d(
                                TAG,
                                "clipImagePath: +++++++++++" + resultList[i].clipImagePath
                            )//剪切路径
                            Log.d(
                                TAG,
                                "originalPath: +++++++++++" + resultList[i].originalPath
                            )//原始路径
                            list.add(resultList[i].originalPath)
                        }
                        if (list.isNotEmpty()) {//资源判断
                            val mediaInfo = FFmpegCommand.getMediaInfo(list[0], 0)
                            val time = mediaInfo!! / (1000 * 1000)
                            if (time > 0) {
                                val intent =
                                    Intent(activity, VideoClipActivity::class.java)
                                intent.putExtra("path", Gson().toJson(list))
                                intent.putExtra("type", "null")
                                startActivity(intent)
                            } else {
                                toast(this, "请重新选择素材")
                            }

                        }
                    }
                builder.build()
            }

        }
        // Same picker flow with type "null".
        view?.findViewById<LinearLayout>(R.id.home_clip_picture)!!.click {
            if (jurisdictionUtil.getAll(activity)) {
                val list: MutableList<String> = ArrayList()
                val builder = myPhotoPickConfig.Builder(activity)
                    .imageLoader(GlideImageLoader())
                    .spanCount(myPhotoPickConfig.GRID_SPAN_COUNT) // 显示列数目
                    .pickMode(myPhotoPickConfig.MODE_PICK_MORE) // 模式：多选
                    .maxPickSize(3) // 最大选择数量
                    .setMimeType(2) // VIDEO：2
                    .showCamera(false) // 是否显示照相机
                    .clipCircle(false) // 是否显示圆形预览
                    .showOriginal(false) // 是否显示原图
                    .startCompression(false) // 是否开启压缩
                    .setCallback { resultList ->
                        for (i in 0 until resultList.size) {
                            Log.d(
                                TAG,
                                "compressionPath: +++++++++++" + resultList[i].compressionPath
                            )//压缩路径
                            Log.d(
                                TAG,
                                "cameraImagePath: +++++++++++" + resultList[i].cameraImagePath
                            )//照片路径
                            Log.d(
                                TAG,
                                "clipImagePath: +++++++++++" + resultList[i].clipImagePath
                            )//剪切路径
                            Log.d(
                                TAG,
                                "originalPath: +++++++++++" + resultList[i].originalPath
                            )//原始路径
                            list.add(resultList[i].originalPath)
                        }
                        if (list.isNotEmpty()) {//资源判断
                            val mediaInfo = FFmpegCommand.getMediaInfo(list[0], 0)
                            val time = mediaInfo!! / (1000 * 1000)
                            if (time > 0) {
                                val intent =
                                    Intent(activity, VideoClipActivity::class.java)
                                intent.putExtra("path", Gson().toJson(list))
                                intent.putExtra("type", "null")
                                startActivity(intent)
                            } else {
                                toast(this, "请重新选择素材")
                            }
                        }
                    }
                builder.build()
            }

        }
        // Same picker flow with type "null".
        view?.findViewById<LinearLayout>(R.id.home_clip_add)!!.click {
            if (jurisdictionUtil.getAll(activity)) {
                val list: MutableList<String> = ArrayList()
                val builder = myPhotoPickConfig.Builder(activity)
                    .imageLoader(GlideImageLoader())
                    .spanCount(myPhotoPickConfig.GRID_SPAN_COUNT) // 显示列数目
                    .pickMode(myPhotoPickConfig.MODE_PICK_MORE) // 模式：多选
                    .maxPickSize(3) // 最大选择数量
                    .setMimeType(2) // VIDEO：2
                    .showCamera(false) // 是否显示照相机
                    .clipCircle(false) // 是否显示圆形预览
                    .showOriginal(false) // 是否显示原图
                    .startCompression(false) // 是否开启压缩
                    .setCallback { resultList ->
                        for (i in 0 until resultList.size) {
                            Log.d(
                                TAG,
                                "compressionPath: +++++++++++" + resultList[i].compressionPath
                            )//压缩路径
                            Log.d(
                                TAG,
                                "cameraImagePath: +++++++++++" + resultList[i].cameraImagePath
                            )//照片路径
                            Log.d(
                                TAG,
                                "clipImagePath: +++++++++++" + resultList[i].clipImagePath
                            )//剪切路径
                            Log.d(
                                TAG,
                                "originalPath: +++++++++++" + resultList[i].originalPath
                            )//原始路径
                            list.add(resultList[i].originalPath)
                        }
                        if (list.isNotEmpty()) {//资源判断
                            val mediaInfo = FFmpegCommand.getMediaInfo(list[0], 0)
                            val time = mediaInfo!! / (1000 * 1000)
                            if (time > 0) {
                                val intent =
                                    Intent(activity, VideoClipActivity::class.java)
                                intent.putExtra("path", Gson().toJson(list))
                                intent.putExtra("type", "null")
                                startActivity(intent)
                            } else {
                                toast(this, "请重新选择素材")
                            }
                        }
                    }
                builder.build()
            }
        }
        // Same picker flow, but the type extra is the literal string "type".
        view?.findViewById<LinearLayout>(R.id.home_clip_sticker)!!.click {//添加贴纸
            if (jurisdictionUtil.getAll(activity)) {
                val list: MutableList<String> = ArrayList()
                val builder = myPhotoPickConfig.Builder(activity)
                    .imageLoader(GlideImageLoader())
                    .spanCount(myPhotoPickConfig.GRID_SPAN_COUNT) // 显示列数目
                    .pickMode(myPhotoPickConfig.MODE_PICK_MORE) // 模式：多选
                    .maxPickSize(3) // 最大选择数量
                    .setMimeType(2) // VIDEO：2
                    .showCamera(false) // 是否显示照相机
                    .clipCircle(false) // 是否显示圆形预览
                    .showOriginal(false) // 是否显示原图
                    .startCompression(false) // 是否开启压缩
                    .setCallback { resultList ->
                        for (i in 0 until resultList.size) {
                            Log.d(
                                TAG,
                                "compressionPath: +++++++++++" + resultList[i].compressionPath
                            )//压缩路径
                            Log.d(
                                TAG,
                                "cameraImagePath: +++++++++++" + resultList[i].cameraImagePath
                            )//照片路径
                            Log.d(
                                TAG,
                                "clipImagePath: +++++++++++" + resultList[i].clipImagePath
                            )//剪切路径
                            Log.d(
                                TAG,
                                "originalPath: +++++++++++" + resultList[i].originalPath
                            )//原始路径
                            list.add(resultList[i].originalPath)
                        }
                        if (list.isNotEmpty()) {//资源判断
                            val mediaInfo = FFmpegCommand.getMediaInfo(list[0], 0)
                            val time = mediaInfo!! / (1000 * 1000)
                            if (time > 0) {
                                val intent =
                                    Intent(activity, VideoClipActivity::class.java)
                                intent.putExtra("path", Gson().toJson(list))
                                intent.putExtra("type", "type")
                                startActivity(intent)
                            } else {
                                toast(this, "请重新选择素材")
                            }

                        }
                    }
                builder.build()
            }
        }
        // Opens the create menu, the same centerPopup that bt_suspension shows.
        view?.findViewById<TextView>(R.id.create_script)!!.click {//新建脚本
            bgAlpha(0.5f)
            centerPopup.showAtLocation(centerView, Gravity.BOTTOM, 0, 0)
        }
        // First needs overlay permission, then the other permissions, before the floating windows
        // are built. initFloat calls executeClick, which installs a new OnClickListener on this
        // same view; from then on a tap toggles the small toolbar instead of rebuilding.
        view?.findViewById<ImageView>(R.id.lvCountdown)!!.click {
            if (WindowPermissionCheck.checkPermission(activity)) {
                if (jurisdictionUtil.getAll(activity)) {
                    initFloat()
                }
            }
        }
        view?.findViewById<ImageView>(R.id.bt_suspension)!!.click {
            bgAlpha(0.5f)
            centerPopup.showAtLocation(centerView, Gravity.BOTTOM, 0, 0)
        }
        // Pull-to-refresh on each list re-sends its request. Both callbacks end the spinner on
        // success and on error.
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener { requestVideoList() }
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout_script)!!.setOnRefreshListener { setFolder() }
        // Requires overlay permission. The screen location is only logged; the popup opens at the
        // bottom, and the tapped record is kept in videoBean for its actions.
        hAdapter.setOnItemClickListener(object : Home3RecordAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, view: View) {
                if (WindowPermissionCheck.checkPermission(activity)) {
                    val location = IntArray(2)
                    view.getLocationOnScreen(location) //获取在屏幕上的绝对坐标
                    Log.d("location", "x:" + location[0] + " y: " + location[1])
                    // videoBean keeps the tapped record for the folder popup to act on.
                    videoBean = mList[pos]
                    folderPopup.showAtLocation(folderView, Gravity.BOTTOM, 0, 0)
                    bgAlpha(0.5f)
                }
            }
        })
        hAdapter.setOnLayoutListener(object : Home3RecordAdapter.OnLayoutListener {
            override fun onItemClick(pos: Int, view: View, isItem: Boolean) {
                // isItem separates a tap on the item from any other touch on the row. Both paths
                // close open dialogs first, so a popup never stays up behind the player.
                if (isItem) {
                    Log.d("location", "item")
                    clearDialog()
                    if (!deleteMode) {
                        val intent = Intent(activity, PlayVideoActivity::class.java)
                        // pos must still be in range for mList when the tap arrives.
                        intent.putExtra("url", mList[pos].long_link)
                        startActivity(intent)
                    }
                } else {
                    clearDialog()
                }
            }
        })
        // A tap on the refresh container also closes any floating row dialog.
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.click {
            clearDialog()
        }
        this.setPopWindow()
    }


    /**
     * Setup that needs no view: the countdown timer, the membership request and the nine swatches.
     * requestMember is asynchronous, so isMember stays false until its reply arrives. The swatch
     * order must match the positions in onColorItemClick.
     */
    override fun initData() {
        time = TimeCount(4000L, 1000L)
        requestMember()
        colorList.add(R.drawable.img_color_1)
        colorList.add(R.drawable.img_color_2)
        colorList.add(R.drawable.img_color_3)
        colorList.add(R.drawable.img_color_4)
        colorList.add(R.drawable.img_color_5)
        colorList.add(R.drawable.img_color_6)
        colorList.add(R.drawable.img_color_7)
        colorList.add(R.drawable.img_color_8)
        colorList.add(R.drawable.img_color_9)
        colorAdapter.setList(colorList)
    }

    /**
     * Both lists reload on every resume, so edits made in TaiBenActivity, VideoClipActivity or the
     * rename and delete calls show up on return.
     */
    override fun onResume() {
        super.onResume()
        requestVideoList()
        setFolder()
    }

    /**
     * Closes the floating row dialog, which lives in its own window and would otherwise stay over
     * other screens.
     */
    override fun onPause() {
        super.onPause()
        clearDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearDialog()
    }



    /**
     * Builds six popups: the create menu, the script actions, the script recording choices, the
     * video record actions, the settings menu and the membership prompt. Their views are inflated
     * with a null root, so each popup sets its own width and height. All use the ActionCenter
     * animation and restore the background alpha when dismissed.
     */
    private fun setPopWindow(){
        centerView = LayoutInflater.from(activity).inflate(R.layout.layout_taiben_pop, null)
        // A non-member gets the VIP dialog and SaveUtil.popup is incremented. A member gets a name
        // prompt whose listener receives this fragment, and the create menu closes.
        click(centerView.findViewById<TextView>(R.id.lvDeskClips)){//新建题词
            if (!isMember){
                SaveUtil.popup = SaveUtil.popup + 1
                VipDialog(requireActivity()).builder()
                    .setOnClickItemListener( VipDialogItemListener(this) )
                    .show()
            }else{
                ActionConfirmEditTextDialog(requireActivity())
                    .setContentHint("请输入题词台本夹的名称")
                    .setConfirmText("确定")
                    .setCancelText("取消")
                    .setOnClickListener( FolderAddListener(this) )
                    .show()
                centerPopup.dismiss()
            }
        }
        click(centerView.findViewById<ImageView>(R.id.btnCancelss)){
            centerPopup.dismiss()
        }
        // For a non-member, && binds tighter than ||. The VIP dialog therefore shows when
        // SaveUtil.popup is 0 or SaveUtil.taiBen is 3 or more. With popup 0 the first tap shows
        // the dialog and popup becomes 1; the next tap, with taiBen 1, opens the editor. Members
        // always open the editor.
        click(centerView.findViewById<TextView>(R.id.lvTaibens)){//台本编辑
            if (!isMember){
                if (!isMember && SaveUtil.popup == 0 || SaveUtil.taiBen >= 3) {
                    SaveUtil.popup = SaveUtil.popup + 1
                    VipDialog(requireActivity()).builder()
                        .setOnClickItemListener(VipDialogItemListener(this))
                        .show()
                } else {
                    startActivity(Intent(activity, TaiBenActivity::class.java))
                    centerPopup.dismiss()
                }
            }else{
                startActivity(Intent(activity, TaiBenActivity::class.java))
                centerPopup.dismiss()
            }
        }
        // Created after the click handlers are attached. The handlers only run later, once
        // centerPopup has been assigned.
        centerPopup = PopupWindow(
            centerView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        centerPopup.isFocusable = true
        // Two calls to the same setter: the later value, SOFT_INPUT_ADJUST_RESIZE, is the mode in
        // effect. The same pair appears on the other popups.
        centerPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED)
        centerPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        centerPopup.isTouchable = true
        centerPopup.isOutsideTouchable = true
        centerPopup.animationStyle = R.style.ActionCenter//设置显示隐藏动画播放动画
        // Restores the dim that the show sites applied with bgAlpha(0.5f), including when the
        // popup is closed by an outside touch.
        centerPopup.setOnDismissListener {//添加pop窗口关闭事件
            bgAlpha(1f)
            centerPopup.dismiss()
        }
        if (centerPopup.isShowing) centerPopup.dismiss()

        // Actions on the script at list[num]. num is set by the row listeners before this popup
        // can open.
        bottomView = LayoutInflater.from(activity).inflate(R.layout.layout_view_dialog_bottm, null)
        click(bottomView.findViewById<TextView>(R.id.tvEdit)){//修改
            bottomPopup.dismiss()
            val intent = Intent(getActivity(), TaiBenActivity::class.java)
            // The id travels as a String through "" + id, which the receiving activity has to read
            // with getStringExtra.
            intent.putExtra("title",list[num].title)
            intent.putExtra("content",list[num].content)
            intent.putExtra("id",""+list[num].id)
            startActivity(intent)
        }
        // The loading indicator shown here is hidden by taiBenDel in both its success and error
        // callbacks.
        click(bottomView.findViewById<TextView>(R.id.tvDelete)){//删除
            showLoading(getActivity())
            taiBenDel()
            bottomPopup.dismiss()
        }
        // Only closes the popup and shows the failure toast. No request is made.
        click(bottomView.findViewById<LinearLayout>(R.id.move_in)){//移入
            bottomPopup.dismiss()
            showToastFailure(getActivity(),"暂无台本")
        }
        click(bottomView.findViewById<ImageView>(R.id.btnCancels)){
            bottomPopup.dismiss()
        }
        bottomPopup = PopupWindow(
            bottomView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        bottomPopup.isFocusable = true
        bottomPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED)
        bottomPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        bottomPopup.isTouchable = true
        bottomPopup.isOutsideTouchable = true
        bottomPopup.animationStyle = R.style.ActionCenter
        bottomPopup.setOnDismissListener {//添加pop窗口关闭事件
            bgAlpha(1f)
            bottomPopup.dismiss()
        }
        if (bottomPopup.isShowing) bottomPopup.dismiss()



        // Script actions that need both the permission check and the overlay permission. Without
        // them nothing starts, but the popup still closes, because dismiss sits outside both ifs.
        taiBenView = LayoutInflater.from(activity).inflate(R.layout.layout_view_dialog_taiben, null) //依附的布局
        click(taiBenView.findViewById<TextView>(R.id.recording)){
            if (jurisdictionUtil.getAll(getActivity())){
                if (WindowPermissionCheck.checkPermission(getActivity())){
                    val intent = Intent(getActivity(), CameraActivity::class.java)
                    // CameraActivity receives only the script text, while SetSuspensionActivity
                    // below also gets title, id and folder id as strings.
                    intent.putExtra("content",list[num].content)
                    startActivity(intent)
                }
            }
            taiBenPopup.dismiss()
        }
        click(taiBenView.findViewById<TextView>(R.id.suspension)){
            if (jurisdictionUtil.getAll(getActivity())){
                if (WindowPermissionCheck.checkPermission(getActivity())){
                    val intent = Intent(getActivity(), SetSuspensionActivity::class.java)
                    intent.putExtra("title",list[num].title)
                    intent.putExtra("content",list[num].content)
                    intent.putExtra("id",""+list[num].id)
                    intent.putExtra("folderId",""+list[num].sfolder_id)
                    startActivity(intent)
                }
            }
            taiBenPopup.dismiss()
        }
        click(taiBenView.findViewById<ImageView>(R.id.btnCancel)){
            taiBenPopup.dismiss()
        }
        taiBenPopup = PopupWindow(
            taiBenView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        taiBenPopup.isFocusable = true
        taiBenPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED)
        taiBenPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        taiBenPopup.isTouchable = true
        taiBenPopup.isOutsideTouchable = true
        taiBenPopup.animationStyle = R.style.ActionCenter
        taiBenPopup.setOnDismissListener {//添加pop窗口关闭事件
            bgAlpha(1f)
            taiBenPopup.dismiss()
        }
        if (taiBenPopup.isShowing) taiBenPopup.dismiss()


        // Actions on the tapped video record. Each handler reads videoBean, which the hAdapter
        // item listener fills before showing this popup.
        folderView = LayoutInflater.from(activity).inflate(R.layout.layout_view_dialog, null)
        folderPopup = PopupWindow(
            folderView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        folderPopup.isFocusable = true//获取焦点
        // Overrides the MATCH_PARENT width with the display width in pixels.
        val screenWidth = requireActivity().windowManager.defaultDisplay.width // 获取屏幕宽度
        folderPopup.width = screenWidth // 设置弹出框宽度为全屏
        folderPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED)
        folderPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        folderPopup.isTouchable = true
        folderPopup.isOutsideTouchable = true
        folderPopup.animationStyle = R.style.ActionCenter//设置显示隐藏动画播放动画
        folderPopup.setOnDismissListener {//添加pop窗口关闭事件
            bgAlpha(1f)
            folderPopup.dismiss()
        }

        // Members download long_link with isAlbum set to true under the record's title.
        // Non-members see the membership prompt instead, and this popup closes in both cases.
        click(folderView.findViewById<TextView>(R.id.tvSave)){//保存视频
            val downUrl = videoBean.long_link
            if (isMember) {
                requestDownload(downUrl, true, videoBean.title)
            }else{
                mPopupWindow.showAtLocation(popview, Gravity.CENTER, 0, 0)
                this.bgAlpha(0.5f)
            }
            folderPopup.dismiss()
        }
        click(folderView.findViewById<TextView>(R.id.tvDelete)){//删除视频
            // true selects the requestDeleteComplete endpoint, and "-1" is sent as status.
            requestDelete(videoBean.id, true,"-1")
            folderPopup.dismiss()
        }
        // The rename dialog opens after this popup closes. Its listener gets this fragment and,
        // through videoBean, the record.
        click(folderView.findViewById<TextView>(R.id.tvRename)){//重命名
            folderPopup.dismiss()
            ActionConfirmEditTextDialog(requireActivity()).setTitle("重命名")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setOnClickListener( RenameListener(this) )
                .show()
        }
        click(folderView.findViewById<ImageView>(R.id.tvCancel)){
            folderPopup.dismiss()
        }
        if (folderPopup.isShowing) folderPopup.dismiss()

        // Settings menu with two bottom sheets. The first offers four quality labels, the second
        // four delay labels; the chosen index goes to the listener object.
        moreView = LayoutInflater.from(activity).inflate(R.layout.layout_taiben_pop1, null)
        click(moreView.findViewById<TextView>(R.id.htDeskClips)){
            morePopup.dismiss()
            ActionBottomDialog(requireActivity())
                .builder(mutableListOf("自动", "低画质", "标准画质", "高清画质"))
                .setOnClickItemListener( SaveVideoItemListener() )
                .show()
        }
        click(moreView.findViewById<ImageView>(R.id.htCancelss)){
            morePopup.dismiss()
        }
        click(moreView.findViewById<TextView>(R.id.htTaibens)){
            morePopup.dismiss()
            ActionBottomDialog(requireActivity())
                .builder(mutableListOf("关闭", "3秒", "5秒", "9秒"))
                .setOnClickItemListener( DelayTimeItemListener() )
                .show()
        }
        morePopup = PopupWindow(
            moreView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        morePopup.isFocusable = true
        morePopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED)
        morePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        morePopup.isTouchable = true
        morePopup.isOutsideTouchable = true
        morePopup.animationStyle = R.style.ActionCenter
        morePopup.setOnDismissListener {//添加pop窗口关闭事件
            bgAlpha(1f)
            morePopup.dismiss()
        }
        if (morePopup.isShowing) morePopup.dismiss()

        // The prompt a non-member gets when saving a record: it leads to VipActivity.
        popview = LayoutInflater.from(activity).inflate(R.layout.layout_pop_member, null)
        // Unlike the other popups it sets no soft-input or touchable flags. Its dismiss listener
        // only restores the background alpha.
        mPopupWindow = PopupWindow(
            popview,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = true
        mPopupWindow.animationStyle = R.style.ActionCenter
        mPopupWindow.setOnDismissListener { bgAlpha(1f) }
        click(popview.findViewById<Button>(R.id.btOpenVip)) {
            mPopupWindow.dismiss()
            startActivity(Intent(activity, VipActivity::class.java))
        }
        click(popview.findViewById<ImageView>(R.id.ivCloseVip)) {
            mPopupWindow.dismiss()
        }
    }

    /**
     * 获取台本列表栏目
     */
    private fun setFolder() {
        // Posts the token with folder_id "-1" and keeps only the first returned script. A null
        // data field returns straight away, before the refresh-finish calls below. An empty list
        // hides the script list.
        val jsonObject = JSONObject()
        jsonObject.put("token", SaveUtil.token)
        jsonObject.put("folder_id", "-1")
        Logger.d("test", "台本列表 json:" + jsonObject)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestIndexList, jsonObject.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "台本列表 data:" + data)
                val taiBenBean = Gson().fromJson(data.toString(), DeskClipBean::class.java)
                if (taiBenBean.data == null)
                    return
                if (taiBenBean.data != null && taiBenBean.data.size > 0) {
                    list.clear()
                    // Only index 0 is kept, which is why the home screen shows one script at most.
                    list.add(taiBenBean.data[0])
                    mAdapter.listClear()
                    mAdapter.setList(list)
                    mAdapter.notifyDataSetChanged()
                    // getView() is null if the view was destroyed before the reply came, and the
                    // safe call then skips the update.
                    getView()?.findViewById<RecyclerView>(R.id.home_script_Record)?.visibility = View.VISIBLE
                } else {
                    getView()?.findViewById<RecyclerView>(R.id.home_script_Record)?.visibility = View.GONE
                }

                getView()?.findViewById<SmartRefreshLayout>(R.id.refreshLayout_script)?.finishRefresh()
                getView()?.findViewById<SmartRefreshLayout>(R.id.refreshLayout_script)?.finishLoadMore()
            }

            override fun onError(meg: String) {
                getView()?.findViewById<SmartRefreshLayout>(R.id.refreshLayout_script)?.finishRefresh()
                getView()?.findViewById<SmartRefreshLayout>(R.id.refreshLayout_script)?.finishLoadMore()
                Logger.d("test", "台本列表 meg:" + meg)
            }
        })
    }

    /**
     * Floating row dialog keyed by the row's screen y, so y 640 gives tag "dialog640". clearDialog
     * runs first, so only the new dialog remains. The size is 110 by 122 dp converted to pixels,
     * and the window is placed at the row's on-screen x and y.
     */
    private fun showDialog(location: IntArray, bean: VideoListResponse.DataBean.ListBean, isDelete: Boolean) {
        clearDialog()
        val tag = "dialog" + location[1]
        val layoutView = LayoutInflater.from(context).inflate(R.layout.layout_view_dialog, null)
        if (FloatWindow.get(tag) == null) {
            FloatWindow
                    .with(BaseApplication.mContext)
                    //设置浮窗xml布局文件
                    .setView(layoutView)
                    //设置宽高
                    .setWidth(DensityUtil.dip2px(BaseApplication.mContext, 110))
                    .setHeight(DensityUtil.dip2px(BaseApplication.mContext, 122))
                    //设置显示位置
                    .setX(location[0])
                    .setY(location[1])
                    //设置是否桌面显示，全局有效
                    .setDesktopShow(false)
                    //设置Tag,如果要同时显示多个，那么每个Tag必须不同
                    .setTag(tag)
                    //设置移动方式
                    .setMoveType(1).build()
        }
        //显示
        FloatWindow.get(tag).show()
        lastTag = tag

        layoutView.findViewById<TextView>(R.id.tvSave).click {
            // This path downloads link_urls under file_name with isAlbum false, whereas the folder
            // popup uses long_link, title and true.
            requestDownload(bean.link_urls, false, bean.file_name)
            clearDialog()
        }

        layoutView.findViewById<TextView>(R.id.tvDelete).click {
            requestDelete(bean.id, true, "-1")
            clearDialog()
        }

        layoutView.findViewById<TextView>(R.id.tvRename).click {
            clearDialog()
            ActionConfirmEditTextDialog(requireActivity())
                    .setTitle("重命名")
                    .setConfirmText("确定")
                    .setCancelText("取消")
                    .setOnClickListener(RenameDialogListener(this, bean)).show()
        }
    }

    /**
     * internal so the dialog listener classes can call it. Every exception is swallowed, so
     * onPause, onDestroyView and row taps can call it whatever state the windows are in.
     */
    internal fun clearDialog() {
        try {
            if (lastTag.isNotNull()) {
                FloatWindow.destroy(lastTag)
            }
            view_delete?.visibility = View.GONE
        } catch (e: Exception) {
        }

    }

    /**
     * 添加台本夹
     */
    internal fun folderAdd(content: String) {
        val jsonObject = JSONObject()
        jsonObject.put("token", SaveUtil.token)
        jsonObject.put("title", content)
        Logger.d("test", "添加台本夹 json:" + jsonObject)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestFolderAdd, jsonObject.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "添加台本夹 data:" + data)
                val userEdit = Gson().fromJson(data.toString(), UserEdit::class.java)
                if (userEdit.status != 1)
                    return
                showToastSuccess(activity, "创建成功")
                start()
            }

            override fun onError(meg: String) {
                Logger.d("test", "添加台本夹 meg:" + meg)
            }
        })
    }

    /**
     * 删除台本
     */
    private fun taiBenDel() {
        val jsonObject = JSONObject()
        jsonObject.put("token", SaveUtil.token)
        // The id goes into the JSON body as a number here, while the popups pass it to activities
        // as a string.
        jsonObject.put("id", list[num].id)
        Logger.d("test", "删除台本++++ json:" + jsonObject)
        val url = ApiConfig.requestDelTaiBen
        Logger.d("test", "删除视频 json:" + jsonObject)
        Logger.d("test", "删除视频 url:" + url)
        OkHttpUtils.getInstance().postJson(url, jsonObject.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "删除台本+++ data:" + data)
                val userEdit = Gson().fromJson(data.toString(), UserEdit::class.java)
                hideLoading()
                if (userEdit.status != 1)
                    return
                showToastSuccess(activity, "删除成功")
                setFolder()
            }

            override fun onError(meg: String) {
                hideLoading()
                Logger.d("test", "删除台本+++ meg:" + meg)
            }
        })
    }


    /**
     * fileId is wrapped in brackets as a string, so 42 is sent as "[42]". isDelete picks the
     * endpoint: true uses requestDeleteComplete, false uses requestDeleteVideo. Any success
     * callback reloads the list without reading the body.
     */
    private fun requestDelete(fileId: Int, isDelete: Boolean, status: String) {
        val jsonObject = JSONObject()
        jsonObject.put("file_id", "[$fileId]")
        jsonObject.put("status", status)
        jsonObject.put("token", SaveUtil.token)
        val url: String = if (isDelete)
            ApiConfig.requestDeleteComplete
        else
            ApiConfig.requestDeleteVideo
        Logger.d("test", "删除视频 json:" + jsonObject)
        Logger.d("test", "删除视频 url:" + url)
        OkHttpUtils.getInstance().postJson(url, jsonObject.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "删除视频 data:" + data)
                requestVideoList()
            }

            override fun onError(meg: String) {
                Logger.d("test", "删除视频 meg:" + meg)

            }
        })
    }


    /**
     * 重命名
     */
    internal fun requestRename(content: String, fileId: Int) {
        val jsonObject = JSONObject()
        jsonObject.put("file_id", fileId)
        jsonObject.put("title", content)
        jsonObject.put("token", SaveUtil.token)
        Logger.d("test", "重命名 json:" + jsonObject)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestRename, jsonObject.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "重命名 data:" + data)
                toast("重命名成功")
                requestVideoList()
            }

            override fun onError(meg: String) {
                Logger.d("test", "重命名 meg:" + meg)
            }
        })
    }

    /**
     * 下载
     */
    internal fun requestDownload(longLink: String?, isAlbum: Boolean, name: String) {
        if (!longLink.isNotNull())
            return
        try {
            Logger.d("Download", "requestDownload")
            if (longLink.isNotNull())
                Thread(DownloadRunnable(longLink!!, isAlbum, name)).start()
        } catch (e: Exception) {
            Logger.e("error", "e:$e")
        }

    }


    /**
     * Slot 0 is always the local guidance image. If banner_invite is 1 the invitation image comes
     * next, then the server contents. With invite on and two server items the list is [guide,
     * invite, c1, c2], and only taps on positions 0 and 1 open a screen.
     */
    private fun initBanner() {
        bannerList.add(R.drawable.img_guidance)

        val json = JSONObject()
        json.put("token", SaveUtil.token)
        Logger.d("test", "initBanner json:$json")

        OkHttpUtils.getInstance().postJson(ApiConfig.requestBanner, json.toString(), object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                Logger.d("test", "initBanner data:$data")
                val bean = Gson().fromJson(data.toString(), BannerBean::class.java)
                // A missing body or data takes the else branch and shows the banner with the
                // guidance slide alone.
                if (bean != null && bean.data != null) {
                    if (bean.data.banner_invite == 1) {
                        bannerList.add(R.drawable.img_banner_inviation)
                    }
                    if (bean.data.data != null && bean.data.data.size > 0) {
                        for (i in 0 until bean.data.data.size) {
                            bannerList.add(bean.data.data[i].content)
                        }
                    }
                    view?.findViewById<Banner<Any, ImageBannerAdapter>>(R.id.banner)!!.addBannerLifecycleObserver(activity)//添加生命周期观察者
                        .setAdapter(ImageBannerAdapter(bannerList))
                        .setIndicator(CircleIndicator(activity))
                    view?.findViewById<Banner<Any, ImageBannerAdapter>>(R.id.banner)?.setOnBannerListener { _, position ->
                        if (position == 0) {
                            startActivity(Intent(activity, GuidanceActivity::class.java))
                        }
                        // Position 1 is the invitation slide only when banner_invite is 1.
                        // Otherwise it is the first server item and the check stops the tap from
                        // opening InvitationActivity.
                        if (bean.data.banner_invite == 1 && position == 1) {
                            startActivity(Intent(activity, InvitationActivity::class.java))
                        }
                    }
                } else {
                    view?.findViewById<Banner<Any, ImageBannerAdapter>>(R.id.banner)!!.addBannerLifecycleObserver(activity)//添加生命周期观察者
                        .setAdapter(ImageBannerAdapter(bannerList))
                        .setIndicator(CircleIndicator(activity))
                    view?.findViewById<Banner<Any, ImageBannerAdapter>>(R.id.banner)
                        ?.setOnBannerListener { _, position ->
                            if (position == 0) {
                                startActivity(Intent(activity, GuidanceActivity::class.java))
                            }
                        }
                }
            }

            // On a network error the banner still shows the one local slide, so the view is never
            // left empty.
            override fun onError(meg: String?) {
                view?.findViewById<Banner<Any, ImageBannerAdapter>>(R.id.banner)!!
                    .addBannerLifecycleObserver(activity)//添加生命周期观察者
                    .setAdapter(ImageBannerAdapter(bannerList))
                    .setIndicator(CircleIndicator(activity))
                view?.findViewById<Banner<Any, ImageBannerAdapter>>(R.id.banner)?.setOnBannerListener { _, position ->
                    if (position == 0) {
                        startActivity(Intent(activity,  GuidanceActivity::class.java))
                    }
                }
                Logger.d("test", "initBanner meg:$meg")
            }
        })
    }

    /**
     * The views must exist before executeClick and initAnim run, because initAnim reads view4.
     * Each post of "anim" on LiveEventBus rebuilds the countdown animation, as long as this
     * fragment's lifecycle is active.
     */
    private fun initFloat() {
        initFunction1View() //初始化功能1
        initFunction2View() //初始化功能2
        initFunction4ViewAnim() // 初始化功能4

        executeClick()
        initAnim()
        LiveEventBus.get<String>("anim").observe(this, Observer { initAnim() })
    }

    /**
     * The selected state of lvCountdown serves as the visibility flag of the small recording
     * toolbar. The screenShots_small button toggles the same flag.
     */
    private fun executeClick() {
        view?.findViewById<View>(R.id.lvCountdown)!!.setOnClickListener {
            if (WindowPermissionCheck.checkPermission(activity)) {
                view?.findViewById<ImageView>(R.id.lvCountdown)!!.isSelected =
                    !view?.findViewById<ImageView>(R.id.lvCountdown)!!.isSelected
                Log.d(TAG, "executeClick: ++++++++++++++" +
                        "${view?.findViewById<ImageView>(R.id.bt_recording)!!.isSelected}")
                showFunction1Small(view?.findViewById<ImageView>(R.id.lvCountdown)!!.isSelected)
            }
        }
    }

    /**
     * Ties the countdown animation in view4 to the recording start. When it finishes, the overlay
     * is hidden and capture starts with the current projection; startCapturing returns at once if
     * that is still null.
     */
    private fun initAnim() {
        Log.d("test", "重新初始化动画")
        CountDownAnimUtil.initAnimal(
            view4.findViewById(R.id.ivAnim),
            view4.findViewById(R.id.animLayout)
        ).setOnFinishListener(object : CountDownAnimUtil.OnFinishListener {
            override fun finish() {
                Log.d("test", "动画结束,开始录屏")
                showFunction4(false)
                startCapturing(mMediaProjection)
            }
        })
    }


    /**
     * Builds the full-screen drawing overlay and its small launcher. The display size falls back
     * to 9999 when no display is available. The windows are created only once per tag, and the
     * colour grid is wired only in that same first-build branch.
     */
    private fun initFunction2View() {
        //悬浮窗初始化
        val wm = activity?.windowManager
        val defaultDisplay = wm?.defaultDisplay
        val width = defaultDisplay?.width ?: 9999
        val height = defaultDisplay?.height ?: 9999
        view2 = LayoutInflater.from(context).inflate(R.layout.layout_function_view2, null)

        if (FloatWindow.get("functionView2") == null) {
            // The first argument of setX/setY picks the screen dimension the ratio is taken of
            FloatWindow
                .with(BaseApplication.mContext)
                .setView(view2)
                .setWidth(width)
                .setHeight(height)
                .setX(0, 0f)
                .setY(1, 0f)
                .setDesktopShow(true)
                .setTag("functionView2").build()

            view2.findViewById<RecyclerView>(R.id.rvColor).layoutManager = gridLinearLayout
            view2.findViewById<RecyclerView>(R.id.rvColor).adapter = colorAdapter
        }

        // The paint tool starts selected, which matches MiddleDoodleView starting in drawing mode
        // after setDeletable(false).
        view2.findViewById<ImageView>(R.id.v2_paint).isSelected = true

        // A fresh doodle view goes into middleContainer, and the colour listener below is rebound
        // to it, so colour taps reach the view added on this call.
        val middleDoodleView = MiddleDoodleView(context)

        view2.findViewById<FrameLayout>(R.id.middleContainer)
            .addView(middleDoodleView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        colorAdapter.setOnItemClickListener { adapter, view, position ->
            onColorItemClick(middleDoodleView, adapter, view, position)
        }

        // The window is attached and shown, but its root is set to GONE and the grid to INVISIBLE,
        // so nothing is visible until showFunction2(true).
        FloatWindow.get("functionView2").show()
        view2.rootView.visibility = View.GONE
        view2.findViewById<RecyclerView>(R.id.rvColor).visibility = View.INVISIBLE
        // Paint, clear and color act as one radio group: each selects itself and deselects the
        // other two. Only color shows the grid, and only clear calls setDeletable(true).
        view2.findViewById<ImageView>(R.id.v2_paint).click {
            view2.findViewById<ImageView>(R.id.v2_paint).isSelected = true
            view2.findViewById<ImageView>(R.id.v2_clear).isSelected = false
            view2.findViewById<ImageView>(R.id.v2_color).isSelected = false
            view2.findViewById<RecyclerView>(R.id.rvColor).visibility = View.GONE
            middleDoodleView.setDeletable(false)
        }
        view2.findViewById<ImageView>(R.id.v2_clear).click {
            view2.findViewById<ImageView>(R.id.v2_paint).isSelected = false
            view2.findViewById<ImageView>(R.id.v2_clear).isSelected = true
            view2.findViewById<ImageView>(R.id.v2_color).isSelected = false
            view2.findViewById<RecyclerView>(R.id.rvColor).visibility = View.GONE
            middleDoodleView.setDeletable(true)
        }
        view2.findViewById<ImageView>(R.id.v2_color).click {
            toast("颜色")
            view2.findViewById<ImageView>(R.id.v2_paint).isSelected = false
            view2.findViewById<ImageView>(R.id.v2_clear).isSelected = false
            view2.findViewById<ImageView>(R.id.v2_color).isSelected = true
            view2.findViewById<RecyclerView>(R.id.rvColor).visibility = View.VISIBLE
            middleDoodleView.setDeletable(false)
        }
        // Collapsing the overlay swaps it for the small launcher, whose paintSmall tap reverses
        // the swap.
        view2.findViewById<ImageView>(R.id.v2_cancel).click {
            showFunction2(false)
            showFunction2Small(true)
        }


        // The small launcher sits on the left edge, halfway down the screen: x ratio 0 of the
        // width, y ratio 0.5 of the height. Its size comes from paintSmallLayout's XML layout
        // params.
        view2_small =
            LayoutInflater.from(context).inflate(R.layout.layout_function_view2_small, null)
        view2_small.rootView.visibility = View.GONE
        if (FloatWindow.get("functionView2_small") == null) {
            FloatWindow
                .with(BaseApplication.mContext)
                .setWidth(view2_small.findViewById<RelativeLayout>(R.id.paintSmallLayout).layoutParams.width)
                .setHeight(view2_small.findViewById<RelativeLayout>(R.id.paintSmallLayout).layoutParams.height)
                .setView(view2_small)
                .setX(0, 0f)
                .setY(1, 0.5f)
                .setDesktopShow(true)
                .setTag("functionView2_small").build()
        }
        view2_small.findViewById<ImageView>(R.id.paintSmall).click {
            showFunction2Small(false)
            showFunction2(true)
        }
    }

    /**
     * Positions 0 to 8 map, in swatch order, to the nine colour strings passed to setColorParse.
     * Any other position leaves the current colour unchanged.
     */
    private fun onColorItemClick(
        middleDoodleView: MiddleDoodleView,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        when (position) {
            0 -> {
                middleDoodleView.setColorParse("#000000")
            }
            1 -> {
                middleDoodleView.setColorParse("#FBFBFB")
            }
            2 -> {
                middleDoodleView.setColorParse("#FF6D00")
            }
            3 -> {
                middleDoodleView.setColorParse("#FF0000")
            }
            4 -> {
                middleDoodleView.setColorParse("#FFFF00")
            }
            5 -> {
                middleDoodleView.setColorParse("#99FF00")
            }
            6 -> {
                middleDoodleView.setColorParse("#00A2FF")
            }
            7 -> {
                middleDoodleView.setColorParse("#6500FF")
            }
            8 -> {
                middleDoodleView.setColorParse("#FF0090")
            }
        }
    }

    /**
     * show() keeps the window attached; the root's visibility is what actually hides or reveals
     * it.
     */
    private fun showFunction2Small(isShow: Boolean) {
        FloatWindow.get("functionView2_small").show()
        if (isShow) {
            view2_small.rootView.visibility = View.VISIBLE
        } else {
            view2_small.rootView.visibility = View.GONE
        }
    }

    private fun showFunction2(isShow: Boolean) {
        FloatWindow.get("functionView2").show()
        if (isShow) {
            view2.rootView.visibility = View.VISIBLE
        } else {
            view2.rootView.visibility = View.GONE
        }
    }

    /**
     * Reads member_type from the user detail reply: 1 sets isMember, any other value clears it. A
     * null data field or a network error leaves the previous value, false at first.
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
                        val userDetail = gson
                            .fromJson<UserDetailBean>(
                                data.toString(),
                                UserDetailBean::class.java
                            )
                        if (userDetail.data == null) return
                        isMember = userDetail.data?.member_type == 1
                        Logger.d("test", "用户信息 data:" + isMember)
                    }

                    override fun onError(meg: String?) {
                        Logger.d("test", "用户信息 meg:" + meg)
                    }
                })
    }


    /**
     * Relies on initFunction1View having built the "functionView1_small" window and view1_small;
     * otherwise get returns nothing to show and the lateinit view is not set.
     */
    private fun showFunction1Small(showControl: Boolean) {
        FloatWindow.get("functionView1_small").show()
        if (showControl) {
            view1_small.rootView.visibility = View.VISIBLE //显示录屏工具
        } else {
            view1_small.rootView.visibility = View.GONE //隐藏录屏工具
        }
    }

    /**
     * Builds the small recording toolbar, centred at half the width and half the height.
     * updateViewStatus runs right after inflating, so the icons match mRecorder even if a
     * recording is already running.
     */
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

        // Start and end both go through executeCapturing, which checks mRecorder to decide whether
        // to start or stop.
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

        // The paint button's selected state is the toggle that shows or hides the drawing
        // launcher.
        view1_small.findViewById<ImageView>(R.id.pant_small).click {
            view1_small.findViewById<ImageView>(R.id.pant_small).isSelected =
                !view1_small.findViewById<ImageView>(R.id.pant_small).isSelected
            showFunction2Small(view1_small.findViewById<ImageView>(R.id.pant_small).isSelected)
        }

        // Flips the same lvCountdown flag as executeClick. With the toolbar open, the flag goes
        // from true to false and the toolbar hides itself.
        view1_small.findViewById<ImageView>(R.id.screenShots_small).click {
            view?.findViewById<ImageView>(R.id.lvCountdown)!!.isSelected =
                !view?.findViewById<ImageView>(R.id.lvCountdown)!!.isSelected
            showFunction1Small(view?.findViewById<ImageView>(R.id.lvCountdown)!!.isSelected)
        }

        // A local captured by the listener, so each initFunction1View call starts with the tool
        // row treated as hidden.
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


    /**
     * Full-screen window at the top-left corner for the 3-2-1 countdown. Its root stays GONE until
     * showFunction4(true), and the size falls back to 9999 when no display is available.
     */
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


    /**
     * Decision order: a running recorder is stopped. Missing permissions trigger a request. A
     * missing projection triggers the consent screen, which continues in onActivityResult. With
     * SaveUtil.delayTime 0 capture starts now; any other delay plays the countdown, whose finish
     * listener starts capture. updateViewStatus then refreshes the icons.
     */
    private fun executeCapturing() { //执行录制
        if (mRecorder != null) {
            stopRecordingAndOpenFile(BaseApplication.mContext)
        } else if (hasPermissions()) {
            // start recording
            if (mMediaProjection == null) {
                // request media projection
                requestMediaProjection()
            } else {
                Logger.d("test", "开始录屏  ${SaveUtil.delayTime}")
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


    /**
     * A null projection returns silently. A null video config shows a toast. If the folder can't
     * be created, cancelRecorder runs, and it acts only when a recorder already exists.
     * Permissions are checked again after the recorder is built: it is started if they hold and
     * cancelled otherwise.
     */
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
        if (!dir.exists() && !dir.mkdirs()) {
            cancelRecorder()
            return
        }

        val format = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US)
        // In portrait at SaveUtil.video 2 the name has the form
        // Screenshots-yyyyMMdd-HHmmss-720x1280.mp4, with Locale.US keeping the digits ASCII.
        val file = File(
            dir,
            "Screenshots-" + format.format(Date()) + "-" + video.width + "x" + video.height + ".mp4"
        )
        Log.d("@@", "Create recorder with :$video \n $audio\n $file")
        mRecorder = newRecorder(mediaProjection, video, audio, file)
        if (hasPermissions()) {
            startRecorder()
        } else {
            cancelRecorder()
        }
        updateViewStatus()
    }


    /**
     * Wraps the shared virtual display in a ScreenRecorder that writes to output. Its callback
     * drives the notification timer and, on stop, either deletes the output after an error or
     * announces it to the media scanner.
     */
    private fun newRecorder(
        mediaProjection: MediaProjection,
        video: VideoEncodeConfig,
        audio: AudioEncodeConfig?,
        output: File
    ): ScreenRecorder {
        val display = getOrCreateVirtualDisplay(mediaProjection, video)
        val r = ScreenRecorder(video, audio, display, output.absolutePath)
        r.setCallback(object : ScreenRecorder.Callback {
            // First presentation timestamp seen. The notification shows time relative to it, so
            // the count starts at 0 whatever the encoder's clock.
            var startTime: Long = 0

            override fun onStop(error: Throwable?) {
                // Only stopping and the icons are posted to the UI thread; the toast, file delete
                // and broadcast below run on whichever thread called onStop.
                activity?.runOnUiThread {
                    stopRecorder()
                    updateViewStatus()
                }
                if (error != null) {
                    toast(
                        this@Home1Fragment,
                        "Recorder error ! See logcat for more details"
                    )
                    error.printStackTrace()
                    output.delete()
                } else {
                    // A successful file is announced with ACTION_MEDIA_SCANNER_SCAN_FILE, so
                    // gallery apps index the new video.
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
                if (startTime <= 0) {
                    startTime = presentationTimeUs
                }
                // With a start of 5,000,000 and a timestamp of 7,500,000 the notification receives
                // 2,500.
                val time = (presentationTimeUs - startTime) / 1000
                mNotifications?.recording(time)
            }
        })
        return r
    }


    /**
     * The first call creates a display with density 1, the public flag and no surface. Later calls
     * reuse it and resize only on a mismatch: a display of 1280x720 with a 720x1280 config is
     * resized.
     */
    private fun getOrCreateVirtualDisplay(
        mediaProjection: MediaProjection,
        config: VideoEncodeConfig
    ): VirtualDisplay? {
        if (mVirtualDisplay == null) {
            mVirtualDisplay = mediaProjection.createVirtualDisplay(
                "ScreenRecorder-display0",
                config.width,  // width
                config.height,  // height
                1,  // density
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                null,  // surface
                null,
                null
            )
        } else {
            // resize if size not matched
            val size = Point()
            mVirtualDisplay?.display?.getSize(size)
            if (size.x != config.width || size.y != config.height) {
                mVirtualDisplay?.resize(config.width, config.height, 1)
            }
        }
        return mVirtualDisplay
    }


    /**
     * Re-evaluated on each access: a Screenshots folder inside the public Movies directory.
     * startCapturing creates it if it is missing.
     */
    private val savingDir: File
        get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Screenshots")


    private fun requestMediaProjection() {
        Log.d("test", "调用方法 requestMediaProjection")
        // mMediaProjectionManager must be set before this runs; the result comes back to this
        // fragment's onActivityResult.
        val captureIntent = mMediaProjectionManager!!.createScreenCaptureIntent()
        startActivityForResult(captureIntent, REQUEST_MEDIA_PROJECTION)
    }


    /**
     * Returns null when SaveUtil.audio is off, and the recorder then records video only. Otherwise
     * it builds an AAC config at 80,000 bps, 44,100 Hz, mono, with the AAC Main profile.
     */
    private fun createAudioConfig(): AudioEncodeConfig? {
        val audioBool = SaveUtil.audio
        Log.d("test", "配置 audio" + audioBool)

        if (!audioBool) {
            return null
        }
        val codec = selectedAudioCodec ?: return null
        val bitrate: Int = selectedAudioBitrate
        val samplingRate: Int = selectedAudioSampleRate
        val channelCount: Int = selectedAudioChannelCount
        val profile: Int = selectedAudioProfile
        return AudioEncodeConfig(
            codec,
            MediaFormat.MIMETYPE_AUDIO_AAC,
            bitrate,
            samplingRate,
            channelCount,
            profile
        )
    }



    /**
     * Returns null only if no video codec name is set. The encoder settings are an H.264 software
     * encoder, 800,000 bps, an I-frame interval of 1 and SaveUtil.frames as the frame rate, with
     * orientation deciding which side is the width.
     */
    private fun createVideoConfig(): VideoEncodeConfig? {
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

        val widthHeight = selectedWidthHeight
        // The arrays list the long side first. In portrait [1280, 720] becomes width 720 and
        // height 1280; in landscape it stays 1280 by 720.
        val width = widthHeight[if (isLandscape) 0 else 1]
        val height = widthHeight[if (isLandscape) 1 else 0]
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
        // Only the value 1 counts as landscape; every other value records in portrait.
        return SaveUtil.orientation == 1
    }

    /**
     * 获取分辨率
     */
    private val selectedWidthHeight: IntArray
        get() {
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

    /**
     * Fixed encoder settings. Only frame rate, size and audio on or off come from SaveUtil; a null
     * profile level lets the encoder choose its own.
     */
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
        get() = MediaCodecInfo.CodecProfileLevel.AACObjectMain

    private val selectedAudioCodec: String?
        get() = "OMX.google.aac.encoder"

    private val selectedVideoCodec: String?
        get() = "OMX.google.h264.encoder"

    /**
     * Puts the fragment back into the idle state: it clears the notification, quits the recorder
     * and nulls mRecorder. Unregistering a receiver that is not registered throws
     * IllegalArgumentException, which the catch absorbs, so repeated calls are harmless.
     * mNotifications is set in initView and must exist before this runs.
     */
    private fun stopRecorder() {
        mNotifications!!.clear()
        if (mRecorder != null) {
            mRecorder!!.quit()
            mRecorder = null
        }
        try {
            BaseApplication.mContext.unregisterReceiver(mStopActionReceiver)
            BaseApplication.mContext.unregisterReceiver(mLockScreenReceiver)
        } catch (e: Exception) { //不判断是否注册 try catch一下
        }
    }

    /**
     * Recording shows the timer and the end button; idle shows the start and video icons. Each
     * call while recording sets the Chronometer base to now, restarting its display from zero.
     */
    private fun updateViewStatus() {
        if (mRecorder != null) {
            view1_small.findViewById<ImageView>(R.id.startRecord_small).visibility = View.GONE
            view1_small.findViewById<ImageView>(R.id.videoSmall).visibility = View.GONE
            view1_small.findViewById<LinearLayout>(R.id.lv_time).visibility = View.VISIBLE
            view1_small.findViewById<ImageView>(R.id.endRecord_small).visibility = View.VISIBLE
            // Chronometer measures against SystemClock.elapsedRealtime, so this base makes it read
            // 00:00 right away.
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
        val obj = JSONObject()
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
                    mList.clear()
                    if (null != response.data && response.data.size > 0) {
                        mList.add(response.data.get(0).list.get(0))

                        hAdapter.setList(mList)
                        hAdapter.setState(deleteMode)
                        hAdapter.notifyDataSetChanged()
                        view?.findViewById<RecyclerView>(R.id.home_Record)?.visibility =
                            View.VISIBLE
                    } else {
                        view?.findViewById<RecyclerView>(R.id.home_Record)?.visibility = View.GONE
                    }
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


    /**
     * PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the bitwise or is 0 only when both
     * are granted: 0 or 0 gives 0 (true), and 0 or -1 gives -1 (false). With audio off, only the
     * storage permission counts.
     */
    private fun hasPermissions(): Boolean {
        val pm = BaseApplication.mContext.packageManager
        val packageName = BaseApplication.mContext.packageName
        val granted =
            if (SaveUtil.audio) pm.checkPermission(
                Manifest.permission.RECORD_AUDIO,
                packageName
            ) else PackageManager.PERMISSION_GRANTED
        return (pm.checkPermission(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            packageName
        ) or granted) == PackageManager.PERMISSION_GRANTED
    }


    /**
     * The result of getAll is ignored, so the caller has to try again after the user answers.
     */
    private fun requestPermissions() {
        jurisdictionUtil.getAll(activity)
    }


    /**
     * Does nothing when no recorder exists. Otherwise it shows the permission-denied message and
     * tears the recorder down.
     */
    private fun cancelRecorder() {
        if (mRecorder == null) {
            return
        }
        toast(getString(R.string.permission_denied_screen_recorder_cancel))
        stopRecorder()
    }


    /**
     * Both receivers go on the application context, the same context stopRecorder unregisters them
     * from. Registering them only after start keeps a stop broadcast from arriving before any
     * recorder exists.
     */
    private fun startRecorder() {
        if (mRecorder == null) return
        mRecorder!!.start()
        BaseApplication.mContext.registerReceiver(mStopActionReceiver, IntentFilter(ACTION_STOP));
        BaseApplication.mContext.registerReceiver(mLockScreenReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    /**
     * savedPath is read before stopRecorder nulls mRecorder, so the order of these steps must
     * stay. The VM policy is swapped for an empty one during the upload and restored in finally,
     * even if upload throws.
     */
    private fun stopRecordingAndOpenFile(context: Context) {
        if (mRecorder == null) {
            return
        }
        toast("停止录制")
        val file = File(mRecorder!!.savedPath)
        stopRecorder()
        updateViewStatus()

        val vmPolicy = StrictMode.getVmPolicy()
        try { //关闭FileUriExposedException
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
            UploadService.upload(context, file)
        } finally {
            StrictMode.setVmPolicy(vmPolicy)
        }
    }

    //录屏授权回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        data ?: return
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            val mediaProjection = mMediaProjectionManager!!.getMediaProjection(resultCode, data)
            if (mediaProjection == null) {
                Log.e("@@", "media projection is null")
                return
            }
            mMediaProjection = mediaProjection
            // Handler() binds to the calling thread's looper, here the main thread, so
            // mProjectionCallback runs on the UI thread.
            mMediaProjection!!.registerCallback(mProjectionCallback, Handler())
            //直接开始录屏
            if (SaveUtil.delayTime == 0) {
                startCapturing(mMediaProjection)
            } else { //倒计时开始录屏
                CountDownAnimUtil.clickAnimal()
                showFunction4(true)
            }
        }
    }

    /**
     * Uses a safe call on get, unlike the other show helpers, but view4 must still have been
     * inflated by initFunction4ViewAnim.
     */
    private fun showFunction4(isShow: Boolean) {
        FloatWindow.get("functionView4")?.show()
        if (isShow) {
            view4.rootView.visibility = View.VISIBLE
        } else {
            view4.rootView.visibility = View.GONE
        }
    }

    /**
     * Teardown order: recorder first, then the display with its surface detached, then the
     * projection. The callback is unregistered before stop so its onStop does not run during
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopRecorder()
        if (mVirtualDisplay != null) {
            mVirtualDisplay!!.setSurface(null)
            mVirtualDisplay!!.release()
            mVirtualDisplay = null
        }
        if (mMediaProjection != null) {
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
            result = (info.orientation + degrees) % 360
            result = (360 - result) % 360 // compensate the mirror
        } else { // back-facing
            result = (info.orientation - degrees + 360) % 360
        }
        camera.setDisplayOrientation(result)
    }


    /**
     * 下载视频到公共目录 Tools 下
     */
    inner class DownloadRunnable(url: String, isAlbum: Boolean, title: String) : Runnable {
        private var url: String = url
        private var isAlbum: Boolean = isAlbum
        private var fileName: String =
            title + System.currentTimeMillis() + "video.mp4"
        override fun run() {
            val absolutePath = Environment.getExternalStoragePublicDirectory("Tools")
                .absolutePath + "/" + fileName
            val file = File(absolutePath)
            // HttpRequest.download handles the transfer, and DownloadFileCallback receives this
            // fragment and the target file to report the result.
            HttpRequest.download(url, file, DownloadFileCallback(this@Home1Fragment, file))
        }

    }
}
