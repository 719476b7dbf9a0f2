/*
 * Opens VipActivity from Home1Fragment whenever an item in the VIP dialog is chosen.
 */
package com.lordera.timi.ui.activity.home

import android.content.Intent
import com.lordera.timi.ui.activity.VipActivity
import com.lordera.timi.ui.view.dialog.VipDialog

//VIP回调
class VipDialogItemListener(val fragment: Home1Fragment) : VipDialog.OnClickItemListener {
    override fun onItemClick(pos: Int, string: String) {
        // Ignores pos and string, so every item leads to the same screen.
        fragment.startActivity(Intent(fragment.activity, VipActivity::class.java))
    }
}
