/*
 * Exercises the web screen opened through the router path /webView/webActivity, and the
 * file-display screens it hands documents to. Tests reach the system web view inside the X5
 * WebView through web() and call its clients, download listener and "test" JavaScript interface
 * directly through Robolectric shadows. They then check the URLs loaded or the intents started,
 * which nextStarted takes in order. One rule runs through the tests: the bridge and geolocation
 * answer only while the page stays on the site it was opened on. Files come from the test park
 * server.
 */
package com.qs.modelthird

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import com.umeng.socialize.ShareAction
import com.yzq.zxinglibrary.android.CaptureActivity
import es.voghdev.pdfviewpager.library.PDFViewPager
import es.voghdev.pdfviewpager.library.RemotePDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.time.Duration

class WebActivityTest : AppTest() {
    /**
     * Read on each use, so every test gets the application Robolectric set up for it.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * url, state and isShare go to the screen as router extras; the first test expects state 1 to
     * hide the toolbar.
     */
    private fun openWeb(url: String, state: Int = 0, isShare: Boolean = false): WebActivity =
        open(ARouter.getInstance().build("/webView/webActivity").withString("url", url).withInt("state", state).withBoolean("isShare", isShare))

    /** The system web view the X5 WebView runs on here (it has no X5 core under Robolectric). */
    private fun WebActivity.web() = (findViewById<LinearLayout>(R.id.ll_layout).getChildAt(1) as com.tencent.smtt.sdk.WebView).view as android.webkit.WebView

    /** The served guide.pdf, kept in the cache dir (PdfRenderer itself cannot run under Robolectric: no pages here). */
    private fun assertPdfDownloaded(screen: Activity) =
        assertEquals(584L, File(screen.cacheDir, "guide.pdf").length())

    /**
     * Takes the oldest intent from the application's queue of started activities, so consecutive
     * calls match consecutive starts; it gives null when nothing was started.
     */
    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun showsThePageWithItsTitleGoesBackAndCloses() {
        val page = openWeb("http://park1.example/#/home")
        val web = shadowOf(page.web())
        assertEquals("http://park1.example/#/home", web.lastLoadedUrl)
        // Title and progress are fed by hand. Idling the main looper for 250 ms lets delayed tasks
        // due in that time run, and the test then expects the title shown and the loading view
        // gone.
        web.webChromeClient.onReceivedTitle(page.web(), "园区首页")
        web.webChromeClient.onProgressChanged(page.web(), 100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        assertEquals("园区首页", page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.cl_loading).visibility)
        assertEquals("关闭", page.findViewById<TextView>(R.id.tv_right).text.toString())

        // With history to go back to, the back icon goes back once in the web view instead of
        // closing, while tv_close finishes the screen.
        web.setCanGoBack(true)
        page.findViewById<View>(R.id.iv_back).performClick()
        assertEquals(1, web.goBackInvocations)
        page.findViewById<View>(R.id.tv_close).performClick()
        assertTrue(page.isFinishing)

        val bare = openWeb("http://park1.example/#/home", state = 1)
        assertEquals(View.GONE, bare.findViewById<Toolbar>(R.id.toolbar).visibility)
    }

    @Test
    fun urlRulesAndDownloadsOpenTheRightScreens() {
        val page = openWeb("http://park1.example/#/home")
        val web = shadowOf(page.web())
        val client = web.webViewClient
        // A tel: URL is handled by the screen, which returns true, and is handed on as an intent
        // carrying the same URL.
        assertTrue(client.shouldOverrideUrlLoading(page.web(), "tel:10086"))
        assertEquals("tel:10086", nextStarted().dataString)
        // This payment URL is loaded in the same view, with a Referer header added.
        client.shouldOverrideUrlLoading(page.web(), "https://wx.tenpay.com/pay?id=1")
        assertEquals("https://wx.tenpay.com/pay?id=1", web.lastLoadedUrl)
        assertEquals("http://referer.example", web.lastAdditionalHttpHeaders["Referer"])
        // A file URL opens a new WebActivity with the URL as its extra, while the same-site route
        // after it loads in place.
        client.shouldOverrideUrlLoading(page.web(), "http://park1.example/files/notice.txt")
        nextStarted().let { assertEquals(WebActivity::class.java.name, it.component!!.className); assertEquals("http://park1.example/files/notice.txt", it.getStringExtra("url")) }
        client.shouldOverrideUrlLoading(page.web(), "http://park1.example/#/next")
        assertEquals("http://park1.example/#/next", web.lastLoadedUrl)

        // Downloads are sent on by type: the image to WebServiceActivity, the zip to an
        // ACTION_VIEW intent and the PDF to FileDisplayActivity1, which fetches it and then shows
        // a PDFViewPager.
        web.downloadListener.onDownloadStart("http://park1.example/files/notice.png", "", "", "image/png", 10)
        assertEquals(WebServiceActivity::class.java.name, nextStarted().component!!.className)
        web.downloadListener.onDownloadStart("http://park1.example/files/a.zip", "", "", "application/zip", 10)
        assertEquals(Intent.ACTION_VIEW, nextStarted().action)
        web.downloadListener.onDownloadStart("http://park1.example/files/guide.pdf", "", "", "application/pdf", 584)
        val document: FileDisplayActivity1 = startedActivity()
        Park.waitUntil("the PDF") { document.findViewById<FrameLayout>(R.id.fl_content).childCount == 1 }
        assertTrue((document.findViewById<FrameLayout>(R.id.fl_content).getChildAt(0) as PDFViewPager).adapter is PDFPagerAdapter)
        // 584 bytes is the length given to the download at 299 and the size of the served
        // guide.pdf.
        assertPdfDownloaded(document)
    }

    @Test
    fun theJavascriptBridgeCallsSharesColoursScansAndGoesBack() {
        val page = openWeb("http://park1.example/#/service", isShare = true)
        // "test" is the name the bridge is registered under in the web view.
        val js = shadowOf(page.web()).getJavascriptInterface("test") as WebActivity.AndroidToJs
        js.Call("13800000001")
        nextStarted().let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:13800000001", it.dataString) }
        js.sendMsg("13800000001")
        assertEquals("smsto:13800000001", nextStarted().dataString)
        js.themeColor("#FF0000")
        assertEquals(Color.RED, (page.findViewById<Toolbar>(R.id.toolbar).background as ColorDrawable).color)

        // Share is refused with a toast while storage permissions are missing, so they are granted
        // before ShareCode.
        js.Share("标题", "内容", "", "http://park1.example/#/share")
        Park.waitUntil("the refusal") { lastToast() == "分享需要读写权限" }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // ShareCode puts the share label on tv_right. Clicking it opens the share board, where
        // item 0 is chosen, and the share action last built records its media URL and title.
        js.ShareCode("园区服务", "一站式服务", "/logo.png", "http://park1.example/#/share")
        assertEquals("分享", page.findViewById<TextView>(R.id.tv_right).text.toString())
        page.findViewById<View>(R.id.tv_right).performClick()
        Park.waitUntil("the share board") { ShadowAlertDialog.getLatestAlertDialog() != null }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        Park.waitUntil("the share's answer") { lastToast() == "分享成功" }
        assertEquals("http://park1.example/#/share", ShareAction.lastShared.media.url)
        assertEquals("园区服务", ShareAction.lastShared.media.title)

        js.intentToScanCode()
        val scan = shadowOf(page).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, scan.intent.component!!.className)
        val scanner = Robolectric.buildActivity(CaptureActivity::class.java, scan.intent).setup().get()
        // The scanner returns its own result here, which carries no code, and no JavaScript is run
        // for it. Only a RESULT_OK carrying codedContent calls intentToScanCodeCallback with the
        // code as a quoted string.
        shadowOf(page).receiveResult(scan.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        assertNull(shadowOf(page.web()).lastEvaluatedJavascript)
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("codedContent", "door-7"))
        assertEquals("javascript:intentToScanCodeCallback(\"door-7\")", shadowOf(page.web()).lastEvaluatedJavascript)

        js.GoBack()
        // The screen is expected to finish only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.isFinishing)
    }

    @Test
    fun aPageALinkLedToReachesNeitherTheBridgeNorTheLocation() {
        val page = openWeb("http://park1.example/#/service")
        val web = shadowOf(page.web())
        val js = web.getJavascriptInterface("test") as WebActivity.AndroidToJs
        // After a link leads to another site, Call and sendMsg start nothing and geolocation is
        // denied for that origin but still granted for park1. A same-site route then enables the
        // bridge again.
        web.webViewClient.shouldOverrideUrlLoading(page.web(), "http://other.example/page")
        js.Call("13800000001")
        js.sendMsg("13800000001")
        assertNull(shadowOf(app).nextStartedActivity)
        var allowed: Boolean? = null
        web.webChromeClient.onGeolocationPermissionsShowPrompt("http://other.example") { _, allow, _ -> allowed = allow }
        assertEquals(false, allowed)
        web.webChromeClient.onGeolocationPermissionsShowPrompt("http://park1.example") { _, allow, _ -> allowed = allow }
        assertEquals(true, allowed)

        web.webViewClient.shouldOverrideUrlLoading(page.web(), "http://park1.example/#/next")
        js.Call("13800000001")
        assertEquals("tel:13800000001", nextStarted().dataString)
    }

    @Test
    fun aCancelledFileChooserHandsThePageNoFile() {
        val page = openWeb("http://park1.example/#/service")
        // Starts non-null, so assertNull proves the cancelled chooser handed the page null.
        var chosen: Array<Uri>? = arrayOf()
        shadowOf(page.web()).webChromeClient.onShowFileChooser(page.web(), { chosen = it }, null)
        val chooser = shadowOf(page).nextStartedActivityForResult
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null)
        assertNull(chosen)
    }

    @Test
    fun documentsAreDownloadedAndShown() {
        // FileDisplayActivity shows a PDF through a RemotePDFViewPager placed in remote_pdf_root
        // once the download is done.
        val pdf = Robolectric.buildActivity(FileDisplayActivity::class.java,
            Intent(app, FileDisplayActivity::class.java).putExtra("url", "http://park1.example/files/guide.pdf")).setup().get()
        val root = pdf.findViewById<RelativeLayout>(R.id.remote_pdf_root)
        Park.waitUntil("the PDF pager") { root.getChildAt(0) is RemotePDFViewPager }
        assertTrue((root.getChildAt(0) as RemotePDFViewPager).adapter is PDFPagerAdapter)
        assertPdfDownloaded(pdf)

        val text = Robolectric.buildActivity(FileDisplayActivity1::class.java,
            Intent(app, FileDisplayActivity1::class.java).putExtra("url", "http://park1.example/files/notice.txt")).setup().get()
        val content = text.findViewById<FrameLayout>(R.id.fl_content)
        Park.waitUntil("the text") { content.childCount == 1 }
        assertEquals("园区通知：本周六上午9点进行消防演练。\n", ((content.getChildAt(0) as ScrollView).getChildAt(0) as TextView).text.toString())

        // A file the server does not have ends in the failure toast, which is the only check here.
        Robolectric.buildActivity(FileDisplayActivity1::class.java,
            Intent(app, FileDisplayActivity1::class.java).putExtra("url", "http://park1.example/files/missing.pdf")).setup()
        Park.waitUntil("the failure toast") { lastToast() == "文件加载失败" }

        // A Word document is handed to another app through an intent with its URL, and the screen
        // finishes.
        val word = Robolectric.buildActivity(FileDisplayActivity1::class.java,
            Intent(app, FileDisplayActivity1::class.java).putExtra("url", "http://park1.example/files/rules.docx")).setup().get()
        assertEquals("http://park1.example/files/rules.docx", nextStarted().dataString)
        assertTrue(word.isFinishing)
    }
}
