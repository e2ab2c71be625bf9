/*
 * Binds the cells of the monitor grid. For each cell it chooses between a placeholder text and a
 * VideoView that plays the cell's pathUrl, and it switches visibility so that only one of the two
 * shows.
 */
package com.qs.modelmain.ui.adapter

import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.NineLayoutBean

/**
 * The 3 × 3 monitor grid: a cell with a stream address plays it, an empty one shows the placeholder.
 */
class NineGridAdapter(data: MutableList<NineLayoutBean>?) : BaseQuickAdapter<NineLayoutBean, BaseViewHolder>(R.layout.item_nine_layout, data) {
    override fun convert(viewHolder: BaseViewHolder, item: NineLayoutBean) {
        val nonView = viewHolder.getView<TextView>(R.id.nine_item_nonView)
        val videoView = viewHolder.getView<VideoView>(R.id.nine_item_videoView)
        // Any non-empty pathUrl is parsed as a URI and played every time the row binds, so a
        // recycled cell switches to its new address.
        if (item.pathUrl != "") {
            nonView.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            videoView.setVideoURI(Uri.parse(item.pathUrl))
            videoView.start()
        } else {
            nonView.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            // If a recycled cell was playing and now has no address, suspend releases its player.
            videoView.suspend()
        }
    }
}
