/*
 * The membership screen: two links open the agreement and exchange-code screens, and start() fills
 * in the member state from what requestMember hands back.
 */
package com.lordera.timi.ui.activity

import android.content.Intent
import android.widget.TextView
import com.lordera.timi.R
import com.lordera.timi.base.BaseActivity
import com.lordera.timi.utils.click

/**
 * @des 会员中心：会员状态，会员协议，邀请码使用规则
 */
class VipActivity : BaseActivity() {

    override fun layoutId(): Int {
        return R.layout.activity_vip
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvVipAgreement).click {
            startActivity(Intent(this, VipAgreementActivity::class.java))
        }
        findViewById<TextView>(R.id.tvVipExchangeCode).click {
            startActivity(Intent(this, VipExchangeCodeActivity::class.java))
        }
    }

    override fun initData() {
    }

    override fun start() {
        requestMember {
            // requestMember's answer is true for a member, and it picks which of the two texts
            // shows.
            findViewById<TextView>(R.id.tvMemberState).text = if (it) "您已是会员" else "您还不是会员"
        }
    }
}
