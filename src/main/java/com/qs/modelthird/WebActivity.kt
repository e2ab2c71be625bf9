/*
 * Hosts a web page in an activity: the launching intent supplies the URL, whether the toolbar is
 * shown and whether the right button shares, and the page loads into a WebView built in code and
 * placed under a progress bar. Client callbacks send non-HTTP links to other apps, hand some file
 * links to other screens, and drive the progress bar and a bezier loading animation until a
 * delayed runnable removes them at 100 percent. A JavaScript bridge lets the page dial, text,
 * share, recolour the toolbar and start a QR scanner. onActivityResult returns picked images to
 * the page's upload callback and scan text to a page function, and clears each pending callback
 * once it has been used.
 */
package com.qs.modelthird

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Parcelable
import android.provider.MediaStore
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.Toolbar
import android.telephony.PhoneNumberUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.webkit.JavascriptInterface
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelthird.utils.AnimatorPath
import com.qs.modelthird.utils.BezierEvaluator
import com.qs.modelthird.utils.PathPoint
import com.qs.modelthird.utils.ShareUtil
import com.syrira.shenhai.mvpbase.base.SimpleActivity
import com.syrira.shenhai.mvpbase.utils.BaseUtils
import com.syrira.shenhai.mvpbase.utils.LogUtil
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.yzq.zxinglibrary.android.CaptureActivity
import com.yzq.zxinglibrary.bean.ZxingConfig

import io.reactivex.Observable
import org.json.JSONObject
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.util.concurrent.TimeUnit

@Route(path = "/webView/webActivity")
class WebActivity : SimpleActivity() {
    /**
     * Single-Uri upload callback; onActivityResult uses it only when the array callback is absent,
     * then clears it.
     */
    private var mUploadMessage: ValueCallback<Uri>?=null
    /**
     * Set by onShowFileChooser and always cleared in onActivityResultAboveL, so one chooser result
     * answers exactly one page request.
     */
    private var mUploadCallbackAboveL: ValueCallback<Array<Uri>>?=null
    /**
     * File URI that every camera app in take() is told to write to; it becomes the upload result
     * when the chooser returns OK with no usable data.
     */
    private var imageUri:Uri?=null
    private var mWebView:WebView?=null
    /**
     * mProgressBar and animation are lateinit: initData and rotateAnim assign them before any
     * progress callback can post the runnable that reads both.
     */
    private lateinit var mProgressBar:ProgressView
    private lateinit var animation:ValueAnimator
    /**
     * Until the runnable sets this, titles are only stored in webTitle, so the toolbar title
     * appears together with the page rather than during loading.
     */
    private var isLoadEnd=false
    private var isShare=false
    private lateinit var mHandler:Handler
    private lateinit var path: AnimatorPath
    /**
     * Any nonzero value hides the toolbar and skips fitSystem's adjustment.
     */
    private var state=0
    private var url=""
    /**
     * The four share fields are filled by the page through ShareCode and read by the right toolbar
     * button when isShare is true.
     */
    private var shareTitle = ""
    private var shareContent = ""
    private var shareImageUrl = ""
    private var shareUrl = ""
    override fun getLayoutId(): Int {
         return R.layout.activity_web
    }

    /**
     * Order matters here: the progress bar is added before the WebView so it sits above the page,
     * and initSetting runs before loadUrl so the clients and bridge see the first load.
     */
    override fun initData() {
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            if(isShare){
                share(shareUrl, shareContent, shareTitle, shareImageUrl)
            }else{
                finish()
            }
        }

        // Back icon walks the page history first and closes the screen only at the first page.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            if(mWebView!!.canGoBack()){
                mWebView!!.goBack()
            }else{
                finish()
            }
        }
        findViewById<TextView>(R.id.tv_close).setOnClickListener { finish() }
        mProgressBar= ProgressView(this@WebActivity)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mProgressBar.layoutParams=layoutParams
        mProgressBar.visibility=View.GONE
        findViewById<LinearLayout>(R.id.ll_layout).addView(mProgressBar)
        mHandler= Handler()
        val layoutParams2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mWebView=WebView(this)
        mWebView?.layoutParams=layoutParams2
        findViewById<LinearLayout>(R.id.ll_layout).addView(mWebView)
        // url also defines the host that isAppHost compares against, so links followed later never
        // change which pages may use the bridge.
        url = intent.getStringExtra("url")
        state=intent.getIntExtra("state",0)
        if(state!=0){
            findViewById<Toolbar>(R.id.toolbar).visibility=View.GONE
        }
        isShare=intent.getBooleanExtra("isShare",false)
        if(isShare==true){
            findViewById<TextView>(R.id.tv_right).text="分享"
        }
        // Renders the WebView on a hardware layer.
        mWebView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        LogUtil.e(url)
        initSetting()
        mWebView!!.loadUrl(url)
        rotateAnim(findViewById(R.id.iv_loading))
        mWebView!!.setDownloadListener(object : DownloadListener {
            // Routing is by substring, not extension: "h/x.docx" contains ".doc" and goes to
            // FileDisplayActivity1, ".txt" or ".png" goes to WebServiceActivity, and anything else
            // goes to ACTION_VIEW, where a missing handler is swallowed and nothing happens.
            override fun onDownloadStart(downloadUrl:String, userAgent:String, contentDisposition:String, mimetype:String, contentLength:Long) {
                println("附件的链接url=="+downloadUrl)
                println("附件的其他参数=="+userAgent+"////"+contentDisposition+"////"+mimetype+"////"+contentLength)
                if(downloadUrl.contains(".doc")||downloadUrl.contains(".ppt")||downloadUrl.contains(".xls")||downloadUrl.contains(".pdf")||
                        downloadUrl.contains(".pptx")||downloadUrl.contains(".xlsx")||downloadUrl.contains(".docx")){
                    val intent=Intent(this@WebActivity, FileDisplayActivity1::class.java)
                    intent.putExtra("url", downloadUrl)
                    startActivity(intent)
                }else if(downloadUrl.contains(".txt")||downloadUrl.contains(".png")){
                    val intent=Intent(this@WebActivity, WebServiceActivity::class.java)
                    intent.putExtra("url", downloadUrl)
                    startActivity(intent)
                }else{
                    val uri=Uri.parse(downloadUrl)
                    val intent=Intent(Intent.ACTION_VIEW, uri)
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                    }
                }

            }
        })
        // The !! requires that package to be installed, since getLaunchIntentForPackage returns
        // null otherwise.
        mWebView!!.setOnClickListener {
            val  intent= mContext.packageManager.getLaunchIntentForPackage("com.tencent.mm")!!
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true)
            mContext.startActivity(intent)
        }
    }

    /**
     * Configures the view, exposes the bridge and installs both clients; it must run before the
     * first loadUrl.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initSetting() {

        val  webSettings= mWebView?.settings!!
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.allowFileAccess = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.setSupportMultipleWindows(true)
        webSettings.domStorageEnabled = true
        webSettings.setDatabaseEnabled(true)
        // getDir creates the private directory if needed; its path holds the geolocation database.
        val appCacheDir = this.applicationContext
                .getDir("database", Context.MODE_PRIVATE)
        webSettings.setGeolocationDatabasePath(appCacheDir.path)
        webSettings.setGeolocationEnabled(true)
        webSettings.setAppCacheEnabled(true)
        // No app-cache size limit is applied.
        webSettings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        webSettings.pluginState = WebSettings.PluginState.ON_DEMAND
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSettings.blockNetworkImage = false
        webSettings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        webSettings.setAllowUniversalAccessFromFileURLs(true)

        // Page scripts reach AndroidToJs as the global object named test.
        mWebView?.addJavascriptInterface(AndroidToJs(),"test")
        mWebView?.webChromeClient = object : WebChromeClient(){
            // At 100 the bar is filled and the runnable runs 200 ms later to hide the loading UI;
            // below 100 the bar is made visible. Either way the bar then shows newProgress.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {

                if(newProgress==100){
                    mProgressBar.setProgress(100)
                    mHandler.postDelayed(runnable,200)
                }else{
                    if(mProgressBar.visibility==View.GONE){
                        mProgressBar.visibility=View.VISIBLE
                    }
                }

                mProgressBar.setProgress(newProgress)
                super.onProgressChanged(view, newProgress)
            }
            // Returning true tells the WebView this activity will answer filePathCallback, which
            // happens in onActivityResultAboveL.
            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
                mUploadCallbackAboveL=filePathCallback
                take()
                return true
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // A page titled "jumpPage" leaves the stored and shown title unchanged.
                if(title!="jumpPage"){
                    webTitle=title!!
                    if(isLoadEnd==true){
                        findViewById<TextView>(R.id.tv_title).text = title
                    }
                }
            }

            // Only pages of the host this screen was opened with get the location; the base class
            // would grant and keep it for any origin.
            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissionsCallback?) {
                // The third argument false means the decision is not remembered, so each request
                // is asked again.
                callback?.invoke(origin,isAppHost(origin),false);
                if (isAppHost(origin)) super.onGeolocationPermissionsShowPrompt(origin, callback)
            }
        }
        mWebView?.webViewClient = object : WebViewClient(){
            // Returning true means this method has handled the URL. Null is left to the WebView. A
            // non-HTTP scheme such as "tel:123" goes to an ACTION_VIEW intent, and if no app
            // accepts it the exception is caught and the URL is still consumed. URLs with that
            // prefix reload with an extra Referer header, ".txt" opens a new WebActivity with the
            // toolbar shown, and all others load in this view.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?):Boolean {
                LogUtil.e(url)
                if (url == null) return false
                try {
                    if (!url.startsWith("http://") &&
                            !url.startsWith("https://")) {
                        val intent=Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        return true
                    }
                } catch (e: Exception) {
                    return true
                }
                if (url.startsWith("https://wx.tenpay.com")) {
                    val extraHeaders = HashMap<String, String>()
                    extraHeaders.put("Referer", "http://referer.example")
                    view?.loadUrl(url, extraHeaders)
                    return true
                } else if (url.endsWith(".txt")) {
                    val intent=Intent(mContext, WebActivity::class.java)
                    intent.putExtra("url",url)
                    intent.putExtra("state",0)
                    startActivity(intent)
                    return true
                } else {
                    view?.loadUrl(url)
                    return true
                }
            }

            // Every certificate error cancels the load, so such pages never display.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler?.cancel()
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            // Refocuses the view after a zoom change so touch and key input keep reaching it.
            override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
                super.onScaleChanged(view, oldScale, newScale)
                view.requestFocus()
                view.requestFocusFromTouch()
            }
        }

    }

    /**
     * Posted 200 ms after progress reaches 100: it marks loading done, shows the stored title,
     * hides the overlay and bar, and stops the bounce animation.
     */
    private val runnable = Runnable {
        isLoadEnd=true
        findViewById<TextView>(R.id.tv_title).text = webTitle
        findViewById<ConstraintLayout>(R.id.cl_loading).visibility=View.GONE
        animation.cancel()
        mProgressBar.visibility=View.GONE
    }
    /**
     * Back goes through page history first; at the first page it finishes the activity and still
     * passes the key to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView!!.canGoBack()) {
            mWebView!!.goBack()
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The 60 ms delay defers SystemFit until after layout, and only for state 0, where the toolbar
     * is visible.
     */
    override fun fitSystem() {
        Handler().postDelayed({
            if(state==0){
                SystemFit.fitSystem(this)
            }
        },60)
    }
    /**
     * Waits 100 ms, then calls ShareUtil on the main thread, so bridge calls from the page's
     * thread can use it; the subscription is not kept.
     */
    private fun share(url: String, content: String, title: String, imageUrl: String) {
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    ShareUtil.share(this, url, content, title, imageUrl)
                }
    }

    /**
     * Request code that links take()'s chooser to onActivityResult.
     */
    private val FILECHOOSER_RESULTCODE =1
    //打开相册或相机
    private fun take() {
        // The camera target is Pictures/MyApp/IMG_<millis>.jpg in public storage; the folder is
        // created on first use.
        val imageStorageDir = File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), "MyApp")
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs()
        }
        val file = File(imageStorageDir.toString()+ File.separator + "IMG_"+ System.currentTimeMillis().toString() + ".jpg")
        imageUri=Uri.fromFile(file)
        // One explicit capture intent per camera app, each told to write to imageUri, so any app
        // the user picks saves to the same file.
        val cameraIntents = ArrayList<Intent>()
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val listCam = packageManager.queryIntentActivities(captureIntent, 0)
        for (res in listCam) {
            val packageName = res.activityInfo.packageName
            val intent = Intent(captureIntent)
            intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
            intent.setPackage(packageName)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            cameraIntents.add(intent)
        }
        // The gallery picker is the chooser's main target, and the camera intents are added as
        // extra initial choices.
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type="image/*"
        val chooserIntent = Intent.createChooser(i, "Image Chooser")
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toTypedArray<Parcelable>())
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if(requestCode == FILECHOOSER_RESULTCODE){
            // No pending upload callback means the page did not ask, so the result is ignored.
            if (null == mUploadMessage&& null== mUploadCallbackAboveL) return
            val result = if (intent == null || resultCode != Activity.RESULT_OK)
                null
            else
                intent.data

            // The array callback takes precedence, and its result rules live in
            // onActivityResultAboveL.
            if(mUploadCallbackAboveL!= null){
                onActivityResultAboveL(requestCode, resultCode, intent)
            }else if(mUploadMessage!= null){
                Log.e("result", result!!.toString() + "")
                mUploadMessage!!.onReceiveValue(result)
                mUploadMessage=null
            }
        }else if(REQUEST_CODE_SCAN==requestCode){
            if(null != intent&&resultCode == Activity.RESULT_OK){
                scanResalt = intent.getStringExtra("codedContent");
                println("扫描结果为==="+scanResalt)
                // JSONObject.quote turns the scan text into a quoted JS string literal, so a"b
                // arrives as "a\"b" and cannot break the call to intentToScanCodeCallback.
                mWebView!!.evaluateJavascript("javascript:intentToScanCodeCallback("+JSONObject.quote(scanResalt)+")", object :ValueCallback<String>{
                    override fun onReceiveValue(value: String?) {
                        Log.e("sfdgdfgvfdxvg", "${value}")
                    }
                })
            }
        }
    }
    /**
     * Chooses the array answer: OK with no intent means the camera file; clipData gives one URI
     * per item; dataString overrides clipData when both exist; OK with neither falls back to
     * imageUri; a cancel sends null. The callback is always answered and cleared, and the WebView
     * needs that before it can open another chooser.
     */
    @TargetApi(21)
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent:Intent?) {
        if (requestCode != FILECHOOSER_RESULTCODE
                || mUploadCallbackAboveL == null) {
            return
        }
        var results: Array<Uri>? = null
        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                results = arrayOf(imageUri!!)
            } else {
                val dataString = intent.dataString
                val clipData = intent.clipData
                if (clipData != null) {
                    // Two gallery picks with no dataString give a two-element array here.
                    results = Array(clipData.itemCount) { Uri.EMPTY }
                    (0 until clipData.itemCount).forEach {
                        val item = clipData.getItemAt(it)
                        results!![it] = item.uri
                    }
                }
                if (dataString != null)
                    results = arrayOf(Uri.parse(dataString))
            }
        }
        if (results != null) {
            mUploadCallbackAboveL!!.onReceiveValue(results)
            mUploadCallbackAboveL=null
        }else{
            results = if (resultCode == Activity.RESULT_OK) arrayOf(imageUri!!) else null
            mUploadCallbackAboveL!!.onReceiveValue(results)
            mUploadCallbackAboveL=null
        }
        return
    }

    /**
     * Latest scan text, set before it is passed to the page.
     */
    private var scanResalt=""

    /** Whether address is on the host this screen was opened with, not one a link led to. */
    private fun isAppHost(address: String?) = Uri.parse(address ?: "").host == Uri.parse(url).host

    /**
     * Bridge methods are called on a thread other than the UI thread, so view and activity work is
     * posted through runOnUiThread; onAppPage also checks the host on that thread.
     */
    inner class AndroidToJs{
        // Runs on the UI thread, and only while the view shows a page of the app's host.
        private fun onAppPage(call: () -> Unit) = runOnUiThread { if (isAppHost(mWebView?.url)) call() }

        //JavascriptInterface注解不要丢了，否则无法调用
        @JavascriptInterface
        fun Call(phone:String) {
            // BaseUtils.Call runs only while a page on the launch host is shown.
            onAppPage { BaseUtils.Call(phone,mContext) }
        }
        //JavascriptInterface注解不要丢了，否则无法调用
        @JavascriptInterface
        fun sendMsg(phone:String) = onAppPage {
            // Numbers that fail isGlobalPhoneNumber are dropped silently; valid ones open an SMS
            // composer through the smsto: scheme.
            if(PhoneNumberUtils.isGlobalPhoneNumber(phone)){
                val intentMsg = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phone"))
                this@WebActivity.startActivity(intentMsg)
            }
        }
        //JavascriptInterface注解不要丢了，否则无法调用
        @JavascriptInterface
        fun GoBack() {
            onBackPressedSupport()
        }
        //JavascriptInterface注解不要丢了，否则无法调用
        @JavascriptInterface
        fun Share(title: String, content: String, imageUrl: String, url: String) {
            // Logging happens before the host check, so calls from other hosts still show in the
            // log.
            Log.e("WebShare", "title:$title-content:$content-imageUrl:$imageUrl-url:$url")
            onAppPage { share(url, content, title, imageUrl) }
        }
        //JavascriptInterface注解不要丢了，否则无法调用
        @JavascriptInterface
        fun ShareCode(title: String, content: String, imageUrl: String, url: String) {
            Log.e("WebShare", "ShareCode")
            // Stored values take effect only through the toolbar share button, which is active
            // only when the screen opened with isShare.
            onAppPage {
                shareTitle = title
                shareContent = content
                shareImageUrl = imageUrl
                shareUrl = url
            }
        }

        @JavascriptInterface
        fun themeColor(color: String) {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for other text.
            runOnUiThread { findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor(color)) }
        }

        @JavascriptInterface
        fun  intentToScanCode(){
            println("扫一扫页面kaishi跳转")
            // The scanner result returns through onActivityResult under REQUEST_CODE_SCAN, which
            // then calls intentToScanCodeCallback in the page.
            val intent = Intent(this@WebActivity, CaptureActivity::class.java)
            /*ZxingConfig是配置类  可以设置是否显示底部布局，闪光灯，相册，是否播放提示音  震动等动能*/
            val config = ZxingConfig()
            config.isShowbottomLayout = true
            config.isPlayBeep = true
            config.isShake = true
            config.isShowAlbum = false
            config.isShowFlashLight = false
            intent.putExtra("zxingConfig", config)
            startActivityForResult(intent, REQUEST_CODE_SCAN)
        }
    }

    /**
     * Request code matching scanner results in onActivityResult.
     */
    private val REQUEST_CODE_SCAN = 234

    /**
     * Latest accepted page title, written by onReceivedTitle and shown by the runnable.
     */
    private var webTitle=""
    /**
     * The view is detached before destroy and then nulled, so the later bridge host check reads a
     * null URL.
     */
    override fun onDestroy() {
        mWebView?.visibility=View.GONE
        findViewById<LinearLayout>(R.id.ll_layout).removeView(mWebView)
        mWebView?.destroy()
        mWebView=null
        super.onDestroy()
    }

    /**
     * The path curves out to (100,0) and back to the origin. ObjectAnimator drives the property
     * "fab" through setFab using the first three path points. 1500 ms with repeatCount 10 gives 11
     * runs, about 16.5 s, unless the runnable cancels it first. The local animator is copied to
     * the field so the runnable can cancel it.
     */
    private fun rotateAnim(view:View) {
        path = AnimatorPath()
        path.moveTo(0f,0f)
        path.secondBesselCurveTo(50f,-50f,100f,0f)
        path.secondBesselCurveTo(50f,50f,0f,0f)
        val animation = ObjectAnimator.ofObject(this, "fab",
                BezierEvaluator(), path.points[0], path.points[1], path.points[2])
        animation.interpolator = LinearInterpolator()
        animation.duration = 1500
        animation.repeatCount = 10
        animation.start()
        this@WebActivity.animation=animation
    }

    /**
     * Must keep this name, since ObjectAnimator finds it by reflection from "fab";
     * BezierEvaluator's point becomes the loading icon's pixel offset.
     */
    fun setFab(newLoc:PathPoint) {
        findViewById<ImageView>(R.id.iv_loading).translationX = newLoc.mX
        findViewById<ImageView>(R.id.iv_loading).translationY = newLoc.mY
    }
}
