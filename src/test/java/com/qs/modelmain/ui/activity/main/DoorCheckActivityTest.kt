/*
 * Tests the door-code screen, whose ViewPager holds gate pages (MortarCheckFragment) and elevator
 * pages (ElevatorCheckFragment) according to the signed-in user's codes. openDoor polls until the
 * adapter reaches the expected page count, and page() instantiates a fragment and waits for its
 * view, calling frames() on each poll. Live codes are checked through the address Glide was given,
 * read by reflection from the image's tag. Cached cards are checked by decoding the drawn QR
 * bitmap with ZXing. The tests cover the live path with refresh, the fallback after the session is
 * dropped, and single-code layouts.
 */
package com.qs.modelmain.ui.activity.main

import android.graphics.drawable.BitmapDrawable
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.qs.modelmain.R
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import com.qs.modelmain.ui.fragment.ElevatorCheckFragment
import com.qs.modelmain.ui.fragment.MortarCheckFragment
import kotlinx.android.synthetic.main.activity_door_check.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DoorCheckActivityTest : AppTest() {

    private fun openDoor(pages: Int): DoorCheckActivity {
        val screen = open<DoorCheckActivity>(ARouter.getInstance().build("/main/doorCheck"))
        // frames() runs inside the condition, so each poll also moves the screen along until the
        // adapter is set.
        Park.waitUntil("the code pages") { frames(); screen.vp_door_code.adapter?.count == pages }
        return screen
    }

    private fun DoorCheckActivity.page(position: Int): Fragment {
        // instantiateItem returns the fragment for that position, but its view exists only after
        // the pager has attached it, hence the wait.
        val page = vp_door_code.adapter!!.instantiateItem(vp_door_code, position) as Fragment
        Park.waitUntil("page $position") { frames(); page.view != null }
        return page
    }

    /** The text of the QR code drawn into iv. */
    private fun qrText(iv: ImageView): String {
        val bm = (iv.drawable as BitmapDrawable).bitmap
        // getPixels fills px row by row with ARGB ints and a stride of the bitmap width, the
        // layout RGBLuminanceSource takes.
        val px = IntArray(bm.width * bm.height)
        bm.getPixels(px, 0, bm.width, 0, 0, bm.width, bm.height)
        // decode throws when no QR code is found, which fails the test.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bm.width, bm.height, px)))).text
    }

    /** The address that Glide was asked to load into iv. */
    private fun glideModel(iv: ImageView): Any? =
        iv.tag?.let { request -> request.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(request) }

    @Test
    fun bothCodesGiveGateAndElevatorPagesWithTheLiveCodesAndRefresh() {
        Park.signIn("13800000001")
        val screen = openDoor(4)
        assertEquals(View.VISIBLE, screen.tv_gate.visibility)
        assertEquals(View.VISIBLE, screen.tv_elevator.visibility)
        // The gate tab starts selected.
        assertTrue(screen.tv_gate.isSelected)

        val gate = screen.page(0).view!!
        val elevator = screen.page(1).view!!
        Park.waitUntil("the live codes") { elevator.text(R.id.tv_desc1).isNotEmpty() && gate.text(R.id.tv_desc).isNotEmpty() }
        assertEquals("出入楼宇：A栋", gate.text(R.id.tv_desc))
        assertEquals("梯控楼层：A栋-3F", elevator.text(R.id.tv_desc1))
        val gateCode = gate.findViewById<ImageView>(R.id.iv_code)
        // The live gate code is 1-1-mortar.png, and a refresh must replace it with 1-2-mortar.png.
        assertEquals("http://mortar.park1.example/qrcode/1-1-mortar.png", glideModel(gateCode))
        assertEquals("http://mortar.park1.example/qrcode/1-1-elevator.png", glideModel(elevator.findViewById(R.id.iv_code1)))

        gate.findViewById<View>(R.id.ll_refresh).performClick()
        Park.waitUntil("the new code") { glideModel(gateCode) == "http://mortar.park1.example/qrcode/1-2-mortar.png" }

        screen.tv_elevator.performClick()
        assertTrue(screen.tv_elevator.isSelected && !screen.tv_gate.isSelected)
        // Tapping the elevator tab swaps the selection and moves the pager to page 1.
        assertEquals(1, screen.vp_door_code.currentItem)
    }

    @Test
    fun theCachedCardsShowWhenTheLiveCodeFails() {
        Park.signIn("13800000001")
        val screen = openDoor(4)
        Park.server.reset() // the session is gone: every later request is refused

        // Pages 2 and 3 are created after the reset, so their requests for live codes are refused.
        screen.vp_door_code.currentItem = 2
        val gate = screen.page(2) as MortarCheckFragment
        val elevator = screen.page(3) as ElevatorCheckFragment
        Park.waitUntil("the refusal") { lastToast() == "请先登录" }
        // With no live code, the gate page draws its cached card, whose QR text is M10001.
        assertEquals("M10001", qrText(gate.view!!.findViewById(R.id.iv_code)))
        // Of the two elevator cards, the one valid today.
        assertEquals("E20001", qrText(elevator.view!!.findViewById(R.id.iv_code1)))
        // Without a live answer, the gate's description stays empty.
        assertEquals("", gate.view!!.text(R.id.tv_desc))
    }

    @Test
    fun aSingleCodeShowsOnlyItsTabAndPage() {
        // 13800000002 has only a gate code, so the pager holds one gate page.
        Park.signIn("13800000002")
        val gateOnly = openDoor(1)
        assertTrue(gateOnly.page(0) is MortarCheckFragment)
        assertEquals(View.GONE, gateOnly.tv_elevator.visibility)
        // With a single page, the scroll tip is hidden but keeps its space.
        assertEquals(View.INVISIBLE, gateOnly.page(0).view!!.findViewById<View>(R.id.tv_scroll_tip).visibility)

        // In park 2, 13800000001 has only an elevator code, so its tab alone is shown and
        // selected.
        Park.signIn("13800000001", park = 2)
        val elevatorOnly = openDoor(1)
        assertTrue(elevatorOnly.page(0) is ElevatorCheckFragment)
        assertEquals(View.GONE, elevatorOnly.tv_gate.visibility)
        assertEquals(View.VISIBLE, elevatorOnly.tv_elevator.visibility)
        assertTrue(elevatorOnly.tv_elevator.isSelected)
    }
}
