package com.lordera.timi.ui.activity.home

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lordera.timi.R
import com.lordera.timi.base.BaseApplication
import com.lordera.timi.base.BaseViewModelFragment
import com.lordera.timi.bean.DeskClipBean
import com.lordera.timi.bean.UserEdit
import com.lordera.timi.bean.VideoListResponse
import com.lordera.timi.constant.ApiConfig
import com.lordera.timi.http.mvvm.view_model.TestViewModel
import com.lordera.timi.ui.adapter.HomeTaiBenAdapter
import com.lordera.timi.ui.view.dialog.ActionConfirmEditTextDialog
import com.lordera.timi.utils.DensityUtil
import com.lordera.timi.utils.Logger
import com.lordera.timi.utils.OkHttpUtils
import com.lordera.timi.utils.SaveUtil
import com.lordera.timi.utils.click
import com.lordera.timi.utils.isNotNull
import com.lordera.timi.utils.toast
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yhao.floatwindow.FloatWindow
import org.json.JSONObject

class Home1Fragment : BaseViewModelFragment<TestViewModel>() {

    private var mAdapter: HomeTaiBenAdapter = HomeTaiBenAdapter()

    private var list: MutableList<DeskClipBean.DataBean> = mutableListOf()

    private var lastTag: String? = null

    companion object {
        fun newInstance(): Home1Fragment {
            val fragment = Home1Fragment()
            return fragment
        }
    }

    /**
     * 获取台本列表栏目
     */
    private fun setFolder() {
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
                    // Only the first entry of the response is kept, so the adapter shows at most
                    // one item however many come back.
                    list.add(taiBenBean.data[0])
                    mAdapter.listClear()
                    mAdapter.setList(list)
                    mAdapter.notifyDataSetChanged()
                    getView()?.findViewById<RecyclerView>(R.id.home_script_Record)?.visibility = View.VISIBLE
                } else {
                    getView()?.findViewById<RecyclerView>(R.id.home_script_Record)?.visibility = View.GONE
                }

                // Both are finished because either a pull-to-refresh or a load-more may have
                // started this request.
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

    private fun showDialog(location: IntArray, bean: VideoListResponse.DataBean.ListBean, isDelete: Boolean) {
        // Destroy the previously shown window first, so at most one of these menus is on screen at
        // a time.
        clearDialog()
        // The tag is keyed on the y coordinate only, so a row at y = 480 gets "dialog480". Two
        // anchors at the same height share one window.
        val tag = "dialog" + location[1]
        val layoutView = LayoutInflater.from(context).inflate(R.layout.layout_view_dialog, null)
        // Build only when no window exists under this tag yet. Otherwise the existing one is shown
        // again, still holding the view from the earlier build.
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
        // Remember the tag so clearDialog can destroy this window later.
        lastTag = tag

        layoutView.findViewById<TextView>(R.id.tvSave).click {
            requestDownload(bean.link_urls, false, bean.file_name)
            clearDialog()
        }

        layoutView.findViewById<TextView>(R.id.tvDelete).click {
            // isDelete = true selects requestDeleteComplete rather than requestDeleteVideo.
            requestDelete(bean.id, true, "-1")
            clearDialog()
        }

        layoutView.findViewById<TextView>(R.id.tvRename).click {
            // Close the floating menu before opening the edit dialog, so it doesn't stay above it.
            clearDialog()
            ActionConfirmEditTextDialog(requireActivity())
                    .setTitle("重命名")
                    .setConfirmText("确定")
                    .setCancelText("取消")
                    .setOnClickListener(object : ActionConfirmEditTextDialog.OnClickListener {
                        override fun onConfirm(dialog: ActionConfirmEditTextDialog, content: String) {
                            dialog.dismiss()
                            requestRename(content, bean.id)
                        }

                        override fun onCancel(dialog: ActionConfirmEditTextDialog) {
                            dialog.dismiss()
                        }
                    }).show()
        }
    }

    internal fun clearDialog() {
        // Any exception from destroying the window or hiding the view is swallowed here.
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
                // Only status 1 counts as success; any other value returns without a toast or
                // refresh.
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
        // num must be a valid index into list. Since setFolder keeps at most one entry, only num =
        // 0 works, and only after a non-empty load.
        jsonObject.put("id", list[num].id)
        Logger.d("test", "删除台本++++ json:" + jsonObject)
        val url = ApiConfig.requestDelTaiBen
        Logger.d("test", "删除视频 json:" + jsonObject)
        Logger.d("test", "删除视频 url:" + url)
        OkHttpUtils.getInstance().postJson(url, jsonObject.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "删除台本+++ data:" + data)
                val userEdit = Gson().fromJson(data.toString(), UserEdit::class.java)
                // Hide the loading state before checking status, so it is dismissed on both
                // success and rejection.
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

    private var num = 0
    private var view2: View? = null
    private var view_delete: View? = null

    private fun requestDelete(i: Int, isDelete: Boolean, status: String) {
        val jsonObject = JSONObject()
        // file_id is sent as a string that looks like a one-element array: i = 42 gives "[42]",
        // not a JSON array.
        jsonObject.put("file_id", "[$i]")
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
                // The list is reloaded whatever the response body says.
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
    internal fun requestRename(content: String, i: Int) {
        val jsonObject = JSONObject()
        // Here file_id is a plain number, unlike the bracketed string used by requestDelete.
        jsonObject.put("file_id", i)
        jsonObject.put("title", content)
        jsonObject.put("token", SaveUtil.token)
        Logger.d("test", "重命名 json:" + jsonObject)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestRename, jsonObject.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "重命名 data:" + data)
                // Success is reported for any response that reaches onSuccess; the body is not
                // checked.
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
        // Return at once when isNotNull is false for the link.
        if (!longLink.isNotNull())
            return
        try {
            Logger.d("Download", "requestDownload")
            if (longLink.isNotNull())
                // The download runs on a new thread, so this try only catches failures in starting
                // it, not errors inside DownloadRunnable.
                Thread(DownloadRunnable(longLink!!, isAlbum, name)).start()
        } catch (e: Exception) {
            Logger.e("error", "e:$e")
        }

    }
}
