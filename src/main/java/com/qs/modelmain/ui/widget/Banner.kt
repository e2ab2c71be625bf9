/*
 * A carousel built on a ViewPager that fills this FrameLayout. The setters only record the loader,
 * the images and the autoplay flag. start() then builds a fresh adapter from them and, when
 * autoplay is on, schedules playNext, which moves one page every delayTime and posts itself again.
 * The runnable is removed on restart and on detach, so at most one chain runs.
 */
package com.qs.modelmain.ui.widget

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.youth.banner.loader.ImageLoader

/**
 * 轮播图：图片逐页显示，可自动翻页（最后一页后回到第一页）。自身不画指示点，页面切换通过 setOnPageChangeListener 告知。
 */
class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val viewPager = ViewPager(context)
    private var imageLoader: ImageLoader? = null
    private var images: List<*> = listOf<Any>()
    private var autoPlay = false
    private var delayTime = 3000L

    private val playNext = object : Runnable {
        override fun run() {
            // With three images the pages go 0, 1, 2, 0. With zero or one image the runnable only
            // reposts itself and does not move the pager.
            if (images.size > 1) viewPager.currentItem = (viewPager.currentItem + 1) % images.size
            postDelayed(this, delayTime)
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setOffscreenPageLimit(limit: Int) {
        viewPager.offscreenPageLimit = limit
    }

    /** 0: 无指示器（这里只有这一种） */
    fun setBannerStyle(style: Int) {
    }

    fun setImageLoader(loader: ImageLoader) {
        imageLoader = loader
    }

    fun setBannerAnimation(transformer: Class<out ViewPager.PageTransformer>) {
        // The transformer class needs a public no-argument constructor, because newInstance
        // creates it by reflection. true makes the pager draw pages from last to first.
        viewPager.setPageTransformer(true, transformer.newInstance())
    }

    fun isAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        viewPager.addOnPageChangeListener(listener)
    }

    fun setImages(images: List<*>) {
        this.images = images
    }

    /** 按已设置的图片重建页面，从第一页开始 */
    fun start() {
        // Removing the pending runnable first keeps repeated start() calls from stacking several
        // autoplay chains.
        removeCallbacks(playNext)
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = images.size

            override fun isViewFromObject(view: View, any: Any) = view == any

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(context)
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                // Each image element goes to the loader as it is. If no loader was set, the page
                // stays blank.
                imageLoader?.displayImage(context, images[position], image)
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                container.removeView(any as View)
            }
        }
        if (autoPlay) postDelayed(playNext, delayTime)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(playNext)
        super.onDetachedFromWindow()
    }
}
