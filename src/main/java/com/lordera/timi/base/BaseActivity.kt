/*
 * Gives each screen one start-up order: the layout is set, then initView, initData and start run,
 * so the later steps can use views found earlier. Alongside are toasts, one loading dialog at a
 * time, window alpha and a membership query; the two top-level functions hold the dialog and alpha
 * work so fragments share it.
 */
package com.lordera.timi.base

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.lordera.timi.bean.UserDetailBean
import com.lordera.timi.constant.ApiConfig
import com.lordera.timi.utils.Logger
import com.lordera.timi.utils.OkHttpUtils
import com.lordera.timi.utils.SaveUtil
import com.lordera.timi.utils.toast
import org.json.JSONObject

/**
 * Sets the layout, then runs initView, initData and start in that order.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Kept after dismissal; showLoadingDialog uses it to tell whether a dialog is still up.
     */
    private var loading: Dialog? = null

    abstract fun layoutId(): Int
    abstract fun initView()
    abstract fun initData()
    abstract fun start()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        initView()
        initData()
        start()
    }

    fun showToastSuccess(activity: Activity?, text: String) {
        activity?.toast(text)
    }

    fun showToastFailure(activity: Activity?, text: String) {
        activity?.toast(text)
    }

    fun showLoading(activity: Activity?) {
        loading = showLoadingDialog(activity ?: this, loading)
    }

    fun hideLoading() {
        loading?.dismiss()
    }

    fun bgAlpha(f: Float) {
        bgAlpha(this, f)
    }

    /**
     * Asks the server whether the user is a member (member_type 1) and hands the answer on.
     */
    fun requestMember(onAnswer: (Boolean) -> Unit) {
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestUser, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                // A missing data object or a null member_type compares unequal to 1, so it counts
                // as not a member.
                onAnswer(Gson().fromJson(data.toString(), UserDetailBean::class.java).data?.member_type == 1)
            }

            override fun onError(meg: String) {
                // Errors are only logged; onAnswer is not called at all then.
                Logger.d("test", "用户信息 meg:$meg")
            }
        })
    }
}

/**
 * Dims (f below 1) or restores the activity's window behind a popup.
 */
fun bgAlpha(activity: Activity?, f: Float) {
    val window = activity?.window ?: return
    val lp = window.attributes
    // 1f is fully opaque; lower values make the whole window see-through.
    lp.alpha = f
    // The change takes effect only once the attributes are set back on the window.
    window.attributes = lp
}

/**
 * A spinner dialog that can't be cancelled by the user; an earlier one still showing is reused.
 */
fun showLoadingDialog(activity: Activity, old: Dialog?): Dialog {
    if (old != null && old.isShowing) return old
    val dialog = Dialog(activity)
    dialog.setContentView(ProgressBar(activity))
    // Back can't dismiss it, so it stays until code dismisses it, as hideLoading does.
    dialog.setCancelable(false)
    dialog.show()
    return dialog
}
