/*
 * builder() inflates the layout, wires the action button and the close icon, and sets the content
 * at full width; it must run before show(). The listener is read only at tap time, so it may be
 * set before or after builder().
 */
package com.lordera.timi.ui.view.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.lordera.timi.R
import com.lordera.timi.utils.click

/**
 * Asks the user to become a member: the action button reports (0, its text) and closes.
 */
class VipDialog(private val activity: Activity) {

    private val dialog = Dialog(activity)
    private var listener: OnClickItemListener? = null

    fun builder(): VipDialog {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_vip, null)
        val btVip = view.findViewById<Button>(R.id.btVip)
        btVip.click {
            // The position is always 0, as there is one action; the string is the button's current
            // text.
            listener?.onItemClick(0, btVip.text.toString())
            dialog.dismiss()
        }
        // Closing with the icon calls no listener.
        view.findViewById<ImageView>(R.id.ivClose).click { dialog.dismiss() }
        dialog.setContentView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return this
    }

    fun setOnClickItemListener(listener: OnClickItemListener): VipDialog {
        this.listener = listener
        return this
    }

    fun show() = dialog.show()

    interface OnClickItemListener {
        fun onItemClick(pos: Int, string: String)
    }
}
