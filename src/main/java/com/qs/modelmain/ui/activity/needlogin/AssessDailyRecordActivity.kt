/*
 * Shows two tabs on one screen, daily assessment records and assessment notices, each a paged list
 * inside its own swipe-refresh container, under a header of counts and an unread-notice dot. The
 * presenter does the loading and reports back through the view callbacks: a first-page success
 * replaces a list and sets its next page to 2, and a load-more success appends and advances that
 * page. The record list can be filtered by a park and an area number chosen in a bottom dialog.
 * Dialog clicks change the pending filter fields, and dismissing the dialog copies the last
 * confirmed filter back into them.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.app.Dialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.presenter.AssessDailyRecordPresenter
import com.qs.modelmain.ui.adapter.AssessAreaAdapter
import com.qs.modelmain.ui.adapter.AssessArearAdapter
import com.qs.modelmain.ui.adapter.AssessMessageAdapter
import com.qs.modelmain.ui.adapter.AssessRecordAdapter
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.AssessDailyRecordView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.toast
import com.syrira.shenhai.mvpbase.model.bean.AssessAreaData
import com.syrira.shenhai.mvpbase.model.bean.AssessDailyRecord
import com.syrira.shenhai.mvpbase.model.bean.AssessDailyRecordData
import com.syrira.shenhai.mvpbase.model.bean.AssessMessage
import com.syrira.shenhai.mvpbase.model.bean.AssessMessageData
import com.syrira.shenhai.mvpbase.model.bean.AssessMessageIsReadData
import com.syrira.shenhai.mvpbase.model.bean.AssessRecordCountData
import com.syrira.shenhai.mvpbase.model.bean.BuildProList
import com.syrira.shenhai.mvpbase.model.bean.SecondList
import com.syrira.shenhai.mvpbase.utils.SystemFit

import kotlinx.android.synthetic.main.activity_assess_daily_record.*

@Route(path = "/needLogin/assessDailyRecord")//日常考核指定页面
class AssessDailyRecordActivity :BaseActivity<AssessDailyRecordPresenter>(),AssessDailyRecordView {

   // Next record page to request. Example with pages=3: after a refresh it is 2, loading page 2
   // makes it 3, loading page 3 makes it 4, and the next scroll finds 4>3 and ends paging.
   private var pageIndex=0
   private var totalPage=0
   // Same paging rule as pageIndex and totalPage, kept separately for the notice list.
   private var messagePageIndex=0
   private var messageTotalPage=0

   // Backs the record adapter, so an item click's position indexes straight into it.
   private var list= ArrayList<AssessDailyRecord>()
   private lateinit var adapter:AssessRecordAdapter

   private var messageList= ArrayList<AssessMessage>()
   private lateinit var messageAdapter :AssessMessageAdapter

   // The dialog and its view are built once on first use and reused, but the listeners are
   // attached again on every show.
   private var areaDialog:Dialog?=null
   private var areaView: View?=null
   private lateinit var leftAdapter:AssessAreaAdapter
   private lateinit var rightAdapter:AssessArearAdapter
   // After an area load, index 0 is a placeholder named 全部 and the server's parks follow it.
   private var leftList= ArrayList<BuildProList>()
   private var righteList= ArrayList<SecondList>()

   // Pending selection, changed by dialog clicks; picking 全部 leaves the name set but the id empty.
   private var firstAreaName:String=""
   private var secondAreaName:String=""
   private var firstAreaId:String=""
   private var secondAreaId:String=""
   private var confirmedArea= arrayOf("","","","")//last confirmed firstAreaId, firstAreaName, secondAreaId, secondAreaName

    override fun initPresenter() {
       mPresenter=AssessDailyRecordPresenter(getMContext())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_assess_daily_record
    }
    override fun initData() {

        swipe_refresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light,
            R.color.holo_red_light, R.color.holo_green_light)
        // A pull reloads the first page with the current ids, which equal the confirmed filter
        // whenever the dialog is closed.
        swipe_refresh.setOnRefreshListener { mPresenter.loadData(firstAreaId, secondAreaId)}

        swipe_refresh1.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light,
            R.color.holo_red_light, R.color.holo_green_light)
        swipe_refresh1.setOnRefreshListener { mPresenter.assessMessageList()  }

        tv_daily_record.setOnClickListener{
            selectTab(true)
        }
        tv_notice.setOnClickListener{
            selectTab(false)
        }

        adapter= AssessRecordAdapter(list)
        adapter.emptyView= ParkUtils.getEmptyView(mContext,"暂时还没有考核记录哦~~")
        adapter.setOnLoadMoreListener({
            // Runs when the list is scrolled to its end; pageIndex already points at the next page
            // to fetch.
            if (pageIndex>totalPage){
                adapter.loadMoreEnd()
            }else{
                mPresenter.loadMoreData(firstAreaId, secondAreaId, pageIndex)
            }
        },rv_list)
        adapter.setOnItemClickListener { adapter, view, position ->
            ARouterCenter.goAssessRecordDetailActivity(list[position].recordId)
        }
        rv_list.adapter=adapter

        messageAdapter = AssessMessageAdapter(messageList)
        messageAdapter.emptyView= ParkUtils.getEmptyView(mContext,"暂时还没有消息通知哦~~")
        rv_list1.adapter=messageAdapter
        messageAdapter.setOnLoadMoreListener({
            if (messagePageIndex>messageTotalPage){
                messageAdapter.loadMoreEnd()
            }else{
                mPresenter.moreAssessMessageList(messagePageIndex)
            }
        },rv_list1)

        tv_add_assess.setOnClickListener{//增加考核记录
            ARouterCenter.interceptActivity(this,"/needLogin/addAssessRecord")
        }
        area_select_rel.setOnClickListener{//地区选择
            // Only requests the data; loadAreaDataSuccess fills the park list and opens the
            // dialog.
            mPresenter.loadAreaData()
        }

        leftAdapter=AssessAreaAdapter(leftList)
        rightAdapter= AssessArearAdapter(righteList)

        // The unread check runs only here, so the dot is set up once when the screen is created.
        mPresenter.recordCount()//统计数据
        mPresenter.notRead()    //判断是否有未读消息

    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen comes back, so records and counts are reloaded after returning
        // from another page, using the current filter.
        mPresenter.loadData(firstAreaId, secondAreaId)  //加载考核记录数据
        mPresenter.recordCount()//统计数据
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

    override fun recordCountSuccess(data: AssessRecordCountData) {//统计数据
        Log.e("考核统计数据",data.toString())
        weekNum_tv.text=data.weekNum.toString()
        monthNum_tv.text=data.monthNum.toString()
        companyNum_tv.text=data.companyNum.toString()
        noRead_tv.text=data.noRead.toString()
    }

    override fun notReadSuccess(data: AssessMessageIsReadData) {//判断是否有未读消息
        // The dot is only ever shown here; opening the notice tab is what hides it.
        if (data.notRead!=0){
            iv_notice_have.visibility=View.VISIBLE
         }
    }

    override fun loadDataSuccess(data: AssessDailyRecordData) {//加载数据
        // The visible list stays the one of the current tab (onResume reloads records on either).
        swipe_refresh.visibility=v_1.visibility
        swipe_refresh1.visibility=v_2.visibility
        // Stops the record spinner whether the load came from a pull or from onResume.
        swipe_refresh.isRefreshing=false
        totalPage=data.pages
        pageIndex=2
        list.clear()
        list.addAll(data.list)
        adapter.setNewData(list)
    }

    override fun loadMoreSuccess(data: AssessDailyRecordData) {//加载更多数据
        // The page counter moves on before the items are added, whatever the size of the returned
        // list.
        pageIndex++
        adapter.addData(data.list)
        adapter.loadMoreComplete()
    }

    override fun loadMessageSuccess(data: AssessMessageData) {//加载数据
        // Whichever tab is selected, a notice load success shows the notice list and hides the
        // record list.
        swipe_refresh.visibility=View.INVISIBLE
        swipe_refresh1.visibility=View.VISIBLE
        swipe_refresh1.isRefreshing=false
        messageTotalPage=data.pages
        messagePageIndex=2
        messageList.clear()
        messageList.addAll(data.list)
        messageAdapter.setNewData(messageList)
        Log.e("消息返回的数据==",messageList.toString())
    }

    override fun loadMoreMessageSuccess(data: AssessMessageData) {//加载更多数据
        messagePageIndex++
        messageAdapter.addData(data.list)
        messageAdapter.loadMoreComplete()
    }

    // Rebuilds the park list from scratch so the placeholder is never added twice.
    override fun loadAreaDataSuccess(data: AssessAreaData) {
        Log.e("区域列表数据",data.toString())
        leftList.clear()
        val buildProList=BuildProList()
        buildProList.areaName="全部"

        leftList.add(0,buildProList)
        leftList.addAll(data.buildProList)
        showAreaDialog()
    }

    // Switches text size, underline, containers and the record-only controls, and loads a tab's
    // first page only if its list is still empty.
    private fun selectTab(isRecord:Boolean){

        if (isRecord){
            tv_daily_record.textSize=16F
            v_1.visibility=View.VISIBLE
            tv_notice.textSize=15F
            v_2.visibility=View.INVISIBLE
            swipe_refresh.visibility=View.VISIBLE
            swipe_refresh1.visibility=View.INVISIBLE
            if (list.isEmpty()){
                mPresenter.loadData(firstAreaId, secondAreaId)
            }
            tv_add_assess.visibility=View.VISIBLE
            area_select_rel.visibility=View.VISIBLE
        }else{
            iv_notice_have.visibility=View.INVISIBLE
            tv_daily_record.textSize=15F
            v_1.visibility=View.INVISIBLE
            tv_notice.textSize=16F
            v_2.visibility=View.VISIBLE
            swipe_refresh.visibility=View.INVISIBLE
            swipe_refresh1.visibility=View.VISIBLE
            if (messageList.isEmpty()){
                mPresenter.assessMessageList()
            }

            tv_add_assess.visibility=View.INVISIBLE
            area_select_rel.visibility=View.INVISIBLE
        }
    }

    private fun showAreaDialog(){

        if (areaDialog == null) {
            areaDialog = Dialog(mContext, R.style.CustomDialog)
        }
        if (areaView == null) {
            areaView = LayoutInflater.from(mContext).inflate(R.layout.dialog_area_select, null);
        }
        // The views are looked up again on each show, so the click handlers below replace the ones
        // set on earlier shows.
        val quxiao_tv = areaView!!.findViewById<TextView>(R.id.quxiao_tv)
        val queren_tv = areaView!!.findViewById<TextView>(R.id.queren_tv)
        val left_rv = areaView!!.findViewById<RecyclerView>(R.id.left_rv)
        val right_rv = areaView!!.findViewById<RecyclerView>(R.id.right_rv)

        quxiao_tv.setOnClickListener(View.OnClickListener {
            disMissareaDialog()
        })
        // Both names must be set. Picking 全部 on both sides passes, shows 全部/全部 and loads with two
        // empty ids.
        queren_tv.setOnClickListener(View.OnClickListener {
            if (firstAreaName==""){
                toast("请选择园区")
                return@OnClickListener
            }else if (secondAreaName==""){
                toast("请选择区域编号")
                return@OnClickListener
            }
            area_select_show.text=firstAreaName+"/"+secondAreaName
            // Saved before dismissing, so the dismiss listener restores the new selection instead
            // of the old one.
            confirmedArea= arrayOf(firstAreaId,firstAreaName,secondAreaId,secondAreaName)
            mPresenter.loadData(firstAreaId, secondAreaId)
            disMissareaDialog()
        })

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        left_rv.adapter = leftAdapter
        left_rv.layoutManager = layoutManager

        // When reached from loadAreaDataSuccess, the list holds at least the placeholder, so this
        // return only matters for other callers.
        if (leftList.size==0){
            return
        }

        rightAdapter.emptyView=ParkUtils.getEmptyView(mContext,"没有信息~~")

        val rightLayoutManager = LinearLayoutManager(mContext)
        rightLayoutManager.orientation = LinearLayoutManager.VERTICAL

        // The right side starts with the secondList of the first left entry, which is the
        // placeholder.
        righteList.clear()
        righteList.addAll(leftList[0].secondList)
        rightAdapter.setNewData(righteList)

        //左边点击事件
        leftAdapter.setOnItemClickListener { adapter, view, position ->

            leftList[position].lif_selected="1"
            // Exactly one left entry is marked "1". Its id and name become the current park
            // filter, and the area number is cleared.
            for (i in 0..leftList.size-1){
                // Clears the mark on every other park so only one is shown as selected.
                if (i!=position){
                    leftList[i].lif_selected=""
                }else{
                    leftList[i].lif_selected="1"
                    firstAreaId=leftList[i].areaId.toString()
                    firstAreaName=leftList[i].areaName
                    // The placeholder's own areaId is not used; its id is forced to empty.
                    if (leftList[i].areaName=="全部")
                        firstAreaId=""
                    // The area number belongs to the park, so it must be picked again.
                    secondAreaId=""
                    secondAreaName=""
                }
            }
            // Redraws every left row, because the mark may have moved off any of them.
            leftAdapter.notifyDataSetChanged()

            //切换右边列表
            val rightLayoutManager = LinearLayoutManager(mContext)
            rightLayoutManager.orientation = LinearLayoutManager.VERTICAL

            // For 全部, the right list is a single 全部 entry; otherwise it lists the chosen park's
            // area numbers.
            righteList.clear()
            if (leftList[position].areaName=="全部") {
                val bean=SecondList()
                bean.areaName="全部"
                righteList.add(0,bean)
            } else {
                righteList.addAll(leftList[position].secondList)
            }
            rightAdapter.setNewData(righteList)
            Log.e("leftListgdgdf====", righteList.toString())
            // The adapter and a new layout manager are attached to the right list again on each
            // left click.
            right_rv.adapter = rightAdapter
            right_rv.layoutManager = rightLayoutManager
        }

        //右边点击事件
        rightAdapter.setOnItemClickListener { adapter, view, position ->
            righteList[position].areaName
            // Single selection: only the clicked area number is marked and copied into the pending
            // fields.
            for (i in 0..righteList.size-1){
                if (i!=position){
                    righteList[i].rif_selected=""
                }else{
                    righteList[i].rif_selected="1"
                    secondAreaId=righteList[i].areaId.toString()
                    secondAreaName=righteList[i].areaName
                    // The name stays 全部 so confirm accepts it, but an empty id is sent to
                    // loadData.
                    if (righteList[i].areaName=="全部")
                        secondAreaId=""
                }
            }
            rightAdapter.notifyDataSetChanged()
        }

        areaDialog!!.setContentView(areaView)
        // Picks not confirmed (cancel, Back) are dropped, so later loads keep the filter the header shows.
        areaDialog!!.setOnDismissListener {
            // This also fires after cancel or Back, dropping unconfirmed picks; after confirm it
            // just writes back the values that were just saved.
            firstAreaId=confirmedArea[0]
            firstAreaName=confirmedArea[1]
            secondAreaId=confirmedArea[2]
            secondAreaName=confirmedArea[3]
        }
        // Outside taps are ignored, but Back still closes the dialog and goes through the dismiss
        // listener.
        areaDialog!!.setCanceledOnTouchOutside(false)
        areaDialog!!.setCancelable(true)
        areaDialog!!.getWindow().setGravity(Gravity.BOTTOM)
        val d = windowManager.defaultDisplay
        // 设置dialog宽度
        val lp = areaDialog!!.getWindow().getAttributes()
        // Full display width at one third of the height, for example 640 px on a display 1920 px
        // tall.
        lp.width = d.width
        lp.height = d.height/3
        areaDialog!!.getWindow().setAttributes(lp)

        areaDialog!!.show()
    }

    // Does nothing when the dialog was never created or is already hidden.
    private fun disMissareaDialog(){
        if (areaDialog!=null){
            if (areaDialog!!.isShowing){
                areaDialog!!.dismiss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes a dialog that is still open when the activity is destroyed.
        disMissareaDialog()
    }

}
