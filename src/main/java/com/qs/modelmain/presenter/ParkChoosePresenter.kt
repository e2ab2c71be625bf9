/*
 * Loads the park list for the park picker and deletes a frequently used park for a device; both
 * calls are keyed by the device id.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.ParkChooseView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.ChannelData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class ParkChoosePresenter(private val mContext: Context) : BasePresenter<ParkChooseView>() {

    /**
     * 园区列表：按名称搜索，名称为空时为本设备的常用园区或推荐园区
     */
    fun loadData(deviceId: String, channelName: String) {
        // channelName is sent as given, and the view gets ChannelData whichever case the server
        // applied.
        addSubscribe(mApi.getChannel(deviceId, channelName)
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<ChannelData>(mView) {
                override fun onNext(data: ChannelData) {
                    mView!!.getDataSuccess(data)
                }
            })
        )
    }

    /**
     * 删除常用园区记录
     */
    fun deleteChannel(deviceId: String, channelId: Long, position: Int) {
        // position is not sent to the server; it comes back to the view on success so the matching
        // row can be removed, and on failure the row stays.
        addSubscribe(mApi.deleteChannel(deviceId, channelId)
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<Any>(mView) {
                override fun onNext(data: Any) {
                    mView!!.deleteSuccess(position)
                }
            })
        )
    }
}
