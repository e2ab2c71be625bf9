/*
 * Shows one assessment record loaded by id and lets the user delete it or add another record for
 * the same company. initData reads recordId from the intent, wires the buttons and the image grid,
 * then asks the presenter for the record. The presenter answers through getRecordDetailSuccess,
 * which fills the views and stores companyId, companyName_str, recordDetail and the image URLs
 * that later clicks read. Until that answer arrives, "add more" passes companyId 0 and an empty
 * name. Deleting goes through a reused dialog whose confirm button calls the presenter, and
 * deleteRecordSuccess closes the screen.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.app.Dialog
import android.graphics.Color
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.presenter.AssessDetailPresenter
import com.qs.modelmain.ui.adapter.AssessDetaileImagAdapter
import com.qs.modelmain.ui.widget.ActivityLargPicture
import com.qs.modelmain.view.AssessDetailView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.toast
import com.syrira.shenhai.mvpbase.model.bean.AssessRecordDetailData
import com.syrira.shenhai.mvpbase.model.bean.RecordLabel
import kotlinx.android.synthetic.main.activity_assess_record_detail.*

@Route(path = "/needLogin/assessRecordDetail")
class AssessRecordDetailActivity : BaseActivity<AssessDetailPresenter>(), AssessDetailView {
    private lateinit var adapter: AssessDetaileImagAdapter
    // Defaults to 0 when the intent has no "recordId" extra; the same id is used for loading and
    // for deleting.
    private var recordId: Int = 0
    private var deleteView: View? = null
    private var deleteDialog: Dialog? = null
    private var companyId: Int = 0
    private var companyName_str: String = ""
    private var assessDailyRecordImage: String = ""
    private var recordDetail: String = ""
    // Image URLs, held by reference by the adapter and sent to the large-picture screen;
    // getRecordDetailSuccess refills it in place.
    private val list = arrayListOf<String>()

    override fun initPresenter() {

        mPresenter = AssessDetailPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_assess_record_detail
    }

    override fun initData() {
        recordId = intent.getIntExtra("recordId", 0)
        iv_back.setOnClickListener {
            finish()
        }
        //继续新增
        go_on_add.setOnClickListener {
            // Sends the company id and name saved from the last loaded detail, not values read
            // from the intent.
            ARouterCenter.goAddAssessRecordActivity(companyId, companyName_str)
        }
        //删除
        delete_record.setOnClickListener {
            showdeleteDialog()
        }

        rv_imag.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        adapter = AssessDetaileImagAdapter(list)
        rv_imag.adapter = adapter

        // The click reuses this activity's own intent and retargets it at ActivityLargPicture, so
        // existing extras such as recordId travel along; position is sent as a String.
        adapter.setOnItemClickListener { adapter, view, position ->
            intent.setClass(mContext, ActivityLargPicture::class.java)
            intent.putExtra("position", position.toString())
            intent.putStringArrayListExtra("url", list)
            intent.putExtra("detail", recordDetail)
            startActivity(intent)
        }

        mPresenter.getRecordDetail(recordId.toLong())
    }

    override fun getRecordDetailSuccess(data: AssessRecordDetailData) {
        Log.e("记录详情的数据", data.toString())
        companyName.text = data.companyName
        project_name.text = data.assessProjectName
        record_creatTime.text = data.assessDailyRecordCreateTime
        // Only assessItemType 1 counts as a bonus item; any other value, including 0, is styled
        // and signed as a deduction.
        item_type_show.text = if (data.assessItemType == 1) "加分项" else "减分项"
        item_type_show.setTextColor(Color.parseColor(if (data.assessItemType == 1) "#23A91C" else "#DF1E1E"))
        item_type_show.setBackgroundResource(if (data.assessItemType == 1) R.drawable.shape_green_4 else R.drawable.shape_red_4)
        assess_item_name.text = data.assessItemName
        // For example, type 1 with score 5 shows "+5", and type 2 with score 5 shows "-5".
        score_num.text = (if (data.assessItemType == 1) "+" else "-") + data.assessItemScore
        score_num.setTextColor(Color.parseColor(if (data.assessItemType == 1) "#23A91C" else "#DF1E1E"))
        score_num.setBackgroundResource(if (data.assessItemType == 1) R.drawable.shape_green_4 else R.drawable.shape_red_4)
        recordDetail = data.assessDailyRecordDetail
        if (recordDetail == "" || recordDetail == null || TextUtils.isEmpty(recordDetail)) {
            detail_record.text = "暂无数据"
        } else {
            detail_record.text = recordDetail
        }
        // The area path is shown only when both names are non-null; otherwise a fixed placeholder
        // is shown.
        if (data.firstAreaName != null && data.secAreaName != null) {
            area_all_name.text = data.firstAreaName + "/" + data.secAreaName
        } else {
            area_all_name.text = "-- / --"
        }
        // Zero or negative days show the placeholder; 3 days shows "3天".
        if (data.assessDailyRecordDays <= 0) {
            zhenggai_time.text = "暂无数据"
        } else {
            zhenggai_time.text = data.assessDailyRecordDays.toString() + "天"
        }



        val selectedMark = data.assessDailyRecordLabelJson

        //标签json []
        if (selectedMark == null) {
            selected_mark.text = "暂无数据"
        }
        // A null label string also reaches this check, and TextUtils.isEmpty is true for null, so
        // it shows the placeholder too.
        if (selectedMark == "" || TextUtils.isEmpty(selectedMark)) {
            selected_mark.text = "暂无数据"
        } else {
            //解析标签: a JSON array; its first label is shown, and an empty array shows an empty label
            val newStrTag = selectedMark.replace(("["), ("")).replace(("]"), (""))
            Log.e("标签的字符串", newStrTag)
            RecordLabel()
            // Gson parses the whole array, so `[{"labelName":"A"},{"labelName":"B"}]` shows "A";
            // text that is not valid JSON makes fromJson throw.
            val firstLabel = Gson().fromJson(selectedMark, Array<RecordLabel>::class.java).firstOrNull() ?: RecordLabel()
            Log.e("标签的名称为===", firstLabel.labelName)
            selected_mark.text = firstLabel.labelName
        }


        //图片
        companyId = data.companyId
        companyName_str = data.companyName

        assessDailyRecordImage = data.assessDailyRecordImage
        // When the image string is empty the list is not cleared, so the grid keeps whatever it
        // showed before.
        if (assessDailyRecordImage != "" && !TextUtils.isEmpty(assessDailyRecordImage)) {
            list.clear()
            // A string with no comma is one URL; "a.jpg,b.jpg" splits into two entries, and a
            // trailing comma would add an empty entry.
            if (!assessDailyRecordImage.contains(",")) {
                list.add(assessDailyRecordImage)
            } else {
                list.addAll(assessDailyRecordImage.split(","))
            }
            adapter.setNewData(list)
        }

    }

    override fun deleteRecordSuccess(data: Any) {
        "删除成功".toast()
        finish()
    }


    /**
     * 删除记录的Dialog
     */
    private fun showdeleteDialog() = run {
        // The dialog and its view are built once and reused, but the click listeners are attached
        // again on every show.
        if (deleteDialog == null) {
            deleteDialog = Dialog(mContext, R.style.CustomDialog)
        }
        if (deleteView == null) {
            deleteView = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_record, null)
        }
        deleteView?.run {
            val quxiao_btn_tv: TextView = findViewById(R.id.quxiao_btn_tv)
            val ensure_btn_tv: TextView = findViewById(R.id.ensure_btn_tv)
            quxiao_btn_tv.setOnClickListener { disMissdeleteDialog() }
            ensure_btn_tv.setOnClickListener {
                //删除
                mPresenter.deleteRecord(recordId.toLong())
                disMissdeleteDialog()
            }
        }
        deleteDialog?.run {
            setContentView(deleteView)
            setCanceledOnTouchOutside(true)
            setCancelable(true)
            window!!.setGravity(Gravity.CENTER)
            val d = windowManager.defaultDisplay  //为获取屏幕宽、高
            val p = window?.attributes  //获取对话框当前的参数值
            // The dialog takes two thirds of the display width, e.g. 1080 px gives 720 px.
            p?.width = d.width * 2 / 3
            window?.attributes = p
            show()
        }
    }

    private fun disMissdeleteDialog() = run {
        deleteDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps a dialog that is still showing from staying attached to the
        // destroyed activity.
        disMissdeleteDialog()
    }
}
