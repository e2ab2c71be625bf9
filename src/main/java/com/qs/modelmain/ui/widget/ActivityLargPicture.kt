/*
 * Pages full-screen pictures with an anonymous PagerAdapter. instantiateItem makes one ImageView
 * per page, loads the page's URL into it through GlideImageLoader and adds it to the pager.
 * destroyItem removes that view again.
 */
package com.qs.modelmain.ui.widget

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.base.SimpleActivity
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import kotlinx.android.synthetic.main.activity_larg_picture.*

/**
 * 查看大图: the pictures of "url" paged full screen from "position" (a String), with the "detail" text below.
 * A tap on a picture closes the viewer.
 */
class ActivityLargPicture : SimpleActivity() {

    override fun getLayoutId() = R.layout.activity_larg_picture

    override fun initData() {
        val urls = intent.getStringArrayListExtra("url")
        tv_detail.text = intent.getStringExtra("detail")
        vp_picture.adapter = object : PagerAdapter() {
            // The "url" extra must be present; the page count is its size.
            override fun getCount() = urls.size

            // Each page's key object is its ImageView itself, so an identity check is enough.
            override fun isViewFromObject(view: View, item: Any) = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                image.setOnClickListener { finish() }
                GlideImageLoader.loadImage(container.context, urls[position], image)
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        // "position" is sent as a String and parsed with toInt, so it must be a plain integer; for
        // example, "2" opens the third picture.
        vp_picture.currentItem = intent.getStringExtra("position").toInt()
    }
}
