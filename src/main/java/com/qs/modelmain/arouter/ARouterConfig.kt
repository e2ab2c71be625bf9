/*
 * Holds the ARouter route paths as compile-time string constants, so callers and route targets
 * share one spelling. The first segment of each path is its ARouter group: main, login, needLogin,
 * isLogin or webView. LoginInterceptor reads these paths when a navigation happens. Any path
 * containing "check/" is gated on the user's confirmation state, and routes in the webView group
 * are gated by the url they carry. Changing a string here changes which screen answers and whether
 * that gate applies to it.
 */
package com.qs.modelmain.arouter

object ARouterConfig {
    /**
     * Because it is const, the value is inlined into each caller at compile time, so a change
     * takes effect only after those callers are recompiled.
     */
    const val UseIInterceptor = true//是否开启登录拦截

    /**
     * No path in the main group contains "check/", so the interceptor lets all of them through.
     */
    const val MAIN_MAIN = "/main/main"//主页
    const val MAIN_NEWS = "/main/news"//新闻列表
    const val MAIN_NEWS_DETAIL = "/main/newsDetail"//新闻详情
    const val MAIN_SEARCH = "/main/search"
    const val MAIN_PARK_SHOW = "/main/parkShow"//园区宣传
    const val MAIN_BUSINESS = "/main/business"//便民服务
    const val MAIN_BUSINESS_DETAIL = "/main/businessDetail"//便民服务详情
    const val MAIN_ACTIVITY = "/main/activity"//园区活动
    const val MAIN_ACTIVITY_DETAIL = "/main/activityDetail"//园区活动详情
    const val MAIN_PARK_MSG = "/main/parkMsg"//园区信息
    const val MAIN_NOTICE = "/main/notice"//通知公告
    const val MAIN_COMPANY_DETAIL = "/main/companyDetail"//会员企业
    const val MAIN_CIRCLE_DETAIL = "/main/circleDetail"//粉丝圈
    const val MAIN_SECURITY = "/main/security"//防控指南
    const val MAIN_WARNDETAIL = "/main/warndetail"
    const val MAIN_VIDEODETAIL = "/main/selectveido"//选择视频
    const val MAIN_ENTER_GUIDE = "/main/enterGuide"//入园指南
    const val MAIN_DOOR_GUIDE = "/main/doorGuide"//乘梯指南
    const val MAIN_DOOR_CHECK = "/main/doorCheck"//闸机说明

    /**
     * Login-group paths are not gated by the interceptor either, so they stay reachable whatever
     * userConfirmState holds.
     */
    const val LOGIN_LOGIN = "/login/login" //登录
    const val LOGIN_MSG = "/login/msg" //账号信息
    const val LOGIN_TYPE = "/login/typeChoose" //选择类型信息
    const val LOGIN_COMPANY = "/login/company"
    const val LOGIN_CHOOSE_PARK = "/login/choosePark" //选择园区信息
    const val LOGIN_SUCCESS = "/login/success" //登录成功返回页

    /**
     * LoginInterceptor never tests for the needLogin group name. Only a "check/" segment in the
     * path gates a route, so these booking screens pass through there.
     */
    const val NEED_FIELD_RESERVE = "/needLogin/fieldReserve" //场地预订界面
    const val NEED_FIELD_RESERVE_ACK = "/needLogin/fieldReserveAck" //场地预订确认界面
    const val NEED_FIELD_ORDER = "/needLogin/fieldOrder" //场地预订订单界面
    const val NEED_FIELD_DETAIL = "/needLogin/fieldDetail" //场地预订详情界面

    const val NEED_FACE_PHOTO = "/needLogin/facePhoto" //人脸上传界面
    const val NEED_FACE_ACK = "/needLogin/faceAck" //人脸认证界面
    /**
     * The "check/" segment means this route opens only when userConfirmState is 3. Its group is
     * still needLogin.
     */
    const val NEED_FACE_ENTRY = "/needLogin/check/faceEntry" //人脸认证输入信息界面
    const val NEED_FACE_ENTRY_RESULT = "/needLogin/faceEntryResult" //人脸认证结果界面

    const val NEED_MY_VISITOR = "/needLogin/myVisitor" //我的访客界面
    const val NEED_VISITOR_COMPANY_CHOOSE = "/needLogin/visitorCompanyChoose" //选择邀请企业界面
    const val NEED_VISITOR_FACE_MSG = "/needLogin/visitorFaceMsg" //访客人脸信息界面
    const val NEED_VISITOR_FACE_PHOTO = "/needLogin/visitorFacePhoto" //访客人脸图片界面
    /**
     * Unlike NEED_FACE_ENTRY, this path has no "check/" segment, so the visitor face-entry route
     * is not gated by confirmation state.
     */
    const val NEED_VISITOR_FACE_ENTRY = "/needLogin/faceEntry"
    const val NEED_VISITOR_FACE_ACK = "/needLogin/visitorFaceAck" //邀请访客界面
    const val NEED_FIELD_FACE = "/needLogin/fieldFace" //场地预约模式人脸选择界面
    const val NEED_FIELD_FACE_ADD = "/needLogin/fieldFaceAdd"
    const val NEED_VISITOR_LOOK_FACE = "/needLogin/visitorLookFace"

    /**
     * The group isLogin differs from needLogin, so this path and NEED_MY_MSG ("/needLogin/myMsg")
     * are separate routes even though they share a last segment.
     */
    const val NEED_MSG_DETAIL = "/isLogin/myMsg" //个人信息详情界面
    /**
     * This path contains "check/", so opening it needs userConfirmState 3.
     */
    const val NEED_PERSON = "/needLogin/check/personMsg" //个人信息详情界面
    const val NEED_INSTRUMENT_DETAIL = "/needLogin/instrumentDetail" //智慧屏详情界面
    /**
     * This path is also under "check/", so posting is refused with the state's reason unless
     * userConfirmState is 3.
     */
    const val NEED_CIRCLE_ADD = "/needLogin/check/circleAdd" //发表粉丝圈界面

    /**
     * All three webView routes are in the group the interceptor tests. Whether one is gated
     * depends on its "url" extra, not on the path.
     */
    const val WEB_ACTIVITY = "/webView/webActivity"
    const val WEB_SERVICE = "/webView/customService" //在线客服界面
    const val WEB_TEC_ADD = "/webView/myMsg" //技术需求入驻界面

    const val NEED_SHARE = "/needLogin/share" //分享界面
    const val NEED_SETTING = "/needLogin/setting" //设置界面
    const val NEED_COLLECT = "/needLogin/collect" //收藏界面
    const val NEED_MY_MSG = "/needLogin/myMsg" //个人消息界面
    const val NEED_SERVICE_PHONE = "/needLogin/servicePhone" //服务热线界面
    const val NEED_PROPERTY_SERVICE_CENTER = "/needLogin/propertyServiceCenter" //服务中心界面

    const val NEED_INSTRUMENT = "/needLogin/instrument" //智慧屏界面
    const val NEED_TICKET = "/needLogin/ticket" //门票服务界面

    const val NEED_VISITOR_REVIEW_DETAIL = "/needLogin/visitorReviewDetail"//访客审核
    const val NEED_ADD_VISITOR_REVIEW = "/needLogin/addVisitorReview"//访客审核添加

    /**
     * The 0 and 1 suffixes make four separate routes, and each string must match its own route
     * target exactly.
     */
    const val NEED_ORDER_HANDLE_0 = "/needLogin/orderHandle0"//服务订单
    const val NEED_ORDER_HANDLE_1 = "/needLogin/orderHandle1"//服务订单
    const val NEED_ORDER_HANDLE_DETAIL_0 = "/needLogin/orderHandleDetail0"//服务订单
    const val NEED_ORDER_HANDLE_DETAIL_1 = "/needLogin/orderHandleDetail1"//服务订单

    const val NEED_COMPANY_SERVICE_CENTER = "/needLogin/companyServiceCenter"//企服中心
    const val NEED_COMPANY_SERVICE_TYPE = "/needLogin/companyServiceType"//企服分类
    const val NEED_COMPANY_SERVICE_COMMENT = "/needLogin/companyServiceComment"//企服点评

    const val NEED_ASSESS_DAILY_RECORD = "/needLogin/assessDailyRecord"//日常考评主页
    const val NEED_ASSESS_SELECT_COMPANY = "/needLogin/assessSelectCompany"//考评选择园区
    const val NEED_ASSESS_SELECT_ITEM = "/needLogin/assessSelectItem"//考评选择项目
    const val NEED_ADD_ASSESS_RECORD = "/needLogin/addAssessRecord"//添加考评记录

    const val NEED_MANAGE_VISITOR_SYSTEM = "/needLogin/manageVisitorSystem"//智能访客管理系统
    const val NEED_MANAGE_VISITOR_COMPANY = "/needLogin/manageVisitorCompany"//智能访客录入
    const val NEED_MANAGE_VISITOR_CHECK_DETAIL = "/needLogin/manageVisitorCheckDetail"//智能访客对比
    const val NEED_MANAGE_VISITOR_SYSTEM_DETAIL = "/needLogin/manageVisitorSystemDetail"//智能访客详情
    const val NEED_ADD_MANAGE_VISITOR_REVIEW = "/needLogin/addManageVisitorReview"//智能访客录入

    const val NEED_SERVICE_DEST = "/needLogin/serviceDest"//服务调度列表
    const val NEED_SERVICE_DEST_DETAIL = "/needLogin/serviceDestDetail"//服务调度详情
    const val NEED_SERVICE_DEST_RESULT = "/needLogin/serviceDestResult"//服务调度评价
    const val NEED_SERVICE_DEST_DEPARTMENT = "/needLogin/serviceDestDepartment"//服务调度添加

    const val NEED_COMPANY_USER_PHONE = "/needLogin/companyUserPhone"//企业用户查询

    const val NEED_FEEDBACK_ADD = "/needLogin/feedbackAdd"//新增园区反馈


    const val NEED_ORDER_ASSIGN = "/needLogin/orderAssign" //订单转单
    const val NEED_ORDER_HANDLE_RESULT = "/needLogin/orderHandleResult"//工单处理

    const val NEED_COMPANY_SERVICE_DETAIL = "/needLogin/companyServiceDetail" //企业服务详情
    const val NEED_ORDER_SERVICE_TYPE = "/needLogin/orderServiceType" //选择服务类型
    const val NEED_ADD_COMPANY_SERVICE = "/needLogin/addCompanyService" //添加企业服务
    const val NEED_ADD_ORDER_SERVICE = "/needLogin/addOrderService" //添加订单服务
    const val NEED_ORDER_SERVICE_COMMENT = "/needLogin/orderServiceComment" //订单评价
    const val NEED_ORDER_SERVICE_DETAIL = "/needLogin/orderServiceDetail" //订单详情

    const val NEED_PRO_FEEDBACK = "/needLogin/proFeedback" //物业报事

    const val NEED_ASSESS_RECORD_DETAIL = "/needLogin/assessRecordDetail"//考评记录详情

    const val NEED_SIGN = "/needLogin/sign" //签到

    /**
     * The route table matches segments such as rMothBillDetail and rEveryMothBill character for
     * character, so they must keep this exact spelling.
     */
    const val NEED_MONTHBILL_DETAIL = "/needLogin/rMothBillDetail"//热力月账单详情

    const val NEED_HYDROELECTRI_RULE = "/needLogin/rRHydroelectricityRule"//水电费规则说明

    const val NEED_HYDROPOWER_BILL = "/needLogin/rEveryMothBill"//水电月账单

    const val NEED_RWATER_RECHARGE = "/needLogin/rWaterRecharge"//热水账户充值

    const val NEED_RECHARGE_CENTER = "/needLogin/rechargeCenter" //充值中心
    const val NEED_RECHARGE_RECORD = "/needLogin/rechargeRecord" //充值记录
}
