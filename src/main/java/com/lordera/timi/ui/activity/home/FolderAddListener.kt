/*
 * Checks the folder name typed into a confirm dialog and passes it to Home1Fragment.folderAdd.
 */
package com.lordera.timi.ui.activity.home

import android.widget.EditText
import com.lordera.timi.ui.view.dialog.ActionConfirmEditTextDialog

class FolderAddListener(val fragment: Home1Fragment) : ActionConfirmEditTextDialog.OnClickListener {
    override fun onClick(etContent: EditText) {
        val content = etContent.text.toString().trim()
        // Input of only spaces trims to empty, so it shows the failure toast instead of creating a
        // folder.
        if (content.isNotEmpty()) {
            fragment.folderAdd(content)
        } else {
            fragment.showToastFailure(fragment.activity, "请输入名称")
        }

    }
}
