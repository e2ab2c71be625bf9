/*
 * Shows a grid of park and company service entries and opens the right page when one is tapped.
 * initData first fills the grid from service JSON cached in shared preferences; each time the
 * fragment becomes visible the presenter reloads the list, and loadSuccess replaces the grid and
 * rewrites the cache. A tap routes on serviceType, then serviceState, then serviceName, reading
 * stored user info where access depends on it. The work-order entry is two-step: the tap asks the
 * presenter for permission, and getOrderHandlePermissionSuccess picks the page.
 */
package com.qs.modelmain.ui.fragment

import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.presenter.ServicePresenter
import com.qs.modelmain.ui.activity.main.MainActivity
import com.qs.modelmain.ui.adapter.ServiceAdapter
import com.qs.modelmain.view.ServiceView
import com.syrira.shenhai.mvpbase.base.BaseFragment
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.model.bean.OrderHandlePermissionData
import com.syrira.shenhai.mvpbase.model.bean.ServiceBean
import com.syrira.shenhai.mvpbase.model.bean.ServiceData
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.BaseUtils
import com.syrira.shenhai.mvpbase.utils.SharedPref
import com.syrira.shenhai.mvpbase.utils.ToastUtil

class ServiceFragment : BaseFragment<ServicePresenter>(), ServiceView {
    /**
     * Backing list for the grid, holding company services followed by park services, so the click
     * position i indexes straight into it.
     */
    private val companyList = ArrayList<ServiceBean>()
    /**
     * Created in initData, so initData must run before loadSuccess or the click listener touches
     * it, or Kotlin throws for an uninitialized lateinit property.
     */
    private lateinit var companyAdapter: ServiceAdapter
    override fun initPresenter() {
        mPresenter = ServicePresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.fragment_service

    /**
     * Reloads the list every time the page turns visible to the user, not just once, so the grid
     * stays current when it is shown again.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            mPresenter.loadData()
        }
    }

    override fun initData() {
        var serviceData = ServiceData()
        val json = mContext.getSharedPref().serviceData
        // Without cached JSON the default ServiceData is used, and the scroll view keeps whatever
        // visibility the layout gives it until loadSuccess runs.
        if (json != "") {
            view!!.findViewById<NestedScrollView>(R.id.scrollView).visibility = View.VISIBLE
            serviceData = Gson().fromJson(json, ServiceData::class.java)
        }
        // Four equal columns stacked vertically.
        val manager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        // Cleared first so that running initData again does not duplicate entries.
        companyList.clear()
        companyList.addAll(serviceData.companyService)
        companyList.addAll(serviceData.parkService)

        companyAdapter = ServiceAdapter(companyList)
        companyAdapter.setOnItemClickListener { _, _, i ->
            val mainActivity = mActivity as MainActivity
            // The branches are checked in order, so a serviceType of 5 wins even when serviceState
            // is nonzero. Any other type goes by serviceState, and a state of 0 falls through to
            // the user-info URL at the end.
            when {
                companyList[i].serviceType == 5 -> {
                    when {
                        // When isUrl is 1 the serviceUrl opens as given. Otherwise the H5 URL is
                        // built and the id is appended, so serviceId 7 gives "…&id=7", with "0" as
                        // the last argument.
                        companyList[i].isUrl == 1 -> {
                            ARouterCenter.goWebActivity(companyList[i].serviceUrl)
                        }
                        else -> {
                            ARouterCenter.goServiceWebActivity(
                                    mActivity,
                                    ApiConfig.getH5Url(mContext, "serviceName") + "&id=" + companyList[i].serviceId,
                                    "0"
                            )
                        }
                    }
                }
                companyList[i].serviceState != 0 -> {
                    when (companyList[i].serviceState) {
                        // All three states open the full H5 URL of serviceUrl, but only 19 passes
                        // the extra argument 1.
                        19 -> {
                            ARouterCenter.goWebActivity(ApiConfig.getFullH5Url(
                                    mContext, companyList[i].serviceUrl), 1)
                        }
                        20 -> {
                            ARouterCenter.goWebActivity(ApiConfig.getFullH5Url(
                                    mContext, companyList[i].serviceUrl))
                        }
                        28 -> {
                            ARouterCenter.goWebActivity(ApiConfig.getFullH5Url(
                                    mContext, companyList[i].serviceUrl))
                        }
                        // Any other state is dispatched by service name
                        else -> {
                            // Matches the exact service name text. A name not listed falls to the
                            // last branch, which opens serviceUrl through getH5Url.
                            when (companyList[i].serviceName) {
                                "智慧门禁" -> {
                                    val userInfoBean = Gson().fromJson(mContext.getSharedPref().userInfo, UseInfoBean::class.java)
                                            ?: return@setOnItemClickListener // the user is not stored yet
                                    // A confirm state other than 3 only shows check dialog 0. With
                                    // state 3, position states 1 and 2 need a company and a guard
                                    // state other than 1, while states 3 and 4 need only a
                                    // company. Any other position state does nothing.
                                    if (userInfoBean.user.userConfirmState != 3) {
                                        mainActivity.showCheckDialog(0)
                                    } else {
                                        if (userInfoBean.user.userPostionState == 1 ||
                                                userInfoBean.user.userPostionState == 2) {
                                            if (!userInfoBean.havaCompany) {
                                                ToastUtil.shortShow("请联系园区管理人员为您的企业添加位置")
                                            } else {
                                                if (userInfoBean.user.userGuardState == 1) {
                                                    ToastUtil.shortShow("请联系园区管理人员为您开启该服务")
                                                } else {
                                                    ARouterCenter.goDoorCheckActivity()
                                                }
                                            }
                                        } else if (userInfoBean.user.userPostionState == 3
                                                || userInfoBean.user.userPostionState == 4) {
                                            if (!userInfoBean.havaCompany) {
                                                ToastUtil.shortShow("请联系园区管理人员为您添加通行区域")
                                            } else {
                                                ARouterCenter.goDoorCheckActivity()
                                            }
                                        }
                                    }
                                }
                                "问题反馈" -> {
                                    ARouterCenter.interceptActivity(mActivity, "/needLogin/proFeedback")
                                }
                                "企业通讯录" -> {
                                    ARouterCenter.interceptActivity(mActivity, "/needLogin/companyUserPhone")
                                }
                                "服务电话" -> {
                                    ARouterCenter.interceptActivity(mActivity, "/needLogin/servicePhone")
                                }
                                "场地预约" -> {
                                    ARouterCenter.interceptActivity(mActivity, "/needLogin/fieldOrder")
                                }
                                "来访登记" -> {
                                    ARouterCenter.interceptActivity(mActivity, "/needLogin/myVisitor")
                                }
                                "访客管理" -> {
                                    val userInfoBean = Gson().fromJson(mContext.getSharedPref().userInfo, UseInfoBean::class.java)
                                            ?: return@setOnItemClickListener // the user is not stored yet
                                    // Position state 3 opens the system visitor page and state 2
                                    // the company one. Other states leave the tap with no effect.
                                    if (userInfoBean.user.userPostionState == 3) {
                                        ARouterCenter.interceptActivity(mActivity, "/needLogin/manageVisitorSystem")
                                    } else if (userInfoBean.user.userPostionState == 2) {
                                        ARouterCenter.interceptActivity(mActivity, "/needLogin/manageVisitorCompany")
                                    }
                                }
                                "工单处理" -> {
                                    // Asynchronous: the presenter reports back through
                                    // getOrderHandlePermissionSuccess, which picks the page.
                                    mPresenter.getOrderHandlePermission()
                                }
                                "服务中心" -> {
                                    ARouterCenter.interceptActivity(mActivity, "/needLogin/propertyServiceCenter")
                                }
                                "考核" -> {
                                    // With no archives URL stored, BaseUtils.clean runs, the login
                                    // route opens and the host activity finishes. Otherwise the
                                    // examination record fragment is appended to that URL.
                                    if (mContext.getSharedPref().archivesUrl.isNullOrEmpty()) {
                                        BaseUtils.clean()
                                        ARouter.getInstance()
                                                .build("/login/login")
                                                .navigation()
                                        mActivity!!.finish()
                                    } else {
                                        ARouterCenter.goWebActivity(ApiConfig.getUserInfoAssesUrl(
                                                mContext, mContext.getSharedPref().archivesUrl + "#/examinationRecord"), 1)
                                    }
                                }
                                "服务工作台" -> {
                                    ARouterCenter.interceptActivity(mActivity, "/needLogin/serviceDest")
                                }
                                "企业服务" -> {
                                    ARouterCenter.interceptActivity(mActivity, "/needLogin/companyServiceCenter")
                                }
                                "智慧安防" -> {
                                    ARouterCenter.goSecurityActivity()
                                }
                                "移动巡检" -> {
                                    val parkToken: String = mContext.getSharedPref().token
                                    val phone = mContext.getSharedPref().phone
                                    val channelId = SharedPref.newInstance().channelId
                                    // Adds the stored token, phone and channel id as query
                                    // parameters on the raw serviceUrl, as in
                                    // "…?platform=Android&parkToken=T&phone=P&channelId=C".
                                    ARouterCenter.goWebActivity(
                                            companyList[i].serviceUrl + "?platform=Android&parkToken=$parkToken&phone=$phone&channelId=$channelId")
                                }
                                else -> {
                                    ARouterCenter.goWebActivity(
                                            ApiConfig.getH5Url(mContext, companyList[i].serviceUrl))
                                }
                            }
                        }
                    }
                }
                else -> {
                    // Reached only when serviceType is not 5 and serviceState is 0. It opens
                    // serviceUrl through getUserInfoUrl with the extra argument 1.
                    ARouterCenter.goWebActivity(ApiConfig.getUserInfoUrl(
                            mContext, companyList[i].serviceUrl), 1)
                }
            }
        }
        view!!.findViewById<RecyclerView>(R.id.rv_company).layoutManager = manager
        view!!.findViewById<RecyclerView>(R.id.rv_company).adapter = companyAdapter
        // The list sits inside the NestedScrollView, so its own nested scrolling is turned off and
        // the outer view does the scrolling.
        view!!.findViewById<RecyclerView>(R.id.rv_company).isNestedScrollingEnabled = false
    }

    /**
     * Presenter callback after loadData. It shows the scroll view and rebuilds the list in the
     * same company-then-park order initData uses.
     */
    override fun loadSuccess(data: ServiceData) {
        view!!.findViewById<NestedScrollView>(R.id.scrollView).visibility = View.VISIBLE
        companyList.clear()
        companyList.addAll(data.companyService)
        companyList.addAll(data.parkService)
        companyAdapter.setNewData(companyList)
        // Saved after the grid is updated, so the next initData starts from this response.
        mContext.getSharedPref().serviceData = Gson().toJson(data, ServiceData::class.java)
    }

    override fun getOrderHandlePermissionSuccess(data: OrderHandlePermissionData) {
        // departmentAdmin 0 and 1 open different work-order pages. Any other value opens nothing.
        if (data.departmentAdmin == 0) {
            ARouterCenter.interceptActivity(mActivity, "/needLogin/orderHandle0")
        } else if (data.departmentAdmin == 1) {
            ARouterCenter.interceptActivity(mActivity, "/needLogin/orderHandle1")
        }
    }
}
