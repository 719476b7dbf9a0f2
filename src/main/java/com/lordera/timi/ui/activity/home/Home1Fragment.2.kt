package com.lordera.timi.ui.activity.home

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coder.ffmpeg.jni.FFmpegCommand
import com.google.gson.Gson
import com.lordera.timi.PlayVideoActivity
import com.lordera.timi.R
import com.lordera.timi.base.BaseApplication
import com.lordera.timi.base.BaseViewModelFragment
import com.lordera.timi.bean.DeskClipBean
import com.lordera.timi.bean.VideoListResponse
import com.lordera.timi.carw.GlideImageLoader
import com.lordera.timi.carw.myPhotoPickConfig
import com.lordera.timi.http.core.Notifications
import com.lordera.timi.http.mvvm.view_model.TestViewModel
import com.lordera.timi.ui.activity.ConversionActivity
import com.lordera.timi.ui.activity.TaiBenFolderActivity
import com.lordera.timi.ui.activity.VideoClipActivity
import com.lordera.timi.ui.activity.VideoListActivity
import com.lordera.timi.ui.adapter.Home3RecordAdapter
import com.lordera.timi.ui.adapter.HomeTaiBenAdapter
import com.lordera.timi.utils.WindowPermissionCheck
import com.lordera.timi.utils.click
import com.lordera.timi.utils.jurisdictionUtil
import com.lordera.timi.utils.toast
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The home screen hosts the recent video records, the script list, and the entry points to each
 * video tool. Every video tool opens the same picker and passes the picks to VideoClipActivity.
 */
class Home1Fragment : BaseViewModelFragment<TestViewModel>() {

    /**
     * This is a factory with no arguments. All state is set up later in initView.
     */
    companion object {
        fun newInstance() = Home1Fragment()
    }

    /**
     * The lateinit popup and view fields are filled by setPopWindow. Reading any of them earlier
     * throws.
     */
    private lateinit var bottomPopup: PopupWindow
    private lateinit var bottomView: View
    private lateinit var centerPopup: PopupWindow
    private lateinit var centerView: View
    /**
     * This is read by the record adapter listener. When true, it stops item taps from opening
     * PlayVideoActivity.
     */
    private var deleteMode = false
    private lateinit var folderPopup: PopupWindow
    private lateinit var folderView: View
    private lateinit var mMediaProjectionManager: MediaProjectionManager
    private lateinit var mNotifications: Notifications
    private lateinit var morePopup: PopupWindow
    private lateinit var moreView: View
    private var num = 0//脚本文件选中的 position
    private lateinit var taiBenPopup: PopupWindow
    private lateinit var taiBenView: View
    private var mAdapter = HomeTaiBenAdapter()
    private var hAdapter = Home3RecordAdapter()

    /**
     * Script folder data lives here. The local vals named list inside the click handlers shadow
     * this field, so inside those callbacks list means the picked paths.
     */
    private var list: MutableList<DeskClipBean.DataBean> = ArrayList()
    /**
     * This stays null until the video list is loaded. Code reading it uses !!, so it must be set
     * before item taps arrive.
     */
    private var mList: MutableList<VideoListResponse.DataBean.ListBean>? = null
    /**
     * This holds the record chosen by the last item tap in the video list. It is left unchanged
     * when the window permission check fails.
     */
    var videoBean: VideoListResponse.DataBean.ListBean? = null

    override fun initView() {
        //MediaProjection
        mMediaProjectionManager = BaseApplication.mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        mNotifications = Notifications(BaseApplication.mContext)
        // The force-unwrap throws if initView runs before the fragment view exists. Every lookup
        // below relies on the same rule.
        view?.findViewById<RecyclerView>(R.id.home_Record)!!.layoutManager = LinearLayoutManager(activity)
        // mList may still be null here, so the adapter starts with whatever setList does for null.
        hAdapter.setList(mList)
        view?.findViewById<RecyclerView>(R.id.home_Record)!!.adapter = hAdapter
        // The record list starts with state false set on the adapter before any data arrives.
        hAdapter.setState(false)
        //脚本的列表
        view?.findViewById<RecyclerView>(R.id.home_script_Record)!!.layoutManager = LinearLayoutManager(activity)
        view?.findViewById<RecyclerView>(R.id.home_script_Record)!!.adapter = mAdapter

        view?.findViewById<ImageView>(R.id.toolbar_more)!!.click {
            // Dimming comes before the popup appears. Whatever closes the popup is expected to
            // restore the alpha.
            bgAlpha(0.5f)
            morePopup.showAtLocation(moreView, Gravity.BOTTOM, 0, 0)
        }

        //初始化 banner
        initBanner()
        //脚本 弹框
        mAdapter.setMoreListener(object : HomeTaiBenAdapter.OnLayoutListener {
            override fun onItemClick(pos: Int, v: View, type: String) {
                // Both script listeners write num before showing their popup. The popup actions
                // then act on whichever item was tapped last.
                num = pos
                bottomPopup.showAtLocation(bottomView, Gravity.BOTTOM, 0, 0)
                bgAlpha(0.5f)
            }
        })
        mAdapter.setBtnClickListener(object : HomeTaiBenAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, v: View, type: String) {
                // This writes the same num field as the more-button listener, so only the most
                // recent tap is remembered.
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

        view?.findViewById<ImageView>(R.id.bt_video)!!.click {
            // When this returns false the click does nothing. No picker opens and no message
            // appears.
            if (jurisdictionUtil.getAll(activity)) {
                // A fresh list is built on each click so paths from an earlier pick never carry
                // into this one. It shadows the fragment-level list field.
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
                        // An empty pick, such as a cancelled picker, skips both the length check
                        // and the toast.
                        if (list.isNotEmpty()) {//资源判断
                            // Only the first picked path is measured. Up to two more paths can be
                            // picked, and they go to VideoClipActivity without this check.
                            val mediaInfo = FFmpegCommand.getMediaInfo(list[0], 0)
                            // The value from getMediaInfo is force-unwrapped, so a null result
                            // throws here instead of showing the toast. Integer division by
                            // 1,000,000 truncates: 2,500,000 gives 2 and 999,999 gives 0, so any
                            // value under 1,000,000 is treated as invalid.
                            val time = mediaInfo!! / (1000 * 1000)
                            if (time > 0) {
                                val intent =
                                    Intent(activity, VideoClipActivity::class.java)
                                // The whole path list is passed as one JSON array string, for
                                // example ["a.mp4","b.mp4"]. The receiver must parse "path" as a
                                // JSON string list, not read it as a single path.
                                intent.putExtra("path", Gson().toJson(list))
                                // This is the four-letter string "null", not a null extra. Several
                                // tools share it, and only "segmentation", "volume" and "type"
                                // send a distinct value.
                                intent.putExtra("type", "null")
                                startActivity(intent)
                            } else {
                                // Shown for any picked first file whose value truncates to 0.
                                toast(this, "请重新选择素材")
                            }
                        }
                    }
                builder.build()
            }

        }
        view?.findViewById<ImageView>(R.id.bt_transcoding)!!.click {//转码
            val intent = Intent(activity, ConversionActivity::class.java)
            startActivity(intent)
        }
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
                                // "segmentation" tells VideoClipActivity to open in splitting
                                // mode. It is the same picker flow as the generic tools.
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
                                // "volume" selects the volume tool in VideoClipActivity. The
                                // picking and length check are the same as the other handlers.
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
                                // The value sent here is the literal string "type", not a
                                // variable.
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
        // New-script and bt_suspension open the same centered popup view. It is anchored at the
        // bottom with no offset.
        view?.findViewById<TextView>(R.id.create_script)!!.click {//新建脚本
            bgAlpha(0.5f)
            centerPopup.showAtLocation(centerView, Gravity.BOTTOM, 0, 0)
        }
        view?.findViewById<ImageView>(R.id.lvCountdown)!!.click {
            // Both checks must pass before initFloat runs. The window permission check comes
            // first, so the second check is not called when it fails.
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
        // Pulling down the video list reloads it from requestVideoList, and pulling down the
        // script list reloads folders.
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener { requestVideoList() }
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout_script)!!.setOnRefreshListener { setFolder() }
        hAdapter.setOnItemClickListener(object : Home3RecordAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, v: View) {
                // Without the window permission the tap is ignored, and videoBean keeps its
                // previous value.
                if (WindowPermissionCheck.checkPermission(activity)) {
                    val location = IntArray(2)
                    // The screen position is logged only. The popup is always anchored at the
                    // bottom, whatever the item's position.
                    v.getLocationOnScreen(location) //获取在屏幕上的绝对坐标
                    Log.d("location", "x:" + location[0] + " y: " + location[1])
                    // mList starts as null and is not assigned in this method. A tap before the
                    // list is loaded throws on the force-unwrap. videoBean keeps the tapped record
                    // for the folder popup to act on.
                    videoBean = mList!![pos]
                    folderPopup.showAtLocation(folderView, Gravity.BOTTOM, 0, 0)
                    bgAlpha(0.5f)
                }
            }
        })
        hAdapter.setOnLayoutListener(object : Home3RecordAdapter.OnLayoutListener {
            override fun onItemClick(pos: Int, v: View, b: Boolean) {
                // b separates a tap on the item from any other touch on the row. Both paths close
                // open dialogs first, so a popup never stays up behind the player.
                if (b) {
                    Log.d("location", "item")
                    clearDialog()
                    // While deleteMode is true, tapping an item only closes dialogs and never
                    // starts playback.
                    if (!deleteMode) {
                        val intent = Intent(activity, PlayVideoActivity::class.java)
                        // The same null rule as mList applies here. pos must also still be in
                        // range for mList when the tap arrives.
                        intent.putExtra("url", mList!![pos].long_link)
                        startActivity(intent)
                    }
                } else {
                    clearDialog()
                }
            }
        })
        // A tap on the refresh container closes any open dialog, which matches the non-item branch
        // of the record listener.
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.click {
            clearDialog()
        }
        // This creates the popups and their views. Every listener above reads those lateinit
        // fields only on click, so calling it last still works. Showing a popup anywhere in
        // initView before this line would throw UninitializedPropertyAccessException.
        this.setPopWindow()
    }

}
