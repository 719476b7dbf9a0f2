/*
 * Loads each banner page into its image with Glide, taking the request from the item view so it
 * follows that view's lifecycle.
 */
package com.lordera.timi.ui.adapter

import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * 首页 banner：页面是图片资源 id（Int）或图片地址（String）
 */
class ImageBannerAdapter(list: MutableList<Any>) : BannerImageAdapter<Any>(list) {

    override fun onBindView(holder: BannerImageHolder, data: Any, position: Int, size: Int) {
        val request = Glide.with(holder.itemView)
        // An Int is loaded as a resource id; anything else is loaded from its string form, such as
        // an address.
        if (data is Int) request.load(data).into(holder.imageView)
        else request.load(data.toString()).into(holder.imageView)
    }
}
