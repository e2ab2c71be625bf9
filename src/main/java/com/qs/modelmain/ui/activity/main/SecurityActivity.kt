/*
 * Runs a security screen that plays live video in a single, four-cell or nine-cell layout and
 * lists alarm records below it, with paging. The presenter loads record pages and calls back into
 * loadEmergencySuccess and loadMoreSuccess, which keep pageIndex and totalPage in step with the
 * adapter's load-more hook. Video addresses are exchanged through shared preferences: onResume
 * reads them to refresh the player or a grid cell, and onDestroy blanks them. viewNum records
 * which layout is showing, and onClick and onResume branch on it.
 */
package com.qs.modelmain.ui.activity.main

import android.app.Dialog
import android.media.MediaPlayer
import android.net.Uri
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.qs.m.FourGridAdapter
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.presenter.SecurityPresenter
import com.qs.modelmain.ui.adapter.EmergencyRecordAdapter
import com.qs.modelmain.ui.adapter.NineGridAdapter
import com.qs.modelmain.ui.widget.SlideInBottomAnimation
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.SecurityView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.model.bean.Channel
import com.syrira.shenhai.mvpbase.model.bean.EmergencyData
import com.syrira.shenhai.mvpbase.model.bean.FourLayoutBean
import com.syrira.shenhai.mvpbase.model.bean.NineLayoutBean
import com.syrira.shenhai.mvpbase.model.bean.PartList
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_security.*

@Route(path = "/main/security")
class SecurityActivity: BaseActivity<SecurityPresenter>(), SecurityView, View.OnClickListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener{
    // Created lazily by showLoading_ and reused; null until the first single-video playback.
    private var loadingDialog: Dialog? = null
    // Backing list for the record adapter; item clicks read id, state and imageUrl from it by
    // position.
    private var warnList = ArrayList<PartList>()
    // Next page to request on load-more; set to 2 after each refresh and raised by one per
    // appended page.
    private var pageIndex = 0
    // Page count reported by the last refresh; load-more stops once pageIndex passes it.
    private var totalPage = 0
    private lateinit var adapter: EmergencyRecordAdapter
    private lateinit var fourAdapter: FourGridAdapter

    private val fourList = ArrayList<FourLayoutBean>()
    // Stays empty here; it is bound to the grid in single mode so the hidden grid holds no cells.
    private val fourList_null = ArrayList<FourLayoutBean>()
    private val nineList = ArrayList<NineLayoutBean>()

    private lateinit var mAdapter: NineGridAdapter
    // Current layout: 1, 4 or 9. It is passed to the selection route and decides how onResume
    // applies the stored address.
    private var viewNum = 1

    override fun initPresenter() {
        mPresenter = SecurityPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_security
    }

    override fun initData() {

        var channel = Channel()
        val channelData:String = mContext.getSharedPref().channelData
        Log.e("缓存的登录园区shuju", channelData)
        // An empty preference string is not parsed, so the park name comes from a default Channel.
        if (channelData != "") {
            channel = Gson().fromJson(channelData, Channel::class.java)
        }
        tv_park_name.text = channel.channelName

        tv_title.text = "智慧安防"
        iv_back.setOnClickListener(this)
        tv_single_view.setOnClickListener(this)
        tv_four_view.setOnClickListener(this)
        tv_nine_view.setOnClickListener(this)
        single_video_Rel.setOnClickListener(this)
        single_video_view.setOnErrorListener(this)
        single_video_view.setOnInfoListener(this)
        selectTab(tv_single_view, tv_nine_view,tv_four_view)
        swipe_refresh_.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light,
                R.color.holo_red_light, R.color.holo_green_light)
        swipe_refresh_.setOnRefreshListener {
            mPresenter.loadEmergencyData()
        }
        adapter = EmergencyRecordAdapter(warnList)
        adapter.apply {
            setHeaderView(ParkUtils.getWhiteHead(mContext))
            setEmptyView(ParkUtils.getEmptyView(mContext, "暂时还没有告警信息~~"))
            openLoadAnimation(SlideInBottomAnimation())
        }
        // With totalPage = 3 after a refresh, pageIndex 2 and then 3 are requested with a page
        // size of 8. The success after page 3 leaves pageIndex at 4, which is greater than 3, so
        // the next trigger ends loading.
        adapter.setOnLoadMoreListener({
            if (pageIndex > totalPage) {
                adapter.loadMoreEnd()
            } else {
                mPresenter.loadMoreWarn(pageIndex, 8)
            }
        }, rv_warn)
        adapter.setOnItemClickListener { _, _, i ->
            ARouterCenter.goWarnDetailActivity(warnList[i].id, warnList[i].state, warnList[i].imageUrl)
            Log.e("是否进入警报详情","进入警报详情")
        }
        // A zero change duration stops the default cross-fade when rows are notified as changed.
        rv_warn.itemAnimator.changeDuration = 0
        // Image requests are paused while the list moves and resumed once it is idle, so loading
        // does not compete with scrolling.
        rv_warn.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(this@SecurityActivity.mContext).resumeRequests()
                } else {
                    Glide.with(this@SecurityActivity.mContext).pauseRequests()
                }
            }
        })
        rv_warn.adapter = adapter

        nine_layout.visibility = View.GONE
        single_video_Rel.visibility = View.VISIBLE

        // Only a non-empty stored address starts playback; otherwise the placeholder is shown and
        // the player is suspended.
        if(mContext.getSharedPref().singleVediosUrl != ""){
            non_video_view.visibility =View.GONE
            single_video_view.visibility =View.VISIBLE
            single_video_view.setVideoURI(Uri.parse(mContext.getSharedPref().singleVediosUrl))
            single_video_view.start()
        }else{
            non_video_view.visibility =View.VISIBLE
            single_video_view.visibility =View.GONE
            single_video_view.suspend()
        }

        mPresenter.loadEmergencyData()
    }

    // Marks the first view as selected and clears the other two, whatever order those two are
    // passed in.
    private fun selectTab(textView1:TextView, textView2:TextView, textView3:TextView){
        textView1.isSelected = true
        textView2.isSelected = false
        textView3.isSelected = false
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back ->{
                this.finish()
            }
            R.id.tv_single_view ->{
                selectTab(tv_single_view,tv_four_view,tv_nine_view)
                viewNum = 1
                nine_layout.visibility = View.GONE
                single_video_Rel.visibility = View.VISIBLE

                // Unlike initData, this path also shows the loading dialog, which stays up until
                // onInfo reports rendering or onError reports a known failure.
                if(mContext.getSharedPref().singleVediosUrl != ""){
                    non_video_view.visibility =View.GONE
                    single_video_view.visibility =View.VISIBLE
                    single_video_view.setVideoURI(Uri.parse(mContext.getSharedPref().singleVediosUrl))
                    single_video_view.start()
                    showLoading_()
                }else{
                    non_video_view.visibility =View.VISIBLE
                    single_video_view.visibility =View.GONE
                    single_video_view.suspend()
                }
                // A new adapter over the empty list replaces whatever grid adapter was bound
                // before, so no cells remain in the hidden grid.
                fourAdapter = FourGridAdapter(fourList_null)
                nine_layout.adapter = fourAdapter
                fourAdapter.notifyDataSetChanged()
            }
            R.id.tv_four_view ->{
                selectTab(tv_four_view,tv_single_view,tv_nine_view)
                viewNum = 4
                // Playback is suspended before the grid is shown, so the single stream does not
                // keep running behind it.
                single_video_view.suspend()
                nine_layout.visibility = View.VISIBLE
                single_video_Rel.visibility = View.GONE
                // After its first call the list holds 4 beans, so it is built once and later
                // visits reuse the same beans with any pathUrl already set.
                if(fourList.size < 4){
                    makeFourData()
                }

                val layoutManager = GridLayoutManager(mContext,2)
                layoutManager.orientation = GridLayoutManager.VERTICAL
                fourAdapter = FourGridAdapter(fourList)
                nine_layout.layoutManager =layoutManager
                nine_layout.adapter = fourAdapter
                fourAdapter.setOnItemClickListener { _, _, i ->
                    ARouterCenter.goSelectVedioActivity(viewNum, i)
                    Log.e("是否进入选择频道4","进入选择频道4")
                }

            }
            R.id.tv_nine_view ->{
                selectTab(tv_nine_view,tv_single_view,tv_four_view)
                viewNum = 9
                single_video_view.suspend()
                nine_layout.visibility = View.VISIBLE
                single_video_Rel.visibility = View.GONE
                // makeNineData adds 9 beans, so after the first call the size check fails and the
                // existing beans are kept.
                if(nineList.size < 4){
                    makeNineData()
                }

                val layoutManager = GridLayoutManager(mContext,3)
                layoutManager.orientation = GridLayoutManager.VERTICAL
                mAdapter = NineGridAdapter(nineList)
                nine_layout.layoutManager =layoutManager
                nine_layout.adapter = mAdapter
                mAdapter.setOnItemClickListener { _, _, i ->
                    ARouterCenter.goSelectVedioActivity(viewNum, i)
                    Log.e("是否进入选择频道9","进入选择频道9")
                }
            }
            R.id.single_video_Rel ->{
                // -1 is passed as the cell index for the single-video area.
                ARouterCenter.goSelectVedioActivity(viewNum, -1)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (single_video_view != null) {
            single_video_view.suspend()
        }
        dismissLoading_()

        // The stored addresses and cell ids are blanked so the next visit to this screen starts
        // with no video selected.
        mContext.getSharedPref().singleVediosUrl = ""
        mContext.getSharedPref().fourVediosUrl = ""
        mContext.getSharedPref().fourVediosId = ""
        mContext.getSharedPref().nineVediosUrl = ""
        mContext.getSharedPref().nineVediosId = ""
    }

    override fun loadEmergencySuccess(data: EmergencyData) {
        val resultJson = Gson().toJson(data, EmergencyData::class.java)
        Log.e("返回baojing记录的参数", resultJson)
        swipe_refresh_.isRefreshing = false
        totalPage = data.pages
        // Page 1 is the data just received, so the next load-more asks for page 2.
        pageIndex = 2
        warnList.clear()
        warnList.addAll(data.partList)
        // The same warnList instance is handed back to the adapter after being refilled.
        adapter.setNewData(warnList)
    }

    override fun loadMoreSuccess(data: EmergencyData) {
        pageIndex++
        adapter.addData(data.partList)
        adapter.loadMoreComplete()
    }

    // Closes the loading dialog when the first frame appears and reports every info event as
    // handled.
    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        // 3: first video frame rendered
        if(what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
            dismissLoading_()
        }
        return true
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {

        // Each of the four listed error codes closes the dialog and shows its own toast; any other
        // code closes nothing and shows nothing.
        when (what) {
            MediaPlayer.MEDIA_ERROR_IO->{
                dismissLoading_()
                ToastUtil.shortShow("文件或网络相关的IO操作错误")
            }
            MediaPlayer.MEDIA_ERROR_TIMED_OUT->{
                dismissLoading_()
                ToastUtil.shortShow("时间超时")
            }
            MediaPlayer.MEDIA_ERROR_UNKNOWN->{
                dismissLoading_()
                ToastUtil.shortShow("网络连接异常")
            }
            MediaPlayer.MEDIA_ERROR_SERVER_DIED->{
                dismissLoading_()
                ToastUtil.shortShow("网络服务错误")
            }
        }

        // Returns false for every error, including the ones given a toast above.
        return false
    }

    override fun onResume() {
        super.onResume()

        // The stored address is read again on every resume, so a value written while another
        // screen was open is applied on return.
        if(viewNum == 1) {
            if (getSharedPref().singleVediosUrl != "") {
                non_video_view.visibility = View.GONE
                single_video_view.visibility = View.VISIBLE
                single_video_view.setVideoURI(Uri.parse(getSharedPref().singleVediosUrl))
                single_video_view.start()
                showLoading_()
            } else {
                non_video_view.visibility = View.VISIBLE
                single_video_view.visibility = View.GONE
                single_video_view.suspend()
            }

        }else if(viewNum == 4){

            if (getSharedPref().fourVediosUrl != "") {

                Log.e("四个格子缓存数据==", getSharedPref().fourVediosUrl)
                // The stored id is parsed as a list index: an id of "2" puts the stored address on
                // the third cell, and the whole grid is then redrawn.
                fourAdapter.data[getSharedPref().fourVediosId.toInt()].pathUrl = getSharedPref().fourVediosUrl
                fourAdapter.notifyDataSetChanged()
            }

        }else if(viewNum == 9){
            if (mContext.getSharedPref().nineVediosUrl != "") {
                Log.e("四个格子缓存数据==", mContext.getSharedPref().nineVediosUrl)
                // Same as the four-cell case, but on the nine-cell adapter using the nine-cell
                // keys.
                mAdapter.data[mContext.getSharedPref().nineVediosId.toInt()].pathUrl = mContext.getSharedPref().nineVediosUrl
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    // The dialog object is reused, but a fresh loading layout is inflated on every call. Back or
    // an outside touch can cancel it.
    fun showLoading_(){

        if (loadingDialog == null) {
            loadingDialog = Dialog(mContext, com.syrira.shenhai.mvpbase.R.style.CustomDialog)
        }
        val view = LayoutInflater.from(mContext).inflate(com.syrira.shenhai.mvpbase.R.layout.dialog_loading, null)

        loadingDialog!!.setContentView(view)
        loadingDialog!!.setCanceledOnTouchOutside(true)
        loadingDialog!!.setCancelable(true)
        loadingDialog!!.show()

    }

    // Does nothing if no dialog has been created yet.
    fun dismissLoading_(){
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }

    // Appends nine beans with empty addresses, one per cell of the 3-column grid; each call adds
    // nine more to whatever the list already holds.
    private fun makeNineData(){
        val bean1 = NineLayoutBean()
        val bean2 = NineLayoutBean()
        val bean3 = NineLayoutBean()
        val bean4 = NineLayoutBean()
        val bean6 = NineLayoutBean()
        val bean7 = NineLayoutBean()
        val bean8 = NineLayoutBean()
        val bean9 = NineLayoutBean()
        val bean10 = NineLayoutBean()
        bean1.pathUrl = ""
        bean2.pathUrl = ""
        bean3.pathUrl = ""
        bean4.pathUrl = ""
        bean6.pathUrl = ""
        bean7.pathUrl = ""
        bean8.pathUrl = ""
        bean9.pathUrl = ""
        bean10.pathUrl = ""
        nineList.add(bean1)
        nineList.add(bean2)
        nineList.add(bean3)
        nineList.add(bean4)
        nineList.add(bean6)
        nineList.add(bean7)
        nineList.add(bean8)
        nineList.add(bean9)
        nineList.add(bean10)
    }
    // Appends four beans with empty addresses for the 2-column grid; it is called only while
    // fourList has fewer than 4 entries.
    private fun makeFourData(){
        val bean1 = FourLayoutBean()
        val bean2 = FourLayoutBean()
        val bean3 = FourLayoutBean()
        val bean4 = FourLayoutBean()
        bean1.pathUrl = ""
        bean2.pathUrl = ""
        bean3.pathUrl = ""
        bean4.pathUrl = ""
        fourList.add(bean1)
        fourList.add(bean2)
        fourList.add(bean3)
        fourList.add(bean4)
    }
}
