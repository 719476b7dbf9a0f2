/*
 * Renames the video item given at construction, using the text from the confirm dialog.
 */
package com.lordera.timi.ui.activity.home

import android.widget.EditText
import com.lordera.timi.bean.VideoListResponse
import com.lordera.timi.ui.view.dialog.ActionConfirmEditTextDialog

class RenameDialogListener(val fragment: Home1Fragment, val bean: VideoListResponse.DataBean.ListBean) : ActionConfirmEditTextDialog.OnClickListener {
    override fun onClick(etContent: EditText) {
        val name = etContent.text.toString().trim()
        // The trimmed name is passed on without an empty check, together with the id of the bound
        // bean.
        fragment.requestRename(name, bean.id)
    }
}
