/*
 * Takes its settings from myPhotoPickConfig.pending, lists every video on the device newest first,
 * and lets the user toggle up to maxPickSize of them. The picks list drives both the grid's check
 * marks and the count on the confirm button. Confirm and back both end in handOver, which finishes
 * the screen and calls the callback at most once.
 */
package com.lordera.timi.carw

import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lordera.timi.R
import com.lordera.timi.utils.click
import com.lordera.timi.utils.toast

/**
 * The device's videos in a grid; 确定 hands the picks to the pending config's callback, back hands
 * an empty list.
 */
class PhotoPickActivity : AppCompatActivity() {

    private var config: myPhotoPickConfig? = null
    private val picks = ArrayList<String>()
    private lateinit var confirm: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_pick)
        // Clearing pending means a config serves one picker only; opened without a fresh build,
        // the screen finishes at once.
        config = myPhotoPickConfig.pending
        myPhotoPickConfig.pending = null
        val config = config ?: return finish()

        confirm = findViewById(R.id.pick_confirm)
        findViewById<TextView>(R.id.pick_back).click { onBackPressed() }
        confirm.click { handOver(picks) }
        showCount()

        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_photo_pick, queryVideos()) {
            override fun convert(holder: BaseViewHolder, item: String) {
                config.imageLoader.displayImage(context, item, holder.getView<ImageView>(R.id.pick_image))
                // Drawn from picks on each bind, so a recycled cell never shows another video's
                // mark.
                holder.getView<ImageView>(R.id.pick_check).isSelected = picks.contains(item)
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val path = adapter.data[position]
            if (picks.contains(path)) {
                picks.remove(path)
            } else if (picks.size < config.maxPickSize) {
                picks.add(path)
            } else {
                toast("最多选择${config.maxPickSize}个")
            }
            adapter.notifyItemChanged(position)
            showCount()
        }
        val recycler = findViewById<RecyclerView>(R.id.pick_recycler)
        recycler.layoutManager = GridLayoutManager(this, config.spanCount)
        recycler.adapter = adapter
    }

    /**
     * No super call: handOver finishes the screen and the callback gets an empty list.
     */
    override fun onBackPressed() {
        handOver(ArrayList())
    }

    private fun queryVideos(): MutableList<String> {
        val list = ArrayList<String>()
        // A null cursor leaves the list empty; use closes the cursor when done.
        contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Video.Media.DATA),
            null, null,
            MediaStore.Video.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            val column = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
            while (cursor.moveToNext()) {
                list.add(cursor.getString(column))
            }
        }
        return list
    }

    private fun showCount() {
        // e.g. two picks with maxPickSize 3 show (2/3).
        confirm.text = "确定(${picks.size}/${config!!.maxPickSize})"
    }

    private fun handOver(paths: List<String>) {
        finish()
        config?.callback?.invoke(ArrayList(paths.map { PhotoResultBean(it) }))
        // Later handOver calls find config null and call nothing.
        config = null
    }
}
