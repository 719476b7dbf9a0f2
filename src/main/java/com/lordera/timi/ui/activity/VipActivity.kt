package com.lordera.timi.ui.activity

import android.content.Intent
import android.widget.TextView
import com.google.gson.Gson
import com.lordera.timi.R
import com.lordera.timi.base.BaseActivity
import com.lordera.timi.bean.UserDetailBean
import com.lordera.timi.constant.ApiConfig
import com.lordera.timi.utils.Logger
import com.lordera.timi.utils.OkHttpUtils
import com.lordera.timi.utils.SaveUtil
import com.lordera.timi.utils.click
import org.json.JSONObject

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
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestUser, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                val user = Gson().fromJson(data.toString(), UserDetailBean::class.java)
                findViewById<TextView>(R.id.tvMemberState).text =
                    if (user.data?.member_type == 1) "您已是会员" else "您还不是会员"
            }

            override fun onError(meg: String) {
                Logger.d("test", "用户信息 meg:$meg")
            }
        })
    }
}
