/*
 * Shows a script sent in through its extras and, when the show button is tapped, puts the content
 * into a floating window over other apps. Only "title" and "content" are read here. content is
 * kept in a field so that showFloat can copy it into the window. The window is keyed by TAG:
 * showFloat destroys it before building a new one, and its close button destroys it too. Nothing
 * in this activity's lifecycle removes it.
 */
package com.lordera.timi.ui.activity

import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.lordera.timi.R
import com.lordera.timi.base.BaseActivity
import com.lordera.timi.base.BaseApplication
import com.lordera.timi.utils.DensityUtil
import com.lordera.timi.utils.click
import com.yhao.floatwindow.FloatWindow

/**
 * @des  悬浮提词: the script it is sent ("title", "content"; also "id", "folderId"), and a button
 * that shows the content in a floating window over other apps.
 */
class SetSuspensionActivity : BaseActivity() {

    companion object {
        /**
         * Key under which FloatWindow holds the window; build, get and both destroy calls must use
         * this same value.
         */
        const val TAG = "suspension"
    }

    private var content: String? = null

    override fun layoutId(): Int {
        return R.layout.activity_set_suspension
    }

    override fun initView() {
        findViewById<ImageButton>(R.id.toolbar_left_image_back).click { finish() }
        findViewById<Button>(R.id.suspension_show).click { showFloat() }
    }

    override fun initData() {
        content = intent.getStringExtra("content")
        findViewById<TextView>(R.id.suspension_title).text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.suspension_content).text = content
    }

    override fun start() {
    }

    private fun showFloat() {
        // One floating script at a time: a new one replaces the last.
        FloatWindow.destroy(TAG)
        val context = BaseApplication.mContext
        val view = LayoutInflater.from(context).inflate(R.layout.layout_suspension_float, null)
        view.findViewById<TextView>(R.id.float_content).text = content
        view.findViewById<TextView>(R.id.float_close).click { FloatWindow.destroy(TAG) }
        FloatWindow.with(context)
            .setView(view)
            .setWidth(resources.displayMetrics.widthPixels - DensityUtil.dip2px(context, 32))
            .setHeight(DensityUtil.dip2px(context, 200))
            .setX(DensityUtil.dip2px(context, 16))
            .setY(DensityUtil.dip2px(context, 80))
            .setDesktopShow(true)
            .setTag(TAG)
            .build()
        // get(TAG) finds the window that was just built under the same tag.
        FloatWindow.get(TAG).show()
    }
}
