/*
 * Binds each FourLayoutBean to one item_four_layout grid cell, which shows either a playing
 * VideoView or a placeholder TextView.
 */
package com.qs.m

import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.FourLayoutBean

class FourGridAdapter(data: MutableList<FourLayoutBean>?) : BaseQuickAdapter<FourLayoutBean, BaseViewHolder>(R.layout.item_four_layout, data) {
    override fun convert(viewHolder: BaseViewHolder, item: FourLayoutBean?) {
        val nonView = viewHolder.getView<TextView>(R.id.four_item_nonView)
        val videoView = viewHolder.getView<VideoView>(R.id.four_item_videoView)

        // Any pathUrl other than exactly "" starts playback as soon as the cell binds. Cells are
        // recycled, so each branch sets the visibility of both views.
        if (item?.pathUrl != "") {
            Log.e("九宫格是否加入数据", "加入数据了。。。。")
            nonView.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            videoView.setVideoURI(Uri.parse(item?.pathUrl))
            videoView.start()
        } else {
            nonView.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            // suspend releases the player of a recycled cell that earlier played a video.
            videoView.suspend()
        }
    }
}
