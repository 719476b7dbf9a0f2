package com.lordera.timi.ui.activity.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.display.VirtualDisplay
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import com.lordera.timi.R
import com.lordera.timi.base.BaseApplication
import com.lordera.timi.base.BaseViewModelFragment
import com.lordera.timi.bean.DeskClipBean
import com.lordera.timi.bean.VideoListResponse
import com.lordera.timi.http.core.Notifications
import com.lordera.timi.http.core.ScreenRecorder
import com.lordera.timi.http.mvvm.view_model.TestViewModel
import com.lordera.timi.ui.adapter.ColorAdapter
import com.lordera.timi.ui.adapter.Home3RecordAdapter
import com.lordera.timi.ui.adapter.HomeTaiBenAdapter
import com.lordera.timi.ui.adapter.TaiBenFolderAdapter
import com.lordera.timi.ui.adapter.VideoToolAdapter
import com.lordera.timi.utils.SaveUtil
import com.lordera.timi.utils.toast

class Home1Fragment : BaseViewModelFragment<TestViewModel>() {

    companion object {
        fun newInstance(): Home1Fragment {
            return Home1Fragment()
        }
    }

    private var bottomPopup: PopupWindow? = null
    private var bottomView: View? = null
    private var centerPopup: PopupWindow? = null
    private var centerView: View? = null
    private var deleteMode = false
    private var folderPopup: PopupWindow? = null
    private var folderView: View? = null
    var isMember = false
    var mPopupWindow: PopupWindow? = null
    private var morePopup: PopupWindow? = null
    private var moreView: View? = null
    private var num = 0
    private var popHeight = 0
    private var popWidth = 0
    var popview: View? = null
    private var taiBenPopup: PopupWindow? = null
    private var taiBenView: View? = null
    private var time: TimeCount? = null
    private var view1_small: View? = null
    private var view2: View? = null
    private var view2_small: View? = null
    private var view4: View? = null
    private var view_delete: View? = null
    private var mAdapter = HomeTaiBenAdapter()
    private var hAdapter = Home3RecordAdapter()
    private var list: MutableList<DeskClipBean.DataBean> = ArrayList()
    private var folderAdapter = TaiBenFolderAdapter()
    private val vtAdapter = VideoToolAdapter()
    private var bannerList: MutableList<Any> = ArrayList()

    //录屏及录屏组件
    private val REQUEST_MEDIA_PROJECTION = 1

    private val ACTION_STOP = "com.lordera.timi.action.STOP"

    /**
     * Grid of 9 spans; initData adds nine colour swatches.
     */
    private var gridLinearLayout = GridLayoutManager(BaseApplication.mContext, 9)
    private val colorList: MutableList<Int> = ArrayList()
    private val colorAdapter = ColorAdapter()
    private var mList: MutableList<VideoListResponse.DataBean.ListBean> = ArrayList()
    private var lastTag = ""
    var videoBean = VideoListResponse.DataBean.ListBean()

    private var mVirtualDisplay: VirtualDisplay? = null//录屏时的虚拟display
    private val mStopActionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("test", "接受广播，停止录制")
            // Any other action reaching this receiver is logged and ignored.
            if (ACTION_STOP == intent.action) {
                stopRecordingAndOpenFile(context)
            }
        }
    }
    private val mLockScreenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("test", "接受广播，锁屏1")
            if (Intent.ACTION_SCREEN_OFF == intent.action) {
                Log.d("test", "接受广播，锁屏2")
                // A screen-off broadcast ends the recording unless SaveUtil.lockContinue is set.
                if (!SaveUtil.lockContinue) {
                    stopRecordingAndOpenFile(context)
                }
            }
        }
    }
    /**
     * Runs when the projection stops from outside this fragment. It stops the recorder only if one
     * exists, so a projection with no active recorder is left alone.
     */
    private val mProjectionCallback = object : MediaProjection.Callback() {
        override fun onStop() {
            if (mRecorder != null) {
                stopRecorder()
            }
        }
    }


    private var mMediaProjectionManager: MediaProjectionManager? = null
    private var mMediaProjection: MediaProjection? = null

    private var mNotifications: Notifications? = null
    private var mRecorder: ScreenRecorder? = null

    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) { //millisInFuture 倒计时总时间（如60S，120s等） //countDownInterval 渐变时间（每次减1s）
        override fun onTick(millisUntilFinished: Long) { //计时过程显示
            // Integer division truncates, so a tick at 3999 ms left shows 3, not 4.
            val second = millisUntilFinished / 1000
            Log.d("test", "倒计时：millisUntilFinished：" + second)
            toast(this@Home1Fragment, second.toString())
        }

        /**
         * Capture starts only once the full countdown has run out.
         */
        override fun onFinish() { //计时完毕时触发
            Log.d("test", "TimeCount onFinish")
            executeCapturing()
        }
    }

    override fun initData() {
        // Four-second countdown ticking once a second; when it finishes, executeCapturing() starts
        // recording. Created once here and kept in time.
        time = TimeCount(4000L, 1000L)
        requestMember()
        // Swatches are appended in this order, so adapter positions 0 to 8 follow img_color_1 to
        // img_color_9.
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
     * The video list and folders are requested again on every resume, not only on first creation.
     */
    override fun onResume() {
        super.onResume()
        requestVideoList()
        setFolder()
    }

    /**
     * Popups are cleared whenever the fragment pauses.
     */
    override fun onPause() {
        super.onPause()
        clearDialog()
    }

    /**
     * clearDialog() runs again when the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearDialog()
    }


}
