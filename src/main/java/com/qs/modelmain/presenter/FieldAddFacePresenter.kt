/*
 * Adds a face photo for field reservations. getOssConfig fetches storage credentials, uploads the
 * local photos on an io thread, then reports the folder URL. addFieldFace saves the face record.
 * folderPath is set from the config before uploading and serves as both the key prefix and part of
 * the reported URL. getOssConfig opens a loading dialog and hides it only on its own error.
 * addFieldFace shows none but hides one when it ends, so after a good upload the dialog stays up
 * until addFieldFace finishes.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.qs.modelmain.view.FieldAddFaceView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.OssConfig
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class FieldAddFacePresenter(private val mContext: Context) : BasePresenter<FieldAddFaceView>() {

    private lateinit var oss: OSSClient
    /**
     * Holds the channel name plus "/", so channel "faces" gives "faces/". It is empty before the
     * first config and is public, so callers can read or change it.
     */
    var folderPath = ""

    /**
     * 取 OSS 配置后在 io 线程逐个上传，完成后回调 uploadOssSuccess(endpoint/文件夹/)
     */
    fun getOssConfig(channelMediaFrontUrl: String, url: String, fileList: List<String?>) {
        showLoading(mContext)
        addSubscribe(mApi.getOssConfig("${channelMediaFrontUrl}api/systemOss/systemOssByUrl", url.dropLast(1))
            .sanitizeJson()
            .observeOn(Schedulers.io())
            .subscribeWith(object : CommonSubscriber<OssConfig>(mView) {
                override fun onNext(data: OssConfig) {
                    folderPath = "${data.systemOssChannelName}/"
                    initOss(data)
                    // The endpoint is handed over with a trailing slash, and uploadOss appends
                    // folderPath: "E/" + "faces/" gives "E/faces/".
                    uploadOss(data.systemOssBucket, fileList, "${data.systemOssEndpoint}/")
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    dismissLoading()
                }
            })
        )
    }

    /**
     * Runs on the io thread when called from getOssConfig, because putObject blocks. A direct call
     * needs initOss first. A null entry throws at !!.
     */
    fun uploadOss(mBucket: String, fileList: List<String?>, systemOssEndpoint: String) {
        fileList.forEach {
            syncPutFile(mBucket, it!!)
        }
        addSubscribe(Flowable.just(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // folderPath is read when this lambda runs on the main thread, not when uploadOss
                // began.
                mView!!.uploadOssSuccess("$systemOssEndpoint$folderPath")
            })
    }

    fun initOss(ossConfig: OssConfig) {
        val credentialProvider = OSSStsTokenCredentialProvider(ossConfig.accessKeyId, ossConfig.accessKeySecret, ossConfig.securityToken)
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000
        // Timeouts are in milliseconds: 15 seconds each. The client allows at most 8 concurrent
        // requests and 2 retries on error.
        conf.socketTimeout = 15 * 1000
        conf.maxConcurrentRequest = 8
        conf.maxErrorRetry = 2
        oss = OSSClient(mContext, ossConfig.systemOssEndpoint, credentialProvider, conf)
    }

    fun syncPutFile(mBucket: String, localFile: String) {
        // The key is folderPath plus the file's bare name: "/x/y/me.jpg" becomes "faces/me.jpg".
        // Same-named files get the same key.
        oss.putObject(PutObjectRequest(mBucket, folderPath + File(localFile).name, localFile))
    }

    /**
     * 新增场地预约人脸，isDefault 1 为默认
     */
    fun addFieldFace(name: String, photo: String, isDefault: Int) {
        addSubscribe(mApi.addFieldFace("${mContext.getSharedPref().mortarUrl}api/fieldFace/addFieldFace", name, photo, isDefault, System.currentTimeMillis())
            .sanitizeJson()
            .doOnTerminate { dismissLoading() }
            .subscribeWith(object : CommonSubscriber<Any>(mView) {
                override fun onNext(data: Any) {
                    mView!!.addSuccess()
                }

                // onError is overridden without calling super, so only addFail reaches the view.
                // The safe call lets it run with no view attached.
                override fun onError(t: Throwable) {
                    mView?.addFail()
                }
            })
        )
    }
}
