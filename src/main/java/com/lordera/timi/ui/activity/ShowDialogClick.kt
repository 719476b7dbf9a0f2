/*
 * Download click for one list item: members download its long_link and title, while others see the
 * centered popup over a dimmed background. The dialog is cleared in both cases.
 */
package com.lordera.timi.ui.activity

import android.view.Gravity
import android.widget.TextView

import com.lordera.timi.bean.VideoListResponse

internal class ShowDialogClick(
    private val bean: VideoListResponse.DataBean.ListBean,
    private val activity: VideoListActivity
) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        val videoUrl = bean.long_link
        if (activity.isMember()) {
            activity.requestDownload(videoUrl, true, bean.title)
        } else {
            activity.mPopupWindow.showAtLocation(activity.popview, Gravity.CENTER, 0, 0)
            activity.bgAlpha(0.5f)
        }
        activity.clearDialog()
    }
}
