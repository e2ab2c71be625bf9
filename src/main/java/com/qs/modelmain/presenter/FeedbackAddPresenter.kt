/*
 * Posts a park feedback as one multipart request made of a title, content and pictures. A loading
 * dialog shows first and is hidden when the request ends, on success or error.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.FeedbackAddView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

class FeedbackAddPresenter(private val mContext: Context) : BasePresenter<FeedbackAddView>() {

    //新增园区反馈: the texts and each picture as parts of one multipart request
    fun addFeedBack(feedTitle: String, feedContent: String, pictures: List<String>) {
        showLoading(mContext)
        val params = HashMap<String, RequestBody>()
        params["feedTitle"] = RequestBody.create(MediaType.parse("text/plain"), feedTitle)
        params["feedContent"] = RequestBody.create(MediaType.parse("text/plain"), feedContent)
        pictures.forEachIndexed { i, path ->
            val file = File(path)
            // The key closes the part name's quote and adds a filename attribute. Placed into
            // name="key", it reads name="file0"; filename="a.jpg". Indexes keep the keys distinct,
            // so two pictures give file0 and file1. An empty list sends only the two text parts.
            params["file$i\"; filename=\"${file.name}"] = RequestBody.create(MediaType.parse("image/jpeg"), file)
        }
        addSubscribe(mApi.addFeedBack("${mContext.getSharedPref().companyUrl}api/feedback/addFeedback", params)
            .sanitizeJson()
            .doOnTerminate { dismissLoading() }
            .subscribeWith(object : CommonSubscriber<Any>(mView) {
                override fun onNext(data: Any) {
                    mView!!.addSuccess()
                }
            }))
    }
}
