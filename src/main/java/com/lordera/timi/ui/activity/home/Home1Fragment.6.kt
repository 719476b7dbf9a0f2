package com.lordera.timi.ui.activity.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lordera.timi.R
import com.lordera.timi.base.BaseApplication
import com.lordera.timi.base.BaseViewModelFragment
import com.lordera.timi.http.mvvm.view_model.TestViewModel
import com.lordera.timi.ui.adapter.ColorAdapter
import com.lordera.timi.ui.view.MiddleDoodleView
import com.lordera.timi.utils.click
import com.lordera.timi.utils.toast
import com.yhao.floatwindow.FloatWindow

class Home1Fragment : BaseViewModelFragment<TestViewModel>() {

    companion object {
        fun newInstance(): Home1Fragment {
            return Home1Fragment()
        }
    }

    private lateinit var view2: View
    private lateinit var view2_small: View

    private var view4: View? = null

    private var gridLinearLayout: GridLayoutManager? = null
    private val colorAdapter = ColorAdapter()

    private fun initFunction2View() {
        //悬浮窗初始化
        val wm = activity?.windowManager
        val defaultDisplay = wm?.defaultDisplay
        // Without an attached activity both sides fall back to 9999, so the panel still covers the
        // whole screen.
        val width = defaultDisplay?.width ?: 9999
        val height = defaultDisplay?.height ?: 9999
        view2 = LayoutInflater.from(context).inflate(R.layout.layout_function_view2, null)

        // The window is built only when none exists under this tag, so a repeat call keeps the
        // first window and its view and size.
        if (FloatWindow.get("functionView2") == null) {
            // The first argument of setX/setY picks the screen dimension the ratio is taken of
            FloatWindow
                .with(BaseApplication.mContext)
                .setView(view2)
                .setWidth(width)
                .setHeight(height)
                .setX(0, 0f)
                .setY(1, 0f)
                .setDesktopShow(true)
                .setTag("functionView2").build()

            view2.findViewById<RecyclerView>(R.id.rvColor).layoutManager = gridLinearLayout
            view2.findViewById<RecyclerView>(R.id.rvColor).adapter = colorAdapter
        }

        // Paint is the initial tool, matching the non-deletable doodle mode.
        view2.findViewById<ImageView>(R.id.v2_paint).isSelected = true

        val middleDoodleView = MiddleDoodleView(context)

        view2.findViewById<FrameLayout>(R.id.middleContainer)
            .addView(middleDoodleView, ViewGroup.LayoutParams(-1, -1))
        colorAdapter.setOnItemClickListener { adapter, view, position ->
            onColorItemClick(middleDoodleView, adapter, view, position)
        }

        // The window is attached and shown here, but its content stays GONE until
        // showFunction2(true) reveals it.
        FloatWindow.get("functionView2").show()
        view2.rootView.visibility = View.GONE
        view2.findViewById<RecyclerView>(R.id.rvColor).visibility = View.INVISIBLE
        // Paint, clear and colour are exclusive: each click selects one icon and deselects the
        // other two. Only clear makes the doodle deletable, and only colour shows the palette.
        view2.findViewById<ImageView>(R.id.v2_paint).click {
            view2.findViewById<ImageView>(R.id.v2_paint).isSelected = true
            view2.findViewById<ImageView>(R.id.v2_clear).isSelected = false
            view2.findViewById<ImageView>(R.id.v2_color).isSelected = false
            view2.findViewById<RecyclerView>(R.id.rvColor).visibility = View.GONE
            middleDoodleView.setDeletable(false)
        }
        view2.findViewById<ImageView>(R.id.v2_clear).click {
            view2.findViewById<ImageView>(R.id.v2_paint).isSelected = false
            view2.findViewById<ImageView>(R.id.v2_clear).isSelected = true
            view2.findViewById<ImageView>(R.id.v2_color).isSelected = false
            view2.findViewById<RecyclerView>(R.id.rvColor).visibility = View.GONE
            middleDoodleView.setDeletable(true)
        }
        view2.findViewById<ImageView>(R.id.v2_color).click {
            toast("颜色")
            view2.findViewById<ImageView>(R.id.v2_paint).isSelected = false
            view2.findViewById<ImageView>(R.id.v2_clear).isSelected = false
            view2.findViewById<ImageView>(R.id.v2_color).isSelected = true
            view2.findViewById<RecyclerView>(R.id.rvColor).visibility = View.VISIBLE
            middleDoodleView.setDeletable(false)
        }
        // Cancel collapses the full panel into the small bubble. Tapping the bubble restores the
        // panel.
        view2.findViewById<ImageView>(R.id.v2_cancel).click {
            showFunction2(false)
            showFunction2Small(true)
        }


        view2_small =
            LayoutInflater.from(context).inflate(R.layout.layout_function_view2_small, null)
        view2_small.rootView.visibility = View.GONE
        if (FloatWindow.get("functionView2_small") == null) {
            FloatWindow
                .with(BaseApplication.mContext)
                .setWidth(view2_small.findViewById<RelativeLayout>(R.id.paintSmallLayout).layoutParams.width)
                .setHeight(view2_small.findViewById<RelativeLayout>(R.id.paintSmallLayout).layoutParams.height)
                .setView(view2_small)
                .setX(0, 0f)
                .setY(1, 0.5f)
                .setDesktopShow(true)
                .setTag("functionView2_small").build()
        }
        view2_small.findViewById<ImageView>(R.id.paintSmall).click {
            showFunction2Small(false)
            showFunction2(true)
        }
    }

    private fun onColorItemClick(
        middleDoodleView: MiddleDoodleView,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Positions must follow the item order in ColorAdapter. Any position outside 0..8 leaves
        // the current colour unchanged.
        when (position) {
            0 -> {
                middleDoodleView.setColorParse("#000000")
            }
            1 -> {
                middleDoodleView.setColorParse("#FBFBFB")
            }
            2 -> {
                middleDoodleView.setColorParse("#FF6D00")
            }
            3 -> {
                middleDoodleView.setColorParse("#FF0000")
            }
            4 -> {
                middleDoodleView.setColorParse("#FFFF00")
            }
            5 -> {
                middleDoodleView.setColorParse("#99FF00")
            }
            6 -> {
                middleDoodleView.setColorParse("#00A2FF")
            }
            7 -> {
                middleDoodleView.setColorParse("#6500FF")
            }
            8 -> {
                middleDoodleView.setColorParse("#FF0090")
            }
        }
    }

    /**
     * show() runs on every call so the window is attached before its content visibility is
     * toggled.
     */
    private fun showFunction2Small(isShow: Boolean) {
        FloatWindow.get("functionView2_small").show()
        if (isShow) {
            view2_small.rootView.visibility = View.VISIBLE
        } else {
            view2_small.rootView.visibility = View.GONE
        }
    }

    /**
     * The window is always shown. Only the root's visibility decides whether the panel is seen.
     */
    private fun showFunction2(isShow: Boolean) {
        FloatWindow.get("functionView2").show()
        if (isShow) {
            view2.rootView.visibility = View.VISIBLE
        } else {
            view2.rootView.visibility = View.GONE
        }
    }
}
