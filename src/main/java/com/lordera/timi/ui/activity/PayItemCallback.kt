/*
 * HTTP callback that turns a payment-info response into a payment launch. onSuccess parses the
 * JSON into PayItem with Gson. If the data field is absent, it shows a toast. Otherwise the code
 * string picks the route: "sand" passes the data to paymentInformation, some routes send a WeChat
 * mini program request, and the rest open a URL through an ACTION_VIEW intent. onError only logs.
 */
package com.lordera.timi.ui.activity

import android.content.Intent
import android.net.Uri
import android.util.Base64

import com.google.gson.Gson
import com.lordera.timi.bean.PayItem
import com.lordera.timi.utils.Logger
import com.lordera.timi.utils.OkHttpUtils
import com.lordera.timi.utils.toast
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.json.JSONObject

/**
 * Handles the payment-info response: code picks the payment channel, and payType == 1 takes the
 * WeChat mini program route for sxy and reapal.
 */
internal class PayItemCallback(
    private val code: String?,
    private val activity: VideoListActivity,
    private val payType: Int
) : OkHttpUtils.HttpCallBack {
    override fun onSuccess(data: JSONObject) {
        Logger.d("test", "获取支付信息 data:" + data)
        val gson = Gson()
        val payItem = gson.fromJson(data.toString(), PayItem::class.java)
        // A response without a data object skips every route and falls through to the toast at the
        // end.
        if (payItem.data != null) {
            // code is nullable, and null matches no case, so it takes the else route and opens
            // redirectUrl.
            when (code) {
                "sand" -> {
                    activity.paymentInformation(payItem.data)
                }
                "sxy" -> {
                    // Only payType 1 goes through the mini program; any other value, such as 2,
                    // opens the browser instead.
                    if (payType == 1) {
                        val appId = activity.config.wx_app_id
                        // The API is built from the app id in activity.config, and sendReq at the
                        // end hands the request over to WeChat.
                        val api = WXAPIFactory.createWXAPI(activity, appId)
                        val req = WXLaunchMiniProgram.Req()
                        val redirectUrl = payItem.data.redirectUrl
                        // The URL is Base64-encoded so it travels as a single payUrl value.
                        // Base64.DEFAULT wraps its output with line breaks, and those breaks stay
                        // in the path.
                        val encodedUrl = Base64.encodeToString(redirectUrl.toByteArray(), Base64.DEFAULT)
                        req.userName = activity.config.gh_ori_id//小程序原始id
                        activity.showToastSuccess(activity, "正在为你调起支付")
                        req.path = ("pages/directPay/directPay?action=epPay&payUrl=" + encodedUrl)
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE//正式版
                        api.sendReq(req)
                    } else {
                        // startActivity throws when no app can handle the VIEW intent, and the
                        // catch turns that into a toast instead of a crash.
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            val uri = Uri.parse(payItem.data.redirectUrl)
                            intent.data = uri
                            activity.showToastSuccess(activity, "正在为你调起支付")
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            activity.toast("当前手机未安装浏览器")
                        }
                    }

                }
                "reapal" -> {
                    if (payType == 1) {
                        val appId = activity.config.wx_app_id
                        val api = WXAPIFactory.createWXAPI(activity, appId)
                        val req = WXLaunchMiniProgram.Req()
                        // Unlike sxy, reapal takes the mini program user name from the response's
                        // appid_source instead of from config.
                        req.userName = payItem.data.appid_source //小程序原始id
                        activity.showToastSuccess(activity, "支付失败，请联系客服")
                        // The fields are appended as they are, with no encoding, in this fixed key
                        // order.
                        req.path = (
                                "pages/reapal/reapal?body=" + payItem.data.body +
                                        "&member_ip=" + payItem.data.member_ip +
                                        "&merchant_id=" + payItem.data.merchant_id +
                                        "&notify_url=" + payItem.data.notify_url +
                                        "&order_no=" + payItem.data.order_no +
                                        "&seller_email=" + payItem.data.seller_email +
                                        "&sign=" + payItem.data.sign +
                                        "&store_name=" + payItem.data.store_name +
                                        "&store_phone=" + payItem.data.store_phone +
                                        "&terminal_info=" + payItem.data.terminal_info +
                                        "&terminal_type=" + payItem.data.terminal_type +
                                        "&title=" + payItem.data.title +
                                        "&total_fee=" + payItem.data.total_fee +
                                        "&transtime=" + payItem.data.transtime
                                )
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE //正式版
                        api.sendReq(req)
                    } else {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            // The reapal browser route opens code_url, while sxy opens
                            // redirectUrl.
                            val uri = Uri.parse(payItem.data.code_url)
                            intent.data = uri
                            activity.showToastSuccess(activity, "正在为你调起支付")
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            activity.toast("当前手机未安装浏览器")
                        }
                    }

                }
                "sandH5" -> {
                    // Both branches open code_url in a browser, so payType does not change the
                    // sandH5 route.
                    if (payType == 1) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            val uri = Uri.parse(payItem.data.code_url)
                            intent.data = uri
                            activity.showToastSuccess(activity, "正在为你调起支付")
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            activity.toast("当前手机未安装浏览器")
                        }
                    } else {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            val uri = Uri.parse(payItem.data.code_url)
                            intent.data = uri
                            activity.showToastSuccess(activity, "正在为你调起支付")
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            activity.toast("当前手机未安装浏览器")
                        }
                    }
                }
                else -> try {
                    val intent =
                        Intent(Intent.ACTION_VIEW)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    val uri = Uri.parse(payItem.data.redirectUrl)
                    intent.data = uri
                    activity.showToastSuccess(activity, "正在为你调起支付")
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    activity.toast("当前手机未安装浏览器")
                }

            }
        } else {
            activity.toast("暂停会员充值业务！")
        }
    }

    /**
     * The error is only logged, so the user sees no feedback.
     */
    override fun onError(meg: String) {
        Logger.d("test", "获取支付信息 meg:" + meg)
    }

}
