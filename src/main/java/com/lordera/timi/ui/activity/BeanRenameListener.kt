/*
 * Confirm listener for a rename dialog that is bound to one list item: it trims the entered text
 * and passes it with that item's id to requestRename.
 */
package com.lordera.timi.ui.activity

import android.widget.EditText

import com.lordera.timi.bean.VideoListResponse
import com.lordera.timi.ui.view.dialog.ActionConfirmEditTextDialog

internal class BeanRenameListener(
    private val activity: VideoListActivity,
    private val bean: VideoListResponse.DataBean.ListBean
) : ActionConfirmEditTextDialog.OnClickListener {
    override fun onClick(etContent: EditText) {
        val name = etContent.text.toString().trim()
        activity.requestRename(name, bean.id)
    }
}
