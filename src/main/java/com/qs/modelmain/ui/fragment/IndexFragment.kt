/*
 * Shows the home screen's banner, quick-entry grid, notice marquee, news, activities and business
 * items, and routes taps on them to other screens. onViewCreated first fills every section from
 * the last IndexData saved as JSON in shared preferences, so the page has content before any
 * network reply. initData wires the header clicks and asks the presenter to loadData and haveNews.
 * The presenter answers through loadSuccess, which saves the new data and refills each section, or
 * through showErrorMsg; both stop the refresh spinner. The list fields are shared between the
 * adapter updates and the click listeners, which index them by the tapped position.
 */
package com.qs.modelmain.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.presenter.IndexPresenter
import com.qs.modelmain.ui.activity.main.MainActivity
import com.qs.modelmain.ui.adapter.ActivityAdapter
import com.qs.modelmain.ui.adapter.IndexBusinessAdapter
import com.qs.modelmain.ui.adapter.IndexNewsAdapter
import com.qs.modelmain.ui.adapter.IndexTabAdapter
import com.qs.modelmain.ui.widget.Banner
import com.qs.modelmain.ui.widget.CompatToolbar
import com.qs.modelmain.ui.widget.MarqueeView
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.IndexView
import com.syrira.shenhai.mvpbase.base.BaseFragment
import com.syrira.shenhai.mvpbase.extension.sharedPref
import com.syrira.shenhai.mvpbase.model.bean.ActivityBean
import com.syrira.shenhai.mvpbase.model.bean.AppBanner
import com.syrira.shenhai.mvpbase.model.bean.AppEntrance
import com.syrira.shenhai.mvpbase.model.bean.BusinessBean
import com.syrira.shenhai.mvpbase.model.bean.IndexData
import com.syrira.shenhai.mvpbase.model.bean.IndexNews
import com.syrira.shenhai.mvpbase.model.bean.InformationPublish
import com.syrira.shenhai.mvpbase.model.bean.ParkNotice
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.BaseUtils
import com.syrira.shenhai.mvpbase.utils.IndexImageLoader
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import com.youth.banner.Transformer

/**
 * 首页
 */
class IndexFragment : BaseFragment<IndexPresenter>(), IndexView, View.OnClickListener {

    /**
     * Starts as a default IndexData and is replaced by the cached JSON in onViewCreated; it is
     * read only there, while fresh data goes straight into the list fields.
     */
    private var indexData = IndexData()
    /**
     * The adapters are assigned in onViewCreated, and loadSuccess's helpers call setNewData on
     * them, so a loadSuccess before onViewCreated would fail on an uninitialized lateinit.
     */
    private lateinit var businessAdapter: IndexBusinessAdapter
    private lateinit var newsAdapter: IndexNewsAdapter
    private lateinit var activityAdapter: ActivityAdapter
    private lateinit var tabAdapter: IndexTabAdapter

    /**
     * The capacity of 6 is only an initial size; getBusinessList adds every item it receives with
     * no cap.
     */
    private var businessList = ArrayList<BusinessBean>(6)
    /**
     * Each click listener reads the item at the tapped position from these lists, so their order
     * must match what the adapters display.
     */
    private var newsList = ArrayList<InformationPublish>()
    private var activityList = ArrayList<ActivityBean>()
    private var tabList = ArrayList<AppEntrance>()
    private var noticeList = ArrayList<ParkNotice>()

    /**
     * quickView分页显示
     */
    private var oldPosition: Int = 0
    /**
     * Holds one indicator dot per banner image. onPageSelected indexes it by banner position and
     * by oldPosition, so its size must match the banner's image count; getQuickList rebuilds both
     * together.
     */
    private val mPoints = arrayListOf<ImageView>()

    override fun initPresenter() {
        mPresenter = IndexPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_index
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Rechecks unread messages each time the page becomes visible again. An empty newsList
        // means no data has arrived yet, and initData already requests the unread state in that
        // case.
        if (isVisibleToUser) {
            //有数据时校验，无数据，紧接着加载
            if (newsList.isNotEmpty()) {
                mPresenter.haveNews()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cache is written by loadSuccess, so after one successful load the page reopens with
        // the previous content.
        if (mContext.sharedPref.indexData != "") {
            indexData = Gson().fromJson(mContext.sharedPref.indexData, IndexData::class.java)
        }
        val refresh = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        refresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light,
                R.color.holo_red_light, R.color.holo_green_light)
        // A pull reloads both the page data and the unread state; loadSuccess or showErrorMsg
        // clears the spinner.
        refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mPresenter.loadData()
                mPresenter.haveNews()
            }
        })

        val nestedScrollView = view.findViewById<NestedScrollView>(R.id.scrollView)
        // The toolbar takes the blue drawable once the content has scrolled far enough that
        // frame_layout's bottom edge reaches the toolbar's bottom edge. For example, with frame
        // bottom 600 and toolbar bottom 150 the threshold is 450: scrollY 450 gives blue, 449
        // gives the color_00 colour. The views are looked up again on every scroll event.
        nestedScrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(nestedScrollView: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                val frameLayout = view.findViewById<ConstraintLayout>(R.id.frame_layout)
                //frameLayout底部位置
                val frameLayoutBottom = frameLayout.bottom
                val toolbar = view.findViewById<CompatToolbar>(R.id.toolbar)
                //toolbar底部位置
                val toolbarBottom = toolbar.bottom
                //判断
                if (scrollY >= frameLayoutBottom - toolbarBottom) {
                    view.findViewById<CompatToolbar>(R.id.toolbar).setBackgroundResource(R.drawable.shape_change_blue_index)
                } else {
                    view.findViewById<CompatToolbar>(R.id.toolbar).setBackgroundColor(mContext.resources.getColor(R.color.color_00))
                }

            }
        })

        //Banner
        val banner = view.findViewById<Banner>(R.id.banner)
        // Only the banner's appearance is set here; its images arrive later through getQuickList,
        // which also calls start.
        banner.setOffscreenPageLimit(3)
        banner.setBannerStyle(0)
        banner.setImageLoader(IndexImageLoader())
        banner.setBannerAnimation(Transformer.ZoomOutSlide)
        banner.isAutoPlay(true)
        banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Turns the previously selected dot gray and the new one white. The position is used
            // directly as an index into mPoints.
            override fun onPageSelected(position: Int) {
                mPoints[oldPosition].setBackgroundResource(R.drawable.point_shape_gray)
                mPoints[position].setBackgroundResource(R.drawable.point_shape_white)
                oldPosition = position
            }
        })

        //首页快捷入口
        tabList.clear()
        // Seeds the entry grid from the cached data so it shows before the network reply.
        tabList.addAll(indexData.appEntranceList)
        val tabLayoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
        val rvList = view.findViewById<RecyclerView>(R.id.rv_list)
        rvList.layoutManager = tabLayoutManager
        tabAdapter = IndexTabAdapter(tabList)
        tabAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {

            // Routing by entry type. Type 1 opens the news screen with the subtype. Type 4 with
            // subtype 4 is gated on the stored user's state. Type 5 is gated on the confirm state,
            // and for subtype 1 also on user type. Every other entry, including gated ones that
            // pass, is resolved by ParkUtils.indexTabChoose.
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val activity = mActivity as MainActivity
                var targetFlag = 0
                // Only the combinations (4, 1) and (2, 6) set targetFlag to 1. The flag only
                // reaches goTargetActivity, so it has no effect on the early-return branches.
                if ((tabList[position].appEntranChooseType == 4 && tabList[position].appEntranChooseTypeType == 1)
                        || (tabList[position].appEntranChooseType == 2 && tabList[position].appEntranChooseTypeType == 6)) {
                    targetFlag = 1
                }

                //判断是否为新闻中心
                if (tabList[position].appEntranChooseType == 1) {
                    ARouterCenter.goNewsActivity(tabList[position].appEntranChooseTypeType)
                    return
                }
                if (tabList[position].appEntranChooseType == 4) {
                    if (tabList[position].appEntranChooseTypeType == 4) {
                        // The elvis return ends the click when Gson yields null for the stored
                        // userInfo string.
                        val useInfoBean: UseInfoBean = Gson().fromJson(mContext.sharedPref.userInfo, UseInfoBean::class.java)
                                ?: return // the user is not stored yet
                        // A confirm state other than 3 opens the check dialog with 0 rather than
                        // the actual state. Position states 1 and 2 need a company and a guard
                        // state other than 1. States 3 and 4 need only a company. For example,
                        // confirm 3, position 2, company true and guard 1 shows the enable-service
                        // toast. Any other position state falls through to indexTabChoose.
                        if (useInfoBean.user.userConfirmState != 3) {
                            activity.showCheckDialog(0)
                            return
                        } else if (useInfoBean.user.userPostionState == 1 || useInfoBean.user.userPostionState == 2) {
                            if (!useInfoBean.havaCompany) {
                                ToastUtil.shortShow("请联系园区管理人员为您的企业添加位置")
                            } else {
                                if (useInfoBean.user.userGuardState == 1) {
                                    ToastUtil.shortShow("请联系园区管理人员为您开启该服务")
                                } else {
                                    ARouterCenter.goDoorCheckActivity()
                                }
                            }
                            return
                        } else if (useInfoBean.user.userPostionState == 3 || useInfoBean.user.userPostionState == 4) {
                            if (!useInfoBean.havaCompany) {
                                ToastUtil.shortShow("请联系园区管理人员为您添加通行区域")
                            } else {
                                ARouterCenter.goDoorCheckActivity()
                            }
                            return
                        }

                    }
                }
                if (tabList[position].appEntranChooseType == 5) {
                    // Unlike the type 4 branch, this reads the confirm state from its own
                    // preference and passes that value to the dialog.
                    val userConfirm = mContext.sharedPref.userConfirmState
                    if (userConfirm != 3) {
                        activity.showCheckDialog(userConfirm)
                        return
                    } else if (tabList[position].appEntranChooseTypeType == 1) {
                        //仅限企业管理员
                        if (mContext.sharedPref.userType != "企业管理员") {
                            ToastUtil.shortShow("该服务仅面向企业管理员用户")
                            return
                        }
                    }

                }
                // An empty route means this entry type is not handled, so the user is asked to
                // upgrade instead of being navigated.
                val target = ParkUtils.indexTabChoose(mContext, tabList[position])
                if (target.isEmpty()) {
                    ToastUtil.shortShow("当前版本暂不支持该服务,请升级到最新版本后重试")
                } else {
                    ARouterCenter.goTargetActivity(mActivity, target, targetFlag)
                }
            }
        })
        rvList.adapter = tabAdapter
        // Turning off nested scrolling lets the grid scroll as part of the outer NestedScrollView.
        rvList.isNestedScrollingEnabled = false
        //公告
        val list = ArrayList<String>()
        // The cached notices are not capped at six here, unlike in getNoticeList.
        noticeList.clear()
        noticeList.addAll(indexData.parkNoticeList)
        for (index in 0 until noticeList.size) {
            list.add(noticeList[index].parkNoticeTitle)
        }
        if (list.size == 0) {
            list.add("暂无公告")
        }
        //关于重复设置问题
        val tvNotice = view.findViewById<MarqueeView>(R.id.tv_notice)
        // If the marquee already holds notices, the list is replaced rather than started a second
        // time.
        if (tvNotice.notices.size == 0) {
            tvNotice.startWithList(list)
        } else {
            tvNotice.notices = list
        }
        tvNotice.setOnItemClickListener(object : MarqueeView.OnItemClickListener {
            override fun onItemClick(position: Int, textView: TextView?) {
                // When there are no notices the marquee shows only the placeholder, so the
                // isNotEmpty check makes taps do nothing. Otherwise the detail URL is the H5
                // noticeDetail address with the notice id appended as a query parameter.
                if (noticeList.isNotEmpty()) {
                    //跳转公告详情
                    ARouterCenter.goWebActivity(ApiConfig.getH5Url(mContext, "noticeDetail") +
                            "&parkNoticeId=" + noticeList[position].parkNoticeId)
                }
            }
        })

        //新闻列表
        newsList.clear()
        newsList.addAll(indexData.informationPublishList)
        val newsLayoutManager = LinearLayoutManager(mContext)
        // News items scroll sideways in a single row.
        newsLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        newsAdapter = IndexNewsAdapter(newsList)
        newsAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The id is passed both on its own, as a string, and inside the detail URL.
                ARouterCenter.goNewsDetailActivity(newsList[position].informationPublishId.toString(),
                        ApiConfig.getH5Url(mContext, "newsDetail") + "&id=" + newsList[position].informationPublishId)
            }
        })
        val rvNews = view.findViewById<RecyclerView>(R.id.rv_news)
        rvNews.layoutManager = newsLayoutManager
        rvNews.adapter = newsAdapter

        //活动
        activityList.clear()
        activityList.addAll(indexData.activityList)
        activityAdapter = ActivityAdapter(activityList)
        activityAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The H5 key "activityDetials" is passed exactly as spelled.
                ARouterCenter.goActivityDetailActivity(activityList[position].parkActivityId,
                        ApiConfig.getH5Url(mContext, "activityDetials") + "&id=" + activityList[position].parkActivityId)
            }
        })
        val rvHot = view.findViewById<RecyclerView>(R.id.rv_hot)
        rvHot.adapter = activityAdapter
        rvHot.isNestedScrollingEnabled = false
        //业务办理
        businessList.clear()
        businessList.addAll(indexData.policyList)
        val businessLayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        val rvBusiness = view.findViewById<RecyclerView>(R.id.rv_business)
        rvBusiness.layoutManager = businessLayoutManager
        businessAdapter = IndexBusinessAdapter(businessList)
        businessAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Business items open the newsDetail H5 page, keyed by policyId instead of id.
                ARouterCenter.goBusinessDetailActivity(businessList[position].policyId,
                        ApiConfig.getH5Url(mContext, "newsDetail") + "&policyId=" + businessList[position].policyId)
            }
        })
        rvBusiness.isFocusable = false
        // Like the other inner lists, this list leaves scrolling to the outer NestedScrollView.
        rvBusiness.adapter = businessAdapter
        rvBusiness.isNestedScrollingEnabled = false
    }


    /**
     * initListener dereferences view!!, so this must run while the fragment's view exists. The
     * listeners are attached before the data is requested.
     */
    override fun initData() {
        initListener()
        mPresenter.loadData()
        mPresenter.haveNews()
    }


    /**
     * All seven views use this fragment as their listener, and onClick tells them apart by id.
     * tv_business_more keeps its listener even while getBusinessList hides it.
     */
    private fun initListener() {
        view!!.findViewById<ImageView>(R.id.iv_support).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_search).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_notice_more).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_news_more).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_hot_more).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_business_more).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_msg).setOnClickListener(this)
    }

    /**
     * 消息未读状态
     */
    override fun haveNews(data: IndexNews) {
        //1 有未读消息
        if (data.isUnread == 1) {
            // Only the value 1 shows the unread icon; every other value shows ic_send_msg.
            view!!.findViewById<ImageView>(R.id.iv_msg).setImageResource(R.drawable.ic_msg_have)
        } else {
            view!!.findViewById<ImageView>(R.id.iv_msg).setImageResource(R.drawable.ic_send_msg)
        }
    }

    override fun loadSuccess(data: IndexData) {
        // Stops the spinner first, so it clears even though the sections are refilled afterwards.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        // This JSON is what onViewCreated restores on the next launch.
        mContext.sharedPref.indexData = Gson().toJson(data, IndexData::class.java)
        //公告
        getNoticeList(data.parkNoticeList)
        //quickView
        getQuickList(data.appBannerList)
        //活动
        getActivityList(data.activityList)
        //政策
        getBusinessList(data.policyList)
        //新闻
        getNewsList(data.informationPublishList)
        //首页快捷入口
        getTabList(data.appEntranceList)
    }

    /**
     * 首页快捷头
     */
    private fun getQuickList(data: List<AppBanner>) {
        // Builds one dot per banner image, plus the URL list passed to the banner. For example,
        // with three images dot 0 is white with no left margin, and dots 1 and 2 are gray with a
        // left margin equal to the dot size. The dot size is the value dip2px returns for 6f.
        val list = ArrayList<String>()
        mPoints.clear()
        view!!.findViewById<LinearLayout>(R.id.ll_circle).removeAllViews()
        // Reset so it points at dot 0, the one drawn white, which keeps onPageSelected's first
        // gray-out correct.
        oldPosition = 0
        for (index in 0 until data.size) {
            val pointView = ImageView(mContext)
            pointView.scaleType = ImageView.ScaleType.CENTER_CROP
            val size = dip2px(mContext, 6f)
            val params = LinearLayout.LayoutParams(size, size)
            if (index == 0) {
                params.leftMargin = 0
                pointView.setBackgroundResource(R.drawable.point_shape_white)
            } else {
                params.leftMargin = size
                pointView.setBackgroundResource(R.drawable.point_shape_gray)
            }
            mPoints.add(pointView)
            view!!.findViewById<LinearLayout>(R.id.ll_circle).addView(pointView, params)
            list.add(data[index].appBannerPic)
        }
        val banner = view!!.findViewById<Banner>(R.id.banner)
        // The banner restarts on the new image list, which keeps it in step with the rebuilt dots.
        banner.setImages(list)
        banner.start()
    }

    private fun getNoticeList(data: List<ParkNotice>) {
        val list = ArrayList<String>()
        //只展示6条
        noticeList.clear()
        // Keeps only indices 0 to 5, so nine notices become six and four stay four. The marquee is
        // then restarted on every load, without onViewCreated's check for notices already shown.
        if (data.size > 6) {
            for (index in 0..5) {
                noticeList.add(data[index])
            }
        } else {
            noticeList.addAll(data)
        }
        for (index in 0 until noticeList.size) {
            list.add(noticeList[index].parkNoticeTitle)
        }
        if (list.size == 0) {
            list.add("暂无公告")
        }
        view!!.findViewById<MarqueeView>(R.id.tv_notice).startWithList(list)
    }

    private fun getActivityList(data: List<ActivityBean>) {
        //最多展示2条
        activityList.clear()
        // Only the first two activities are kept when more arrive.
        if (data.size > 2) {
            activityList.add(data[0])
            activityList.add(data[1])
        } else {
            activityList.addAll(data)
        }
        activityAdapter.setNewData(activityList)
    }

    private fun getBusinessList(data: List<BusinessBean>) {
        //为空时隐藏业务模块
        if (data.isEmpty()) {
            view!!.findViewById<TextView>(R.id.tv_business_more).visibility = View.GONE
            view!!.findViewById<View>(R.id.view3).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.textView4).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.rv_business).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.tv_business_more).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.view3).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.textView4).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.rv_business).visibility = View.VISIBLE
            businessList.clear()
            businessList.addAll(data)
            businessAdapter.setNewData(businessList)
        }
    }

    private fun getNewsList(data: List<InformationPublish>) {
        // The news list is replaced as a whole, with no cap.
        newsList.clear()
        newsList.addAll(data)
        newsAdapter.setNewData(newsList)
    }

    private fun getTabList(data: List<AppEntrance>) {
        tabList.clear()
        tabList.addAll(data)
        // Logs the full entry list at error level on every load.
        Log.e("首页快捷banner数据", tabList.toString())
        tabAdapter.setNewData(tabList)
    }


    @SuppressLint("SetTextI18n")
    private fun showCallDialog() {
        // The call happens only through the positive button, and the dialog cannot be dismissed
        // without choosing a button.
        val builder = AlertDialog.Builder(mContext)
        builder.setMessage("确定拨打客服热线：" + "0000-12345678")
                .setPositiveButton("确定") { _, _ ->
                    BaseUtils.Call("0000-12345678", mContext)
                }.setNegativeButton("取消", null)
        builder.setCancelable(false)
        builder.create()
        builder.show()
    }

    override fun showErrorMsg(msg: String) {
        // Also clears the spinner, so a failed pull does not keep it spinning.
        super.showErrorMsg(msg)
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
    }

    override fun onClick(v: View?) {
        // A null view matches no branch. The message icon goes through interceptActivity with a
        // route path, while the other targets use dedicated ARouterCenter methods.
        when (v?.id) {
            R.id.iv_support -> {
                showCallDialog()
            }
            R.id.tv_search -> {
                ARouterCenter.goSearchActivity()
            }
            R.id.tv_notice_more -> {
                ARouterCenter.goNoticeActivity()
            }
            R.id.tv_hot_more -> {
                ARouterCenter.goActivityActivity()
            }
            R.id.tv_news_more -> {
                ARouterCenter.goNewsActivity()
            }
            R.id.iv_msg -> {
                //我的消息
                ARouterCenter.interceptActivity(mActivity, "/needLogin/myMsg")
            }
            R.id.tv_business_more -> {
                ARouterCenter.goBusinessActivity()
            }
        }
    }
}
