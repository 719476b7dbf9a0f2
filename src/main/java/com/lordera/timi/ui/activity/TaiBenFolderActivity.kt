/*
 * Lists the user's script folders and creates new ones. start and every pull-to-refresh post the
 * token to the folder-list endpoint and replace the adapter's rows with the reply's data. The add
 * button opens a name dialog, and a non-blank name goes to folderAdd. A successful create reloads
 * the whole list rather than inserting a row locally. binding must be set in initView before any
 * reply arrives, since both callbacks use it.
 */
package com.lordera.timi.ui.activity

import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.lordera.timi.R
import com.lordera.timi.base.BaseActivity
import com.lordera.timi.bean.DeskClipBean
import com.lordera.timi.bean.UserEdit
import com.lordera.timi.constant.ApiConfig
import com.lordera.timi.databinding.ActivityTaibenFolderBinding
import com.lordera.timi.ui.adapter.TaiBenFolderAdapter
import com.lordera.timi.ui.view.dialog.ActionConfirmEditTextDialog
import com.lordera.timi.utils.Logger
import com.lordera.timi.utils.OkHttpUtils
import com.lordera.timi.utils.SaveUtil
import com.lordera.timi.utils.click
import org.json.JSONObject

/**
 * @des  台本夹: the script folders, pull to reload, add_to adds one.
 */
class TaiBenFolderActivity : BaseActivity() {

    /**
     * Bound in initView over the layout that layoutId names; the network callbacks use it as well.
     */
    private lateinit var binding: ActivityTaibenFolderBinding
    private val mAdapter = TaiBenFolderAdapter()

    override fun layoutId(): Int {
        return R.layout.activity_taiben_folder
    }

    override fun initView() {
        // BaseActivity has set the layout; bind the views it inflated.
        binding = ActivityTaibenFolderBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        binding.toolbarTitle.text = "台本夹"
        binding.toolbarLeftImageBack.click { finish() }
        binding.recyList.layoutManager = LinearLayoutManager(this)
        binding.recyList.adapter = mAdapter
        // The request carries no page, so load-more is turned off and a pull-down reloads
        // everything.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener { requestFolderList() }
        binding.addTo.click {
            ActionConfirmEditTextDialog(this)
                .setTitle("新建台本夹")
                .setContentHint("请输入题词台本夹的名称")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setOnClickListener(object : ActionConfirmEditTextDialog.OnClickListener {
                    override fun onClick(etContent: EditText) {
                        val name = etContent.text.toString().trim()
                        // The name is trimmed, so a name of only spaces gets the same prompt as an
                        // empty one.
                        if (name.isNotEmpty()) {
                            folderAdd(name)
                        } else {
                            showToastFailure(this@TaiBenFolderActivity, "请输入名称")
                        }
                    }
                })
                .show()
        }
    }

    override fun initData() {
    }

    override fun start() {
        requestFolderList()
    }

    private fun requestFolderList() {
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestFolderList, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "台本夹 data:$data")
                binding.refreshLayout.finishRefresh()
                val bean = Gson().fromJson(data.toString(), DeskClipBean::class.java)
                // setList replaces the rows, so a reload after folderAdd shows the new folder
                // wherever the server places it.
                mAdapter.setList(bean.data)
            }

            override fun onError(meg: String) {
                Logger.d("test", "台本夹 meg:$meg")
                // false marks the refresh as failed in the header; setList is not called, so the
                // old rows stay on screen.
                binding.refreshLayout.finishRefresh(false)
                showToastFailure(this@TaiBenFolderActivity, "加载失败")
            }
        })
    }

    private fun folderAdd(name: String) {
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        json.put("title", name)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestFolderAdd, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "添加台本夹 data:$data")
                val userEdit = Gson().fromJson(data.toString(), UserEdit::class.java)
                // Only status 1 counts as created. Otherwise the server's "msg" is shown and the
                // list is not reloaded.
                if (userEdit.status != 1) {
                    showToastFailure(this@TaiBenFolderActivity, data.optString("msg"))
                    return
                }
                showToastSuccess(this@TaiBenFolderActivity, "创建成功")
                // This reload is what makes the new folder appear.
                requestFolderList()
            }

            override fun onError(meg: String) {
                Logger.d("test", "添加台本夹 meg:$meg")
                // A network failure leaves the list as it was.
                showToastFailure(this@TaiBenFolderActivity, "创建失败")
            }
        })
    }
}
