/*
 * The view and its parts are built as properties, and init then sets them as the content and wires
 * both buttons. The setters therefore only change text on views already in place, and they may run
 * in any order before show(). Each setter returns this so calls can be chained.
 */
package com.lordera.timi.ui.view.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.lordera.timi.R
import com.lordera.timi.utils.click

/**
 * A dialog with one text field: confirm hands the field to the listener and closes, cancel closes.
 */
class ActionConfirmEditTextDialog(activity: Activity) {

    private val dialog = Dialog(activity)
    private val view = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm_edit_text, null)
    private val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
    private val etContent = view.findViewById<EditText>(R.id.etContent)
    private val tvConfirm = view.findViewById<TextView>(R.id.tvConfirm)
    private val tvCancel = view.findViewById<TextView>(R.id.tvCancel)
    private var listener: OnClickListener? = null

    /**
     * init runs after the properties above it, which is why the views are declared first; placed
     * above them, it would read views that don't exist yet.
     */
    init {
        dialog.setContentView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tvConfirm.click {
            // The listener gets the EditText itself, not its text, so it reads or checks the
            // input; the dialog closes after it returns either way.
            listener?.onClick(etContent)
            dismiss()
        }
        tvCancel.click { dismiss() }
    }

    fun setTitle(title: String): ActionConfirmEditTextDialog {
        tvTitle.text = title
        // Setting a title also makes the title view visible.
        tvTitle.visibility = View.VISIBLE
        return this
    }

    fun setContentHint(hint: String): ActionConfirmEditTextDialog {
        etContent.hint = hint
        return this
    }

    fun setConfirmText(text: String): ActionConfirmEditTextDialog {
        tvConfirm.text = text
        return this
    }

    fun setCancelText(text: String): ActionConfirmEditTextDialog {
        tvCancel.text = text
        return this
    }

    fun setOnClickListener(listener: OnClickListener): ActionConfirmEditTextDialog {
        this.listener = listener
        return this
    }

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()

    interface OnClickListener {
        fun onClick(etContent: EditText)
    }
}
