/*
 * Click handler for the WeChat option: it selects WeChat, deselects Alipay, and shows the full
 * mMoney amount with no discount on the button and the price text. It hides the original-price
 * label and sets the shared payType reference to 1.
 */
package com.lordera.timi.ui.activity

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lordera.timi.R
import com.lordera.timi.utils.StringUtil

import kotlin.jvm.internal.Ref

internal class WeChatSelectLambda(
    private val contentView: View,
    private val activity: VideoListActivity,
    private val payType: Ref.IntRef
) : (LinearLayout) -> Unit {
    override fun invoke(it: LinearLayout) {
        contentView.findViewById<ImageView>(R.id.op_weChat_payment).isSelected = true
        contentView.findViewById<ImageView>(R.id.op_aliPay).isSelected = false
        contentView.findViewById<Button>(R.id.op_button).text =
            "微信支付：${StringUtil.ifMoney(activity.mMoney)}元"
        contentView.findViewById<TextView>(R.id.op_price).text =
            StringUtil.ifMoney(activity.mMoney)
        // The text is filled in although it is hidden next, so the label already holds the ¥
        // amount when AliPaySelectLambda shows it again; for example, mMoney "30" becomes ¥ plus
        // the ifMoney form of "30".
        contentView.findViewById<TextView>(R.id.op_original_price).text =
            "¥" + StringUtil.ifMoney(activity.mMoney)
        contentView.findViewById<TextView>(R.id.op_original_price).visibility = View.GONE
        // The value 1 is what RequestOrderCallback and PayItemCallback test for to take the WeChat
        // route.
        payType.element = 1
    }
}
