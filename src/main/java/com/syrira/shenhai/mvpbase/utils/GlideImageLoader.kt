package com.syrira.shenhai.mvpbase.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.youth.banner.loader.ImageLoader

/**
 * Image loading through Glide. The functions are called on the class (GlideImageLoader.loadImage);
 * an instance is a banner's loader (displayImage).
 */
class GlideImageLoader : ImageLoader() {

    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        loadImage(context, path, imageView)
    }

    companion object {

        /** Corner radius of loadShapeImage, in dp. */
        private const val SHAPE_RADIUS_DP = 5

        fun loadImage(context: Context, url: Any?, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        /** Cropped to fill the view, with rounded corners. */
        fun loadShapeImage(context: Context, url: Any?, imageView: ImageView) {
            loadRoundImage(context, url, imageView, SHAPE_RADIUS_DP)
        }

        /** A file path or a drawable resource id. */
        fun loadLocalImage(context: Context, src: Any?, imageView: ImageView) {
            Glide.with(context).load(src).into(imageView)
        }

        /** An avatar: cropped to fill the view, then cut to a circle. */
        fun loadHead(context: Context, url: Any?, imageView: ImageView) {
            Glide.with(context).load(url)
                .transform(CenterCrop(context), RoundCorners(context, Float.MAX_VALUE))
                .into(imageView)
        }

        /** Cropped to fill the view, with corners of radius dp. */
        fun loadRoundImage(context: Context, url: Any?, imageView: ImageView, radius: Int) {
            Glide.with(context).load(url)
                .transform(CenterCrop(context), RoundCorners(context, radius * context.resources.displayMetrics.density))
                .into(imageView)
        }
    }

    /**
     * Rounds the corners by radius pixels, capped at half the shorter side: Float.MAX_VALUE makes a
     * square image a circle.
     */
    private class RoundCorners(context: Context, private val radius: Float) : BitmapTransformation(context) {

        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            val width = toTransform.width
            val height = toTransform.height
            val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
                ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            val r = minOf(radius, minOf(width, height) / 2f)
            Canvas(result).drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), r, r, paint)
            return result
        }

        override fun getId(): String = "RoundCorners($radius)"
    }
}
