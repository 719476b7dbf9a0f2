/*
 * Lets the user pick one video, then shows its file name and a single-choice list of target
 * formats. start() opens the picker. An empty pick finishes the activity; otherwise showFile fills
 * the list. The adapter is told the source extension and is given every format unchecked. A tap
 * then rewrites the isCheck flags so that exactly one row is marked.
 */
package com.lordera.timi.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordera.timi.R
import com.lordera.timi.base.BaseActivity
import com.lordera.timi.bean.FormatBean
import com.lordera.timi.carw.GlideImageLoader
import com.lordera.timi.carw.myPhotoPickConfig
import com.lordera.timi.ui.adapter.FormatAdapter
import com.lordera.timi.utils.click
import java.io.File

/**
 * Picks one video, then lists the formats it can be turned into (its own left out); a tap marks
 * one. The conversion itself is not in this code.
 */
class ConversionActivity : BaseActivity() {

    private val adapter = FormatAdapter()
    private val formats = listOf("mp4", "avi", "mov", "mkv", "flv", "wmv", "3gp")

    override fun layoutId() = R.layout.activity_conversion

    override fun initView() {
        findViewById<TextView>(R.id.conversion_back).click { finish() }
        val recycler = findViewById<RecyclerView>(R.id.conversion_recycler)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        adapter.setBtnClickListener(object : FormatAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, view: View) {
                // Every row is rewritten, not just the tapped one, so the earlier choice is
                // cleared. Tapping position 2 leaves only that row with isCheck true.
                adapter.data.forEachIndexed { i, bean -> bean.isCheck = i == pos }
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun initData() {}

    override fun start() {
        myPhotoPickConfig.Builder(this)
            .imageLoader(GlideImageLoader())
            .spanCount(myPhotoPickConfig.GRID_SPAN_COUNT)
            .maxPickSize(1)
            .setMimeType(2)
            .setCallback { resultList ->
                if (resultList.isEmpty()) {
                    // Backing out of the picker with nothing chosen closes the screen, since there
                    // is no file to list formats for.
                    finish()
                } else {
                    // maxPickSize(1) keeps the result to one item, so only the first is read.
                    showFile(resultList[0].originalPath)
                }
            }
            .build()
    }

    private fun showFile(path: String) {
        val file = File(path)
        findViewById<TextView>(R.id.conversion_file).text = file.name
        // Lowercased so that "CLIP.MOV" passes "mov", in the same case as the formats list.
        adapter.setName(file.extension.lowercase())
        adapter.setList(formats.map { FormatBean(it, false) })
    }
}
