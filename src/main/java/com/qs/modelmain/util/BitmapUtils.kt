/*
 * Helpers for captured photos. rotate and mirror each return a new, filtered bitmap by applying a
 * Matrix to the whole source, and toByteArray encodes the bitmap as JPEG at quality 90.
 */
package com.qs.modelmain.util

import android.graphics.Bitmap
import android.graphics.Matrix
import java.io.ByteArrayOutputStream

/**
 * 拍照图片处理
 */
object BitmapUtils {

    /** 顺时针旋转 degrees 度 */
    fun rotate(bitmap: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degrees)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** 左右镜像（前置摄像头） */
    fun mirror(bitmap: Bitmap): Bitmap {
        val matrix = Matrix()
        // Scaling x by -1 flips the image left to right; createBitmap moves the result back into
        // positive coordinates.
        matrix.postScale(-1f, 1f)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** JPEG 字节 */
    fun toByteArray(bitmap: Bitmap): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        return out.toByteArray()
    }
}
