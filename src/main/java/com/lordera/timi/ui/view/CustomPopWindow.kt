/*
 * Wraps a PopupWindow built around the given view, full width and as tall as its content, using
 * the ActionCenter animation style when it shows and closes.
 */
package com.lordera.timi.ui.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.lordera.timi.R

/**
 * A popup over contentView, as wide as the screen; it stays until dissmiss() is called.
 */
class CustomPopWindow(contentView: View) {

    private val popupWindow = PopupWindow(
        contentView,
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )

    init {
        popupWindow.animationStyle = R.style.ActionCenter
    }

    /**
     * Shows over the window of parent's activity: parent may be the popup's own view, which has no
     * window of its own.
     */
    fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        // parent's context must be the Activity itself, as the cast fails for any other kind of
        // context.
        popupWindow.showAtLocation((parent.context as Activity).window.decorView, gravity, x, y)
    }

    fun dissmiss() {
        popupWindow.dismiss()
    }
}
