@file:Suppress("DEPRECATION")

package com.qs.modelmain.ui.activity.needlogin

import android.hardware.Camera
import android.os.Environment
import com.alibaba.android.arouter.launcher.ARouter
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import kotlinx.android.synthetic.main.activity_face_photo.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCamera
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FacePhotoActivityTest : AppTest() {

    /**
     * These tests run in sandboxes of their own (real graphics, camera shadow), whose Park
     * starts a second stub server and points the JVM's proxy at it: the other tests' is restored.
     */
    @get:Rule
    val keepProxy = object : ExternalResource() {
        private var port: String? = null
        override fun before() {
            port = System.getProperty("http.proxyPort")
        }

        override fun after() {
            if (port == null) System.clearProperty("http.proxyPort") else System.setProperty("http.proxyPort", port!!)
        }
    }

    /** The device's camera, whose picture is [picture]. */
    @Implements(Camera::class)
    class PictureCamera : ShadowCamera() {
        @Implementation
        override fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
            jpeg!!.onPictureTaken(picture, null)
        }
    }

    companion object {
        /** 40 x 20, red in the top left quarter, blue elsewhere. */
        val picture: ByteArray = BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB).run {
            for (x in 0 until 40) for (y in 0 until 20) setRGB(x, y, if (x < 20 && y < 10) Color.RED.rgb else Color.BLUE.rgb)
            ByteArrayOutputStream().also { ImageIO.write(this, "jpg", it) }.toByteArray()
        }
    }

    /** A phone with a back and a front camera; the surface appears and the helper previews into it. */
    private fun openCamera(): FacePhotoActivity {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT; orientation = 270 })
        val screen = open<FacePhotoActivity>(ARouter.getInstance().build("/needLogin/facePhoto").withBoolean("isAdd", true))
        assertEquals("人脸拍摄", screen.tv_title.text.toString())
        val holder = shadowOf(screen.surfaceView).fakeSurfaceHolder
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        assertEquals(1, ShadowCamera.getLastOpenedCameraId())
        return screen
    }

    @Test
    @Config(shadows = [PictureCamera::class])
    fun savesTheFrontPictureTurnedAndMirroredForTheFaceCheck() {
        // The app runs ARouter out of debug mode (the test rule opens it to reset ARouter); in debug
        // mode the missing /needLogin/faceAck would toast from the saving thread.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("debuggable")
            .apply { isAccessible = true }.setBoolean(null, false)
        val screen = openCamera()
        screen.btn_takePic.performClick()
        Park.waitUntil("the picture saved") { screen.isFinishing }
        val file = File(Environment.getExternalStorageDirectory(), "parkCamera").listFiles()!!.single()
        assertTrue(file.name, file.name.matches(Regex("FACE_\\d{8}_\\d{6}\\.jpg")))
        val saved = ImageIO.read(file)
        assertEquals(20, saved.width)
        assertEquals(40, saved.height)
        // turned a quarter anticlockwise, the red quarter is bottom left; mirrored, bottom right
        assertEquals(Color.RED.rgb.toString(16), rounded(saved.getRGB(15, 30)))
        assertEquals(Color.BLUE.rgb.toString(16), rounded(saved.getRGB(5, 30)))
        assertEquals(Color.BLUE.rgb.toString(16), rounded(saved.getRGB(15, 5)))
    }

    /** The colour to the nearest full channel, as JPEG blurs it. */
    private fun rounded(rgb: Int) = (0..2).fold(0xFF shl 24) { acc, i -> acc or (if ((rgb shr (8 * i) and 0xFF) > 127) 0xFF shl (8 * i) else 0) }.toString(16)

    @Test
    fun aPictureThatCannotBeReadIsReportedAndMayBeTakenAgain() {
        // Robolectric's own camera hands over an empty picture
        val screen = openCamera()
        screen.btn_takePic.performClick()
        Park.waitUntil("the failure toast") { lastToast() == "保存图片失败！" }
        assertFalse(screen.isFinishing)
        assertTrue(screen.btn_takePic.isClickable)
    }
}
