/*
 * Callback for the order request. It passes the parsed order to the activity's payment call and
 * then hides the loading indicator. On error it logs the message and also hides loading.
 */
package com.lordera.timi.ui.activity

import com.google.gson.Gson
import com.lordera.timi.bean.OrderResponse
import com.lordera.timi.bean.WeChatBean
import com.lordera.timi.utils.Logger
import com.lordera.timi.utils.OkHttpUtils

import org.json.JSONObject

/**
 * payType decides how the order JSON is parsed: 1 as a WeChat payment, any other value as an
 * Alipay order.
 */
internal class RequestOrderCallback(
    private val payType: Int,
    private val activity: VideoListActivity
) : OkHttpUtils.HttpCallBack {
    override fun onSuccess(data: JSONObject) {
        Logger.d("requestOrder", "获取订单信息 data:" + data)
        if (payType == 1) {
            //微信支付
            val weChatBean = Gson().fromJson(data.toString(), WeChatBean::class.java)
            // An early return here also skips the hideLoading call at the end.
            if (weChatBean == null) return
            Logger.d("requestOrder", "wxpay data:" + weChatBean)
            activity.wxPay(weChatBean)
        } else {
            //支付宝支付
            val orderResponse = Gson().fromJson(data.toString(), OrderResponse::class.java)
            if (orderResponse == null) return
            // Only the data field of OrderResponse reaches executePay.
            activity.executePay(orderResponse.data)
        }
        // This is reached after either branch, so loading stays visible until wxPay or executePay
        // returns.
        activity.hideLoading()
    }

    override fun onError(meg: String) {
        Logger.d("test", "获取订单信息 meg:" + meg)
        activity.hideLoading()
    }
}
