/*
 * Stores the tapped position of a bottom dialog in SaveUtil.video.
 */
package com.lordera.timi.ui.activity.home

import com.lordera.timi.ui.view.dialog.ActionBottomDialog
import com.lordera.timi.utils.SaveUtil

class SaveVideoItemListener : ActionBottomDialog.OnClickItemListener {
    override fun onItemClick(pos: Int, string: String) {
        // The raw position is saved as it is, with no check on its range.
        SaveUtil.video = pos
    }
}
