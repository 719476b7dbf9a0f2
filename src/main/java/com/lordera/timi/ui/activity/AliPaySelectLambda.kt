/*
 * Click handler for the Alipay option in the payment popup. It marks Alipay selected and WeChat
 * unselected, shows the original-price label, and writes the discounted amount into the pay button
 * and the price text. It records the choice in the shared Ref.IntRef, so any holder of the same
 * reference sees the choice.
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

internal class AliPaySelectLambda(
    private val contentView: View,
    private val activity: VideoListActivity,
    private val payType: Ref.IntRef
) : (LinearLayout) -> Unit {
    override fun invoke(it: LinearLayout) {
        contentView.findViewById<ImageView>(R.id.op_aliPay).isSelected = true
        contentView.findViewById<ImageView>(R.id.op_weChat_payment).isSelected = false
        contentView.findViewById<TextView>(R.id.op_original_price).visibility = View.VISIBLE
        val money: Double = activity.mMoney.toDouble()
        // Only the first channel entry's discount is used, and an empty channel list throws here;
        // for example mMoney "30" with discount "5" gives 25.0, which ifMoney formats for both
        // views.
        val discount = activity.vipDataBean.channel[0].discount.toDouble()
        val finalMoney = money - discount
        contentView.findViewById<Button>(R.id.op_button).text =
            "支付宝支付：${StringUtil.ifMoney(finalMoney.toString())}元"
        contentView.findViewById<TextView>(R.id.op_price).text =
            StringUtil.ifMoney(finalMoney.toString())
        // The value 2 is not 1, so RequestOrderCallback parses the order as Alipay.
        payType.element = 2
    }
}
