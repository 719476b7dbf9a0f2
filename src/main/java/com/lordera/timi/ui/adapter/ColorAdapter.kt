/*
 * Shows each Int item with Glide, which loads an Int as a resource ID, into the row's ImageView.
 */
package com.lordera.timi.ui.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lordera.timi.R

class ColorAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_color), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Int) {
        Glide.with(context).load(item).into(holder.getView<ImageView>(R.id.ivColor))
    }
}
