/*
 * Runs the add-assessment-record form. It lists assessment projects, uploads the chosen pictures
 * to OSS object storage and posts the new record. getOssConfig fetches storage credentials, builds
 * the client with initOss, then uploads each file in turn with syncPutFile on an io thread. The
 * shared folderPath set there is the key prefix for every upload and part of the URL handed back
 * to the view. getOssConfig shows a loading dialog and hides it only on error. addAssess hides its
 * own dialog when its request ends.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.qs.modelmain.view.AddAssessRecordView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.AssessProjectData
import com.syrira.shenhai.mvpbase.model.bean.OssConfig
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class AddAssessRecordPresenter(private val mContext: Context) : BasePresenter<AddAssessRecordView>() {

    /**
     * initOss sets this inside getOssConfig's onNext. Calling syncPutFile before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var oss: OSSClient
    /**
     * Holds the channel name plus a trailing slash: channel "pics" gives "pics/". It stays empty
     * until the first config arrives.
     */
    private var folderPath = ""

    /**
     * 考核项目
     */
    fun loadData() {
        // The path is appended straight after the stored archives base URL, so that base needs its
        // trailing "/".
        addSubscribe(mApi.getAssessProjectList("${mContext.getSharedPref().archivesUrl}api/user/assessProjectList", System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<List<AssessProjectData>>(mView) {
                override fun onNext(data: List<AssessProjectData>) {
                    mView!!.loadSuccess(data)
                }
            })
        )
    }

    /**
     * 取OSS配置，在io线程上逐个上传图片，完成后回到主线程报告图片目录的地址
     */
    fun getOssConfig(channelMediaFrontUrl: String, url: String, fileList: List<String?>) {
        showLoading(mContext)
        // dropLast(1) removes the last character of url, so a value ending in "/" is sent without
        // it. observeOn(io) moves onNext off the main thread, so the blocking putObject calls
        // below do not run there.
        addSubscribe(mApi.getOssConfig("${channelMediaFrontUrl}api/systemOss/systemOssByUrl", url.dropLast(1))
            .sanitizeJson()
            .observeOn(Schedulers.io())
            .subscribeWith(object : CommonSubscriber<OssConfig>(mView) {
                override fun onNext(data: OssConfig) {
                    folderPath = "${data.systemOssChannelName}/"
                    initOss(data)
                    // Files upload one after another in list order. A null path throws
                    // NullPointerException at !!, and an exception from putObject leaves onNext
                    // before the view is told.
                    fileList.forEach { syncPutFile(data.systemOssBucket, it!!) }
                    // Flowable.just(1) only carries the hop back to the main thread. There the
                    // view gets endpoint, "/" and folder: endpoint "E" with folder "pics/" gives
                    // "E/pics/".
                    addSubscribe(Flowable.just(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { mView!!.uploadOssSuccess("${data.systemOssEndpoint}/$folderPath") })
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    dismissLoading()
                }
            })
        )
    }

    private fun initOss(ossConfig: OssConfig) {
        val credentialProvider = OSSStsTokenCredentialProvider(ossConfig.accessKeyId, ossConfig.accessKeySecret, ossConfig.securityToken)
        val conf = ClientConfiguration()
        // Timeouts are in milliseconds, so 15 * 1000 is 15 seconds. The client allows up to 8
        // concurrent requests and 2 retries on error.
        conf.connectionTimeout = 15 * 1000
        conf.socketTimeout = 15 * 1000
        conf.maxConcurrentRequest = 8
        conf.maxErrorRetry = 2
        oss = OSSClient(mContext, ossConfig.systemOssEndpoint, credentialProvider, conf)
    }

    private fun syncPutFile(mBucket: String, localFile: String) {
        // The object key is the folder plus the file's bare name: "/sdcard/a.jpg" in "pics/"
        // becomes "pics/a.jpg". Two files with the same name map to the same key.
        oss.putObject(PutObjectRequest(mBucket, folderPath + File(localFile).name, localFile))
    }

    /**
     * 新增考核记录
     */
    fun addAssess(companyId: Int, companyName: String, projectId: Int, type: Int, detail: String, createTime: String,
                  itemId: Int, image: String, labelJson: String, day: Int) {
        showLoading(mContext)
        // labelJson is passed after day, the reverse of this method's parameter order.
        // doOnTerminate hides the dialog on success or error.
        addSubscribe(mApi.assessDailyRecordAdd("${mContext.getSharedPref().archivesUrl}api/user/assessDailyRecordAdd", companyId, companyName,
            projectId, type, detail, createTime, itemId, image, day, labelJson, System.currentTimeMillis())
            .sanitizeJson()
            .doOnTerminate { dismissLoading() }
            .subscribeWith(object : CommonSubscriber<Any>(mView) {
                override fun onNext(data: Any) {
                    mView!!.addSuccess()
                }
            })
        )
    }
}
