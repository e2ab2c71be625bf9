/*
 * Supplies banner pages to a ViewPager from a fixed list of AppBanner. instantiateItem inflates a
 * page, loads its appBannerPic through GlideImageLoader.loadShapeImage, adds it to the container
 * and returns the view itself as the page key. destroyItem removes that same view, and
 * isViewFromObject matches a page view against its key.
 */
package com.qs.modelmain.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.AppBanner
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

/**
 * 轮播图适配器
 */

class BannerAdapter(val mContext: Context, private val data: List<AppBanner>) :
    PagerAdapter() {

    @SuppressLint("SetTextI18n")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The page is inflated with no parent, so it must be added to the container by hand before
        // it is returned.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_banner, null)
        val ivBanner = view.findViewById<ImageView>(R.id.iv_img)
        val url = data[position].appBannerPic
        GlideImageLoader.loadShapeImage(mContext, url, ivBanner)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }

    override fun isViewFromObject(view: View, any: Any) = view == any

    /**
     * The page count is the list size, so the pager does not wrap around past the last banner.
     */
    override fun getCount() = data.size


}
