/*
 * Acts as a click function for a TextView that downloads the bound video or offers membership.
 */
package com.lordera.timi.ui.activity.home

import android.view.Gravity
import android.widget.TextView
import com.lordera.timi.bean.VideoListResponse

class ShowDialogClick(val bean: VideoListResponse.DataBean.ListBean, val fragment: Home1Fragment) : Function1<TextView, Unit> {
    override fun invoke(view: TextView) {

        val longLink = bean.long_link
        // Members download long_link under the item's title; everyone else sees the popup centred,
        // with the background dimmed to half opacity.
        if (fragment.isMember) {
            fragment.requestDownload(longLink, true, bean.title)
        } else {
            fragment.mPopupWindow.showAtLocation(fragment.popview, Gravity.CENTER, 0, 0)
            fragment.bgAlpha(0.5f)
        }

        // Runs in both branches, so the dialog always closes after a tap.
        fragment.clearDialog()
    }
}
