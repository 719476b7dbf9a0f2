/*
 * Shows the invitation layout with two buttons: back closes the page and the rules button opens
 * VipExchangeCodeActivity; initData and start do nothing.
 */
package com.lordera.timi.bean

import android.content.Intent
import android.widget.Button
import android.widget.ImageButton
import com.lordera.timi.R
import com.lordera.timi.base.BaseActivity
import com.lordera.timi.ui.activity.VipExchangeCodeActivity
import com.lordera.timi.utils.click

/**
 * @des  邀请好友: the invitation page, with the entry to the invitation code rules.
 */
class InvitationActivity : BaseActivity() {

    override fun layoutId(): Int {
        return R.layout.activity_invitation
    }

    override fun initView() {
        findViewById<ImageButton>(R.id.toolbar_left_image_back).click { finish() }
        findViewById<Button>(R.id.invitation_rules).click {
            // Opened on top of this page, so backing out of it returns here.
            startActivity(Intent(this, VipExchangeCodeActivity::class.java))
        }
    }

    override fun initData() {
    }

    override fun start() {
    }
}
