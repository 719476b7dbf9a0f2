/*
 * Binds recorded-video entries. Each row shows a thumbnail from image_long_link or a fallback
 * drawable, a title or placeholder, a recording date and a duration built from the item's seconds.
 * A tap on the more icon goes to the OnItemClickListener. A tap on the row goes to the
 * OnLayoutListener. Both get the layout position and the tagView, and each handler is attached
 * only to rows bound while its listener is set.
 */
package com.lordera.timi.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lordera.timi.R
import com.lordera.timi.bean.VideoListResponse
import com.lordera.timi.utils.DateUtil
import com.lordera.timi.utils.click
import com.lordera.timi.utils.isNotNull

class Home3RecordAdapter : BaseQuickAdapter<VideoListResponse.DataBean.ListBean, BaseViewHolder>(R.layout.item_rv_recoder),
    LoadMoreModule {
    private var state = false
    override fun convert(holder: BaseViewHolder, item: VideoListResponse.DataBean.ListBean) {
        if (isNotNull(item.image_long_link)) Glide.with(context).load(item.image_long_link)
            .into(holder.getView<ImageView>(R.id.imageView))
        else Glide.with(context).load(R.drawable.img_guidance).into(holder.getView<ImageView>(R.id.imageView))
        if (isNotNull(item.title)) holder.setText(R.id.tvTitle, item.title)
        else holder.setText(R.id.tvTitle, "标题")

        //时长
        val time = item.time
        // Splits time into minutes and seconds, two digits each: 45 gives "00:45" and 125 gives
        // "02:05".
        val min = time / 60
        val second = item.time % 60
        // Minutes default to 00. %02d only pads, so 6000 seconds gives "100:00".
        var str = "00:"
        if (min != 0L) str = String.format("%02d:", min)
        // A zero second count appends "00", and counts below ten get a leading zero.
        if (second != 0L) {
            if (second < 10) str += "0"
            str += "${second}"
        } else str += "00"

        // 日期
        if (item.create_time != 0) holder.setText(R.id.tvDate, DateUtil.getCurrentTimeLong(item.create_time))
        else holder.setText(R.id.tvDate, "录制时间")

        // The computed duration is shown only when size is non-null; otherwise "00:00" is shown,
        // whatever time holds.
        if (item.size != null) holder.setText(R.id.tvSize, "时长：$str")
        else holder.setText(R.id.tvSize, "时长：00:00")


        if (mOnItemClickListener != null) {
            holder.getView<ImageView>(R.id.ivMore).click {
                val pos = holder.layoutPosition
                mOnItemClickListener?.onItemClick(pos, holder.getView<View>(R.id.tagView))
            }
        }
        if (mOnLayoutListener != null) {
            holder.getView<RelativeLayout>(R.id.layoutView).click {
                val pos = holder.layoutPosition
                // This adapter always reports isItem as true for row taps.
                mOnLayoutListener?.onItemClick(pos, holder.getView<View>(R.id.tagView), true)
            }
        }

    }

    /*
    *
    * item按钮点击事件
    * */
    interface OnItemClickListener {
        fun onItemClick(pos: Int, view: View)
    }

    var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    interface OnLayoutListener {
        fun onItemClick(pos: Int, view: View, isItem: Boolean)
    }

    var mOnLayoutListener: OnLayoutListener? = null

    fun setOnLayoutListener(mOnLayoutListener: OnLayoutListener) {
        this.mOnLayoutListener = mOnLayoutListener
    }

    fun setState(state: Boolean) {
        this.state = state
    }

    private val idList = ArrayList<Int>()
    /**
     * Returns the backing list itself, so callers see later changes to it.
     */
    fun getIdList(): List<Int> {
        return idList
    }

    /**
     * Only reports a match when idList holds more than one entry. With a single entry equal to id
     * it returns false.
     */
    private fun isChecked(id: Int): Boolean {
        if (idList.size > 1) {
            for (number in idList) {
                if (number == id) return true
            }
        }
        return false
    }
}
