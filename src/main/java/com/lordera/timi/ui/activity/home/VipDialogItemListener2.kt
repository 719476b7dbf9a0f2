package com.lordera.timi.ui.activity.home

import android.content.Intent
import com.lordera.timi.ui.activity.VipActivity
import com.lordera.timi.ui.view.dialog.VipDialog

//VIP回调
class VipDialogItemListener2(val fragment: Home1Fragment) : VipDialog.OnClickItemListener {
    /**
     * Same as VipDialogItemListener: any item opens VipActivity.
     */
    override fun onItemClick(pos: Int, string: String) {
        fragment.startActivity(Intent(fragment.activity, VipActivity::class.java))
    }
}
