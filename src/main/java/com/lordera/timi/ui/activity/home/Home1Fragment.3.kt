package com.lordera.timi.ui.activity.home

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.lordera.timi.R
import com.lordera.timi.base.BaseActivity
import com.lordera.timi.base.BaseViewModelFragment
import com.lordera.timi.bean.DeskClipBean
import com.lordera.timi.bean.VideoListResponse
import com.lordera.timi.http.mvvm.view_model.TestViewModel
import com.lordera.timi.ui.activity.CameraActivity
import com.lordera.timi.ui.activity.SetSuspensionActivity
import com.lordera.timi.ui.activity.TaiBenActivity
import com.lordera.timi.ui.view.dialog.ActionBottomDialog
import com.lordera.timi.ui.view.dialog.ActionConfirmEditTextDialog
import com.lordera.timi.ui.view.dialog.VipDialog
import com.lordera.timi.utils.SaveUtil
import com.lordera.timi.utils.click
import com.lordera.timi.utils.WindowPermissionCheck
import com.lordera.timi.utils.jurisdictionUtil

class Home1Fragment : BaseViewModelFragment<TestViewModel>() {

    private lateinit var bottomPopup: PopupWindow
    private lateinit var bottomView: View
    private lateinit var centerPopup: PopupWindow
    private lateinit var centerView: View
    private lateinit var folderPopup: PopupWindow
    private lateinit var folderView: View
    var isMember = false
    lateinit var mPopupWindow: PopupWindow
    private lateinit var morePopup: PopupWindow
    private lateinit var moreView: View
    private var num = 0
    lateinit var popview: View
    private lateinit var taiBenPopup: PopupWindow
    private lateinit var taiBenView: View
    private var list: MutableList<DeskClipBean.DataBean> = arrayListOf()
    lateinit var videoBean: VideoListResponse.DataBean.ListBean

    /**
     * This builds the five popups and wires their buttons. It must run before any popup field is
     * used, since all of them are lateinit.
     */
    private fun setPopWindow(){
        val inflate2 = LayoutInflater.from(activity).inflate(R.layout.layout_taiben_pop, null)
        centerView = inflate2
        click(centerView.findViewById<TextView>(R.id.lvDeskClips)){//新建题词
            if (!isMember){
                // popup counts VIP prompts. It is raised before the dialog shows, so the popup ==
                // 0 test below passes only until the first prompt.
                SaveUtil.popup = SaveUtil.popup + 1
                VipDialog(activity as BaseActivity).builder()
                    .setOnClickItemListener( VipItemClickListener() )
                    .show()
            }else{
                ActionConfirmEditTextDialog(activity as BaseActivity)
                    .setContentHint("请输入题词台本夹的名称")
                    .setConfirmText("确定")
                    .setCancelText("取消")
                    .setOnClickListener( HintEditListener() )
                    .show()
                // Only the member branch closes centerPopup. For non-members the VIP dialog opens
                // over the still-open popup.
                centerPopup.dismiss()
            }
        }
        click(centerView.findViewById<ImageView>(R.id.btnCancelss)){
            centerPopup.dismiss()
        }
        click(centerView.findViewById<TextView>(R.id.lvTaibens)){//台本编辑
            if (!isMember){
                // Kotlin binds && before ||, so this reads (!isMember && popup == 0) || taiBen >=
                // 3. A non-member sees the VIP dialog on the first prompt or once taiBen reaches
                // 3. Otherwise the editor opens: with popup 1 and taiBen 2 it opens.
                if (!isMember && SaveUtil.popup == 0 || SaveUtil.taiBen >= 3) {
                    SaveUtil.popup = SaveUtil.popup + 1
                    VipDialog(activity as BaseActivity).builder()
                        .setOnClickItemListener(TaiBenVipItemListener())
                        .show()
                } else {
                    startActivity(Intent(activity as BaseActivity, TaiBenActivity::class.java))
                    centerPopup.dismiss()
                }
            }else{
                startActivity(Intent(activity as BaseActivity, TaiBenActivity::class.java))
                centerPopup.dismiss()
            }
        }
        // The click lambdas above read centerPopup only when tapped. It is assigned here first, so
        // building it after the listeners is fine.
        centerPopup = PopupWindow(
            centerView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        centerPopup.isFocusable = true
        // setSoftInputMode replaces the earlier value, so this popup keeps
        // SOFT_INPUT_ADJUST_RESIZE from the next call. The other popups below do the same.
        centerPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED)
        centerPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        centerPopup.isTouchable = true
        centerPopup.isOutsideTouchable = true
        centerPopup.animationStyle = R.style.ActionCenter//设置显示隐藏动画播放动画
        // bgAlpha(1f) undoes the 0.5f dim that is set when a popup is shown, whether it closes by
        // a button or an outside touch.
        centerPopup.setOnDismissListener {//添加pop窗口关闭事件
            bgAlpha(1f)
            centerPopup.dismiss()
        }
        if (centerPopup.isShowing) centerPopup.dismiss()

        val inflate3 = LayoutInflater.from(activity).inflate(R.layout.layout_view_dialog_bottm, null)
        bottomView = inflate3
        click(bottomView.findViewById<TextView>(R.id.tvEdit)){//修改
            bottomPopup.dismiss()
            val intent = Intent(getActivity(), TaiBenActivity::class.java)
            // num must index an item in list before this popup can be tapped. If list is empty or
            // num is out of range, these reads throw IndexOutOfBoundsException.
            intent.putExtra("title",list[num].title)
            intent.putExtra("content",list[num].content)
            // The id goes into the extra as a String, so the receiver must read it with
            // getStringExtra.
            intent.putExtra("id",""+list[num].id)
            startActivity(intent)
        }
        click(bottomView.findViewById<TextView>(R.id.tvDelete)){//删除
            // The loading view shows before taiBenDel runs, and the popup closes after the request
            // starts.
            showLoading(getActivity())
            taiBenDel()
            bottomPopup.dismiss()
        }
        click(bottomView.findViewById<LinearLayout>(R.id.move_in)){//移入
            bottomPopup.dismiss()
            showToastFailure(getActivity(),"暂无台本")
        }
        click(bottomView.findViewById<ImageView>(R.id.btnCancels)){
            bottomPopup.dismiss()
        }
        bottomPopup = PopupWindow(
            bottomView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        bottomPopup.isFocusable = true
        bottomPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED)
        bottomPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        bottomPopup.isTouchable = true
        bottomPopup.isOutsideTouchable = true
        bottomPopup.animationStyle = R.style.ActionCenter
        bottomPopup.setOnDismissListener {//添加pop窗口关闭事件
            bgAlpha(1f)
            bottomPopup.dismiss()
        }
        if (bottomPopup.isShowing) bottomPopup.dismiss()



        // The layout is inflated with a null parent, so its root layout_ attributes are ignored.
        // The PopupWindow size set below decides the width and height.
        val inflate = LayoutInflater.from(activity).inflate(R.layout.layout_view_dialog_taiben, null) //依附的布局
        taiBenView = inflate
        click(taiBenView.findViewById<TextView>(R.id.recording)){
            // Both the permission check and the overlay check must pass to launch. The popup
            // closes either way, so a refused permission just closes it.
            if (jurisdictionUtil.getAll(getActivity())){
                if (WindowPermissionCheck.checkPermission(getActivity())){
                    val intent = Intent(getActivity(), CameraActivity::class.java)
                    intent.putExtra("content",list[num].content)
                    startActivity(intent)
                }
            }
            taiBenPopup.dismiss()
        }
        click(taiBenView.findViewById<TextView>(R.id.suspension)){
            if (jurisdictionUtil.getAll(getActivity())){
                if (WindowPermissionCheck.checkPermission(getActivity())){
                    val intent = Intent(getActivity(), SetSuspensionActivity::class.java)
                    intent.putExtra("title",list[num].title)
                    intent.putExtra("content",list[num].content)
                    intent.putExtra("id",""+list[num].id)
                    intent.putExtra("folderId",""+list[num].sfolder_id)
                    startActivity(intent)
                }
            }
            taiBenPopup.dismiss()
        }
        click(taiBenView.findViewById<ImageView>(R.id.btnCancel)){
            taiBenPopup.dismiss()
        }
        taiBenPopup = PopupWindow(
            taiBenView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        taiBenPopup.isFocusable = true
        taiBenPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED)
        taiBenPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        taiBenPopup.isTouchable = true
        taiBenPopup.isOutsideTouchable = true
        taiBenPopup.animationStyle = R.style.ActionCenter
        taiBenPopup.setOnDismissListener {//添加pop窗口关闭事件
            bgAlpha(1f)
            taiBenPopup.dismiss()
        }
        if (taiBenPopup.isShowing) taiBenPopup.dismiss()


        val inflate1 = LayoutInflater.from(activity).inflate(R.layout.layout_view_dialog, null)
        folderView = inflate1
        folderPopup = PopupWindow(
            folderView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        folderPopup.isFocusable = true//获取焦点
        val screenWidth = requireActivity().windowManager.defaultDisplay.width // 获取屏幕宽度
        // This replaces the MATCH_PARENT width from the constructor with the display width in
        // pixels.
        folderPopup.width = screenWidth // 设置弹出框宽度为全屏
        folderPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED)
        folderPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        folderPopup.isTouchable = true
        folderPopup.isOutsideTouchable = true
        folderPopup.animationStyle = R.style.ActionCenter//设置显示隐藏动画播放动画
        folderPopup.setOnDismissListener {//添加pop窗口关闭事件
            bgAlpha(1f)
            folderPopup.dismiss()
        }

        click(folderView.findViewById<TextView>(R.id.tvSave)){//保存视频
            // videoBean is lateinit. Tapping save, delete or rename before it is set throws
            // UninitializedPropertyAccessException.
            val downUrl = videoBean.long_link
            if (isMember) {
                requestDownload(downUrl, true, videoBean.title)
            }else{
                // mPopupWindow and popview are lateinit as well and must be set before a
                // non-member taps save. The dim applied here is undone only by that popup's own
                // dismiss handling.
                mPopupWindow.showAtLocation(popview, Gravity.CENTER, 0, 0)
                this.bgAlpha(0.5f)
            }
            folderPopup.dismiss()
        }
        click(folderView.findViewById<TextView>(R.id.tvDelete)){//删除视频
            requestDelete(videoBean.id, true,"-1")
            folderPopup.dismiss()
        }
        click(folderView.findViewById<TextView>(R.id.tvRename)){//重命名
            folderPopup.dismiss()
            ActionConfirmEditTextDialog(requireActivity()).setTitle("重命名")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setOnClickListener( RenameEditListener() )
                .show()
        }
        click(folderView.findViewById<ImageView>(R.id.tvCancel)){
            folderPopup.dismiss()
        }
        if (folderPopup.isShowing) folderPopup.dismiss()

        val inflate4 = LayoutInflater.from(activity).inflate(R.layout.layout_taiben_pop1, null)
        moreView = inflate4
        click(moreView.findViewById<TextView>(R.id.htDeskClips)){
            morePopup.dismiss()
            // The item order here is the order the quality listener sees, from auto to high.
            ActionBottomDialog(activity as BaseActivity)
                .builder(mutableListOf("自动", "低画质", "标准画质", "高清画质"))
                .setOnClickItemListener( MoreQualityListener() )
                .show()
        }
        click(moreView.findViewById<ImageView>(R.id.htCancelss)){
            morePopup.dismiss()
        }
        click(moreView.findViewById<TextView>(R.id.htTaibens)){
            morePopup.dismiss()
            // The item order here is the order the timer listener sees, from off to 9 seconds.
            ActionBottomDialog(activity as BaseActivity)
                .builder(mutableListOf("关闭", "3秒", "5秒", "9秒"))
                .setOnClickItemListener( TimerListener() )
                .show()
        }
        morePopup = PopupWindow(
            moreView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        morePopup.isFocusable = true
        morePopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED)
        morePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        morePopup.isTouchable = true
        morePopup.isOutsideTouchable = true
        morePopup.animationStyle = R.style.ActionCenter
        morePopup.setOnDismissListener {//添加pop窗口关闭事件
            bgAlpha(1f)
            morePopup.dismiss()
        }
        if (morePopup.isShowing) morePopup.dismiss()
    }
}
