/*
 * Registers a face photo with the visitor service and uploads local files to Alibaba Cloud OSS.
 * getOssConfig fetches credentials and then, on an IO thread, sets folderPath, builds the client
 * with initOss and calls uploadOss. uploadOss writes every file in turn with blocking putObject
 * calls, then switches to the main thread to report the folder URL. initOss must run before
 * syncPutFile because oss is lateinit, and folderPath must be set first because it prefixes every
 * object key.
 */
package com.qs.modelmain.presenter

import android.content.Context
import android.util.Log
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.qs.modelmain.view.VisitorFaceAckView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.OssConfig
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class VisitorFaceAckPresenter(private val mContext: Context) : BasePresenter<VisitorFaceAckView>() {

    private lateinit var oss: OSSClient
    var folderPath = ""

    fun registerFace(photo: String){
        // Hides the loading indicator when the call ends but does not show one itself.
        addSubscribe(
            mApi.registerFace("${mContext.getSharedPref().mortarUrl}api/visitorRegister/registerFace", "", photo)
                .sanitizeJson()
                .doOnTerminate { dismissLoading() }
                .subscribeWith(object : CommonSubscriber<Int>(mView) {
                    override fun onNext(data: Int) {
                        mView!!.faceModifySuccess(data)
                    }
                })
        )
    }

    fun getOssConfig(channelMediaFrontUrl: String, url: String, fileList: List<String>) {
        showLoading(mContext)
        // dropLast(1) removes the last character of url, so "files/" is sent as "files".
        // observeOn(Schedulers.io()) runs onNext off the main thread, so the blocking uploads
        // below do not run there.
        addSubscribe(mApi.getOssConfig("${channelMediaFrontUrl}api/systemOss/systemOssByUrl", url.dropLast(1))
            .sanitizeJson()
            .observeOn(Schedulers.io())
            .subscribeWith(object : CommonSubscriber<OssConfig>(mView) {
                override fun onNext(data: OssConfig) {
                    // A channel name of "ch" gives the folder "ch/".
                    folderPath = "${data.systemOssChannelName}/"
                    initOss(data)
                    uploadOss(data.systemOssBucket, fileList, "${data.systemOssEndpoint}/")
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    dismissLoading()
                }
            })
        )

    }

    fun uploadOss(
        mBucket: String,
        fileList: List<String>,
        systemOssEndpoint: String
    ) {
        Log.e("OSS", systemOssEndpoint)
        fileList.forEach {
            syncPutFile(mBucket, it)
        }
        // Emitting one item on the main thread delivers the success callback there, only after the
        // loop above returns. An endpoint "E/" with folder "ch/" reports "E/ch/".
        addSubscribe(Flowable.just(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                mView!!.uploadOssSuccess("$systemOssEndpoint$folderPath")
            })
    }

    /**
     * 初始化配置
     */
    fun initOss(ossConfig: OssConfig) {
        //初始化Token
        val credencialProvider = OSSStsTokenCredentialProvider(ossConfig.accessKeyId, ossConfig.accessKeySecret, ossConfig.securityToken)
        //初始化configuration
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时，15秒
        conf.socketTimeout = 15 * 1000 // Socket超时，15秒
        conf.maxConcurrentRequest = 8 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数
        oss = OSSClient(mContext, ossConfig.systemOssEndpoint, credencialProvider, conf)
    }


    /**
     * 上传
     */
    fun syncPutFile(mBucket: String, localFile: String) {
        //构造上传请求
        val file = File(localFile)
        // The object key is folderPath plus the file name, so /sdcard/a.jpg under "ch/" is stored
        // as "ch/a.jpg".
        oss.putObject(PutObjectRequest(mBucket, folderPath + file.name, localFile))
        Log.e("OSS", file.name)
    }


}
