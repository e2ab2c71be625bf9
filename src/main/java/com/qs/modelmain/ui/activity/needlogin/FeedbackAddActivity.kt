/*
 * Collects a title, content and picked photos and submits them as feedback. listImg holds the
 * photo paths followed by one trailing drawable id, which the grid shows as the add button.
 * Tapping that last item opens the picture picker, and its result inserts compressed paths just
 * before the add item. On submit only the String entries, the paths, are sent.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.qs.modelmain.R
import com.qs.modelmain.presenter.FeedbackAddPresenter
import com.qs.modelmain.ui.adapter.FeedbackAddAdapter
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.FeedbackAddView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_feedback_add.*

/**
 * 新增园区反馈: title, content and up to five pictures; the grid ends with the add-picture item.
 */
@Route(path = "/needLogin/feedbackAdd")
class FeedbackAddActivity : BaseActivity<FeedbackAddPresenter>(), FeedbackAddView {

    // Mixed list: Strings are compressed photo paths, and the Int drawable kept in last place acts
    // as the add-picture item.
    private val listImg = arrayListOf<Any>(R.drawable.ic_add_picture)
    private lateinit var adapter: FeedbackAddAdapter

    override fun initPresenter() {
        mPresenter = FeedbackAddPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_feedback_add

    override fun initData() {
        tv_title.text = "问题反馈"
        iv_back.setOnClickListener { finish() }
        adapter = FeedbackAddAdapter(listImg)
        adapter.setOnItemChildClickListener { _, _, position ->
            listImg.removeAt(position)
            adapter.notifyItemRemoved(position)
        }
        adapter.setOnItemClickListener { _, _, position ->
            if (position == listImg.size - 1) ParkUtils.addPicture(this, 6 - listImg.size, PictureConfig.CHOOSE_REQUEST)
        }
        rv_img.layoutManager = GridLayoutManager(mContext, 3)
        rv_img.adapter = adapter
        tv_submit.setOnClickListener {
            // filterIsInstance drops the add-picture drawable id and leaves only the paths.
            mPresenter.addFeedBack(et_title.text.toString(), et_content.text.toString(), listImg.filterIsInstance<String>())
        }
    }

    override fun addSuccess() {
        ToastUtil.shortShow("提交成功")
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            for (media in PictureSelector.obtainMultipleResult(data)) {
                // Inserting at size - 1 keeps the add item last. Media that were not compressed
                // are skipped.
                if (media.isCompressed) listImg.add(listImg.size - 1, media.compressPath)
            }
            adapter.notifyDataSetChanged()
        }
    }
}
