/*
 * Lists every recorded video with play, save, rename and delete, plus a popup for buying
 * membership. initData asks for membership, the plan and the config, and start asks for the list.
 * Each reply updates fields that later taps read, such as member, vipDataBean, mMoney, config and
 * payType. A row's more-button stores that row in videoBean and shows menuPopup, whose actions
 * work on the stored row. Paying ends in one of three methods: a channel page in the browser, a
 * WeChat PayReq, or an Alipay order string run on a worker thread whose result returns through
 * handler.
 */
package com.lordera.timi.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.finalteam.okhttpfinal.HttpRequest
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.lordera.timi.PlayVideoActivity
import com.lordera.timi.R
import com.lordera.timi.base.BaseActivity
import com.lordera.timi.bean.ConfigBean
import com.lordera.timi.bean.PayItem
import com.lordera.timi.bean.UserEdit
import com.lordera.timi.bean.VideoListResponse
import com.lordera.timi.bean.VipInfoBean
import com.lordera.timi.bean.WeChatBean
import com.lordera.timi.constant.ApiConfig
import com.lordera.timi.ui.adapter.Home3RecordAdapter
import com.lordera.timi.ui.view.CustomPopWindow
import com.lordera.timi.ui.view.dialog.ActionConfirmEditTextDialog
import com.lordera.timi.utils.Logger
import com.lordera.timi.utils.OkHttpUtils
import com.lordera.timi.utils.SaveUtil
import com.lordera.timi.utils.click
import com.lordera.timi.utils.isNotNull
import com.lordera.timi.utils.toast
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * @des 我的视频：全部录制的视频，保存（会员）、重命名、删除，及开通会员的支付弹窗
 */
class VideoListActivity : BaseActivity() {

    /** The plan's price; set with vipDataBean once the plan arrives. */
    var mMoney = "0"
    /**
     * Assigned only when requestVipInfo gets a plan. pay reads it only after payType has left 0,
     * and payType can change only through the row handlers attached after this assignment.
     */
    lateinit var vipDataBean: VipInfoBean.DataBean
    /**
     * Holds ConfigBean.DataBean's default until requestConfig answers; wxPay takes the WeChat app
     * id from it.
     */
    var config = ConfigBean.DataBean()
    /**
     * The row the menu acts on; it is set before menuPopup is shown.
     */
    var videoBean = VideoListResponse.DataBean.ListBean()
    lateinit var mPopupWindow: CustomPopWindow
    lateinit var popview: View

    /**
     * Carries the Alipay result back from the worker thread; its pending posts are dropped in
     * onDestroy.
     */
    private val handler = VideoListHandler()
    private val mAdapter = Home3RecordAdapter()
    /**
     * Flattened rows from every group in the last list reply; adapter positions index into it.
     */
    private val mList: MutableList<VideoListResponse.DataBean.ListBean> = ArrayList()
    private var member = false
    /** 1 WeChat, 2 Alipay; 0 until the plan has arrived. */
    private val payType = Ref.IntRef()
    private lateinit var menuPopup: PopupWindow

    override fun layoutId(): Int {
        return R.layout.activity_video_list
    }

    override fun initView() {
        val recyclerView = findViewById<RecyclerView>(R.id.rvVideo)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { requestVideoList() }
        mAdapter.setOnLayoutListener(object : Home3RecordAdapter.OnLayoutListener {
            override fun onItemClick(pos: Int, view: View, b: Boolean) {
                clearDialog()
                val intent = Intent(this@VideoListActivity, PlayVideoActivity::class.java)
                intent.putExtra("url", mList[pos].long_link)
                startActivity(intent)
            }
        })
        mAdapter.setOnItemClickListener(object : Home3RecordAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, view: View) {
                videoBean = mList[pos]
                // videoBean is set before the menu opens, because the save, delete and rename
                // actions read it when tapped.
                menuPopup.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
            }
        })
        // A long press renames that row straight away.
        mAdapter.setOnItemLongClickListener { _, _, position ->
            showRenameDialog(BeanRenameListener(this, mList[position]))
            // Returning true consumes the long press, so it is not also handled as a click.
            true
        }
        setMenu()
        // popview must exist before requestVipInfo's reply arrives, because that reply looks up
        // the payment rows in it.
        setPopWindow()
    }

    override fun initData() {
        // The three requests are sent one after another without waiting, so their replies may
        // arrive in any order.
        requestMember { member = it }
        requestVipInfo()
        requestConfig()
    }

    override fun start() {
        requestVideoList()
    }

    override fun onDestroy() {
        super.onDestroy()
        clearDialog()
        mPopupWindow.dissmiss()
        // Drops a payment result still waiting to be posted, so no toast runs for a finished
        // activity.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * False until requestMember answers.
     */
    fun isMember(): Boolean {
        return member
    }

    /**
     * The more-button's menu for videoBean.
     */
    private fun setMenu() {
        val menuView = LayoutInflater.from(this).inflate(R.layout.layout_view_dialog, null)
        menuPopup = PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        menuPopup.isOutsideTouchable = true
        menuPopup.animationStyle = R.style.ActionCenter
        // A new ShowDialogClick is built on each tap, so it gets the videoBean current at that
        // moment.
        menuView.findViewById<TextView>(R.id.tvSave).click { ShowDialogClick(videoBean, this).invoke(it) }
        menuView.findViewById<TextView>(R.id.tvDelete).click {
            // Deletion is sent at once, with no confirmation; the list reloads when the server
            // replies.
            requestDelete(videoBean.id)
            clearDialog()
        }
        menuView.findViewById<TextView>(R.id.tvRename).click {
            clearDialog()
            showRenameDialog(PopRenameListener(this))
        }
        menuView.findViewById<ImageView>(R.id.tvCancel).click { clearDialog() }
    }

    /**
     * The membership popup: the price, the WeChat and Alipay rows (live once the plan arrives), pay
     * and close.
     */
    private fun setPopWindow() {
        popview = LayoutInflater.from(this).inflate(R.layout.layout_pop_vip, null)
        mPopupWindow = CustomPopWindow(popview)
        // The pay button reads payType and vipDataBean when it is tapped, not when it is wired
        // here.
        popview.findViewById<LinearLayout>(R.id.op_close).click(PopListDismissLambda(mPopupWindow, this))
        popview.findViewById<Button>(R.id.op_button).click { pay() }
    }

    internal fun clearDialog() {
        menuPopup.dismiss()
    }

    private fun showRenameDialog(listener: ActionConfirmEditTextDialog.OnClickListener) {
        ActionConfirmEditTextDialog(this)
            .setTitle("重命名")
            .setConfirmText("确定")
            .setCancelText("取消")
            .setOnClickListener(listener)
            .show()
    }

    /**
     * 获取全部视频
     */
    private fun requestVideoList() {
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        json.put("type", "3")
        OkHttpUtils.getInstance().postJson(ApiConfig.requestVideoListByToken, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("requestVideoList", "获取用户视频 data:$data")
                val response = Gson().fromJson(data.toString(), VideoListResponse::class.java)
                // The list is cleared first so that a refresh replaces the rows. A null data
                // leaves the list empty; otherwise each group's list is appended in reply order.
                mList.clear()
                response.data?.forEach { mList.addAll(it.list) }
                mAdapter.setList(mList)
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }

            override fun onError(meg: String) {
                Logger.d("requestVideoList", "获取用户视频 meg:$meg")
                // The refresh header is ended on failure too, and the old rows stay.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }
        })
    }

    /**
     * 会员价格及支付渠道
     */
    private fun requestVipInfo() {
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestVipInfo, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                // If the reply has no plan, the payment rows get no handlers and payType stays 0,
                // so pay does nothing.
                val plan = Gson().fromJson(data.toString(), VipInfoBean::class.java).data ?: return
                vipDataBean = plan
                mMoney = plan.money
                val weChatRow = popview.findViewById<LinearLayout>(R.id.op_weChat_layout)
                val weChatSelect = WeChatSelectLambda(popview, this@VideoListActivity, payType)
                weChatRow.click(weChatSelect)
                popview.findViewById<LinearLayout>(R.id.op_aliPay_layout)
                    .click(AliPaySelectLambda(popview, this@VideoListActivity, payType))
                // Runs the WeChat row's handler once, as a tap on it would, before the user makes
                // a choice.
                weChatSelect(weChatRow)
            }

            override fun onError(meg: String) {
                Logger.d("test", "会员信息 meg:$meg")
            }
        })
    }

    private fun requestConfig() {
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestConfig, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                // A null data keeps the previous config.
                config = Gson().fromJson(data.toString(), ConfigBean::class.java).data ?: return
            }

            override fun onError(meg: String) {
                Logger.d("test", "配置 meg:$meg")
            }
        })
    }

    /**
     * Alipay through the plan's payment channel where it has a code; otherwise an order for the
     * chosen method.
     */
    private fun pay() {
        val type = payType.element
        // Nothing is sent while no payment method has been set.
        if (type == 0) return
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        json.put("type", type)
        val code = vipDataBean.channel?.firstOrNull()?.code
        // Only Alipay uses the channel route, and only when the plan's first channel has a code.
        // WeChat (type 1) always goes to requestOrder, and type 2 with no channels does too.
        if (type == 2 && code.isNotNull()) {
            json.put("code", code)
            OkHttpUtils.getInstance().postJson(ApiConfig.requestPayItem, json.toString(), PayItemCallback(code, this, type))
        } else {
            // The loading indicator is shown only on the order route; the channel route shows none
            // here.
            showLoading(this)
            OkHttpUtils.getInstance().postJson(ApiConfig.requestOrder, json.toString(), RequestOrderCallback(type, this))
        }
    }

    /**
     * Opens the channel's payment page.
     */
    fun paymentInformation(data: PayItem.DataBean) {
        // redirectUrl is used when it passes isNotNull; otherwise code_url is opened.
        val url = if (data.redirectUrl.isNotNull()) data.redirectUrl else data.code_url
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse(url)
            showToastSuccess(this, "正在为你调起支付")
            startActivity(intent)
        } catch (e: Exception) {
            // startActivity throws when no app can handle the URL, and the catch reports that as
            // no browser installed.
            toast("当前手机未安装浏览器")
        }
    }

    fun wxPay(weChatBean: WeChatBean) {
        val data = weChatBean.data
        if (data == null) {
            toast("下单失败")
            return
        }
        val req = PayReq()
        req.appId = data.appid
        req.partnerId = data.partnerid
        req.prepayId = data.prepayid
        req.packageValue = data.packageValue
        req.nonceStr = data.noncestr
        req.timeStamp = data.timestamp
        req.sign = data.sign
        // wx_app_id comes from requestConfig's reply, or from the default config if no reply has
        // arrived.
        val api = WXAPIFactory.createWXAPI(this, config.wx_app_id)
        // sendReq returning false is reported as WeChat not installed; a true result is not
        // reported here.
        if (!api.sendReq(req)) toast("当前手机未安装微信")
    }

    /**
     * Hands the order string to Alipay's client off the main thread and reports its result.
     */
    fun executePay(orderInfo: String?) {
        if (orderInfo == null) {
            toast("下单失败")
            return
        }
        Thread {
            // payV2 blocks until Alipay's client returns, which is why it runs on this thread;
            // true asks it to show its own loading view.
            val result = PayTask(this).payV2(orderInfo, true)
            Logger.d("executePay", "支付宝 result:$result")
            handler.post {
                // 9000 shows a success toast and 6001 a cancellation toast. Any other status, or a
                // missing one, counts as failure.
                when (result["resultStatus"]) {
                    "9000" -> toast("支付成功")
                    "6001" -> toast("支付已取消")
                    else -> toast("支付失败")
                }
            }
        }.start()
    }

    /**
     * 删除
     */
    private fun requestDelete(id: Int) {
        val json = JSONObject()
        // file_id is sent as a JSON-array string holding one id, so id 42 becomes "[42]".
        json.put("file_id", "[$id]")
        json.put("status", "-1")
        json.put("token", SaveUtil.token)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestDeleteComplete, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                // Any reply reloads the list; its body is not checked.
                requestVideoList()
            }

            override fun onError(meg: String) {
                Logger.d("test", "删除视频 meg:$meg")
            }
        })
    }

    /**
     * 重命名
     */
    fun requestRename(content: String, id: Int) {
        val json = JSONObject()
        json.put("file_id", id)
        json.put("title", content)
        json.put("token", SaveUtil.token)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestRename, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                // Only status 1 counts as renamed. On success the list is reloaded so the new
                // title shows.
                if (Gson().fromJson(data.toString(), UserEdit::class.java).status != 1) {
                    toast("重命名失败")
                    return
                }
                toast("重命名成功")
                requestVideoList()
            }

            override fun onError(meg: String) {
                // A network failure is only logged.
                Logger.d("test", "重命名 meg:$meg")
            }
        })
    }

    /**
     * 下载视频到相册（DCIM），或公共目录 Tools 下
     */
    fun requestDownload(url: String?, isAlbum: Boolean, name: String?) {
        // A null URL, or one that isNotNull rejects, downloads nothing.
        if (!url.isNotNull()) return
        val dir = Environment.getExternalStoragePublicDirectory(if (isAlbum) Environment.DIRECTORY_DCIM else "Tools")
        // The name, the time in milliseconds and "video.mp4" are joined with no separator. "clip"
        // at 123456 gives clip123456video.mp4, and a null name becomes "null".
        val file = File(dir, name + System.currentTimeMillis() + "video.mp4")
        HttpRequest.download(url, file, VideoListDownloadCallback(this, file))
    }
}
