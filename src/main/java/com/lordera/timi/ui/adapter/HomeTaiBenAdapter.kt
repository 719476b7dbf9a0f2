/*
 * Binds each script row of the home list and turns its two taps into callbacks. The more text goes
 * to the listener from setMoreListener, tagged "more", and the button goes to the listener from
 * setBtnClickListener, tagged "button". Both listeners are optional, and they may be set before or
 * after rows are bound, since a click reads them only at tap time.
 */
package com.lordera.timi.ui.adapter

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lordera.timi.R
import com.lordera.timi.bean.DeskClipBean
import com.lordera.timi.utils.click
import com.lordera.timi.utils.isNotNull

/**
 * 首页的台本列表：标题、内容预览、更多按钮和提词按钮
 */
class HomeTaiBenAdapter : BaseQuickAdapter<DeskClipBean.DataBean, BaseViewHolder>(R.layout.item_rv_taiben) {

    override fun convert(holder: BaseViewHolder, item: DeskClipBean.DataBean) {
        // An empty or null title shows the placeholder name, and empty content shows nothing.
        holder.setText(R.id.tvTaiBenTitle, if (isNotNull(item.title)) item.title else "未命名台本")
        holder.setText(R.id.tvTaiBenContent, if (isNotNull(item.content)) item.content else "")
        holder.getView<TextView>(R.id.tvTaiBenMore).click {
            // layoutPosition is read at tap time, so a recycled holder reports the row it shows
            // now, not the one it was first bound to.
            mOnLayoutListener?.onItemClick(holder.layoutPosition, it, "more")
        }
        holder.getView<Button>(R.id.btnTaiBen).click {
            mOnItemClickListener?.onItemClick(holder.layoutPosition, it, "button")
        }
    }

    interface OnLayoutListener {
        fun onItemClick(pos: Int, v: View, type: String)
    }

    interface OnItemClickListener {
        fun onItemClick(pos: Int, v: View, type: String)
    }

    private var mOnLayoutListener: OnLayoutListener? = null
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setMoreListener(listener: OnLayoutListener) {
        mOnLayoutListener = listener
    }

    fun setBtnClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    fun listClear() {
        // Empties the list and redraws every row at once.
        data.clear()
        notifyDataSetChanged()
    }
}
