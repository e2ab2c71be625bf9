/*
 * Collects one daily assessment record for a company and submits it through the presenter.
 * initData sets up the project, type, remark and photo grids and their click handlers, then asks
 * the presenter for projects, which arrive in loadSuccess. The company choice comes back in
 * onActivityResult with code 100. The specific-item choice comes back through the
 * shared-preference fields, which onResume reads. Saving checks company, project, type and item in
 * that order, builds the label JSON, then either uploads photos first (uploadOssSuccess then
 * addAssess) or calls addAssess directly. addSuccess either closes the screen or reopens a blank
 * one for the same company.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.presenter.AddAssessRecordPresenter
import com.qs.modelmain.ui.adapter.AddAssessAdapter
import com.qs.modelmain.ui.adapter.AddAssessProjectAdapter
import com.qs.modelmain.ui.adapter.AddAssessRemarkAdapter
import com.qs.modelmain.ui.adapter.AssessRecordAddAdapter
import com.qs.modelmain.util.DateUtils
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.AddAssessRecordView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.toast
import com.syrira.shenhai.mvpbase.model.bean.AssessProjectData
import com.syrira.shenhai.mvpbase.model.bean.LabelJsonData
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_add_assess_record.*

import java.io.File
import java.util.Date

/**
 * Registered under this route so ARouter can open the screen by path; initData reads the optional
 * CompanyId and companyName extras from the launching intent.
 */
@Route(path = "/needLogin/addAssessRecord")
class AddAssessRecordActivity : BaseActivity<AddAssessRecordPresenter>(), AddAssessRecordView {

    private lateinit var adapter: AddAssessProjectAdapter
    private lateinit var typeAdapter: AddAssessAdapter
    /**
     * Assigned in initData after the project adapter's click listener is set; that listener reads
     * it only on a click, which comes after initData has finished.
     */
    private lateinit var remarkAdapter: AddAssessRemarkAdapter

    /**
     * Projects from loadSuccess; the project click handler keeps pro_isSelected true on one entry
     * at a time.
     */
    private val list: MutableList<AssessProjectData> = mutableListOf()
    /**
     * Fixed three entries added in initData; an entry's position plus one becomes the record type
     * sent to the server.
     */
    private val typeList: MutableList<AssessProjectData> = mutableListOf()
    /**
     * Labels parsed from the chosen project's assessProjectLabelJson; the remark click handler
     * keeps at most one isMarkSelected.
     */
    private val remarkList: MutableList<LabelJsonData> = mutableListOf()
    //图片的List
    private var list_img: MutableList<Any> = mutableListOf()
    /**
     * 0 means no company was passed in, so the user must pick one.
     */
    private var CompanyIdIntent = 0 //传过来的CompanyId
    /**
     * -1 blocks both save handlers until a company is passed in or picked.
     */
    private var assessDailyRecordCompanyId = -1//企业ID
    private var assessDailyRecordCompanyName = ""//企业名称
    /**
     * -1 means none; filled from the selected project by the item-picker and save handlers, and
     * never set back to -1.
     */
    private var assessDailyRecordProjectId = -1//考核项目id
    /**
     * Set only by the item-picker handler; a value of 1 makes addAssessRecord refuse to submit
     * without photos.
     */
    private var ProjectIsNeedImage :Int = -1//项目是否需要图片标识
    /**
     * 1-based position in typeList once chosen; -1 stops the item picker and the save handlers.
     */
    private var assessDailyRecordType = -1//信息类型
    /**
     * Filled at save as the current date, a space, then the current time.
     */
    private var assessDailyRecordCreateTime = ""//创建时间
    /**
     * String copies of the project id and type, converted back to Int when the item picker is
     * opened.
     */
    private var projectId = ""
    private var type = ""
    /**
     * Copied from the shared-preference field in onResume, only for display.
     */
    private var SelectedItem_name = "" //选择的事项名字
    /**
     * -1 blocks saving; onResume sets it from the shared-preference selectedItemId.
     */
    private var assessDailyRecordItemId = -1//具体事项id
    /**
     * Comma-joined photo URLs built in uploadOssSuccess; stays empty when nothing was uploaded.
     */
    private var uploadImagUrl = ""//上传成功的图片的url
    private var companyNameIntent = ""//传过来的企业名称
    private var assessDailyRecordDetail = "" //整改描述
    /**
     * 1 to 3 from the dialog presets, 0 after a type change, or the typed number when the custom
     * field is shown at save.
     */
    private var assessDailyRecordDay = 0 //整改时间是多少天
    /**
     * Built at save, for example [{"labelName":"x"}]; it always holds exactly one object, whose
     * labelName may be empty.
     */
    private var assessDailyRecordLabelJson = "" //整改建议的json字符串
    private var labelName = "" //整改建议选择的字符串
    /**
     * true for save-and-add, false for plain save; read in addSuccess.
     */
    private var save_add = false//是否保存并新建
    private var selectDate: Date? = null //选择的日期
    /**
     * Created once by showchangedDialog and reused on every later opening.
     */
    private var changedDialog: Dialog? = null
    private var changedView:View? = null
    /**
     * The presenter loads projects, uploads photos and submits; its results come back through the
     * AddAssessRecordView overrides below.
     */
    override fun initPresenter() {
        mPresenter = AddAssessRecordPresenter(mContext)
    }

    override fun getLayoutId() = R.layout.activity_add_assess_record

    /**
     * Wires every list and button, then requests the project data; most later behaviour comes from
     * the handlers registered here.
     */
    override fun initData() {
        //接收传过来的CompanyId
        CompanyIdIntent = intent.getIntExtra("CompanyId",0)
        // A non-zero CompanyId preselects the company so the save check passes without picking
        // one; save-and-add relies on this to reopen with the same company.
        if (CompanyIdIntent!=0) {
            //接收企业名称
            companyNameIntent = intent.getStringExtra("companyName")
            assessDailyRecordCompanyName = companyNameIntent
            assessDailyRecordCompanyId = CompanyIdIntent
            tv_select_company.text = companyNameIntent
        }

        iv_back.setOnClickListener { finish() }  //返回上一级

        //信息类型的数据
        typeList.add(AssessProjectData(0, "加分项"))
        typeList.add(AssessProjectData(0, "减分项"))
        typeList.add(AssessProjectData(0, "其他项"))

        //创建LayoutManager
        val manager = StaggeredGridLayoutManager(3, RecyclerView.VERTICAL)
        // Each RecyclerView gets its own manager instance because a LayoutManager can be attached
        // to only one RecyclerView; all grids are three columns.
        val typeManager = StaggeredGridLayoutManager(3, RecyclerView.VERTICAL)
        val remarkManager = StaggeredGridLayoutManager(3, RecyclerView.VERTICAL)

        //考核项目的rv
        adapter = AddAssessProjectAdapter(list)
        // Selecting a project marks only it as chosen, then rebuilds the remark labels from that
        // project's label string.
        adapter.setOnItemClickListener { _, _, position ->
            // The specific item belongs to a project, so changing the project clears the chosen
            // item (also the one kept for onResume), as changing the type does.
            assessDailyRecordItemId = -1
            mContext.getSharedPref().selectedItemName = ""
            mContext.getSharedPref().selectedItemId = ""
            item_name_show.text = "选择具体事项"
            if (position == position) {  //这个selected不是mvp的那个表现并 是list的选中状态
                list[position].pro_isSelected = true
                // Clears every other project's flag, so exactly one stays selected.
                for (i in list.indices) {
                    if (i != position) {
                        list[i].pro_isSelected = false
                    } else {
                        list[position].pro_isSelected = true
                    }
                }
                adapter.notifyDataSetChanged()
                //每次点击都清空这个经过分离的list
                remarkList.clear()
                // Notified right after clearing, so old labels disappear even when the parsing
                // below returns early.
                remarkAdapter.notifyDataSetChanged()
                // The label string is a bracketed list of objects. For example
                // [{"labelName":"a"},{"labelName":"b"}] splits on commas into [{"labelName":"a"}
                // and {"labelName":"b"}]. The first piece loses [ and the last loses ], and Gson
                // parses each piece into a LabelJsonData.
                var labelJson : String?
                var label : LabelJsonData = LabelJsonData()
                //判断原数据是否带有逗号
                if (list[position].assessProjectLabelJson == null) {
                    // A null label string leaves the remark list empty.
                    return@setOnItemClickListener
                } else {
                    // Several labels: the pieces between the first and last are parsed unchanged.
                    if (list[position].assessProjectLabelJson!!.contains(",")) {
                        tv_remark_select.visibility = View.VISIBLE
                        //把字符串变成数组
                        var labelParts = list[position].assessProjectLabelJson!!.split(",")
                        for (i in labelParts.indices) {
                            if (i == 0) {
                                labelJson = labelParts[i].replace("[","")
                                label = Gson().fromJson(labelJson, LabelJsonData::class.java)
                                remarkList.add(label)
                            } else if (i == labelParts.size - 1) {
                                labelJson = labelParts[i].replace("]","")
                                label = Gson().fromJson(labelJson, LabelJsonData::class.java)
                                remarkList.add(label)
                            } else {
                                labelJson = labelParts[i]
                                label = Gson().fromJson(labelJson, LabelJsonData::class.java)
                                remarkList.add(label)
                            }
                        }
                    } else {
                        // A string of two characters or fewer, such as "" or "[]", has no label,
                        // so the remark title is hidden and the list stays empty.
                        if (list[position].assessProjectLabelJson!!.length <= 2) {
                            tv_remark_select.visibility = View.GONE
                            return@setOnItemClickListener
                        }
                        tv_remark_select.visibility = View.VISIBLE
                        // Exactly one object: both brackets are stripped before parsing.
                        labelJson = list[position].assessProjectLabelJson!!.replace("[","").replace("]","")
                        label = Gson().fromJson(labelJson, LabelJsonData::class.java)
                        remarkList.add(label)
                    }
                }
                // Hands the same remarkList instance back to the adapter, so later clear() calls
                // also empty the adapter's data.
                remarkAdapter.setNewData(remarkList)

            }
        }

        typeAdapter = AddAssessAdapter(typeList)
        // The chosen type works like the project choice: only one stays selected, and its position
        // becomes the type number at save.
        typeAdapter.setOnItemClickListener { _, _, position ->
            assessDailyRecordItemId = -1
            // The day count is reset with the item, so an earlier preset is not submitted under
            // the new type.
            assessDailyRecordDay = 0
            // The specific item depends on project and type, so changing the type clears the
            // chosen item (also the one kept for onResume) and the change time.
            mContext.getSharedPref().selectedItemName = ""
            mContext.getSharedPref().selectedItemId = ""
            item_name_show.text = "选择具体事项" //点击其他的事项之后需要把当前的具体事项和选摆时间重置
            changed_time_show.text = "选择整改时间"//点击其他的事项之后需要把当前的具体事项和选摆时间重置
            if (position == position) {
                // Leaves only the tapped entry flagged; the save loops then find a single match.
                typeList[position].isSelected = true
                for (i in typeList.indices) {
                    if (i != position) {
                        typeList[i].isSelected = false
                    } else {
                        typeList[position].isSelected = true
                    }
                }
                typeAdapter.notifyDataSetChanged()
            }
        }

        remarkAdapter = AddAssessRemarkAdapter(remarkList)
        // Tapping a selected label clears it; tapping any other selects it and clears the rest, so
        // at most one label is chosen.
        remarkAdapter.setOnItemClickListener { _, _, position ->
            if (remarkList[position].isMarkSelected) {
                    remarkList[position].isMarkSelected = false
            }else{
                remarkList[position].isMarkSelected = true
                for (i in remarkList.indices) {
                    if (i != position) {
                        remarkList[i].isMarkSelected = false
                    } else {
                        remarkList[position].isMarkSelected = true
                    }
                }
            }
            remarkAdapter.notifyDataSetChanged()
        }


        rv_project.layoutManager = manager
        rv_msg_type.layoutManager = typeManager
        rv_remark.layoutManager = remarkManager

        rv_project.adapter = adapter
        rv_msg_type.adapter = typeAdapter
        rv_remark.adapter = remarkAdapter

        //            获取考核项目项目  项目的加减项等数据
        mPresenter.loadData()
        // Runs right after loadData is requested; loadSuccess does not touch this visibility, only
        // the project click handler changes it later.
        if (remarkAdapter.data.size<=0) {
            tv_remark_select.visibility = View.GONE
        } else {
            tv_remark_select.visibility = View.VISIBLE
        }


        //点击弹出选择企业对话框
        tv_select_company.setOnClickListener {
            // Request code 100 is handled in onActivityResult, which stores the returned company
            // id and name.
            ARouter.getInstance()
                    .build("/needLogin/assessSelectCompany")
                    .navigation(this@AddAssessRecordActivity, 100)
        }


        //展示时间  还是最上面的time
        tv_select_time.text = DateUtils.getCurrentDate() //获取yyyy-MM-dd  数据

        // Opening the item picker needs a project and a type, because both are passed to it; this
        // is also the only place ProjectIsNeedImage is read from the project.
        select_event_rel.setOnClickListener {
            //找出选择的项目
            for (i in list.indices) {
                // The project handler keeps a single flag true, so at most one entry matches here.
                if (list[i].pro_isSelected == true) {
                    assessDailyRecordProjectId = list[i].assessProjectId
                    ProjectIsNeedImage = list[i].assessProjectIsNeedImage

                }
            }

            //找出选择的信息类型
            var j = 0
            // j is 1-based, so the type sent is 1, 2 or 3 in the order of typeList (加分项, 减分项, 其他项).
            // If several items are selected, the last one wins. If none is, the earlier value
            // stays, starting at -1.
            for (pro in typeList) {
                j++

                if (pro.isSelected!!) {
                    assessDailyRecordType = j
                }
            }

            // Still -1 only if no project has ever been selected in this screen.
            if (assessDailyRecordProjectId == -1) {
                "请选择考核项目".toast()
                return@setOnClickListener
            }
            //拿到项目id 并传进去
            projectId = assessDailyRecordProjectId.toString()

            //判断信息栏是否为空
            if (assessDailyRecordType == -1) {
                "请选择信息类型".toast()
                return@setOnClickListener
            }
            //拿到信息栏并传进去
            type = assessDailyRecordType.toString()

            //选择具体事项
            ARouterCenter.goCompanySelecctActivity(projectId.toInt(),type.toInt())

        }
        
        //选择整改时间
        select_zhenggai_time_rel.setOnClickListener {
            // Opens the bottom dialog whose choices set assessDailyRecordDay or show the
            // custom-day field.
            showchangedDialog()
        }

        //点击保存
        tv_save.setOnClickListener {
            // Plain save: addSuccess will close the screen afterwards.
            save_add = false
            //判断企业是否为空
            if (assessDailyRecordCompanyId == -1) {
                "请选择企业".toast()
                return@setOnClickListener
            }
            //找出选择的项目
            for (pro in list) {
                // Re-reads the selected project so the id reflects the current choice even if the
                // item picker was not reopened.
                if (pro.pro_isSelected == true) {
                    assessDailyRecordProjectId = pro.assessProjectId
                }
            }

            //找出选择的信息类型
            var j = 0
            // Same 1-based type numbering as the item-picker handler: 1, 2 or 3 in typeList order.
            for (pro in typeList) {
                j++

                if (pro.isSelected!!) {
                    assessDailyRecordType = j
                }
            }

            // Checks run in a fixed order (company, project, type, item), and each one stops at
            // the first failure with a toast.
            if (assessDailyRecordProjectId == -1) {
                "请选择考核项目".toast()
                return@setOnClickListener
            }
            //拿到项目id 并传进去
            projectId = assessDailyRecordProjectId.toString()

            //判断信息栏是否为空
            if (assessDailyRecordType == -1) {
                "请选择记录类型".toast()
                return@setOnClickListener
            }
            //拿到信息栏并传进去
            type = assessDailyRecordType.toString()

            //点击保存 后台没有时间 就那当前时间
            assessDailyRecordCreateTime = DateUtils.getCurrentDate().toString() + " " + DateUtils.getHourMinuteSecond(System.currentTimeMillis())

            //判断当前具体事项
            if (assessDailyRecordItemId == -1) {
                "请添加具体事项".toast()
                // The item id arrives only through onResume after the item picker, and type or
                // project changes reset it to -1.
                return@setOnClickListener
            }
            // day_tv is visible only after the custom option was chosen; the typed number then
            // overrides any preset, and empty or non-numeric text gives 0.
            if (day_tv.visibility == View.VISIBLE) {
                assessDailyRecordDay = changed_time_edt.text.toString().toIntOrNull() ?: 0
            }

            //整改建议传递
            for (label in remarkList) {
                // The last selected label wins; if none is selected, labelName keeps its earlier
                // value, which starts empty.
                if (label.isMarkSelected == true) {
                    labelName = label.labelName.toString() //拿到选中的整改说明
                }
            }
            //组装json数据传递
            val gs = Gson()
            val map = HashMap<String,String>()
            // gs.toJson gives {"labelName":"x"}, and the list's toString wraps it unquoted, giving
            // [{"labelName":"x"}].
            val jsonList = arrayListOf(gs.toJson(map.apply { put("labelName", labelName) }))
            assessDailyRecordLabelJson = jsonList.toString()

            // Logs the label JSON at error level before submitting.
            Log.e("生成的json字符串===",assessDailyRecordLabelJson)

            //检查描述
            assessDailyRecordDetail = et_detail.text.toString()
            //具体事项  放在展示item_name_show里面

            addAssessRecord()
        }

        //点击保存并新增
        tv_save_add.setOnClickListener {
            //判断企业是否为空
            save_add = true
            // Same checks and record building as plain save; only save_add differs, which makes
            // addSuccess reopen the screen.
            if (assessDailyRecordCompanyId == -1) {
                "请选择企业".toast()
                return@setOnClickListener
            }
            //找出选择的项目
            for (pro in list) {
                if (pro.pro_isSelected == true) {
                    assessDailyRecordProjectId = pro.assessProjectId
                }
            }

            //找出选择的信息类型
            var j = 0
            // Same 1-based type numbering as the item-picker handler: 1, 2 or 3 in typeList order.
            for (pro in typeList) {
                j++

                if (pro.isSelected!!) {
                    assessDailyRecordType = j
                }
            }

            if (assessDailyRecordProjectId == -1) {
                "请选择考核项目".toast()
                return@setOnClickListener
            }
            //拿到项目id 并传进去
            projectId = assessDailyRecordProjectId.toString()

            //判断信息栏是否为空
            if (assessDailyRecordType == -1) {
                "请选择记录类型".toast()
                return@setOnClickListener
            }
            //拿到信息栏并传进去
            type = assessDailyRecordType.toString()


            //点击保存 后台没有时间 就那当前时间
            assessDailyRecordCreateTime = DateUtils.getCurrentDate().toString() + " " + DateUtils.getHourMinuteSecond(System.currentTimeMillis())

            //判断当前具体事项
            if (assessDailyRecordItemId == -1) {
                "请添加事项".toast()
                return@setOnClickListener
            }


            //判断整改时间那儿用不用传过来
            //自定义天数
            if (day_tv.visibility == View.VISIBLE) {
                // day_tv is visible only after the custom option is chosen in the dialog, and then
                // the typed day count replaces any preset; an empty field counts as no days.
                assessDailyRecordDay = changed_time_edt.text.toString().toIntOrNull() ?: 0
            }
            // Logs the final day count, whether preset, reset or typed.
            Log.e("自定义输入的天数为",assessDailyRecordDay.toString())



            //整改建议传递
            for (label in remarkList) {
                if (label.isMarkSelected == true) {
                    labelName = label.labelName.toString() //拿到选中的整改说明
                }
            }
            //组装json数据传递
            val gs = Gson()
            val map = HashMap<String,String>()
            val jsonList = arrayListOf(gs.toJson(map.apply { put("labelName", labelName) }))
            assessDailyRecordLabelJson = jsonList.toString()

            Log.e("生成的json字符串===",assessDailyRecordLabelJson)

            //检查描述
            assessDailyRecordDetail = et_detail.text.toString()
            //具体事项  放在展示item_name_show里面

            addAssessRecord()
        }


        // The photo grid: list_img holds picked local paths first and the add-picture drawable as
        // its last element.
        val imageManager = StaggeredGridLayoutManager(3, RecyclerView.VERTICAL)
        //图片需要调用相机的那个
        list_img.add(R.drawable.ic_add_picture)
        // Starts with only the placeholder; new photos are inserted at index 0, so the placeholder
        // stays last.
        adapter_imag = AssessRecordAddAdapter(list_img) //循环最后生成数组 默认加一个选图的地方 拿到图片进行生成
        // A click on a child view inside a cell removes that entry from list_img and animates its
        // removal.
        adapter_imag.setOnItemChildClickListener { adapter, _, position ->
            list_img.removeAt(position)
            adapter.notifyItemRemoved(position)
        }
        //点击图片做添加图片做处理
        adapter_imag.setOnItemClickListener { _, _, position ->
            when (list_img.size - position) {
                1 -> {
                    // The limit counts the placeholder as a slot. With 2 photos, size is 3 and 3
                    // more may be picked, for 5 in total. The request code must match the branch
                    // in onActivityResult.
                    ParkUtils.addPicture(this, 6 - list_img.size, PictureConfig.CHOOSE_REQUEST)
                }

            }
        }

        // The image grid gets its own three-column manager like the others.
        rv_img.layoutManager = imageManager
        rv_img.adapter = adapter_imag
    }

    /**
     * Assigned in initData before any save handler can reach addAssessRecord.
     */
    private lateinit var adapter_imag: AssessRecordAddAdapter //图片的适配器 上传图片
    /**
     * Gathers the photo paths and chooses between uploading first and submitting directly,
     * depending on whether photos exist.
     */
    private fun addAssessRecord() {
        val imgS = ArrayList<String?>()
        // Stops before the last index to skip the placeholder; with two photos, size is 3 and
        // indices 0 and 1 are read.
        for (i in 0 until (list_img.size - 1)) {
            imgS.add(list_img[i].toString())
        }

        //有images的  并且选择了图片的
        if (ProjectIsNeedImage == 1) { //选择的有　item 并且 item中的projectIsNeedImage是１ 就要做提示 没选择图片就提示
            if (!imgS.isEmpty()) {
                // Submission continues in uploadOssSuccess once the presenter reports a finished
                // upload.
                mPresenter.getOssConfig(ApiConfig.BASE_URL, ApiConfig.BASE_URL, imgS)
            } else {
                "请添加图片".toast()
            }
        } else {  //没有images的 或者虽然有images但是没有返回isNeedImage 或者isNeedImage的值不是１　进行提交
            if (!imgS.isEmpty()) {
                mPresenter.getOssConfig(ApiConfig.BASE_URL, ApiConfig.BASE_URL, imgS)
            } else {
                // No photos: the record is sent at once with uploadImagUrl as it stands.
                mPresenter.addAssess(assessDailyRecordCompanyId, assessDailyRecordCompanyName, assessDailyRecordProjectId, assessDailyRecordType,
                        assessDailyRecordDetail, assessDailyRecordCreateTime, assessDailyRecordItemId, uploadImagUrl, assessDailyRecordLabelJson,assessDailyRecordDay)
            }
        }
    }

    /**
     * Builds the photo URL list from the endpoint the presenter returns, then submits the record.
     */
    override fun uploadOssSuccess(systemOssEndpoint: String) {
        // For endpoint E and photos /p/x.jpg and /q/y.jpg, the result is Ex.jpg,Ey.jpg, in
        // list_img order.
        var builder = StringBuilder()
        for (i in 0 until (list_img.size - 1)) {
            if (i == 0) {
                // Only the file name of each local path is appended to the endpoint.
                builder.append("$systemOssEndpoint" + File(list_img[i].toString()).name)
            } else {
                builder.append(",$systemOssEndpoint" + File(list_img[i].toString()).name)
            }

        }

        uploadImagUrl = builder.toString()

        Log.e("上传成功的图片",uploadImagUrl)


        // Same arguments as the direct submit in addAssessRecord, now with the uploaded URLs.
        mPresenter.addAssess(assessDailyRecordCompanyId, assessDailyRecordCompanyName, assessDailyRecordProjectId, assessDailyRecordType,
                assessDailyRecordDetail, assessDailyRecordCreateTime, assessDailyRecordItemId, uploadImagUrl, assessDailyRecordLabelJson,assessDailyRecordDay)
    }

    /**
     * Called by the presenter after the record is stored; save_add decides between closing and
     * starting a fresh form.
     */
    override fun addSuccess() {
            "新增成功".toast()
        // Plain save returns to the previous screen.
        if (!save_add) finish()//普通保存
        else {
            // Cleared here too: the new instance resumes before this one's onDestroy runs.
            mContext.getSharedPref().selectedItemName = ""
            mContext.getSharedPref().selectedItemId = ""
            // Reopens the form with the same company id and name, so the company check passes on
            // the next record.
            ARouterCenter.goAddAssessRecordActivity(assessDailyRecordCompanyId, assessDailyRecordCompanyName)//保存并新增
            finish()
        }

    }

    /**
     * Replaces the project list and parses the labels of the first project into remarkList,
     * without marking any project as selected.
     */
    override fun loadSuccess(data: List<AssessProjectData>) {
        list.clear()
        list.addAll(data)
        adapter.setNewData(list)

        //每次点击都清空这个经过分离的list
        remarkList.clear()
        var labelJson : String?
        var label : LabelJsonData = LabelJsonData()

        //判断原数据是否带有逗号
        if (data.size > 0) {
            // A first project without labels returns here, leaving remarkList empty.
            if (data[0].assessProjectLabelJson == null) {
                return
            } else {
                if (data[0].assessProjectLabelJson!!.contains(",")) {
                    //把字符串变成数组
                    var labelParts = data[0].assessProjectLabelJson!!.split(",")
                    for (i in labelParts.indices) {
                        if (i == 0) {
                            labelJson = labelParts[i].replace("[","")
                            label = Gson().fromJson(labelJson, LabelJsonData::class.java)
                            remarkList.add(label)
                        } else if (i == labelParts.size - 1) {
                            labelJson = labelParts[i].replace("]","")
                            label = Gson().fromJson(labelJson, LabelJsonData::class.java)
                            remarkList.add(label)
                        } else {
                            labelJson = labelParts[i]
                            label = Gson().fromJson(labelJson, LabelJsonData::class.java)
                            remarkList.add(label)
                        }
                    }
                } else {
                    // "" or "[]" means no label, so nothing is added.
                    if (data[0].assessProjectLabelJson!!.length <= 2) {
                        return
                    }
                    labelJson = data[0].assessProjectLabelJson!!.replace("[","").replace("]","")
                    label = Gson().fromJson(labelJson, LabelJsonData::class.java)
                    remarkList.add(label)

                }
            }

            // Reached only when a non-empty list was loaded and its first project's labels were
            // parsed.
            remarkAdapter.setNewData(remarkList)
        }

    }

    /**
     * Applies the shared system-window fitting from SystemFit to this activity.
     */
    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

    /**
     * 整改时间弹框
     */
    private fun showchangedDialog() {

        // The dialog and its view are built once; the option listeners below are set again on
        // every call, replacing the previous ones.
        if (changedDialog == null) {
            changedDialog = Dialog(mContext, R.style.CustomDialog)
        }
        if (changedView == null) {
            // Inflated with no parent because the dialog becomes its parent through
            // setContentView.
            changedView = LayoutInflater.from(mContext).inflate(R.layout.dialog_changed_time, null)
        }


        val one_day_tv = changedView!!.findViewById<TextView>(R.id.oneday_tv)
        val two_day_tv = changedView!!.findViewById<TextView>(R.id.twoday_tv)
        val three_day_tv = changedView!!.findViewById<TextView>(R.id.threeday_tv)
        val diy_time_tv = changedView!!.findViewById<TextView>(R.id.diy_time_tv)

        // Each preset shows its text, hides the custom input and day_tv so the save handlers keep
        // the preset, then closes the dialog.
        one_day_tv.setOnClickListener {
            changed_time_show.visibility = View.VISIBLE
            changed_time_edt.visibility = View.GONE
            day_tv.visibility = View.GONE
            changed_time_show.text = "一天"
            assessDailyRecordDay = 1 //设置为１
            disMissChangedDialog()
        }

        two_day_tv.setOnClickListener {
            changed_time_show.visibility = View.VISIBLE
            changed_time_edt.visibility = View.GONE
            day_tv.visibility = View.GONE
            changed_time_show.text = "两天"
            assessDailyRecordDay = 2 //设置为2
            disMissChangedDialog()
        }

        three_day_tv.setOnClickListener {
            changed_time_show.visibility = View.VISIBLE
            changed_time_edt.visibility = View.GONE
            day_tv.visibility = View.GONE
            changed_time_show.text = "三天"
            assessDailyRecordDay = 3 //设置为3
            disMissChangedDialog()
        }
        // The custom option shows the input and day_tv; the number is read from the input only at
        // save.
        diy_time_tv.setOnClickListener {
            changed_time_show.visibility = View.GONE
            changed_time_edt.visibility = View.VISIBLE
            day_tv.visibility = View.VISIBLE
            disMissChangedDialog()
        }

        changedDialog!!.setContentView(changedView)
        changedDialog!!.setCanceledOnTouchOutside(true)
        changedDialog!!.setCancelable(true)

        // Anchored at the bottom and stretched to the full screen width.
        changedDialog!!.window.setGravity(Gravity.BOTTOM)
        val wm = windowManager//activity 获取窗口管理器
        val d = wm.getDefaultDisplay()// 获取屏幕高度。宽度
        val lp = changedDialog!!.window!!.attributes
        // getDefaultDisplay().width gives the screen width in pixels.
        lp.width = d.width// 设置dialog的宽度为当前手机屏幕的宽度
        changedDialog!!.window!!.attributes = lp
        changedDialog!!.show()
    }

    /**
     * Dismisses only when the dialog exists and is showing, so the option handlers and onDestroy
     * can both call it.
     */
    private fun disMissChangedDialog() {
        if (changedDialog != null) {
            if (changedDialog!!.isShowing) {
                changedDialog!!.dismiss()
            }
        }
    }

    /**
     * Clears the item choice kept in shared preferences so the next form does not pick it up in
     * onResume.
     */
    override fun onDestroy() {
        super.onDestroy()
        disMissChangedDialog()
        mContext.getSharedPref().selectedItemName = ""
        mContext.getSharedPref().selectedItemId = ""
    }

    override fun onResume() {
        super.onResume()
        // Reads the item picker's choice from shared preferences on every resume. An empty name
        // keeps the current text, and a non-empty id is parsed as Int into
        // assessDailyRecordItemId.
        SelectedItem_name = mContext.getSharedPref().selectedItemName
        //判断如果item_name_show显示的是默认的 即SelectedItem_name是空的 则显示  如果不是 则不做改动显示选择的
        if (SelectedItem_name != "") {
            // Replaces the prompt only when a name was stored.
            item_name_show.text = SelectedItem_name
        }

        //选择事项页面的id在sp身上 在页面退出时做对应的处理  释放
        if (mContext.getSharedPref().selectedItemId != "") {
            //拿到SelectedItem_id
            assessDailyRecordItemId = mContext.getSharedPref().selectedItemId.toInt()
        }
    }

    //选择企业、选择图片和UMShare回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only successful results are handled; the UMShareAPI forwarding below also runs only
        // then.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
            //选择企业进行相关操作
                100 -> {
                    // Company picker result for request code 100; id and name are read from the
                    // returned extras.
                    assessDailyRecordCompanyId = data?.getIntExtra("companyId", -1)!!
                    assessDailyRecordCompanyName = data!!.getStringExtra("companyName")
                    tv_select_company.text = assessDailyRecordCompanyName
                }
                PictureConfig.CHOOSE_REQUEST//选择图片
                -> {
                    // Each compressed photo is inserted at index 0, so picking a then b gives [b,
                    // a, placeholder]. A photo without compression is skipped with a toast.
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    for (media in selectList) {
                        if (media.isCompressed) {
                            list_img.add(0, media.compressPath)
                        } else {
                            ToastUtil.shortShow("图片压缩失败")
                        }
                    }
                    adapter_imag.notifyDataSetChanged()
                }
            }
            // Passes the result on to UMShareAPI for its own request codes.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        }
    }
}
