/*
 * Lets the user search for a park, pick one from a suggested, searched or frequently used list,
 * and remove entries from the frequent list. Every query goes to ParkChoosePresenter.loadData with
 * the stored device id. getDataSuccess refills one shared list and shows the RecyclerView that
 * matches the list type the reply reports. Picking a row posts the chosen Channel as JSON on RxBus
 * with code 1007 and closes the screen.
 */
package com.qs.modelmain.ui.activity.login

import android.os.Build
import android.text.Editable
import android.text.Html
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.qs.modelmain.R
import com.qs.modelmain.presenter.ParkChoosePresenter
import com.qs.modelmain.ui.adapter.ChooseParkAdapter
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.ParkChooseView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.model.bean.Channel
import com.syrira.shenhai.mvpbase.model.bean.ChannelData
import com.syrira.shenhai.mvpbase.model.helper.AbstractTextChangeWatcher
import com.syrira.shenhai.mvpbase.model.helper.MsgEvent
import com.syrira.shenhai.mvpbase.model.helper.RxBus
import kotlinx.android.synthetic.main.activity_choose_park.*

@Route(path = "/login/choosePark")
class ChooseParkActivity : BaseActivity<ParkChoosePresenter>(), ParkChooseView {
    override fun initPresenter() {
        mPresenter = ParkChoosePresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_park
    }

    private var isChoose = false
    private lateinit var recordAdapter: ChooseParkAdapter
    private lateinit var searchAdapter: ChooseParkAdapter
    private var mChooseParkName = ""
    // One list backs both adapters, and each reply clears and refills it, so it only ever holds
    // the channels of the latest reply.
    private var list = arrayListOf<Channel>()
    override fun initData() {
        tv_title.text = "请选择园区"
        mChooseParkName = intent.getStringExtra("name")
        var deviceId = getSharedPref().getDeviceId()
        iv_clear.setOnClickListener {
            et_search.setText("")
        }
        iv_back.setOnClickListener {
            finish()
        }
        // The preset name is written into the field before the text watcher is attached, so this
        // triggers no load; the loadData call at the end of initData sends it instead.
        if (mChooseParkName != "") {
            isChoose = true
            et_search.setText(mChooseParkName)
            iv_clear.visibility = View.VISIBLE
        }

        et_search.addTextChangedListener(object : AbstractTextChangeWatcher() {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // Every edit reloads the list, and clearing the field queries with an empty
                    // keyword and hides the clear button.
                    if (s.isEmpty()) {
                        iv_clear.visibility = View.GONE
                        mPresenter.loadData(deviceId, "")
                    } else {
                        iv_clear.visibility = View.VISIBLE
                        mPresenter.loadData(deviceId, s.toString())
                    }
                }
            }

        })
        recordAdapter = ChooseParkAdapter(list, "recordList")
        // The delete button sends the row's channelId and position, but the row leaves the list
        // only once deleteSuccess runs.
        recordAdapter.setOnItemChildClickListener { _, _, position ->
            mPresenter.deleteChannel(deviceId, list.get(position).channelId, position)
        }
        // 1007: event carrying the chosen park
        recordAdapter.setOnItemClickListener { _, _, i ->
            RxBus.post(MsgEvent(Gson().toJson(list.get(i), Channel::class.java), 1007))
            finish()
        }
        rv_record.adapter = recordAdapter
        searchAdapter = ChooseParkAdapter(list, "")
        searchAdapter.setOnItemClickListener { _, _, i ->
            RxBus.post(MsgEvent(Gson().toJson(list.get(i), Channel::class.java), 1007))
            finish()
        }
        rv_list.adapter = searchAdapter
        mPresenter.loadData(deviceId, mChooseParkName)
    }

    override fun getDataSuccess(data: ChannelData) {
        list.clear()
        tv_head.visibility = View.VISIBLE
        rv_record.visibility = View.GONE
        rv_list.visibility = View.GONE
        // Only one RecyclerView is made visible per reply, chosen by the list type; a type
        // matching none of the branches leaves both lists hidden.
        when (data.getListType()) {
            "recommendList" -> {
                tv_head.text = "搜索发现"
                rv_list.visibility = View.VISIBLE
                list.addAll(data.getChannelList())
                searchAdapter.setNewData(list)
            }
            "searchList" -> {
                // isChoose is true only for the first search reply after the screen opens with a
                // preset name, so the header with the highlighted name shows once and later
                // searches hide the header.
                if (isChoose) {
                    isChoose = false
                    val newText = "已选择<font color=\"#3F7DEE\">" + mChooseParkName + "</font>"
                    // Android N and later take the mode flag, while older versions use the
                    // single-argument fromHtml.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tv_head.text = Html.fromHtml(newText, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        tv_head.text = Html.fromHtml(newText)
                    }
                } else {
                    tv_head.visibility = View.GONE
                }
                rv_list.visibility = View.VISIBLE
                list.addAll(data.getChannelList())
                // The empty view quotes the current search text and appears when the search
                // returns no parks.
                searchAdapter.setEmptyView(ParkUtils.getEmptyTextView(mContext, "暂无关于“" + et_search.text + "”的园区信息。\n"))
                searchAdapter.setNewData(list)
            }
            "recordList" -> {
                tv_head.text = "常用园区"
                rv_record.visibility = View.VISIBLE
                list.addAll(data.getChannelList())
                recordAdapter.setNewData(list)
            }
        }
    }

    // position comes from a row of the record list, so it stays valid only while list still holds
    // that record list; the adapter is told of the single removal rather than reloaded.
    override fun deleteSuccess(position: Int) {
        list.removeAt(position)
        recordAdapter.notifyItemRemoved(position)
    }
}
