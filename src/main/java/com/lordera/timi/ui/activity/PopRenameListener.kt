/*
 * Rename confirm listener for the activity's current videoBean: the trimmed text and that bean's
 * id are passed to requestRename.
 */
package com.lordera.timi.ui.activity

import android.widget.EditText

import com.lordera.timi.ui.view.dialog.ActionConfirmEditTextDialog

internal class PopRenameListener(private val activity: VideoListActivity) :
    ActionConfirmEditTextDialog.OnClickListener {
    override fun onClick(etContent: EditText) {
        val name = etContent.text.toString().trim()
        activity.requestRename(name, activity.videoBean.id)
    }
}
