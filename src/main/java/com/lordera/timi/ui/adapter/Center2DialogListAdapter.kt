/*
 * Shows each string of the list as a button row in a dialog's RecyclerView. Tapping a button sends
 * that button and its layout position to the item listener held by the Center2Dialog, then
 * dismisses the Dialog passed in. A null list shows no rows.
 */
package com.lordera.timi.ui.adapter

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.lordera.timi.R
import com.lordera.timi.ui.view.Center2Dialog

class Center2DialogListAdapter(
    c: Context,
    private val mList: List<String>?,
    private val center2Dialog: Center2Dialog,
    private val dialog: Dialog
) : RecyclerView.Adapter<Center2DialogListAdapter.MyViewHolder>() {

    private val context: Context = c

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var clickLayout: LinearLayout? = view.findViewById(R.id.item_click_layout)
        var btDialog: Button? = view.findViewById(R.id.btDialog)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_rv_action_bottom_dialog, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so the adapter asks for no rows.
        return mList?.size ?: 0
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (mList == null) return
        holder.apply {
            btDialog!!.text = mList[position]
            // The listener is read at bind time, so rows bound while it is null get no tap
            // handler.
            if (center2Dialog.mOnClickItemListener != null) {
                btDialog?.setOnClickListener {
                    // layoutPosition is read when the tap happens, so it follows moves made after
                    // binding.
                    val pos = layoutPosition
                    center2Dialog.mOnClickItemListener!!.onItemClick(btDialog!!, pos)
                    dialog.dismiss()
                }
            }
        }
    }
}
