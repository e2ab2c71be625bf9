/*
 * Takes a face photo with the camera, turns it upright, saves it under a "parkCamera" folder in
 * external storage and opens the face confirmation page with the saved file's path and the isAdd
 * flag. A tap on the shutter disables it and asks CameraHelper for a picture. CameraHelper hands
 * back the bytes through onTakePic, and savePic then decodes, rotates and writes them on a worker
 * thread. createCameraFile names the file. The CameraHelper made in initData is shared with
 * onDestroy, which releases the camera.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.hardware.Camera
import android.os.Environment
import com.alibaba.android.arouter.facade.annotation.Route
import com.luck.picture.lib.tools.ScreenUtils
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.util.BitmapUtils
import com.qs.modelmain.util.CameraHelper
import com.syrira.shenhai.mvpbase.base.SimpleActivity
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_face_photo.*
import okio.buffer
import okio.sink
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.concurrent.thread

@Route(path = "/needLogin/facePhoto")
class FacePhotoActivity : SimpleActivity() {
    /**
     * Base folder for every saved photo; createCameraFile creates it on demand.
     */
    private val rootFolderPath = Environment.getExternalStorageDirectory().absolutePath + File.separator + "parkCamera"

    // 由跳转参数 isAdd 传入，拍照后原样转交给人脸确认页
    private var isAdd = false

    /**
     * Set in initData; onDestroy reads it, so initData must have run before the activity is
     * destroyed.
     */
    private lateinit var mCameraHelper: CameraHelper

    override fun getLayoutId(): Int {
        return R.layout.activity_face_photo
    }

    override fun initData() {
        tv_title.text = "人脸拍摄"
        iv_back.setOnClickListener { finish() }

        isAdd = intent.getBooleanExtra("isAdd", false)

        // The helper draws its preview into surfaceView and reports captures through the callback
        // added below.
        mCameraHelper = CameraHelper(this@FacePhotoActivity, surfaceView)
        mCameraHelper.addCallBack(object : CameraHelper.CallBack {
            //  人脸识别回调
            override fun onFaceDetect(faces: ArrayList<RectF>) {}

            //  拍照回调
            override fun onTakePic(data: ByteArray?) {
                // The bytes may be null; savePic checks for that before decoding.
                savePic(data)
            }

            // 预览数据回调
            override fun onPreviewFrame(data: ByteArray?) {
            }
        })
        btn_takePic.setOnClickListener {
            // Disabled before capturing so repeated taps cannot start another capture; a failed
            // or skipped save turns it back on.
            btn_takePic.isClickable = false
            mCameraHelper.takePic()
        }
    }

    private fun savePic(data: ByteArray?) {
        // Decoding, rotating and writing run off the main thread, so every view change here goes
        // through runOnUiThread.
        thread {
            try {
                System.currentTimeMillis()
                val file = createCameraFile()
                // A missing file or null photo data ends the thread with no toast and no
                // navigation; the shutter is turned back on.
                if (file == null || data == null) {
                    runOnUiThread { btn_takePic.isClickable = true }
                    return@thread
                }
                var bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
                // Front-camera frames are rotated 270° and then mirrored; other cameras are
                // rotated 90°.
                bitmap = if (mCameraHelper.mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    BitmapUtils.mirror(BitmapUtils.rotate(bitmap, 270f))
                } else {
                    BitmapUtils.rotate(bitmap, 90f)
                }
                val sink = file.sink().buffer()
                // use closes the buffered sink, also when the write fails; closing flushes it, so
                // the file is complete before its path is handed to the next page.
                sink.use { it.write(BitmapUtils.toByteArray(bitmap)) }
                //跳转人脸识别
                ARouterCenter.goFaceAckActivity(file.absolutePath, isAdd)
                finish()
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread {
                    ToastUtil.toast("保存图片失败！")
                    btn_takePic.isClickable = true
                }
            }
        }
    }

    /**
     *     获取bitmap
     */
    private fun centerCropScaleBitmap(source: Bitmap, areaWidth: Float, areaHeight: Float): Bitmap {
        // The crop size starts at the full source size and is trimmed to the area's aspect ratio.
        // For a 200x100 area the ratio is 2, and a 1000x800 source keeps width 1000 while its
        // height drops from 800 to 1000/2 = 500. For a 100x200 area and an 800x1000 source, the
        // width drops from 800 to 1000/2 = 500. For a square area, the longer side is cut to the
        // shorter one.
        var width = source.width.toFloat()
        var height = source.height.toFloat()

        if (areaWidth > areaHeight) {
            val ratio = areaWidth / areaHeight
            if (height > width / ratio) {
                height = width / ratio
            } else {
                width = height * ratio
            }
        } else if (areaWidth < areaHeight) {
            val ratio = areaHeight / areaWidth
            if (width > height / ratio) {
                width = height / ratio
            } else {
                height = width * ratio
            }
        } else {
            if (width > height) {
                width = height
            } else height = width
        }

        var bitmap: Bitmap = source
        try {
            // The crop starts 25dp down from the top and adds 25dp to the height. If that region
            // runs past the source's bounds, createBitmap throws, the catch below logs it and the
            // uncropped source is returned.
            bitmap = Bitmap.createBitmap(source, 0, ScreenUtils.dip2px(mContext, 25f), width.toInt(), height.toInt() + ScreenUtils.dip2px(mContext, 25f), null, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return bitmap
    }

    override fun onDestroy() {
        // Releases the camera before the base class finishes teardown.
        mCameraHelper.releaseCamera()
        super.onDestroy()
    }

    /**
     * 创建拍照文件
     */
    private fun createCameraFile(): File? {
        try {
            val folder = File(rootFolderPath)
            if (!folder.exists()) {
                folder.mkdirs()
            }
            // The name is "FACE_" plus a yyyyMMdd_HHmmss timestamp plus ".jpg", so it only changes
            // once per second.
            val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            return File(folder.absolutePath + File.separator + "FACE_" + "$timestamp.jpg")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached only when building the folder or the name throws.
        return null
    }
}
