/*
 * Lets the user pick one company from a paged list, filtered by a two-level area and a name, and
 * hands it back to the caller. initData wires the views and asks the presenter for page one, and
 * the presenter answers through loadSuccess and loadMoreSuccess, which fill the list and move
 * pageIndex. Tapping the area label loads area data, and loadAreaDataSuccess then opens a bottom
 * dialog: its left list picks the first level and its right list the second, and only its confirm
 * button commits the pick and reloads. Confirming returns the row at selectedCompanyPosition with
 * RESULT_OK.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.qs.modelmain.presenter.AssessSelectCompanyPresenter
import com.qs.modelmain.ui.adapter.AssessAreaAdapter
import com.qs.modelmain.ui.adapter.AssessArearAdapter
import com.qs.modelmain.ui.adapter.AssessComapnyAdapter
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.AssessSelectCompanyView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.toast
import com.syrira.shenhai.mvpbase.model.bean.AssessAreaData
import com.syrira.shenhai.mvpbase.model.bean.AssessCompanyData
import com.syrira.shenhai.mvpbase.model.bean.BuildProList
import com.syrira.shenhai.mvpbase.model.bean.CompanyListData
import com.syrira.shenhai.mvpbase.model.bean.SecondList
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_assess_select_company.*

/**
 * 选择考核企业
 */
@Route(path = "/needLogin/assessSelectCompany")
class AssessSelectCompanyActivity : BaseActivity<AssessSelectCompanyPresenter>(), AssessSelectCompanyView {
    // selectedCompanyPosition lives in the companion, so there is one value per process rather
    // than one per screen. initData resets it to -1 so each new screen starts with no company
    // chosen, and confirm reads it as an index into list.
    companion object {
        var selectedCompanyPosition = -1

    }

    // leftList holds the first-level areas for the dialog, headed by a "全部" entry once area data
    // has loaded. rightList holds the second-level areas of whichever first level is picked.
    private val leftList: ArrayList<BuildProList> = ArrayList()
    private val rightList: ArrayList<SecondList> = ArrayList()
    private var areaDialog: Dialog? = null
    private var areaView: View? = null
    private lateinit var leftAdapter: AssessAreaAdapter
    private lateinit var rightAdapter: AssessArearAdapter


    override fun initPresenter() {
        mPresenter = AssessSelectCompanyPresenter(mContext)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_assess_select_company
    }

    private lateinit var adapter: AssessComapnyAdapter
    // pageIndex is the next page to ask for, and totalPage is the page count from the last full
    // load; loadSuccess resets both.
    private var pageIndex: Int = 0
    private var totalPage: Int = 0
    private val list: ArrayList<CompanyListData> = ArrayList()
    // A blank first or second area id means no filter at that level, and the "全部" rows map to
    // blank ids.
    private var firstAreaId: String = ""
    private var secondAreaId: String = ""
    private var firstAreaName: String = ""
    private var secondAreaName: String = ""
    private var confirmedArea = arrayOf("", "", "", "") // last confirmed firstAreaId, firstAreaName, secondAreaId, secondAreaName
    override fun initData() {
        selectedCompanyPosition = -1
        iv_back.setOnClickListener { finish() }
        swipeRefresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light, R.color.holo_red_light, R.color.holo_green_light)
        // Pull-to-refresh reruns the first-page load with the current area ids and search text.
        swipeRefresh.setOnRefreshListener {
            mPresenter.loadData(firstAreaId, secondAreaId, et_name.text.toString())
        }

        adapter = AssessComapnyAdapter(list)
        rv_list.adapter = adapter
        adapter.setOnLoadMoreListener({

            // pageIndex is the next page to request. With pages = 3, requests go to pages 2 and
            // 3, then the index reaches 4 > 3 and loading stops.
            if (pageIndex > totalPage) adapter.loadMoreEnd()
            else mPresenter.loadDataMore(firstAreaId, secondAreaId, et_name.text.toString(), pageIndex)
        }, rv_list)
        tv_search.setOnClickListener {
            // After a search, row 0 is taken as chosen, so confirming without a tap returns the
            // first result if the search returned any rows.
            selectedCompanyPosition = 0
            mPresenter.loadData(firstAreaId, secondAreaId, et_name.text.toString())

        }
        // The dialog opens only once the presenter reports area data through loadAreaDataSuccess.
        company_area_select.setOnClickListener {
            mPresenter.loadAreaData()
        }

        tv_ack_select.setOnClickListener(View.OnClickListener {
            // -1 (or a preset row a search did not return) means nothing is chosen yet; confirming
            // then only shows a toast and the activity stays open.
            if (selectedCompanyPosition !in list.indices) {
                "请先选择企业".toast()
                return@OnClickListener
            }
            val intent = Intent()
            // The caller reads the pick from the companyId and companyName extras.
            intent.putExtra("companyId", list[selectedCompanyPosition].companyId)
            intent.putExtra("companyName", list[selectedCompanyPosition].companyName)
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
        // Both area adapters are made here, before any dialog opens, because showAreaDialog and
        // its click handlers use them.
        leftAdapter = AssessAreaAdapter(leftList)
        rightAdapter = AssessArearAdapter(rightList)
        // The first load runs with blank area ids, so the list starts without an area filter.
        mPresenter.loadData(firstAreaId, secondAreaId, et_name.text.toString())
    }

    override fun loadAreaDataSuccess(data: AssessAreaData) {
        Log.e("区域列表数据", data.toString())
        leftList.clear()
        // A "全部" entry is put first so that picking it clears the first-level filter. It is given
        // only a name, no id.
        var buildProList = BuildProList()
        buildProList.areaName = "全部"
        leftList.add(0, buildProList);
        leftList.addAll(data.buildProList)
        showAreaDialog()
    }

    override fun loadSuccess(data: AssessCompanyData) {
        swipeRefresh.visibility = View.INVISIBLE
        swipeRefresh.visibility = View.VISIBLE
        swipeRefresh.isRefreshing = false
        // Page 1 has just loaded, so the next load-more asks for page 2. With pages = 1, pageIndex
        // 2 > 1 ends loading at once.
        this.totalPage = data.pages
        this.pageIndex = 2
        list.clear()
        list.addAll(data.partList)
        adapter.setNewData(list)
    }

    override fun loadMoreSuccess(data: AssessCompanyData) {
        // Only a successful page advances pageIndex, so a page that fails is not skipped.
        pageIndex++
        adapter.addData(data.partList)
        adapter.loadMoreComplete()
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

    private fun showAreaDialog() {
        // The dialog and its view are created once and then reused, while the listeners and lists
        // below are set again on every opening.
        areaDialog ?: run {
            areaDialog = Dialog(mContext, R.style.CustomDialog)
        }
        areaView ?: run {
            areaView = LayoutInflater.from(mContext).inflate(R.layout.dialog_area_select, null)
        }
        val tvcancel = areaView!!.findViewById<TextView>(R.id.quxiao_tv)
        val tvSure = areaView!!.findViewById<TextView>(R.id.queren_tv)
        val leftRv = areaView!!.findViewById<RecyclerView>(R.id.left_rv)
        val rightRv = areaView!!.findViewById<RecyclerView>(R.id.right_rv)
        tvcancel.setOnClickListener {
            disMissareaDialog()
        }
        tvSure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The label joins both names, e.g. "全部/" when the first level is 全部 and no second
                // level was picked.
                company_select_show.text =firstAreaName+"/"+secondAreaName
                // This must run before the dialog is dismissed. Dismissal runs the listener below,
                // which copies confirmedArea back into the four fields and would otherwise undo
                // this pick.
                confirmedArea = arrayOf(firstAreaId, firstAreaName, secondAreaId, secondAreaName)
                mPresenter.loadData(firstAreaId, secondAreaId, et_name.text.toString())
                disMissareaDialog()
            }


        })
        val leftLayoutManager = LinearLayoutManager(mContext)
        leftLayoutManager.orientation = LinearLayoutManager.VERTICAL
        leftRv.adapter = leftAdapter
        leftRv.layoutManager = leftLayoutManager
        if (leftList.size == 0)
            return
        rightAdapter.setEmptyView(ParkUtils.getEmptyView(mContext, "没有区域信息~~"))
        val rightLayoutManager = LinearLayoutManager(mContext)
        rightLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // The right list starts with the second levels of leftList[0], which is the "全部" entry.
        rightList.clear()
        rightList.addAll(leftList[0].secondList)
        rightAdapter.setNewData(rightList)
        leftAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                leftList[position].lif_selected = "1";
                for (i in 0..leftList.size - 1) {
                    if (i != position) {
                        leftList[i].lif_selected = "";
                    } else {
                        leftList[i].lif_selected = "1"
                        // Choosing "全部" keeps its name for the label but blanks the id, so
                        // loadData gets no first-level filter.
                        firstAreaId = leftList[i].areaId.toString()
                        firstAreaName = leftList[i].areaName
                        if (  leftList[i].areaName=="全部"){
                            firstAreaId=""
                        }
                        // The second level belongs to the first, so it must be picked again.
                        secondAreaId = ""
                        secondAreaName = ""
                    }
                }
                leftAdapter.notifyDataSetChanged();
                val rightLayoutManager = LinearLayoutManager(mContext)
                rightLayoutManager.orientation = LinearLayoutManager.VERTICAL
                rightList.clear();
                // "全部" on the left offers a single "全部" row on the right, since there are no
                // second levels to list for it.
                if(leftList[position].areaName=="全部"){
                    var secondArea = SecondList()
                    secondArea.areaName = "全部"
                    rightList.add(0, secondArea);
                }else {
                    rightList.addAll(leftList[position].secondList)
                }
                rightAdapter.setNewData(rightList)
                Log.e("leftListgdgdf====", rightList.toString())
                rightRv.adapter = rightAdapter
                rightRv.layoutManager = rightLayoutManager
            }
        })
        rightAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {


                val buildProName = rightList[position].areaName;
                for (i in 0..rightList.size - 1) {
                    if (i != position) {
                        rightList[i].rif_selected = "";
                    } else {
                        rightList[i].rif_selected = "1";
                        secondAreaId = rightList[i].areaId.toString()
                        secondAreaName = rightList[i].areaName
                        // A second-level "全部" blanks the id, so only the first-level filter
                        // applies.
                        if (  rightList[i].areaName=="全部"){
                            secondAreaId=""
                        }
                    }
                }
                rightAdapter.notifyDataSetChanged();
            }
        })
        areaDialog!!.setContentView(areaView)
        // Picks not confirmed (cancel, Back) are dropped, so refresh and search keep the filter the label shows.
        areaDialog!!.setOnDismissListener {
            firstAreaId = confirmedArea[0]
            firstAreaName = confirmedArea[1]
            secondAreaId = confirmedArea[2]
            secondAreaName = confirmedArea[3]
        }
        areaDialog!!.setCanceledOnTouchOutside(false)
        // Back cancels the dialog, but a tap outside does not.
        areaDialog!!.setCancelable(true)
        areaDialog!!.window.setGravity(Gravity.BOTTOM)
        // 设置Dialog的宽高
        val d = windowManager.defaultDisplay
        val lp = areaDialog!!.window.attributes
        // The dialog is as wide as the display and a third of its height, e.g. a 1080x1920 display
        // gives a 1080x640 bottom sheet.
        lp.width = d.width
        lp.height = d.height / 3
        areaDialog!!.window.attributes = lp
        areaDialog!!.show()

    }

    private fun disMissareaDialog() {
        areaDialog?.let {
            // The dialog is dismissed only if it is showing, so cancel, confirm and onDestroy can
            // each call this in any order.
            if (areaDialog!!.isShowing) {
                areaDialog!!.dismiss()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the dialog if it is still up, so its window does not outlive the activity.
        disMissareaDialog()
    }
}
