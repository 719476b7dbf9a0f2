/*
 * Lists FormatBean names, hides the row whose name equals the one given to setName, and marks a
 * row selected when its isCheck is true. A tap on a row sends its layout position and row view to
 * the listener given to setBtnClickListener. convert attaches that handler only while the listener
 * is set.
 */
package com.lordera.timi.ui.adapter

import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lordera.timi.R
import com.lordera.timi.bean.FormatBean
import com.lordera.timi.utils.click

class FormatAdapter : BaseQuickAdapter<FormatBean, BaseViewHolder>(R.layout.item_format), LoadMoreModule {

    private var name = ""
    override fun convert(holder: BaseViewHolder, item: FormatBean) {
        holder.setText(R.id.text, item.name)

        // The row matching the name passed to setName is hidden; a reused row shows again.
        holder.getView<LinearLayout>(R.id.layoutView).visibility = if (item.name == name) View.GONE else View.VISIBLE
        if (mOnItemClickListener != null) {
            holder.getView<LinearLayout>(R.id.layoutView).click {
                val pos = holder.layoutPosition
                mOnItemClickListener?.onItemClick(pos, holder.getView<View>(R.id.layoutView))
            }
        }
        // Set on every bind, so a reused row drops the previous item's selection.
        holder.getView<LinearLayout>(R.id.layoutView).isSelected = item.isCheck
    }

    /**
     * Rows already on screen keep their visibility until they are bound again.
     */
    fun setName(name: String) {
        this.name = name
    }

    /*
    *
    * item点击事件
    * */
    interface OnItemClickListener {
        fun onItemClick(pos: Int, view: View)
    }

    var mOnItemClickListener: OnItemClickListener? = null
    fun setBtnClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }
}
