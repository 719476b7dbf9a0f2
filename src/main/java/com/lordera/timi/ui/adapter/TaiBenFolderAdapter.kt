/*
 * Lists script folders by reusing the script data type and showing only its title, one row per
 * folder.
 */
package com.lordera.timi.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lordera.timi.R
import com.lordera.timi.bean.DeskClipBean

/**
 * The script folders, one row each with its name.
 */
class TaiBenFolderAdapter : BaseQuickAdapter<DeskClipBean.DataBean, BaseViewHolder>(R.layout.item_taiben_folder) {

    override fun convert(holder: BaseViewHolder, item: DeskClipBean.DataBean) {
        // The row shows the title as it stands, with no placeholder for an empty one.
        holder.setText(R.id.folder_title, item.title)
    }
}
