/*
 * A .pdf or .txt link is downloaded into the cache directory by an asynchronous Retrofit call,
 * then shown in fl_content as a PDFViewPager or a scrolling TextView. Any other link is sent to
 * ACTION_VIEW and the screen closes. A missing body and a network failure both end in the same
 * toast. The PDF adapter is kept in a field so that onDestroy can close it.
 */
package com.qs.modelthird

import android.content.Intent
import android.net.Uri
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.syrira.shenhai.mvpbase.base.SimpleActivity
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import es.voghdev.pdfviewpager.library.PDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.io.File

/**
 * Shows a document of a page's download link (extra "url"): a PDF is downloaded through LoadFileApi
 * and paged, a text file downloaded and shown as text. Other documents (Word, Excel, PowerPoint) have
 * no viewer in the app and go to the system, as the pages send other downloads.
 */
class FileDisplayActivity1 : SimpleActivity() {
    private var url = ""
    private var adapter: PDFPagerAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_file_display
    }

    override fun initData() {
        url = intent.getStringExtra("url")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // The cache file takes the link's last path segment, so ".../files/a.pdf" becomes
        // cacheDir/a.pdf. A link with no path segment becomes "document", which fails the suffix
        // check below.
        val file = File(cacheDir, Uri.parse(url).lastPathSegment ?: "document")
        // The suffix test is case-sensitive, so a name such as "A.PDF" goes to the system viewer.
        if (!file.name.endsWith(".pdf") && !file.name.endsWith(".txt")) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            finish()
            return
        }
        Retrofit.Builder().baseUrl(ApiConfig.BASE_URL).build().create(LoadFileApi::class.java).loadPdfFile(url)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    val body = response.body()
                    if (body == null) {
                        // Retrofit gives a null body for a non-2xx reply, so such a reply is
                        // routed to onFailure and shows the same toast.
                        onFailure(call, RuntimeException("HTTP " + response.code()))
                        return
                    }
                    // use closes both streams; an earlier download with the same name is
                    // overwritten.
                    body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                    runOnUiThread { show(file) }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    runOnUiThread { ToastUtil.shortShow("文件加载失败") }
                }
            })
    }

    private fun show(file: File) {
        // The download can finish after the user has left, so nothing is added to a screen that is
        // finishing.
        if (isFinishing) return
        val content = findViewById<FrameLayout>(R.id.fl_content)
        if (file.name.endsWith(".pdf")) {
            val pager = PDFViewPager(this)
            adapter = PDFPagerAdapter(this, file.absolutePath)
            pager.adapter = adapter
            content.addView(pager)
        } else {
            val text = TextView(this)
            // readText decodes the whole file as UTF-8 into one string.
            text.text = file.readText()
            val scroll = ScrollView(this)
            scroll.addView(text)
            content.addView(scroll)
        }
    }

    override fun onDestroy() {
        adapter?.close()
        super.onDestroy()
    }
}
