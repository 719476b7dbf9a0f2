/*
 * Turns a choice in a bottom action dialog into a delay in SaveUtil.delayTime, then signals the
 * "anim" event channel.
 */
package com.lordera.timi.ui.activity.home

import com.lordera.timi.ui.view.dialog.ActionBottomDialog
import com.lordera.timi.utils.SaveUtil
import com.jeremyliao.liveeventbus.LiveEventBus

class DelayTimeItemListener : ActionBottomDialog.OnClickItemListener {
    override fun onItemClick(pos: Int, string: String) {
        // Positions 0 to 3 map to 0, 3, 5 and 9. Any other position leaves delayTime as it was,
        // but the event is still posted.
        when (pos) {
            0 -> SaveUtil.delayTime = 0
            1 -> SaveUtil.delayTime = 3
            2 -> SaveUtil.delayTime = 5
            3 -> SaveUtil.delayTime = 9
        }
        // Posts an empty string, so observers of "anim" learn only that a choice was made.
        LiveEventBus.get<String>("anim").post("")
    }
}
