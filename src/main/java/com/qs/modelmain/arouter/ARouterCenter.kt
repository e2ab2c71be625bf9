/*
 * Centralizes screen navigation for the app through ARouter. Methods build a postcard for a fixed
 * route path, attach the screen's arguments as typed extras under string keys, and start
 * navigation. Most calls use the no-argument navigation(), so nothing here reacts if an
 * interceptor stops them. interceptActivity, goWebActivity(Activity, …) and goServiceWebActivity
 * instead pass an Activity and a NavCallback; when a jump is interrupted, the postcard's tag
 * string picks a login dialog, a verification dialog or a toast, posted to the UI thread.
 * goTargetActivity sits on top and picks one of those three intercepted paths from the content of
 * a single string, and the object keeps no state, so calls need no particular order.
 */
package com.qs.modelmain.arouter

import android.app.Activity
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.util.Pair
import android.view.View
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.qs.modelmain.util.FunctionUtils
import com.syrira.shenhai.mvpbase.utils.LogUtil
import com.syrira.shenhai.mvpbase.utils.ToastUtil

/**
 * Arouter统一管理方
 */
object ARouterCenter {

    /**
     * 用来拦截跳转的方法，根据拦截标记在界面线程弹出对应提示
     */
    fun interceptActivity(mActivity: Activity, targetActivity: String) {
        // The postcard is built straight from the caller's string, so it must be a registered
        // route path. Passing the activity and a callback is what lets an interruption come back
        // here instead of being dropped.
        ARouter.getInstance().build(targetActivity)
                .navigation(mActivity, object : NavCallback() {
                    // Runs when an interceptor stops the jump, not when the target opens. The
                    // postcard parameter is nullable, so the tag is read with a safe call, and a
                    // null postcard matches no branch.
                    override fun onInterrupt(postcard: Postcard?) {
                        LogUtil.e("拦截成功 $postcard")
                        // Tags are matched as exact strings. Only these four produce feedback; any
                        // other tag, or none, ends after the log line. The "认证中" and "认证驳回"
                        // branches show the same dialog.
                        when (postcard?.tag) {
                            "需要登录" -> {
                                // Dialogs must be created on the main thread, and the interrupt
                                // callback may arrive on another thread, so every branch posts
                                // through the activity's UI thread. The activity must still be
                                // alive when the block runs.
                                mActivity.runOnUiThread {
                                    FunctionUtils.showLoginDialog(mActivity)
                                }
                            }
                            "未认证" -> {
                                mActivity.runOnUiThread {
                                    // Unverified users get showCheckDialog3, a different dialog
                                    // from the pending and rejected cases below.
                                    FunctionUtils.showCheckDialog3(mActivity)
                                }
                            }
                            "认证中" -> {
                                mActivity.runOnUiThread {
                                    FunctionUtils.showCheckDialog(mActivity)
                                }
                            }
                            "认证驳回" -> {
                                mActivity.runOnUiThread {
                                    FunctionUtils.showCheckDialog(mActivity)
                                }
                            }
                        }
                    }

                    // NavCallback requires this override. Leaving it empty means a jump that
                    // completes has no extra effect here.
                    override fun onArrival(postcard: Postcard) {
                    }
                })
    }

    /**
     * 根据参数跳转到目标页面
     */
    fun goTargetActivity(mActivity: Activity, targetActivity: String, state: Int) {
        //通用服务 跳转web
        if (targetActivity.contains("serviceName")) {
            goServiceWebActivity(mActivity, targetActivity, "0")
        } else {
            if (!targetActivity.contains("http")) {
                interceptActivity(mActivity, targetActivity)
            } else {
                goWebActivity(mActivity, targetActivity, state)
            }
        }
    }

    /**
     * 跳转登录页
     */
    fun goLoginActivity() {
        // dialogMarge is called before the route is built. goMsgPerfectActivity does the same; no
        // other method here calls it.
        FunctionUtils.dialogMarge()
        // No callback is attached, so if an interceptor stops this jump, nothing in this object
        // reports it.
        ARouter.getInstance()
                .build("/login/login")
                .navigation()
    }

    /**
     * 跳转首页
     */
    fun goMainActivity() {
        ARouter.getInstance()
                .build("/main/main")
                .navigation()
    }

    /**
     * 跳转活动首页
     */
    fun goActivityActivity() {
        ARouter.getInstance()
                .build("/main/activity")
                .navigation()
    }

    /**
     * 跳转业务首页
     */
    fun goBusinessActivity() {
        ARouter.getInstance()
                .build("/main/business")
                .navigation()
    }

    /**
     * 跳转园区详情
     */
    fun goParkMsgActivity() {
        ARouter.getInstance()
                .build("/main/parkMsg")
                .navigation()
    }

    /**
     * 跳转企业详情
     */
    fun goCompanyDetailActivity(id: Long, url: String) {
        // The extras go under "id" as a Long and "url" as a String. The receiving screen must read
        // the same keys with the same types, because a Bundle lookup with the wrong type returns a
        // default instead of the value.
        ARouter.getInstance()
                .build("/main/companyDetail")
                .withLong("id", id)
                .withString("url", url)
                .navigation()
    }

    /**
     * 跳转搜索页面
     */
    fun goSearchActivity() {
        ARouter.getInstance()
                .build("/main/search")
                .navigation()
    }

    /**
     * 跳转引导页面
     */
    fun goEnterGuideActivity() {
        ARouter.getInstance()
                .build("/main/enterGuide")
                .navigation()
    }

    /**
     * 跳转身份选择界面
     */
    fun goTypeChooseActivity() {
        ARouter.getInstance()
                .build("/login/typeChoose")
                .navigation()
    }

    /**
     * 跳转补充信息界面
     */
    fun goMsgPerfectActivity() {
        FunctionUtils.dialogMarge()
        ARouter.getInstance()
                .build("/login/msg")
                .navigation()
    }

    /**
     * 跳转公司选择界面
     */
    fun goCompanyChooseActivity(mActivity: Activity, code: Int) {
        // Passing the activity with a request code makes ARouter start the target for a result, so
        // the choice comes back to mActivity's onActivityResult under that code. No other method
        // here asks for a result.
        ARouter.getInstance()
                .build("/login/company")
                .navigation(mActivity, code)
    }

    /**
     * 跳转信息提交结果界面
     */
    fun goMsgSuccessActivity() {
        ARouter.getInstance()
                .build("/login/success")
                .navigation()
    }

    /**
     * 跳转通知中心
     */
    fun goNoticeActivity() {
        ARouter.getInstance()
                .build("/main/notice")
                .navigation()
    }

    /**
     * 跳转资讯中心(全部)
     */
    fun goNewsActivity() {
        // This overload sends no "type" extra at all, so the target sees it as absent rather than
        // as any number.
        ARouter.getInstance()
                .build("/main/news")
                .navigation()
    }

    /**
     * 跳转资讯中心(按类型)
     */
    fun goNewsActivity(type: Int) {
        // Same route as the overload above. The target can only tell the two calls apart by
        // whether the Int "type" extra is present.
        ARouter.getInstance()
                .build("/main/news")
                .withInt("type", type)
                .navigation()
    }

    /**
     * 跳转园区圈子详情
     */
    fun goCircleDetailActivity(id: Long) {
        // The circle id travels as a Long under "id".
        ARouter.getInstance()
                .build("/main/circleDetail")
                .withLong("id", id)
                .navigation()
    }

    /**
     * 跳转发表园区圈子
     */
    fun goCircleAddActivity() {
        ARouter.getInstance()
                .build("/needLogin/check/circleAdd")
                .navigation()
    }

    /**
     * 跳转我的消息
     */
    fun goMyMsgActivity() {
        ARouter.getInstance()
                .build("/needLogin/myMsg")
                .navigation()

    }

    /**
     * 跳转园区选择
     */
    fun goParkChooseActivity(name: String) {
        // The name is passed as a String extra under "name".
        ARouter.getInstance()
                .build("/login/choosePark")
                .withString("name", name)
                .navigation()
    }

    /**
     * 跳转消息详情
     */
    fun goMsgDetailActivity(id: Long, msg: String, time: String) {
        // The id is sent as a Long, while the message text and time are plain Strings under "msg"
        // and "time". The target receives them as they are, without any formatting applied here.
        ARouter.getInstance()
                .build("/isLogin/myMsg")
                .withLong("id", id)
                .withString("msg", msg)
                .withString("time", time)
                .navigation()
    }

    /**
     * 跳转资讯详情
     */
    fun goNewsDetailActivity(id: String, url: String) {
        // Here the id is a String, unlike the Long ids used by the company, activity and business
        // detail routes, so the receiver must read it as a string.
        ARouter.getInstance()
                .build("/main/newsDetail")
                .withString("id", id)
                .withString("url", url)
                .navigation()
    }

    /**
     * 跳转活动详情
     */
    fun goActivityDetailActivity(id: Long, url: String) {
        // Same route and keys as the animated variant below. Without an activity and transition
        // options, no shared-element animation runs.
        ARouter.getInstance().build("/main/activityDetail").withLong("id", id).withString("url", url).navigation()
    }

    /**
     * 跳转活动详情（需要做转场动画）
     */
    fun goActivityDetailActivityWithAnimation(mActivity: Activity, view: View, id: Long, url: String) {
        // Pairs the clicked view with the transition name "sharedView". The view on the target
        // screen must carry the same transition name, or the animation has nothing to match.
        val compat = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity, Pair(view, "sharedView"))
        // Scene transitions are started from an Activity, so the launching activity is passed
        // along with the options.
        ARouter.getInstance().build("/main/activityDetail").withLong("id", id).withString("url", url).withOptionsCompat(compat).navigation(mActivity)
    }

    /**
     * 跳转业务详情
     */
    fun goBusinessDetailActivity(id: Long, url: String) {
        ARouter.getInstance().build("/main/businessDetail").withLong("id", id).withString("url", url).navigation()
    }

    /**
     * 跳转web界面
     */
    fun goWebActivity(url: String) {
        // Delegates with state 0, and isShare takes its default of false.
        goWebActivity(url, 0)
    }

    /**
     * state and isShare are always written, so the web screen receives explicit values (0/false by
     * default) rather than missing extras.
     */
    fun goWebActivity(url: String, state: Int, isShare: Boolean = false) {
        ARouter.getInstance()
                .build("/webView/webActivity")
                .withString("url", url)
                .withInt("state", state)
                .withBoolean("isShare", isShare)
                .navigation()
    }

    /**
     * 拦截跳转到web页面
     */
    fun goWebActivity(mActivity: Activity, url: String, state: Int) {
        // Same route as the overloads above, but it sends no isShare extra. It goes through the
        // activity and a callback, so interruptions are shown to the user.
        ARouter.getInstance().build("/webView/webActivity").withString("url", url).withInt("state", state)
                .navigation(mActivity, object : NavCallback() {
                    override fun onInterrupt(postcard: Postcard?) {
                        LogUtil.e("拦截成功 $postcard")
                        when (postcard?.tag) {
                            "需要登录" -> {
                                mActivity.runOnUiThread {
                                    FunctionUtils.showLoginDialog(mActivity)
                                }
                            }
                            "未认证" -> {
                                mActivity.runOnUiThread {
                                    FunctionUtils.showCheckDialog3(mActivity)
                                }
                            }
                            "认证中" -> {
                                mActivity.runOnUiThread {
                                    FunctionUtils.showCheckDialog(mActivity)
                                }
                            }
                            "认证驳回" -> {
                                mActivity.runOnUiThread {
                                    FunctionUtils.showCheckDialog(mActivity)
                                }
                            }
                            "未开放" -> {
                                //提示敬请期待
                                mActivity.runOnUiThread {
                                    // Only this callback reacts to the "未开放" tag, showing a short
                                    // toast instead of a dialog. interceptActivity and
                                    // goServiceWebActivity pass that tag over silently.
                                    ToastUtil.shortShow("敬请期待")
                                }
                            }
                        }
                    }

                    override fun onArrival(postcard: Postcard) {
                    }
                })
    }

    /**
     * 拦截跳转到service-web页面
     */
    fun goServiceWebActivity(mActivity: Activity, url: String, status: String) {
        // status is sent as a String, unlike the Int state used by the web route. goTargetActivity
        // always supplies "0".
        ARouter.getInstance().build("/webView/customService").withString("url", url).withString("status", status)
                .navigation(mActivity, object : NavCallback() {
                    override fun onInterrupt(postcard: Postcard?) {
                        LogUtil.e("拦截成功 $postcard")
                        // Uses the same four tags and the same dialogs as interceptActivity.
                        when (postcard?.tag) {
                            "需要登录" -> {
                                mActivity.runOnUiThread {
                                    FunctionUtils.showLoginDialog(mActivity)
                                }
                            }
                            "未认证" -> {
                                mActivity.runOnUiThread {
                                    FunctionUtils.showCheckDialog3(mActivity)
                                }
                            }
                            "认证中" -> {
                                mActivity.runOnUiThread {
                                    FunctionUtils.showCheckDialog(mActivity)
                                }
                            }
                            "认证驳回" -> {
                                mActivity.runOnUiThread {
                                    FunctionUtils.showCheckDialog(mActivity)
                                }
                            }
                        }
                    }

                    override fun onArrival(postcard: Postcard) {
                    }
                })
    }

    /**
     * 跳转安全生产页面
     */
    fun goSecurityActivity() {
        // A bare route with no extras and no callback.
        ARouter.getInstance().build("/main/security").navigation()
    }

    /**
     * 跳转安全生产详情页面
     */
    fun goWarnDetailActivity(warnID: Int, statusID: Int, imageUrl: String) {
        // Both "id" and "status" are Ints here, and the image address goes under "imageUrl".
        ARouter.getInstance().build("/main/warndetail").withInt("id", warnID).withInt("status", statusID).withString("imageUrl", imageUrl).navigation()
    }

    /**
     * 跳转经营日志界面
     */
    fun goAssessRecordActivity() {
        ARouter.getInstance().build("/needLogin/assessDailyRecord").navigation()
    }

    /**
     * 跳转经营日志详情界面
     */
    fun goAssessRecordDetailActivity(recordId: Int) {
        // The record id is sent as an Int under "recordId".
        ARouter.getInstance().build("/needLogin/assessRecordDetail").withInt("recordId", recordId).navigation()
    }

    /**
     * 跳转新增经营日志界面
     */
    fun goAddAssessRecordActivity(companyId: Int, companyName: String) {
        // The company id key is spelled "CompanyId" with a capital C, while "companyName" starts
        // lower-case. The receiving screen must use exactly these spellings.
        ARouter.getInstance().build("/needLogin/addAssessRecord").withInt("CompanyId", companyId).withString("companyName", companyName).navigation()
    }

    /**
     * 跳转选择2级界面
     */
    fun goCompanySelecctActivity(projectId: Int, type: Int) {
        // projectId and type are both sent as Ints.
        ARouter.getInstance().build("/needLogin/assessSelectItem").withInt("projectId", projectId).withInt("type", type).navigation()
    }

    /**
     * 房屋商家跳转水电规则
     */
    fun goRHydroelectricityRuleActivity(eqId: Int) {
        // The rule screen and the recharge screen below both take the equipment id under the same
        // "eqId" key.
        ARouter.getInstance().build("/needLogin/rRHydroelectricityRule").withInt("eqId", eqId).navigation()
    }

    /**
     * 房屋商家充值
     */
    fun goRWaterRechargeActivity(eqId: Int) {
        ARouter.getInstance().build("/needLogin/rWaterRecharge").withInt("eqId", eqId).navigation()
    }

    /**
     * 房屋商家月账单
     */
    fun goRMonthBillDetailActivity(month: String) {
        // The month is passed as a String; this method does no parsing or checking of it.
        ARouter.getInstance().build("/needLogin/rMothBillDetail").withString("month", month).navigation()
    }

    /**
     * 跳转视频选择
     */
    fun goSelectVedioActivity(viewNum: Int, position: Int) {
        // viewNum and position are sent as two Int extras.
        ARouter.getInstance().build("/main/selectveido").withInt("viewNum", viewNum).withInt("position", position).navigation()
    }

    /**
     * 跳转门禁首页
     */
    fun goDoorCheckActivity() {
        ARouter.getInstance().build("/main/doorCheck").navigation()
    }

    /**
     * 门禁功能指引
     */
    fun goDoorGuideActivity() {
        ARouter.getInstance().build("/main/doorGuide").navigation()
    }

    /**
     * 头像录入跳转
     */
    fun goFacePhotoActivity(isAdd: Boolean) {
        // isAdd is carried through the whole face flow: photo, then confirmation, then result.
        // Each step passes it on under the same key.
        ARouter.getInstance().build("/needLogin/facePhoto").withBoolean("isAdd", isAdd).navigation()
    }

    /**
     * 头像录入确认
     */
    fun goFaceAckActivity(faceFilePath: String, isAdd: Boolean) {
        // The file path is stored under "path", not under the parameter's own name.
        ARouter.getInstance().build("/needLogin/faceAck").withString("path", faceFilePath).withBoolean("isAdd", isAdd).navigation()
    }

    /**
     * 头像录入结果
     */
    fun goFaceEntryResultActivity(isAdd: Boolean,isSuccess: Boolean) {
        // Both flags are Booleans. isSuccess is set by the caller, not computed here.
        ARouter.getInstance().build("/needLogin/faceEntryResult").withBoolean("isAdd", isAdd).withBoolean("isSuccess", isSuccess).navigation()
    }

    /**
     * 场地预定详情页面
     */
    fun goFieldDetailActivity(fieldId: Int, tvMoney: String, haveFee: Int, eveningFee: String, restDayFee: String) {
        // This method and goFieldAckActivity list their parameters in different orders. Extras are
        // keyed by name, so the order makes no difference; both send the same five keys to
        // different routes.
        ARouter.getInstance().build("/needLogin/fieldDetail").withInt("fieldId", fieldId).withString("tvMoney", tvMoney)
                .withInt("haveFee", haveFee).withString("eveningFee", eveningFee).withString("restDayFee", restDayFee).navigation()
    }

    /**
     * 场地预定页面
     */
    fun goFieldAckActivity(fieldId: Int, haveFee: Int, eveningFee: String, restDayFee: String,tvMoney: String) {
        // haveFee is an Int, while the fee amounts and tvMoney travel as Strings.
        ARouter.getInstance().build("/needLogin/fieldReserve").withInt("fieldId", fieldId).withInt("haveFee", haveFee)
                .withString("eveningFee", eveningFee).withString("restDayFee", restDayFee).withString("tvMoney", tvMoney).navigation()
    }

    /**
     * 场地预定 记录页面
     */
    fun goFieldRecordActivity(isRecord: Boolean) {
        // The record screen receives only the Boolean isRecord.
        ARouter.getInstance().build("/needLogin/fieldOrder").withBoolean("isRecord", isRecord).navigation()
    }

    /**
     * 场地预定 确认页面
     */
    fun goFieldReserveAckActivity(fieldId: Int,startTime: String,endTime: String) {
        // The start and end times are passed as Strings, with no conversion done here.
        ARouter.getInstance().build("/needLogin/fieldReserveAck").withInt("fieldId", fieldId).withString("startTime",startTime).withString("endTime",endTime).navigation()
    }

    /**
     * 场地授权人脸录入页面
     */
    fun goFieldFaceActivity(fieldFaceId: Int) {
        // The id goes under "fieldFaceId", not "fieldId".
        ARouter.getInstance().build("/needLogin/fieldFace").withInt("fieldFaceId",fieldFaceId).navigation()
    }

    /**
     * 访客审核详情
     */
    fun goVisitorReviewDetailActivity(reviewId: Int) {
        // Only the review id is sent; the detail screen gets nothing else from here.
        ARouter.getInstance().build("/needLogin/visitorReviewDetail").withInt("reviewId",reviewId).navigation()
    }

    /**
     * 访客查看人脸详情
     */
    fun goVisitorLookFaceActivity(photoServiceUrl: String) {
        // The photo address is passed as a String under "photoServiceUrl".
        ARouter.getInstance().build("/needLogin/visitorLookFace").withString("photoServiceUrl",photoServiceUrl).navigation()
    }

    /**
     * 访客审核 详情
     */
    fun goManageVisitorCheckDetailActivity(visitorReviewId: Int) {
        // Uses the key "visitorReviewId", while the route above uses "reviewId" for its id.
        ARouter.getInstance().build("/needLogin/manageVisitorCheckDetail").withInt("visitorReviewId",visitorReviewId).navigation()
    }

    /**
     * 访客管理 详情
     */
    fun goManageVisitorManageDetailActivity(visitorId: Int,isCompany: Boolean = false) {
        // isCompany defaults to false, so callers that leave it out still send the extra.
        ARouter.getInstance().build("/needLogin/manageVisitorSystemDetail").withInt("visitorId",visitorId).withBoolean("isCompany",isCompany).navigation()
    }

    /**
     * 跳转编辑访客界面
     */
    fun updateVisitorReview(visitorReviewFaceId: Int,visitorReviewStartTime:String,visitorReviewEndTime:String,visitorReviewVisitType: Int,
                            visitorReviewCompanyId: Int,visitorReviewId: Int,visitorReviewCreateTime:String,visitorReviewName: String,
                            visitorReviewContract:String,visitorReviewIdcard:String,visitorReviewRemark:String,
                            startTime: Long,endTime: Long,companyName:String,visitorReviewNum: Int,visitorReviewIsPark:Int,photoServiceUrl:String) {
        // Editing reuses the add-visitor route, with isUpdate forced to true. All seventeen
        // arguments travel as separate extras; the start and end times appear twice, once as
        // Strings and once as Longs, under different keys.
        ARouter.getInstance().build("/needLogin/addVisitorReview").withBoolean("isUpdate",true).withInt("visitorReviewFaceId",visitorReviewFaceId).
                withString("visitorReviewStartTime",visitorReviewStartTime).withString("visitorReviewEndTime",visitorReviewEndTime).
                withInt("visitorReviewVisitType",visitorReviewVisitType).withInt("visitorReviewCompanyId",visitorReviewCompanyId).
                withInt("visitorReviewId",visitorReviewId).withString("visitorReviewCreateTime",visitorReviewCreateTime).
                withString("visitorReviewName", visitorReviewName).withString("visitorReviewContract",visitorReviewContract).
                withString("visitorReviewIdcard", visitorReviewIdcard).withString("visitorReviewRemark", visitorReviewRemark).
                withLong("startTime",startTime).withLong("endTime",endTime).withString("companyName", companyName).
                withInt("visitorReviewNum",visitorReviewNum).withInt("visitorReviewIsPark",visitorReviewIsPark).
                withString("photoServiceUrl",photoServiceUrl).navigation()
    }

    /**
     * 跳转新建访客界面
     */
    fun goAddManageVisitorActivity(isPark:Int) {
        // isPark is sent as an Int, not a Boolean.
        ARouter.getInstance().build("/needLogin/addManageVisitorReview").withInt("isPark",isPark).navigation()

    }

    /**
     * 跳转检测仪详情
     */
    fun goInstrumentDetailActivity(instrumentType: Int,instrumentId: Int) {
        // The instrument type and id are both Ints.
        ARouter.getInstance().build("/needLogin/instrumentDetail").withInt("instrumentType",instrumentType).withInt("instrumentId",instrumentId).navigation()

    }

    /**
     * 跳转待派单详情
     */
    fun goOrderHandleDetail1Activity(odId: Int) {
        // Detail screen 1 takes "odId", while detail screen 0 below takes "opId".
        ARouter.getInstance().build("/needLogin/orderHandleDetail1").withInt("odId",odId).navigation()
    }

    /**
     * 跳转待处理详情
     */
    fun goOrderHandleDetail0Activity(opId: Int) {
        ARouter.getInstance().build("/needLogin/orderHandleDetail0").withInt("opId",opId).navigation()
    }

    /**
     * 跳转审批界面
     */
    fun goOrderHandleResultActivity(departmentAdmin: Int,odId: Int) {
        // departmentAdmin is passed as an Int alongside the order id.
        ARouter.getInstance().build("/needLogin/orderHandleResult").withInt("departmentAdmin",departmentAdmin).withInt("odId",odId).navigation()
    }

    /**
     * 跳转订单指派界面
     */
    fun goOrderAssignActivity(odId: Int,odDepartmentId: Int) {
        // The order id and department id are sent as separate Int extras.
        ARouter.getInstance().build("/needLogin/orderAssign").withInt("odId",odId).withInt("odDepartmentId",odDepartmentId).navigation()

    }

    /**
     * 跳转服务详情界面
     */
    fun goOrderServiceDetailActivity(osId: Int) {
        // The service order id goes under "osId".
        ARouter.getInstance().build("/needLogin/orderServiceDetail").withInt("osId",osId).navigation()
    }

    /**
     * 跳转服务评论界面
     */
    fun goOrderServiceCommentActivity(commentServiceOrderId: Int) {
        // The key here is "commentServiceOrderId", distinct from the one used for company service
        // comments.
        ARouter.getInstance().build("/needLogin/orderServiceComment").withInt("commentServiceOrderId",commentServiceOrderId).navigation()

    }

    /**
     * 跳转添加个人服务
     */
    fun goAddOrderServiceActivity(orderTypeName: String, osTypeId: Int) {
        // The type name is a String and the type id an Int.
        ARouter.getInstance().build("/needLogin/addOrderService").withString("orderTypeName",orderTypeName).withInt("osTypeId",osTypeId).navigation()
    }

    /**
     * 跳转目的错误回退时候的服务详情
     */
    fun goServiceDestDetailActivity(osId: Int) {
        // This route and the next two take the same Int under "osId".
        ARouter.getInstance().build("/needLogin/serviceDestDetail").withInt("osId",osId).navigation()
    }

    /**
     * 跳转我的目的错误
     */
    fun goServiceDestResultActivity(osId: Int) {
        ARouter.getInstance().build("/needLogin/serviceDestResult").withInt("osId",osId).navigation()
    }

    /**
     * 跳转重新订单指派
     */
    fun goServiceDestDepartmentActivity(osId: Int) {
        ARouter.getInstance().build("/needLogin/serviceDestDepartment").withInt("osId",osId).navigation()
    }

    /**
     * 跳转添加企业服务
     */
    fun goAddCompanyServiceActivity(orderTypeId: Int) {
        // The key is "orderTypeId", while the personal-service route uses "osTypeId".
        ARouter.getInstance().build("/needLogin/addCompanyService").withInt("orderTypeId",orderTypeId).navigation()

    }

    /**
     * 跳转企业服务详情
     */
    fun goCompanyServiceDetailActivity(odId: Int) {
        // The company service detail reuses the "odId" key of the order-handling screens.
        ARouter.getInstance().build("/needLogin/companyServiceDetail").withInt("odId",odId).navigation()
    }

    /**
     * 跳转企业服务评论
     */
    fun goCompanyServiceCommentActivity(commentDepartmentOrderId: Int) {
        // The comment id is sent as an Int under "commentDepartmentOrderId".
        ARouter.getInstance().build("/needLogin/companyServiceComment").withInt("commentDepartmentOrderId",commentDepartmentOrderId).navigation()
    }
}
