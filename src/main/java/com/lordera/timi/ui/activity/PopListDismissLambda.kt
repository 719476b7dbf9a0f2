/*
 * Click handler that dismisses the custom popup and sets the activity's background alpha back to
 * 1, which undoes the dimming.
 */
package com.lordera.timi.ui.activity

import android.widget.LinearLayout

import com.lordera.timi.ui.view.CustomPopWindow

internal class PopListDismissLambda(
    private val mPopWindow: CustomPopWindow,
    private val activity: VideoListActivity
) : (LinearLayout) -> Unit {
    override fun invoke(it: LinearLayout) {
        mPopWindow.dissmiss()
        activity.bgAlpha(1f)
    }
}
