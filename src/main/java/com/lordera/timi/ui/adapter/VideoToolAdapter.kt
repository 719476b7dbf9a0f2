/*
 * Binds each tool name string straight into its cell's text, so the list's order is the order the
 * tools show in.
 */
package com.lordera.timi.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lordera.timi.R

/**
 * The clip screen's tools row: one name a cell.
 */
class VideoToolAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_video_tool) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tool_name, item)
    }
}
