/*
 * Runs a Camera1 preview tied to the lifecycle of a SurfaceView. The constructor registers for
 * surface callbacks. surfaceCreated opens a camera if none is open, then starts the preview, and
 * face detection too where the camera supports it; surfaceDestroyed releases the camera. Preview
 * frames, detected faces and taken pictures all go to the one CallBack set through addCallBack,
 * and without one they are dropped.
 */
package com.qs.modelmain.util

import android.app.Activity
import android.graphics.RectF
import android.hardware.Camera
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView

/**
 * 相机（Camera1）：surface 创建后打开前置摄像头（没有则后置）预览，转交人脸框与预览帧，拍照回调 JPEG 数据
 */
class CameraHelper(private val activity: Activity, surfaceView: SurfaceView) : SurfaceHolder.Callback {

    interface CallBack {
        fun onFaceDetect(faces: ArrayList<RectF>)
        fun onTakePic(data: ByteArray?)
        fun onPreviewFrame(data: ByteArray?)
    }

    private var mCamera: Camera? = null
    private val mSurfaceHolder = surfaceView.holder
    private var mCallBack: CallBack? = null

    /**
     * Records the facing of the camera openCamera chose; it is front until a camera is opened.
     */
    var mCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT

    init {
        mSurfaceHolder.addCallback(this)
    }

    fun addCallBack(callBack: CallBack) {
        mCallBack = callBack
    }

    fun takePic() {
        mCamera?.takePicture(null, null, Camera.PictureCallback { data, _ -> mCallBack?.onTakePic(data) })
    }

    fun releaseCamera() {
        mCamera?.let {
            // The preview callback is cleared before the stop, so no frames reach onPreviewFrame
            // while the camera is released.
            it.setPreviewCallback(null)
            it.stopPreview()
            it.release()
        }
        mCamera = null
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        if (mCamera == null) openCamera()
        mCamera?.let {
            it.setPreviewDisplay(holder)
            it.startPreview()
            // Face detection starts only when the camera reports that it can detect at least one
            // face.
            if (it.parameters.maxNumDetectedFaces > 0) it.startFaceDetection()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        releaseCamera()
    }

    private fun openCamera() {
        val info = Camera.CameraInfo()
        var id = -1
        for (i in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(i, info)
            // The first camera is kept as a fallback and any front camera replaces it. If there
            // are two front cameras, the later index wins.
            if (id == -1 || info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                id = i
                mCameraFacing = info.facing
            }
        }
        // With no camera, the method returns and mCamera stays null, so surfaceCreated and takePic
        // do nothing.
        if (id == -1) return
        Camera.getCameraInfo(id, info)
        val camera = Camera.open(id)
        camera.setDisplayOrientation(displayOrientation(info))
        camera.setPreviewCallback { data, _ -> mCallBack?.onPreviewFrame(data) }
        camera.setFaceDetectionListener { faces, _ -> mCallBack?.onFaceDetect(faces.mapTo(ArrayList()) { RectF(it.rect) }) }
        mCamera = camera
    }

    /** 预览方向：摄像头安装角度与屏幕旋转角度合成，前置摄像头再做镜像补偿 */
    private fun displayOrientation(info: Camera.CameraInfo): Int {
        val degrees = when (activity.windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        // For a front camera with orientation 270 and rotation 0, the result is (360 - 270) % 360
        // = 90. For a back camera with orientation 90 and rotation 90, it is (90 - 90 + 360) % 360
        // = 0.
        return if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (360 - (info.orientation + degrees) % 360) % 360
        } else {
            (info.orientation - degrees + 360) % 360
        }
    }
}
