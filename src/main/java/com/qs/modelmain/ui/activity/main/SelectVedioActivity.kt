/*
 * Lets the user pick a camera for one window of a 1-, 4- or 9-window video layout, then plays that
 * camera's stream and saves its address in shared preferences. initData reads the cached park and
 * the layout size and window index from the intent, and wires up the click and player listeners.
 * Tapping the selector text asks the presenter for security data; getSecuityDataSuccess fills the
 * area list and opens a bottom dialog with areas on the left and the chosen area's devices on the
 * right. Tapping a device that has a number requests its RTSP URL, and getRtspUrlSuccess plays it
 * and closes the dialog. The player's info and error callbacks close the loading dialog that the
 * device tap opened.
 */
package com.qs.modelmain.ui.activity.main

import android.app.Dialog
import android.media.MediaPlayer
import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.qs.modelmain.R
import com.qs.modelmain.presenter.SelectVedioPresenter
import com.qs.modelmain.ui.adapter.LeftAdapter
import com.qs.modelmain.ui.adapter.RightAdapter
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.SelectVedioView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.model.bean.Channel
import com.syrira.shenhai.mvpbase.model.bean.DatOutBean
import com.syrira.shenhai.mvpbase.model.bean.DataInnerBean
import com.syrira.shenhai.mvpbase.model.bean.SecurityData
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_select_video.*

@Route(path = "/main/selectveido")
class SelectVedioActivity : BaseActivity<SelectVedioPresenter>(), SelectVedioView, View.OnClickListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {



    // Areas returned by the presenter; the same list object is shared with leftAdapter, so
    // clearing and refilling it also changes what the adapter shows.
    private var leftList = arrayListOf<DatOutBean>()
    // Devices of the selected area, shared with rightAdapter; it is replaced whenever an area is
    // shown or clicked.
    private var righteList = arrayListOf<DataInnerBean>()
    // Bottom selection dialog, created on first use and reused after that; getRtspUrlSuccess
    // dismisses it.
    private  var dialog: Dialog? = null
    private lateinit var leftAdapter: LeftAdapter
    private lateinit var rightAdapter: RightAdapter
    private  var viewNum: Int =0
    // Index of the window being filled, taken from the intent.
    private  var position: Int =0
    private var loadingDialog: Dialog? = null
    // Stream address last returned by the presenter, saved under the key that matches viewNum.
    private var videoPath: String =""
    private var areaName: String =""


    override fun initPresenter() {
        mPresenter = SelectVedioPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_select_video

    override fun initData() {

        //读取缓存的园区信息
        var channel =Channel()
        // An empty string means nothing is cached, so the default Channel is kept and the park
        // name shows its default value.
        val  channelData=mContext.getSharedPref().channelData
        Log.e("缓存的登录园区shuju", channelData)
        if (channelData!=""){
            channel = Gson().fromJson<Channel>(channelData, Channel::class.java)
        }

        tv_park_name1.text=channel.channelName
        tv_title.text = "智慧安防"
        iv_back.setOnClickListener(this)
        add_ensure_btn.setOnClickListener(this)
        dailog_show_tv.setOnClickListener(this)
        mVideoView.setOnErrorListener(this)
        mVideoView.setOnInfoListener(this)

        //初始化
        select_videoView.visibility= View.VISIBLE
        // The player stays hidden until a stream address arrives; getRtspUrlSuccess swaps the two
        // views.
        mVideoView.visibility= View.GONE

        viewNum  = intent.getIntExtra("viewNum",0)    //是1还是4，还是9
        position  = intent.getIntExtra("position",0)  //选择哪个 窗口

        //初始化leftAdapter
        leftAdapter= LeftAdapter(leftList)
        // The adapters are bound to the lists here, before any data exists, so later fills only
        // need setNewData.
        rightAdapter = RightAdapter(righteList)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back ->{
                    finish()
            }

            R.id.dailog_show_tv ->{
                // Only starts the request; the dialog opens when getSecuityDataSuccess is called
                // back.
                mPresenter.getSecurityData()
            }

            R.id.add_ensure_btn ->{
                finish()
            }
        }
    }


    override fun getSecuityDataSuccess(data: SecurityData) {
        val  securityDataJson=Gson().toJson(data, SecurityData::class.java)
        Log.e("返回摄像头列表参数", securityDataJson)

        leftList.clear()
        // Assumes data.list is non-null; a new response replaces the old areas instead of adding
        // to them.
        leftList.addAll(data.list)
        leftAdapter.setNewData(leftList)
        Log.e("leftListgdgdf====", leftList.toString())
        // The dialog's views are inflated again on every response, so the click listeners are
        // rebound against the new RecyclerViews.
        showDialog()

    }

    override fun getRtspUrlSuccess(data: String) {
        Log.e("获取的RtspData====", data)
        ToastUtil.toast("选择成功，视频加载中")
        select_videoView.visibility=View.GONE
        mVideoView.visibility=View.VISIBLE

        videoPath= data
        // This is only reachable from a device tap in the dialog, so showDialog has already
        // created dialog and the forced unwrap further down holds.
        mVideoView.setVideoURI(Uri.parse(data))
        mVideoView.start()

        // A value other than 1, 4 or 9 plays the stream but saves nothing. For example, viewNum 4
        // and position 2 store "2" and this URL, replacing any earlier 4-window entry.
        if (viewNum==1){ //保存视频路径
            mContext.getSharedPref().singleVediosUrl=videoPath  //单个窗口视频地址，暂时存在缓存里面

        }else if(viewNum==4){
            mContext.getSharedPref().fourVediosId=position.toString()  //四个窗口id，暂时存在缓存里面
            mContext.getSharedPref().fourVediosUrl=videoPath  //四个窗口视频地址，暂时存在缓存里面

        }else if(viewNum==9){
            mContext.getSharedPref().nineVediosId=position.toString()  //九个窗口id，暂时存在缓存里面
            mContext.getSharedPref().nineVediosUrl=videoPath  //九个窗口视频地址，暂时存在缓存里面
        }

        dialog!!.dismiss()

    }

    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                // Any other info code is ignored, and true is still returned for it.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) { //视频开始渲染时关闭加载框
                    dismissLoading_()
                    // The confirm button appears only once a frame is drawn, so the user can
                    // confirm only a stream that actually plays.
                    add_ensure_btn.visibility=View.VISIBLE

                }
                return true
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        // The loading dialog is closed for these four codes only; any other code leaves it open.
        when(what){
            MediaPlayer.MEDIA_ERROR_IO ->{
                dismissLoading_()
                ToastUtil.shortShow("文件或网络相关的IO操作错误")
            }

            MediaPlayer.MEDIA_ERROR_SERVER_DIED ->{
                dismissLoading_()
                ToastUtil.shortShow("网络服务错误")

            }

            MediaPlayer.MEDIA_ERROR_TIMED_OUT ->{
                dismissLoading_()
                ToastUtil.shortShow("时间超时")

            }

            MediaPlayer.MEDIA_ERROR_UNKNOWN ->{
                dismissLoading_()
                ToastUtil.shortShow("网络连接异常")
            }
        }

        return  false
    }

    fun showLoading_() { //创建并显示
        if (this.loadingDialog == null) {
            // The dialog object is reused, but a fresh loading view is inflated and set as its
            // content on every call.
            this.loadingDialog = Dialog(mContext, com.syrira.shenhai.mvpbase.R.style.CustomDialog)
        }
        val loadingView = LayoutInflater.from(mContext).inflate(com.syrira.shenhai.mvpbase.R.layout.dialog_loading, null)
        //设置加载布局
        loadingDialog?.setContentView(loadingView)
        loadingDialog?.setCanceledOnTouchOutside(true)
        loadingDialog?.setCancelable(true)
        loadingDialog?.show()
    }

    fun dismissLoading_() { //关闭加载动画
        // A no-op before showLoading_ has ever run, which lets the player callbacks call it at any
        // time.
        if (this.loadingDialog != null) {
            loadingDialog?.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mVideoView!=null) {
            // Releases the player's resources once the activity is torn down.
            mVideoView.suspend()
        }
    }

    /*
          展示 布局列表
    */

    private fun showDialog() {
            if (dialog == null) { //获取布局
                dialog = Dialog(mContext, R.style.dialog)
            }

            // A fresh layout is inflated on every call and given to the reused dialog at the end.
            val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_video, null)
            val leftRv = view.findViewById<RecyclerView>(R.id.left_rv)
            val rightRv = view.findViewById<RecyclerView>(R.id.right_rv)
            leftAdapter.setEmptyView(ParkUtils.getEmptyView(mContext,"暂时还没有告警信息~~"))
            val leftLayoutManager = LinearLayoutManager(mContext)
            leftLayoutManager.orientation = LinearLayoutManager.VERTICAL
            leftRv.adapter = leftAdapter
            leftRv.layoutManager = leftLayoutManager
            // With no areas, the method returns before the right list, the listeners and the
            // dialog are set up, so nothing is shown.
            if (leftList.size<=0){
               return
            }
        rightAdapter.setEmptyView(ParkUtils.getEmptyView(mContext,"暂时还没有告警信息~~"))
            val rightLayoutManager = LinearLayoutManager(mContext)
            rightLayoutManager.orientation = LinearLayoutManager.VERTICAL
            righteList.clear()
            // The first area's devices are shown by default, to match areaName, without setting
            // that area's lif_selected flag.
            righteList.addAll(leftList[0].data)
            areaName = leftList[0].monitorAreaName
            rightAdapter.setNewData(righteList)
            rightRv.adapter = rightAdapter
            rightRv.layoutManager = rightLayoutManager

    //---------------------------左边RecyclerView点击事件----------------------
            leftAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    // Kept for the "area/device" label; before any area is clicked it names the
                    // first area, whose devices are shown.
                    areaName=leftList[position].monitorAreaName
                        // Selection is stored on the items themselves: "1" marks the clicked area
                        // and "" clears every other one, and the adapter redraws from these flags.
                        leftList[position].lif_selected="1"
                        for (a in 0..leftList.size - 1) {
                            if (a != position) {
                                leftList[a].lif_selected = ""
                            } else {
                                leftList[a].lif_selected = "1"
                            }
                        }

                    leftAdapter.notifyDataSetChanged()
                    val layoutManager = LinearLayoutManager(mContext)
                    layoutManager.orientation = LinearLayoutManager.VERTICAL
                    righteList.clear()
                    // For example, clicking area 2 clears the device list and refills it with
                    // leftList[2].data, so the device indexes then refer to that area.
                    righteList.addAll(leftList[position].data)
                    rightAdapter.setNewData(righteList)
                    Log.e("leftListgdgdf====", righteList.toString())
                    rightRv.adapter = rightAdapter
                    rightRv.layoutManager = layoutManager
                }
            })

    //----------------------右边RecyclerView点击事件------------------------
            rightAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    // A device whose no is empty cannot be requested and only shows a toast, but
                    // it is still marked as selected below.
                    if(righteList[position].no!=""){
                        // The selector shows "area/device", which uses the area that was last
                        // clicked, or the first area if none was clicked.
                        dailog_show_tv.text=areaName+"/"+righteList[position].name
                        showLoading_()
                        mPresenter.getRtspUrl(righteList[position].no)
                    }else
                        ToastUtil.toast("设备异常...")


                    for (a in 0..righteList.size - 1) {
                        if (a != position) {
                            righteList[a].rif_selected = ""
                        } else {
                            righteList[a].rif_selected = "1"
                        }
                    }
                    rightAdapter.notifyDataSetChanged()
                }
            })

            dialog?.setContentView(view)
            dialog?.setCanceledOnTouchOutside(true)
            dialog?.setCancelable(true)
            val window = dialog?.window
            // Placed at the bottom of the screen, full width, half height: on a 1080×1920 display
            // that is 1080×960.
            window!!.setGravity(Gravity.BOTTOM)
            //获得窗体的属性
            val defaultDisplay = windowManager.defaultDisplay //获取屏幕
            val attributes = dialog?.window!!.attributes //获取对话框对应的参数
            attributes.width = defaultDisplay.width    //宽度设置为屏幕宽度
            attributes.height = defaultDisplay.height / 2      //高度设置为屏幕的0.5
            //将属性设置给窗体
            dialog?.window!!.attributes = attributes
            dialog?.show()
        }
}
