/*
 * Edits one script. The form is filled from the extras. save posts the script to the add endpoint
 * when no "id" came in, or to the edit endpoint with that id. start asks requestMember for
 * membership in the background. On a status of 1 the activity shows a toast, bumps the saved
 * non-member count for a new script, and finishes. Any other status shows the server's "msg".
 */
package com.lordera.timi.ui.activity

import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.google.gson.Gson
import com.lordera.timi.R
import com.lordera.timi.base.BaseActivity
import com.lordera.timi.bean.UserEdit
import com.lordera.timi.constant.ApiConfig
import com.lordera.timi.utils.Logger
import com.lordera.timi.utils.OkHttpUtils
import com.lordera.timi.utils.SaveUtil
import com.lordera.timi.utils.click
import org.json.JSONObject

/**
 * @des  台本编辑: a new script, or the one whose "id", "title" and "content" it is sent.
 */
class TaiBenActivity : BaseActivity() {

    private lateinit var etTitle: EditText
    private lateinit var etContent: EditText
    /**
     * Null means a new script; this decides both the endpoint and whether "id" is sent.
     */
    private var id: String? = null
    /**
     * Stays false until requestMember answers.
     */
    private var isMember = false

    override fun layoutId(): Int {
        return R.layout.activity_taiben
    }

    override fun initView() {
        etTitle = findViewById(R.id.taiben_title)
        etContent = findViewById(R.id.taiben_content)
        findViewById<ImageButton>(R.id.toolbar_left_image_back).click { finish() }
        findViewById<TextView>(R.id.taiben_save).click { save() }
    }

    override fun initData() {
        id = intent.getStringExtra("id")
        etTitle.setText(intent.getStringExtra("title"))
        etContent.setText(intent.getStringExtra("content"))
    }

    override fun start() {
        requestMember { isMember = it }
    }

    private fun save() {
        val title = etTitle.text.toString().trim()
        val content = etContent.text.toString().trim()
        // Both fields are trimmed first, so a title of only spaces is rejected the same as an
        // empty one.
        if (title.isEmpty() || content.isEmpty()) {
            showToastFailure(this, "请输入标题和内容")
            return
        }
        val isNew = id == null
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        json.put("title", title)
        json.put("content", content)
        if (!isNew) json.put("id", id)
        val url = if (isNew) ApiConfig.requestTaiBenAdd else ApiConfig.requestTaiBenEdit
        OkHttpUtils.getInstance().postJson(url, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "保存台本 data:$data")
                val userEdit = Gson().fromJson(data.toString(), UserEdit::class.java)
                // A reply that parses but has a status other than 1 is a refusal. The activity
                // stays open, so the typed text is kept.
                if (userEdit.status != 1) {
                    showToastFailure(this@TaiBenActivity, data.optString("msg"))
                    return
                }
                // A non-member may write only a few scripts; the home screen counts them here.
                if (isNew && !isMember) SaveUtil.taiBen = SaveUtil.taiBen + 1
                showToastSuccess(this@TaiBenActivity, "保存成功")
                finish()
            }

            override fun onError(meg: String) {
                Logger.d("test", "保存台本 meg:$meg")
                // A network failure also keeps the form open with its text.
                showToastFailure(this@TaiBenActivity, "保存失败")
            }
        })
    }
}
