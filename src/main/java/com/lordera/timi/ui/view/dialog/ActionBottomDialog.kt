/*
 * builder() takes the texts, inflates the layout, hooks up the list and the cancel button, and
 * pins the window to the bottom at full width; it must run before show(). The inner adapter reads
 * the stored list when binding and the listener when tapped, so the listener may be set before or
 * after builder().
 */
package com.lordera.timi.ui.view.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordera.timi.R
import com.lordera.timi.utils.click

/**
 * A list of choices at the bottom of the screen: a tap reports the row's position and text, then
 * closes.
 */
class ActionBottomDialog(private val activity: Activity) {

    private val dialog = Dialog(activity)
    /**
     * Held by reference, not copied, so changes to the caller's list after builder() show in rows
     * once they are rebound.
     */
    private var list: MutableList<String> = mutableListOf()
    private var listener: OnClickItemListener? = null

    fun builder(list: MutableList<String>): ActionBottomDialog {
        this.list = list
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_action_bottom, null)
        val rvList = view.findViewById<RecyclerView>(R.id.rvList)
        rvList.layoutManager = LinearLayoutManager(activity)
        rvList.adapter = ItemAdapter()
        // Cancel only closes the dialog; the listener hears nothing.
        view.findViewById<Button>(R.id.btCancel).click { dialog.dismiss() }
        dialog.setContentView(view)
        // The layout is inflated with no parent, so its root size is lost; the window is given
        // bottom gravity, full width and content height here instead.
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return this
    }

    fun setOnClickItemListener(listener: OnClickItemListener): ActionBottomDialog {
        this.listener = listener
        return this
    }

    fun show() = dialog.show()

    interface OnClickItemListener {
        fun onItemClick(pos: Int, string: String)
    }

    private inner class ItemAdapter : RecyclerView.Adapter<ItemHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            return ItemHolder(LayoutInflater.from(activity).inflate(R.layout.item_rv_action_bottom_dialog, parent, false))
        }

        override fun getItemCount() = list.size

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            holder.btDialog.text = list[position]
            holder.btDialog.click {
                // The position is read at tap time, so a recycled holder reports the row it shows
                // now, and the text comes from the list at that same position.
                val pos = holder.layoutPosition
                listener?.onItemClick(pos, list[pos])
                // The dialog closes after the listener returns, whether or not a listener was set.
                dialog.dismiss()
            }
        }
    }

    private class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val btDialog: Button = view.findViewById(R.id.btDialog)
    }
}
