/*
 * Walks the form for adding a face: a save is refused first for the missing name and then for the
 * missing photo. The photo then comes through the real PictureSelector activity, built by
 * Robolectric from the intent the screen started, and its result is fed back into the screen. The
 * final save must upload the chosen file to the stub object store and add a face record that
 * becomes the user's only default.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.os.Environment
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.PictureSelectorActivity
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import kotlinx.android.synthetic.main.activity_field_add_face.*
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

class FieldAddFaceActivityTest : AppTest() {

    @Test
    fun refusesAMissingNameOrPhotoThenUploadsThePhotoAndAddsTheFace() {
        Park.signIn("13800000001")
        val screen = open<FieldAddFaceActivity>(ARouter.getInstance().build("/needLogin/fieldFaceAdd"))
        assertEquals("新增人脸信息", screen.tv_title.text.toString())
        // Name is checked before photo, so with both missing only the name toast appears.
        screen.tv_save.performClick()
        assertEquals("请输入姓名！", lastToast())
        screen.et_name.setText("李雷")
        screen.tv_save.performClick()
        assertEquals("请上传图片！", lastToast())

        // the picker hands over the newest image of the device's Pictures folder
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        // An image in the device's Pictures folder gives the picker something to hand over.
        ImageIO.write(BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", File(pictures, "face.png"))
        screen.iv_add_pic.performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult
        // The picker is built from the screen's own intent and run through its lifecycle, so its
        // result is the one the real picker would return.
        val picker = Robolectric.buildActivity(PictureSelectorActivity::class.java, pick.intent).setup().get()
        // single() requires exactly one chosen picture; its compressPath is the file the screen
        // later uploads.
        val chosen = PictureSelector.obtainMultipleResult(shadowOf(picker).resultIntent).single().compressPath
        // Delivers the picker's result code and intent back to the screen as its activity result.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        screen.sw_face_default.isChecked = true
        screen.tv_save.performClick()
        Park.waitUntil("the face added") { lastToast() == "添加成功" }
        assertTrue(screen.isFinishing)
        val faces = Park.server.table("fieldFaces").map { it.asJsonObject }
        val face = faces.last()
        // Every earlier face of the same user must have lost its default flag once the new default
        // is added.
        assertTrue(faces.dropLast(1).filter { it["userId"] == face["userId"] }.all { it.get("fieldFaceIsDefault").asInt == 0 })
        assertEquals("李雷", face.get("fieldFaceName").asString)
        assertEquals(1, face.get("fieldFaceIsDefault").asInt)
        val photo = face.get("fieldFacePhoto").asString
        // The stored URL is the channel's object-store prefix plus the uploaded file's name, and
        // the stored bytes must equal that file's bytes.
        assertEquals("http://oss.park1.example/channel1/" + File(chosen).name, photo)
        assertArrayEquals(File(chosen).readBytes(), Park.server.ossObject(photo))
    }
}
