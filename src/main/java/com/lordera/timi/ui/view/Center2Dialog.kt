/*
 * Builds a dialog whose content is a vertical list of the given texts. builder() must run before
 * show(), because it is what sets the list as the dialog's content. The list adapter is given this
 * object and the dialog, while setOnClickItemListener only stores the listener on this object.
 */
package com.lordera.timi.ui.view

import android.app.Dialog
import android.content.Context
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordera.timi.ui.adapter.Center2DialogListAdapter

/**
 * A dialog in the middle of the screen with one button per text; a tap reports the button and
 * its position to mOnClickItemListener and closes the dialog.
 */
class Center2Dialog(private val context: Context) {

    interface OnClickItemListener {
        fun onItemClick(button: Button, position: Int)
    }

    var mOnClickItemListener: OnClickItemListener? = null
    private val dialog = Dialog(context)
    private val recyclerView = RecyclerView(context)

    fun builder(list: List<String>): Center2Dialog {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = Center2DialogListAdapter(context, list, this, dialog)
        dialog.setContentView(recyclerView)
        return this
    }

    fun setOnClickItemListener(listener: OnClickItemListener): Center2Dialog {
        mOnClickItemListener = listener
        return this
    }

    fun show() {
        dialog.show()
    }
}
