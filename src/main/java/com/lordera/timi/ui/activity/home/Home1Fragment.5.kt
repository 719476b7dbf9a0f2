package com.lordera.timi.ui.activity.home

import android.content.Intent
import android.media.projection.MediaProjection
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.lordera.timi.R
import com.lordera.timi.base.BaseViewModelFragment
import com.lordera.timi.bean.BannerBean
import com.lordera.timi.bean.DeskClipBean
import com.lordera.timi.bean.InvitationActivity
import com.lordera.timi.constant.ApiConfig
import com.lordera.timi.http.mvvm.view_model.TestViewModel
import com.lordera.timi.ui.activity.GuidanceActivity
import com.lordera.timi.ui.adapter.ImageBannerAdapter
import com.lordera.timi.utils.CountDownAnimUtil
import com.lordera.timi.utils.Logger
import com.lordera.timi.utils.OkHttpUtils
import com.lordera.timi.utils.SaveUtil
import com.lordera.timi.utils.WindowPermissionCheck
import com.jeremyliao.liveeventbus.LiveEventBus
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import java.util.ArrayList

import org.json.JSONObject

class Home1Fragment : BaseViewModelFragment<TestViewModel>() {

    private var list: MutableList<DeskClipBean.DataBean> = ArrayList()
    private val bannerList = ArrayList<Any>()
    private var mMediaProjection: MediaProjection? = null
    private lateinit var view2: View

    private lateinit var view4: View //录屏


    private fun initBanner() {
        // Index 0 is always the guidance image, and every click handler below opens
        // GuidanceActivity at position 0. Nothing clears the list, so each call adds another copy.
        bannerList.add(R.drawable.img_guidance)

        val json = JSONObject()
        json.put("token", SaveUtil.getToken())
        Logger.d("test", "initBanner json:$json")

        OkHttpUtils.getInstance().postJson(ApiConfig.requestBanner, json.toString(), object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                Logger.d("test", "initBanner data:$data")
                val bean = Gson().fromJson(data.toString(), BannerBean::class.java)
                if (bean != null && bean.data != null) {
                    // The invitation image goes at index 1 only when banner_invite is 1. Position
                    // 1 opens InvitationActivity only under the same check.
                    if (bean.data.banner_invite == 1) {
                        bannerList.add(R.drawable.img_banner_inviation)
                    }
                    if (bean.data.data != null && bean.data.data.size > 0) {
                        for (i in 0 until bean.data.data.size) {
                            // Server items follow the fixed images. With the invite flag on and 3
                            // items there are 5 pages: guide, invite, then the three contents.
                            bannerList.add(bean.data.data[i].content)
                        }
                    }
                    view?.findViewById<Banner>(R.id.banner)!!.addBannerLifecycleObserver(activity as LifecycleOwner?)//添加生命周期观察者
                        .setAdapter(ImageBannerAdapter(bannerList))
                        .setIndicator(CircleIndicator(activity))
                    view?.findViewById<Banner>(R.id.banner)?.setOnBannerListener { _, position ->
                        if (position == 0) {
                            startActivity(Intent(activity, GuidanceActivity::class.java))
                        }
                        if (bean.data.banner_invite == 1 && position == 1) {
                            startActivity(Intent(activity, InvitationActivity::class.java))
                        }
                    }
                } else {
                    // Without a usable body only the guidance image is shown, and only position 0
                    // reacts.
                    view?.findViewById<Banner>(R.id.banner)!!.addBannerLifecycleObserver(activity as LifecycleOwner?)//添加生命周期观察者
                        .setAdapter(ImageBannerAdapter(bannerList))
                        .setIndicator(CircleIndicator(activity))
                    view?.findViewById<Banner>(R.id.banner)
                        ?.setOnBannerListener { _, position ->
                            if (position == 0) {
                                startActivity(Intent(activity, GuidanceActivity::class.java))
                            }
                        }
                }
            }

            // On failure the banner still shows whatever bannerList holds, which is the guidance
            // image added above.
            override fun onError(meg: String?) {
                view?.findViewById<Banner>(R.id.banner)!!
                    .addBannerLifecycleObserver(activity as LifecycleOwner?)//添加生命周期观察者
                    .setAdapter(ImageBannerAdapter(bannerList))
                    .setIndicator(CircleIndicator(activity))
                view?.findViewById<Banner>(R.id.banner)?.setOnBannerListener { _, position ->
                    if (position == 0) {
                        startActivity(Intent(activity,  GuidanceActivity::class.java))
                    }
                }
                Logger.d("test", "initBanner meg:$meg")
            }
        })
    }

    private fun initFloat() {
        initFunction1View() //初始化功能1
        initFunction2View() //初始化功能2
        initFunction4ViewAnim() // 初始化功能4

        executeClick()
        initAnim()
        // Each "anim" event rebuilds the countdown animation and its finish listener.
        LiveEventBus.get("anim").observe(this as LifecycleOwner?, Observer { initAnim() })
    }

    private fun executeClick() {
        view?.findViewById<View>(R.id.lvCountdown)!!.setOnClickListener {
            // The selected state flips only when the window permission check passes, and its new
            // value is passed to showFunction1Small.
            if (WindowPermissionCheck.checkPermission(activity)) {
                view?.findViewById<ImageView>(R.id.lvCountdown)!!.isSelected =
                    !view?.findViewById<ImageView>(R.id.lvCountdown)!!.isSelected
                Log.d(TAG, "executeClick: ++++++++++++++" +
                        "${view?.findViewById<ImageView>(R.id.bt_recording)!!.isSelected}")
                showFunction1Small(view?.findViewById<ImageView>(R.id.lvCountdown)!!.isSelected)
            }
        }
    }

    private fun initAnim() {
        Log.d("test", "重新初始化动画")
        // view4 is lateinit, so it must be assigned before this runs, or the access throws.
        CountDownAnimUtil.initAnimal(
            view4.findViewById(R.id.ivAnim),
            view4.findViewById(R.id.animLayout)
        ).setOnFinishListener(object : CountDownAnimUtil.OnFinishListener {
            override fun finish() {
                Log.d("test", "动画结束,开始录屏")
                // Function 4 is hidden before capture starts. mMediaProjection is nullable and is
                // passed on as it is.
                showFunction4(false)
                startCapturing(mMediaProjection)
            }
        })
    }

}
