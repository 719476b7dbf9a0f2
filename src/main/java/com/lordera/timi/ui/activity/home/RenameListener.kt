/*
 * Renames whatever video Home1Fragment currently holds in videoBean.
 */
package com.lordera.timi.ui.activity.home

import android.widget.EditText
import com.lordera.timi.ui.view.dialog.ActionConfirmEditTextDialog

/**
 * 重命名监听
 */
class RenameListener(val fragment: Home1Fragment) : ActionConfirmEditTextDialog.OnClickListener {
    override fun onClick(etContent: EditText) {
        val content = etContent.text.toString().trim()
        // videoBean is read when the button is tapped, not when the listener is created.
        fragment.requestRename(content, fragment.videoBean.id)
    }
}
