/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Retrofit builds the
 * implementation at runtime, and each method returns a Flowable that yields the server reply
 * decoded into HttpResponse, with the payload type given as its type argument. A method whose
 * annotation holds a path resolves that path against the base URL of the Retrofit instance that
 * created the service. A method whose first parameter is marked @Url instead takes its whole
 * address from the caller on every call. Most values travel as URL query parameters, even for
 * POST, and a few methods send a prebuilt RequestBody as the body or as multipart parts.
 */
package com.syrira.shenhai.mvpbase.model

import com.syrira.shenhai.mvpbase.model.bean.AboutParkData
import com.syrira.shenhai.mvpbase.model.bean.ActivityCollect
import com.syrira.shenhai.mvpbase.model.bean.ActivityData
import com.syrira.shenhai.mvpbase.model.bean.AppUpdate
import com.syrira.shenhai.mvpbase.model.bean.AssessAreaData
import com.syrira.shenhai.mvpbase.model.bean.AssessCompanyData
import com.syrira.shenhai.mvpbase.model.bean.AssessDailyRecordData
import com.syrira.shenhai.mvpbase.model.bean.AssessItemData
import com.syrira.shenhai.mvpbase.model.bean.AssessMessageData
import com.syrira.shenhai.mvpbase.model.bean.AssessMessageIsReadData
import com.syrira.shenhai.mvpbase.model.bean.AssessProjectData
import com.syrira.shenhai.mvpbase.model.bean.AssessRecordCountData
import com.syrira.shenhai.mvpbase.model.bean.AssessRecordDetailData
import com.syrira.shenhai.mvpbase.model.bean.BusinessData
import com.syrira.shenhai.mvpbase.model.bean.ChannelData
import com.syrira.shenhai.mvpbase.model.bean.CircleDetailData
import com.syrira.shenhai.mvpbase.model.bean.CircleListData
import com.syrira.shenhai.mvpbase.model.bean.CircleTypeData
import com.syrira.shenhai.mvpbase.model.bean.CodeData
import com.syrira.shenhai.mvpbase.model.bean.CollectCount
import com.syrira.shenhai.mvpbase.model.bean.CommentBean
import com.syrira.shenhai.mvpbase.model.bean.CommentData
import com.syrira.shenhai.mvpbase.model.bean.CompanyData
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceCenterData
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceDetailData
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceTypeData
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceTypeDetail
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceUserDetail
import com.syrira.shenhai.mvpbase.model.bean.CompanyShowBean
import com.syrira.shenhai.mvpbase.model.bean.CompanyShowData
import com.syrira.shenhai.mvpbase.model.bean.CompanyUserPhoneData
import com.syrira.shenhai.mvpbase.model.bean.ContactPhoneData
import com.syrira.shenhai.mvpbase.model.bean.DepartmentNameData
import com.syrira.shenhai.mvpbase.model.bean.DepartmentPersonData
import com.syrira.shenhai.mvpbase.model.bean.EmergencyData
import com.syrira.shenhai.mvpbase.model.bean.EnterGuideData
import com.syrira.shenhai.mvpbase.model.bean.EveryMothBillData
import com.syrira.shenhai.mvpbase.model.bean.FieldAckData
import com.syrira.shenhai.mvpbase.model.bean.FieldData
import com.syrira.shenhai.mvpbase.model.bean.FieldDetailData
import com.syrira.shenhai.mvpbase.model.bean.FieldFaceData
import com.syrira.shenhai.mvpbase.model.bean.FieldReserveAckData
import com.syrira.shenhai.mvpbase.model.bean.FieldWxPayData
import com.syrira.shenhai.mvpbase.model.bean.ImgUrlData
import com.syrira.shenhai.mvpbase.model.bean.IndexData
import com.syrira.shenhai.mvpbase.model.bean.IndexNews
import com.syrira.shenhai.mvpbase.model.bean.InfoCollection
import com.syrira.shenhai.mvpbase.model.bean.InfoNewsData
import com.syrira.shenhai.mvpbase.model.bean.InstrumentData
import com.syrira.shenhai.mvpbase.model.bean.InstrumentDetail
import com.syrira.shenhai.mvpbase.model.bean.LoginData
import com.syrira.shenhai.mvpbase.model.bean.MakeOrderData
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorCheckData
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorCheckDetailData
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorCompanyData
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorSystemData
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorSystemDetailData
import com.syrira.shenhai.mvpbase.model.bean.MothBillDetailData
import com.syrira.shenhai.mvpbase.model.bean.MyCollect
import com.syrira.shenhai.mvpbase.model.bean.MyFaceDetail
import com.syrira.shenhai.mvpbase.model.bean.MyFieldData
import com.syrira.shenhai.mvpbase.model.bean.MyMsgData
import com.syrira.shenhai.mvpbase.model.bean.MySign
import com.syrira.shenhai.mvpbase.model.bean.MyVisitorData
import com.syrira.shenhai.mvpbase.model.bean.NoticeData
import com.syrira.shenhai.mvpbase.model.bean.OfflineCodeData
import com.syrira.shenhai.mvpbase.model.bean.OrderHandle0Data
import com.syrira.shenhai.mvpbase.model.bean.OrderHandle1Data
import com.syrira.shenhai.mvpbase.model.bean.OrderHandleDetail0Data
import com.syrira.shenhai.mvpbase.model.bean.OrderHandleDetail1Data
import com.syrira.shenhai.mvpbase.model.bean.OrderHandlePermissionData
import com.syrira.shenhai.mvpbase.model.bean.OrderServiceData
import com.syrira.shenhai.mvpbase.model.bean.OrderServiceDetailData
import com.syrira.shenhai.mvpbase.model.bean.OrderServiceTypeData
import com.syrira.shenhai.mvpbase.model.bean.OrderServiceUserDetail
import com.syrira.shenhai.mvpbase.model.bean.OrderTypeName
import com.syrira.shenhai.mvpbase.model.bean.OssConfig
import com.syrira.shenhai.mvpbase.model.bean.ParkInfoClassify
import com.syrira.shenhai.mvpbase.model.bean.ParkTicketData
import com.syrira.shenhai.mvpbase.model.bean.ProFeedbackData
import com.syrira.shenhai.mvpbase.model.bean.RechargeCenterData
import com.syrira.shenhai.mvpbase.model.bean.RechargeDetailData
import com.syrira.shenhai.mvpbase.model.bean.RechargeRecordData
import com.syrira.shenhai.mvpbase.model.bean.SearchData
import com.syrira.shenhai.mvpbase.model.bean.SearchResult
import com.syrira.shenhai.mvpbase.model.bean.SecurityData
import com.syrira.shenhai.mvpbase.model.bean.ServiceData
import com.syrira.shenhai.mvpbase.model.bean.ServiceDestData
import com.syrira.shenhai.mvpbase.model.bean.ServiceDestDetailData
import com.syrira.shenhai.mvpbase.model.bean.ServicePhoneData
import com.syrira.shenhai.mvpbase.model.bean.ShuidianRuleData
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.model.bean.UserDetail
import com.syrira.shenhai.mvpbase.model.bean.VisitorCompanyData
import com.syrira.shenhai.mvpbase.model.bean.VisitorCompanyPositionData
import com.syrira.shenhai.mvpbase.model.bean.VisitorEditData
import com.syrira.shenhai.mvpbase.model.bean.VisitorFaceData
import com.syrira.shenhai.mvpbase.model.bean.VisitorParkDetailData
import com.syrira.shenhai.mvpbase.model.bean.VisitorRecordDetailData
import com.syrira.shenhai.mvpbase.model.bean.WarnDtaileBean
import com.syrira.shenhai.mvpbase.model.bean.ZanBean
import com.syrira.shenhai.mvpbase.model.http.HttpResponse
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Query
import retrofit2.http.Url

interface Api {


    /**
     * The three strings are sent as given under channelId, appFlag and version. Retrofit
     * URL-encodes each value, so the caller passes raw text and must not encode it first.
     */
    @GET("api/user/getVersion")
    fun appUpdate(@Query(value = "channelId") channelId: String, @Query(value = "appFlag") appFlag: String,
                     @Query(value = "version") version: String): Flowable<HttpResponse<AppUpdate>>

    @POST("api/user/login")
    fun login(@Query(value = "phone") phone: String,
              @Query(value = "phoneCode") phoneCode: String,
              @Query(value = "deviceId") deviceId: String): Flowable<HttpResponse<LoginData>>

    /**
     * This submits a name and a company id with GET, so both values ride in the query string.
     * companyId is an Int, so the caller must already hold the numeric id, not a company name.
     */
    @GET("api/user/completeInfo")
    fun perfectUseMsg(@Query(value = "name") name: String,
                      @Query(value = "companyId") companyId: Int): Flowable<HttpResponse<Any>>

    /**
     * The address comes wholly from channelMediaFrontUrl, so this request can reach a host other
     * than the base URL. phone and channelId are appended after any query the given URL already
     * carries.
     */
    @POST
    fun sendCode(@Url channelMediaFrontUrl: String, @Query("phone")phone: String,  @Query("channelId")channelId: Long): Flowable<HttpResponse<Any>>

    /**
     * The leading slash makes Retrofit resolve this path from the root of the base URL's host and
     * drop any path segments the base URL has. Paths without a leading slash here are resolved
     * relative to the base URL. str is sent as given, apart from URL encoding.
     */
    @GET("/api/user/getCompany")
    fun getCompanyList(@Query("str")str: String): Flowable<HttpResponse<CompanyData>>


    /**
     * The caller supplies the full endpoint address and, separately, a url query value. Retrofit
     * encodes that value so characters such as slashes and colons stay inside the one parameter
     * and do not alter the request address.
     */
    @GET
    fun getOssConfig(@Url channelMediaFrontUrl: String, @Query(value = "url")url: String): Flowable<HttpResponse<OssConfig>>


    /**
     * Takes no arguments, so each call sends an identical request to the resolved path.
     */
    @GET("api/homePage/homePage")
    fun getIndexData(): Flowable<HttpResponse<IndexData>>

    /**
     * Parameterless like getIndexData but a separate endpoint, so the IndexNews payload and the
     * IndexData payload take two requests.
     */
    @GET("api/homePage/unreadMessage")
    fun getIndexNews(): Flowable<HttpResponse<IndexNews>>

    /**
     * Returns the same InfoNewsData payload type as getParkInfoList but sends no paging or
     * classify parameters, so a caller can handle both results with the same type.
     */
    @GET("api/infoPublish/infoPublishRecomList")
    fun getCommendParkInfoList(): Flowable<HttpResponse<InfoNewsData>>

    /**
     * infoClassifyId is a String here, while most ids in this interface are Int or Long. pageIndex
     * and pageSize pass through untouched, so whether the first page is 0 or 1 is settled between
     * the caller and the server, not here.
     */
    @GET("api/infoPublish/infoPublishListByPage")
    fun getParkInfoList(@Query(value = "infoClassifyId") infoClassifyId: String,
                        @Query(value = "pageIndex") pageIndex: Int,
                        @Query(value = "pageSize") pageSize: Int): Flowable<HttpResponse<InfoNewsData>>

    /**
     * Parameterless GET whose payload type is ParkInfoClassify.
     */
    @GET("api/infoClassify/infoClassifyList")
    fun getParkInfoClassify(): Flowable<HttpResponse<ParkInfoClassify>>

    /**
     * Returns InfoCollection, the same payload type getBusinessDetail returns, although this
     * endpoint takes its id as a String and that one as a Long.
     */
    @GET("api/infoPublish/infoPublishDetail")
    fun infoPublishDetail(@Query(value = "infoPublishId") infoPublishId: String): Flowable<HttpResponse<InfoCollection>>

    /**
     * Paged only by pageIndex and pageSize. MySign is the payload type of no other method in this
     * interface.
     */
    @GET("api/parkActivityInfo/findEnterActivities")
    fun myEnterActivity(@Query(value = "pageIndex") pageIndex: Int,
                        @Query(value = "pageSize") pageSize: Int): Flowable<HttpResponse<MySign>>

    /**
     * myCollectPolicy, myCollectInfo and myCollectActivity share the MyCollect payload and the
     * same two paging parameters and differ only in path, so a caller can treat their results
     * alike.
     */
    @GET("api/collection/findPolicyCollections")
    fun myCollectPolicy(@Query(value = "pageIndex") pageIndex: Int,
                        @Query(value = "pageSize") pageSize: Int): Flowable<HttpResponse<MyCollect>>

    /**
     * Same parameters and payload as myCollectPolicy; the path is the only difference.
     */
    @GET("api/collection/findInfoCollections")
    fun myCollectInfo(@Query(value = "pageIndex") pageIndex: Int,
                      @Query(value = "pageSize") pageSize: Int): Flowable<HttpResponse<MyCollect>>

    /**
     * Parameterless; the CollectCount payload is fetched separately from the three paged
     * collection lists.
     */
    @GET("api/collection/findCollectionsCount")
    fun myCollectCounts(): Flowable<HttpResponse<CollectCount>>

    /**
     * The third of the MyCollect listings, again paged by pageIndex and pageSize alone.
     */
    @GET("api/collection/findActivityCollections")
    fun myCollectActivity(@Query(value = "pageIndex") pageIndex: Int,
                          @Query(value = "pageSize") pageSize: Int): Flowable<HttpResponse<MyCollect>>

    /**
     * Sends only infoPublishId, as a String. The payload is typed Any, so no payload class is
     * bound to the reply.
     */
    @GET("api/infoPublish/infoPublishCollect")
    fun infoPublishCollect(@Query(value = "infoPublishId") infoPublishId: String): Flowable<HttpResponse<Any>>

    /**
     * policyId is a Long, whereas infoPublishCollect takes its id as a String, so callers must
     * pass each id in the type its method declares.
     */
    @GET("api/BusiPolicy/policyCollection")
    fun policyCollection(@Query(value = "policyId") policyId: Long): Flowable<HttpResponse<Any>>

    /**
     * Keyed by a Long sent under the plain key id. The result shares the InfoCollection type with
     * infoPublishDetail.
     */
    @GET("api/BusiPolicy/getBusiPolicyDetail")
    fun getBusinessDetail(@Query(value = "id") id: Long): Flowable<HttpResponse<InfoCollection>>

    /**
     * Paged listing with pageIndex and pageSize that decodes into BusinessData.
     */
    @GET("api/BusiPolicy/getBusinessPolicyList")
    fun getBusinessList(@Query(value = "pageIndex") pageIndex: Int,
                        @Query(value = "pageSize") pageSize: Int): Flowable<HttpResponse<BusinessData>>

    /**
     * Parameterless and returns UseInfoBean. myMsgDetail is a different endpoint and returns
     * UserDetail.
     */
    @GET("api/myData/getUserDetail")
    fun getUseInfo(): Flowable<HttpResponse<UseInfoBean>>

    /**
     * A POST that carries userId, userName and userCompanyId in the query string. No body is
     * declared, so an empty one is sent.
     */
    @POST("api/myData/updateMyData")
    fun changeUserMsg(@Query(value = "userId") userId: Int,
                      @Query(value = "userName") userName: String,
                      @Query(value = "userCompanyId") userCompanyId: Int): Flowable<HttpResponse<Any>>

    /**
     * userHeadThumbFile is a String query value, so no image bytes are sent by this call, only
     * text placed in the URL.
     */
    @POST("api/myData/updateMyHeadThumb")
    fun changeHead(@Query(value = "userId") userId: Int,
                   @Query(value = "userHeadThumbFile") userHeadThumbFile: String): Flowable<HttpResponse<Any>>

    /**
     * Parameterless GET with an untyped payload.
     */
    @GET("api/myData/cancelCheck")
    fun cancelCheck(): Flowable<HttpResponse<Any>>

    //我的剁手
    @GET("api/myData/myDataDetail")
    fun myMsgDetail(): Flowable<HttpResponse<UserDetail>>

    //精彩入园
    @GET("api/parkIntrod/getParkIntrodPic")
    fun aboutPark(): Flowable<HttpResponse<AboutParkData>>


    //园区通知
    @GET("api/parkNotice/getparkNoticeList")
    fun getNoticeList(@Query(value = "pageIndex") pageIndex: Int,
                      @Query(value = "pageSize") pageSize: Int): Flowable<HttpResponse<NoticeData>>


    //入园指南
    @GET("api/guide/guideList")
    fun getEnterGuideList(): Flowable<HttpResponse<EnterGuideData>>

    /**
     * Parameterless GET decoding into ServiceData.
     */
    @GET("api/service/appServiceList")
    fun getService(): Flowable<HttpResponse<ServiceData>>

    //园区活动
    @GET("api/parkActivity/parkActivityList")
    fun getActivityList(@Query(value = "state") state: Int,
                        @Query(value = "pageIndex") pageIndex: Int,
                        @Query(value = "pageSize") pageSize: Int): Flowable<HttpResponse<ActivityData>>

    /**
     * parkActivityId is a Long, and parkActivityApply sends the same key. activityCollection uses
     * the key activityId instead.
     */
    @GET("api/parkActivity/parkActivityDetail")
    fun parkActivityDetail(@Query(value = "parkActivityId") parkActivityId: Long): Flowable<HttpResponse<ActivityCollect>>

    /**
     * A GET that sends parkActivityId only and leaves the payload untyped.
     */
    @GET("api/parkActivity/parkActivityApply")
    fun parkActivityApply(@Query(value = "parkActivityId") parkActivityId: Long): Flowable<HttpResponse<Any>>


    //我的门票
    @GET("api/parkTicket/findParkTickets")
    fun myTicket(@Query(value = "state") state: Int,
                 @Query(value = "pageIndex") pageIndex: Int,
                 @Query(value = "pageSize") pageSize: Int): Flowable<HttpResponse<ParkTicketData>>

    /**
     * The annotation holds a full absolute address, so Retrofit ignores the base URL and sends
     * this request to that host with deviceId and channelName appended. deleteChannel at the end
     * of the interface targets the same host.
     */
    @GET("http://user-center.example/apps/deviceLog/findChannelList")
    fun getChannel(@Query(value = "deviceId") deviceId: String,
                   @Query(value = "channelName") channelName: String): Flowable<HttpResponse<ChannelData>>


    //园区圈子
    @GET("api/interactionInfo/classifyList")
    fun getCircleType(): Flowable<HttpResponse<CircleTypeData>>

    /**
     * classifyId is an Int, while the interaction ids taken by the detail, comment, like and reply
     * calls are Long.
     */
    @GET("api/interactionInfo/interactionInfoList")
    fun getCircleList(@Query(value = "classifyId") classifyId: Int,
                      @Query(value = "pageIndex") pageIndex: Int,
                      @Query(value = "pageSize") pageSize: Int): Flowable<HttpResponse<CircleListData>>

    /**
     * interactionInfoId is a Long; getCommentList, circleDianz and commentCircle also take the id
     * as a Long, and getCommentList and circleDianz send it under this same key.
     */
    @GET("api/interactionInfo/interactionInfoDetail")
    fun getCircleDetail(@Query(value = "interactionInfoId") interactionInfoId: Long): Flowable<HttpResponse<CircleDetailData>>

    /**
     * Pages the comments of one interactionInfoId with pageIndex and pageSize.
     */
    @GET("api/interactionInfo/messageList")
    fun getCommentList(@Query(value = "interactionInfoId") interactionInfoId: Long,
                       @Query(value = "pageIndex") pageIndex: Int,
                       @Query(value = "pageSize") pageSize: Int): Flowable<HttpResponse<CommentData>>

    /**
     * Returns a ZanBean payload rather than Any, so the reply is decoded into a typed object the
     * caller can read.
     */
    @GET("api/interactionInfo/updateZan")
    fun circleDianz(@Query(value = "interactionInfoId") interactionInfoId: Long): Flowable<HttpResponse<ZanBean>>

    @POST("api/interactionInfo/interactionMsgPublish")
    fun commentCircle(@Query(value = "interInteractionInfoId") interactionInfoId: Long,
                      @Query(value = "interContent") interContent: String,
                      @Query(value = "interLastMsgId") interLastMsgId: Long,
                      @Query(value = "interTargetUserId") interTargetUserId: Long): Flowable<HttpResponse<CommentBean>>


    /**
     * All eight values are non-null Strings, and Retrofit leaves out a query parameter only when
     * its value is null, so every key is sent on each call. The content text travels in the URL,
     * URL-encoded, rather than in a body.
     */
    @POST("api/interactionInfo/addInteractionInformation")
    fun addCircle(@Query(value = "interactionInfoContent") interactionInfoContent: String,
                  @Query(value = "interactionInfoClassify") interactionInfoClassify: String,
                  @Query(value = "interactionInfoHide") interactionInfoHide: String,
                  @Query(value = "interactionInfoPicFile") interactionInfoPicFile: String,
                  @Query(value = "interactionInfoVideo") interactionInfoVideo: String,
                  @Query(value = "interactionInfoLinkUrl") interactionInfoLinkUrl: String,
                  @Query(value = "interactionInfoLinkTitle") interactionInfoLinkTitle: String,
                  @Query(value = "interactionInfoLinkPicFile") interactionInfoLinkPicFile: String
    ): Flowable<HttpResponse<Any>>

    //活动收藏详情
    @GET("api/parkActivity/activityCollection")
    fun activityCollection(@Query(value = "activityId") activityId: Long): Flowable<HttpResponse<Any>>

    //通讯录
    @GET("api/contactInformation/contactList")
    fun getContactList(@Query(value = "pageIndex") pageIndex: Int,
                       @Query(value = "time") time: Long): Flowable<HttpResponse<ContactPhoneData>>

    //获取离线码
    @GET
    fun getOfflineCode(@Url mortarUrl: String, @Query(value = "isAdmin") isAdmin: String,
                       @Query(value = "isConfirm") isConfirm: String,
                       @Query(value = "userId") userId: String): Flowable<HttpResponse<OfflineCodeData>>

    /**
     * The caller gives the full address, and cameraIndexCode is the only parameter. The payload is
     * a plain String rather than a data class.
     */
    @GET
    fun getRtspUrl(@Url mortarUrl: String, @Query(value = "cameraIndexCode") cameraIndexCode: String): Flowable<HttpResponse<String>>

    /**
     * The prebuilt RequestBody is sent as it is, with its own content type. No converter touches
     * it, so the caller must already have serialized whatever it carries.
     */
    @POST
    fun SendOpenIdRequest(@Url mortarUrl: String, @Body json: RequestBody): Flowable<HttpResponse<Any>>


    //生成二维码
    @GET
    fun getCode(@Url mortarUrl: String, @Query(value = "isAdmin") isAdmin: Int,
                @Query(value = "isConfirm") isConfirm: Int,
                @Query(value = "userId") userId: Long): Flowable<HttpResponse<CodeData>>

    //二维码是否可以刷新
    @GET
    fun updateCode(@Url mortarUrl: String, @Query(value = "isAdmin") isAdmin: Int,
                   @Query(value = "isConfirm") isConfirm: Int,
                   @Query(value = "userId") userId: Long): Flowable<HttpResponse<Any>>


    //我的预约(档案)
    @GET
    fun recordCount(@Url archivesUrl: String, @Query(value = "channelId") channelId: Long,
                    @Query("phone") phone: String): Flowable<HttpResponse<AssessRecordCountData>>


    //逾期预警列表(包括 每日采集/消息通知)
    @GET
    fun assessMessageList(@Url archivesUrl: String, @Query(value = "pageIndex") pageIndex: Int,
                          @Query(value = "pageSize") pageSize: Int,
                          @Query(value = "time") time: Long): Flowable<HttpResponse<AssessMessageData>>

    //逾期预警详情
    @GET
    fun getWarnDetail(@Url mortarUrl: String, @Query(value = "warnId") warnId: Int,): Flowable<HttpResponse<WarnDtaileBean>>

    //日常剁手列表
    @GET
    fun getAssessDailyRecordList(@Url archivesUrl: String, @Query(value = "pageIndex") pageIndex: Int,
                                 @Query(value = "pageSize") pageSize: Int,
                                 @Query(value = "firstAreaId") firstAreaId: String,
                                 @Query(value = "secondAreaId") secondAreaId: String,
                                 @Query(value = "time") time: Long,
    ): Flowable<HttpResponse<AssessDailyRecordData>>

    //日常剁手详情
    @GET
    fun getRecordDetail(@Url archivesUrl: String, @Query(value = "recordId") recordId: Long,
                                 @Query(value = "time") time: Long,
    ): Flowable<HttpResponse<AssessRecordDetailData>>

    /**
     * Area ids are Strings here, as in getAssessDailyRecordList. companyName, pageIndex, pageSize
     * and time follow as separate query values.
     */
    @GET
    fun getAssessCompanyList(@Url archivesUrl: String, @Query(value = "firstAreaId") firstAreaId: String,
                             @Query(value = "secondAreaId") secondAreaId: String,
                             @Query(value = "companyName") companyName: String,
                             @Query(value = "pageIndex") pageIndex: Int,
                             @Query(value = "pageSize") pageSize: Int,
                             @Query(value = "time") time: Long): Flowable<HttpResponse<AssessCompanyData>>

    /**
     * The payload is a List. Retrofit hands the converter the full generic type from the method
     * signature, so each element is decoded as AssessProjectData.
     */
    @GET
    fun getAssessProjectList(@Url archivesUrl: String, @Query(value = "time") time: Long): Flowable<HttpResponse<List<AssessProjectData>>>

    /**
     * projectId and type are Strings, whereas assessDailyRecordAdd takes its project id and type
     * as Int, so values moving between the two must be converted by the caller.
     */
    @GET
    fun getAssessItemList(@Url archivesUrl: String, @Query(value = "projectId") projectId: String,
                          @Query(value = "type") type: String,
                          @Query(value = "time") time: Long): Flowable<HttpResponse<List<AssessItemData>>>


    @GET
    fun loadAreaData(@Url archivesUrl: String): Flowable<HttpResponse<AssessAreaData>>


    /**
     * Uses GET for an operation named as a deletion. recordId and time are appended as query
     * values.
     */
    @GET
    fun deleteRecord(@Url archivesUrl: String, @Query(value = "recordId") recordId: Long,
                     @Query(value = "time") time: Long): Flowable<HttpResponse<Any>>

    /**
     * Every field of the new record goes into the query string, including
     * assessDailyRecordLabelJson, which is JSON text that Retrofit URL-encodes like any other
     * value. No body is declared, so an empty one is sent. assessDailyRecordCreateTime is a
     * String, so its format is up to the caller.
     */
    @POST
    fun assessDailyRecordAdd(
            @Url archivesUrl: String,
            @Query(value = "assessDailyRecordCompanyId") assessDailyRecordCompanyId: Int,
            @Query(value = "assessDailyRecordCompanyName") assessDailyRecordCompanyName: String,
            @Query(value = "assessDailyRecordProjectId") assessDailyRecordProjectId: Int,
            @Query(value = "assessDailyRecordType") assessDailyRecordType: Int,
            @Query(value = "assessDailyRecordDetail") assessDailyRecordDetail: String,
            @Query(value = "assessDailyRecordCreateTime") assessDailyRecordCreateTime: String,
            @Query(value = "assessDailyRecordItemId") assessDailyRecordItemId: Int,
            @Query(value = "assessDailyRecordImage") assessDailyRecordImage: String,
            @Query(value = "assessDailyRecordDay") assessDailyRecordDay: Int,
            @Query(value = "assessDailyRecordLabelJson") assessDailyRecordLabelJson: String,
            @Query(value = "time") time: Long
    ): Flowable<HttpResponse<Any>>



    //获取所有未读消息
    @GET
    fun notRead(@Url archivesUrl: String,              @Query(value = "time") time: Long): Flowable<HttpResponse<AssessMessageIsReadData>>


    //我的消息
    @GET("api/myMessage/messageList")
    fun getMyMsgList(@Query(value = "pageIndex") pageIndex: Int,
                     @Query(value = "pageSize") pageSize: Int): Flowable<HttpResponse<MyMsgData>>

    //我的消息
    @GET("api/myMessage/messageDetail")
    fun getMyMsgDetail(@Query(value = "messageId") messageId: Long): Flowable<HttpResponse<Any>>

    //删除消息
    @GET("api/myMessage/deleteMessage")
    fun deleteMyMsg(@Query(value = "messageId") messageId: Long): Flowable<HttpResponse<Any>>

    //清空消息
    @GET("api/myMessage/clearMessageList")
    fun cleanMyMsgList(): Flowable<HttpResponse<Any>>


    //原始单(我的接待/访客登记)
    //访客登记列表
    @GET
    fun getMyVisitorList(@Url mortarUrl: String, @Query(value = "userId") userId: Int,
                         @Query(value = "time") time: Long): Flowable<HttpResponse<List<MyVisitorData>>>

    /**
     * Takes the same parameters as getMyVisitorList but decodes one ManageVisitorSystemData object
     * instead of a list.
     */
    @GET
    fun getVisitorList(@Url mortarUrl: String, @Query(value = "userId") userId: Int,
                       @Query(value = "time") time: Long): Flowable<HttpResponse<ManageVisitorSystemData>>

    /**
     * Sends no filter besides time.
     */
    @GET
    fun getVisitorCompanyList(@Url mortarUrl: String,
                              @Query(value = "time") time: Long): Flowable<HttpResponse<VisitorCompanyData>>

    /**
     * Looks up by phone, a String, with time.
     */
    @GET
    fun getVisitorFace(@Url mortarUrl: String, @Query(value = "phone") phone: String,
                       @Query(value = "time") time: Long): Flowable<HttpResponse<VisitorFaceData>>

    /**
     * reviewId is an Int sent under the key reviewId. showUnreviewedVisitorDetail sends its review
     * id under visitorReviewId instead.
     */
    @GET
    fun getVisitorRecordDetail(@Url mortarUrl: String, @Query(value = "reviewId") reviewId: Int,
                               @Query(value = "time") time: Long): Flowable<HttpResponse<VisitorRecordDetailData>>


    //访客详情
    @GET
    fun showVisitorDetail(@Url mortarUrl: String, @Query(value = "visitorId") visitorId: Int,
                          @Query(value = "time") time: Long): Flowable<HttpResponse<ManageVisitorSystemDetailData>>

    //新建界面的 拜访公司/地址
    @GET
    fun showAddVisitorDetail(@Url mortarUrl: String, @Query(value = "userId") userId: Int,
                             @Query(value = "time") time: Long): Flowable<HttpResponse<List<VisitorParkDetailData>>>

    //未通过的  访客详情
    @GET
    fun showUnreviewedVisitorDetail(@Url mortarUrl: String, @Query(value = "visitorReviewId") visitorReviewId: Int,
                                    @Query(value = "time") time: Long): Flowable<HttpResponse<ManageVisitorCheckDetailData>>

    //修改访客的时候 赋值
    @GET
    fun showEditVisitor(@Url mortarUrl: String, @Query(value = "visitorId") visitorId: Int,
                        @Query(value = "userId") userId: Int,
                        @Query(value = "time") time: Long): Flowable<HttpResponse<VisitorEditData>>

    //修改我的接待
    @POST
    fun editVisitor(@Url mortarUrl: String,
                    @Query(value = "visitorId") visitorId: Int,
                    @Query(value = "visitorName") visitorName: String,
                    @Query(value = "visitorContract") visitorContract: String,
                    @Query(value = "visitorBuilding") visitorBuilding: String,
                    @Query(value = "visitorElevator") visitorElevator: String,
                    @Query(value = "visitorRemark") visitorRemark: String,
                    @Query(value = "startTime") startTime: String,
                    @Query(value = "endTime") endTime: String,
                    @Query(value = "userId") userId: Int,
                    @Query(value = "visitorVisitType") visitorVisitType: Int,
                    @Query(value = "visitorFaceId") visitorFaceId: Any,
                    @Query(value = "time") time: Long,
                    @Query("buildUnituuid")buildUnituuid: String,
                    @Query("floorContractIds")floorContractIds: String): Flowable<HttpResponse<Any>>

    /**
     * Sends only the times, visit type, remark, userId and isPark. Unlike editVisitor, its payload
     * is an Int rather than Any.
     */
    @POST
    fun addVisitor(@Url mortarUrl: String,
                   @Query(value = "startTime") startTime: String,
                   @Query(value = "endTime") endTime: String,
                   @Query(value = "visitorVisitType") visitorVisitType: Int,
                   @Query(value = "visitorRemark") visitorRemark: String,
                   @Query(value = "userId") userId: Int,
                   @Query(value = "isPark") isPark: Int): Flowable<HttpResponse<Int>>

    //删除访客登记记录
    @POST
    fun deleteVisitorRecord(@Url mortarUrl: String, @Query(value = "ids") ids: String,
                            @Query(value = "time") time: Long): Flowable<HttpResponse<Any>>

    //共享详情
    @GET
    fun shareResult(@Url mortarUrl: String, @Query(value = "visitorId") visitorId: Long): Flowable<HttpResponse<Any>>



    /**
     * Sends a caller-built RequestBody and decodes the reply into MakeOrderData. No query
     * parameters are added.
     */
    @POST
    fun weixinPay(@Url mortarUrl: String,  @Body json: RequestBody): Flowable<HttpResponse<MakeOrderData>>

    //获取所有待审核的保存
    @GET
    fun showUnreviewedVisitorList(@Url mortarUrl: String,
                                  @Query(value = "time") time: Long): Flowable<HttpResponse<List<ManageVisitorCheckData>>>


    //获取所有访客公司和楼栋
    @GET
    fun getvisitorQyList(@Url mortarUrl: String, @Query(value = "userId") userId: Int,
                         @Query(value = "time") time: Long): Flowable<HttpResponse<ManageVisitorCompanyData>>


    //通过/拒绝门禁的访客
    @POST
    fun passVisitors(@Url mortarUrl: String, @Query(value = "visitorReviewIds") visitorReviewId: Int,
                     @Query(value = "visitorReviewStatus") visitorReviewStatus: Int,
                     @Query(value = "time") time: Long): Flowable<HttpResponse<Any>>

    //删除访客
    @POST
    fun delVisitors(@Url mortarUrl: String, @Query(value = "userId") userId: Int,
                    @Query(value = "visitorIds") ids: String,
                    @Query(value = "time") time: Long): Flowable<HttpResponse<Any>>

    //更新”待审核“的访客
    @POST
    fun updateVisitorReview(@Url mortarUrl: String, @Query(value = "visitorReviewId") visitorReviewId: Int,
                            @Query(value = "visitorReviewCreateTime") visitorReviewCreateTime: String,
                            @Query(value = "visitorReviewName") visitorReviewName: String,
                            @Query(value = "visitorReviewContract") visitorReviewContract: String,
                            @Query(value = "visitorReviewCompanyId") visitorReviewCompanyId: Int,
                            @Query(value = "visitorReviewIdcard") visitorReviewIdcard: String,
                            @Query(value = "visitorReviewRemark") visitorReviewRemark: String,
                            @Query(value = "visitorReviewStartTime") visitorReviewStartTime: String,
                            @Query(value = "visitorReviewEndTime") visitorReviewEndTime: String,
                            @Query(value = "visitorReviewUserId") visitorReviewUserId: Int,
                            @Query(value = "visitorReviewVisitType") visitorReviewVisitType: Any,
                            @Query(value = "visitorReviewFaceId") visitorReviewFaceId: Any,
                            @Query(value = "visitorReviewNum") visitorReviewNum: Int,
                            @Query(value = "visitorReviewIsPark") visitorReviewIsPark: Int,
                            @Query(value = "time") time: Long): Flowable<HttpResponse<Any>>

    //创建访客
    @POST
    fun addVisitorReview(@Url mortarUrl: String, @Query(value = "visitorReviewName") visitorReviewName: String,
                         @Query(value = "visitorReviewContract") visitorReviewContract: String,
                         @Query(value = "visitorReviewCompanyId") visitorReviewCompanyId: Int,
                         @Query(value = "visitorReviewIdcard") visitorReviewIdcard: String,
                         @Query(value = "visitorReviewRemark") visitorReviewRemark: String,
                         @Query(value = "visitorReviewStartTime") visitorReviewStartTime: String,
                         @Query(value = "visitorReviewEndTime") visitorReviewEndTime: String,
                         @Query(value = "visitorReviewUserId") visitorReviewUserId: Int,
                         @Query(value = "visitorReviewVisitType") visitorReviewVisitType: Any,
                         @Query(value = "visitorReviewFaceId") visitorReviewFaceId: Any,
                         @Query(value = "visitorReviewNum") visitorReviewNum: Int,
                         @Query(value = "visitorReviewIsPark") visitorReviewIsPark: Int,
                         @Query(value = "time") time: Long): Flowable<HttpResponse<Any>>


    //详情查看
    @GET
    fun getServiceDestDetail(@Url mortarUrl: String, @Query(value = "osId") osId: Int,
                             @Query(value = "time") time: Long): Flowable<HttpResponse<ServiceDestDetailData>>


    /**
     * typeId and status are typed Any, so Retrofit turns whatever object the caller passes into
     * text through the converter's string conversion, which by default is toString(). The Kotlin
     * types require a non-null value.
     */
    @GET
    fun getServiceDestList(@Url mortarUrl: String, @Query(value = "typeId") typeId: Any,
                           @Query(value = "status") status: Any,
                           @Query(value = "pageIndex") pageIndex: Int,
                           @Query(value = "pageSize") pageSize: Int,
                           @Query(value = "time") time: Long): Flowable<HttpResponse<ServiceDestData>>

    //查看更多系列接口
    @GET
    fun getInstrumentList(@Url mortarUrl: String, @Query(value = "instrumentType") instrumentType: Int,
                          @Query("instrumentNo") instrumentNo: Any,
                          @Query("pageIndex") pageIndex: Int,
                          @Query(value = "instrumentCompanyId") instrumentCompanyId: Int,
                          @Query("time") time: Long): Flowable<HttpResponse<InstrumentData>>

    /**
     * instrumentId is an Int sent with time.
     */
    @GET
    fun getRecoreDetail(@Url mortarUrl: String, @Query(value = "instrumentId") instrumentId: Int,
                        @Query("time") time: Long): Flowable<HttpResponse<InstrumentDetail>>

    @GET
    fun getSecuityData(@Url mortarUrl: String, @Query(value = "pageIndex") pageIndex: Int,
                       @Query(value = "pageSize") pageSize: Int): Flowable<HttpResponse<SecurityData>>


    /**
     * Takes type as an Int and both contentId and srId as Longs. srId is the same key
     * deleteSearchHistory sends.
     */
    @GET("api/homePage/checkSearchDetail")
    fun checkSearch(@Query(value = "type") type: Int,  @Query(value = "contentId") contentId: Long, @Query(value = "srId") srId: Long): Flowable<HttpResponse<SearchResult>>

    /**
     * A POST whose four values go in the query string; searchRecordType is an Int, while the
     * content and record ids are Longs.
     */
    @POST("api/homePage/addSearchRecord")
    fun addSearchHistory(@Query(value = "searchRecordName") searchRecordName: String,
                         @Query(value = "searchRecordType") searchRecordType: Int,
                         @Query(value = "searchRecordContentId") searchRecordContentId: Long,
                         @Query(value = "searchRecordId") searchRecordId: Long): Flowable<HttpResponse<Any>>


    /**
     * A GET keyed only by srId.
     */
    @GET("api/homePage/delSearchRecord")
    fun deleteSearchHistory(@Query(value = "srId") srId: Long): Flowable<HttpResponse<Any>>

    /**
     * str is sent as given and URL-encoded, with pageIndex and pageSize for paging.
     */
    @GET("api/homePage/homePageSearch")
    fun getSearchList(@Query(value = "str") str: String,
                      @Query(value = "pageIndex") pageIndex: Int,
                      @Query(value = "pageSize") pageSize: Int): Flowable<HttpResponse<SearchData>>


    /**
     * photo is a String query value, so whatever text the caller supplies is URL-encoded into the
     * address. The reply payload is an Int.
     */
    @POST
    fun registerFace(@Url mortarUrl: String, @Query(value = "visitorReviewName") visitorReviewName: String,
                     @Query(value = "photo") photo: String): Flowable<HttpResponse<Int>>

    /**
     * channelId is a Long and userId an Int, followed by the photo string.
     */
    @POST
    fun addFace(@Url mortarUrl: String, @Query(value = "channelId") channelId: Long,
                @Query(value = "userId") userId: Int,
                @Query(value = "photo") photo: String): Flowable<HttpResponse<Any>>

    /**
     * Uses the same channelId and userId pair as addFace and decodes into MyFaceDetail.
     */
    @GET
    fun myFaceDetail(@Url mortarUrl: String, @Query(value = "channelId") channelId: Long,
                     @Query(value = "userId") userId: Int): Flowable<HttpResponse<MyFaceDetail>>
    //人脸设置列表
    @GET
    fun fieldFaceList(@Url mortarUrl: String, @Query(value = "time") time: Long): Flowable<HttpResponse<List<FieldFaceData>>>

    //添加人脸
    @POST
    fun addFieldFace(@Url mortarUrl: String, @Query(value = "fieldFaceName") fieldFaceName: String,
                     @Query(value = "fieldFacePhoto") fieldFacePhoto: String,
                     @Query(value = "fieldFaceIsDefault") fieldFaceIsDefault: Int,
                     @Query(value = "time") time: Long): Flowable<HttpResponse<Any>>

    //删除人脸
    @POST
    fun deleteFieldFace(@Url mortarUrl: String, @Query(value = "fieldFaceId") fieldFaceId: Int,
                        @Query(value = "time") time: Long): Flowable<HttpResponse<Any>>

    /**
     * Sends userId and photo only; it carries no channelId, unlike addFace.
     */
    @POST
    fun editPhoto(@Url mortarUrl: String, @Query(value = "userId") userId: Int,
                  @Query(value = "photo") photo: String): Flowable<HttpResponse<Any>>
    //设置默认人脸
    @POST
    fun setDefaultFieldFace(@Url mortarUrl: String, @Query(value = "fieldFaceId") fieldFaceId: Int,
                            @Query(value = "fieldFaceIsDefault") fieldFaceIsDefault: Int,
                            @Query(value = "time") time: Long): Flowable<HttpResponse<Any>>


    //场地维护
    @GET
    fun getAppointmentList(@Url mortarUrl: String, @Query(value = "pageIndex") pageIndex: Int,
                           @Query(value = "checkState") checkState: String,
                           @Query(value = "time") time: Long): Flowable<HttpResponse<MyFieldData>>

    /**
     * name is a String sent with pageIndex. No pageSize is sent, so the length of a page is not
     * controlled by this call.
     */
    @GET
    fun getFieldList(@Url mortarUrl: String, @Query(value = "pageIndex") pageIndex: Int,
                     @Query(value = "name") name: String,
                     @Query(value = "time") time: Long): Flowable<HttpResponse<FieldData>>


    //场地详情
    @GET
    fun getFieldDetail(@Url mortarUrl: String, @Query(value = "fieldId") fieldId: Int,
                       @Query(value = "time") time: Long): Flowable<HttpResponse<FieldDetailData>>

    //预定时间
    @GET
    fun fieldDetailWithTime(@Url mortarUrl: String, @Query(value = "fieldId") fieldId: Int,
                            @Query(value = "date") date: String,
                            @Query(value = "time") time: Long): Flowable<HttpResponse<FieldAckData>>

    /**
     * A GET that sends startTime and endTime as Strings. Its payload is FieldReserveAckData,
     * distinct from the FieldAckData of fieldDetailWithTime.
     */
    @GET
    fun fieldDetailConfirm(@Url mortarUrl: String, @Query(value = "fieldId") fieldId: Int,
                           @Query(value = "startTime") startTime: String, @Query(value = "endTime") endTime: String,
                           @Query(value = "time") time: Long): Flowable<HttpResponse<FieldReserveAckData>>

    //我的场地，添加预约
    @POST
    fun addAppointment(@Url mortarUrl: String,
                       @Query(value = "appMrId") appMrId: Int,
                       @Query(value = "appStartTime") startTime: String,
                       @Query(value = "appEndTime") endTime: String, @Query(value = "time") time: Long): Flowable<HttpResponse<Any>>

    //我的场地，添加预约  ZH
    @POST
    fun addAppointmentOfZH(@Url mortarUrl: String,
                       @Query(value = "appMrId") appMrId: Int,
                       @Query(value = "appStartTime") startTime: String,
                       @Query(value = "appEndTime") endTime: String,
                       @Query(value = "type") type: String,
                       @Query(value = "appFieldFaceId") appFieldFaceId: Int): Flowable<HttpResponse<FieldWxPayData>>

    /**
     * Takes odId and odDepartmentId as Ints and decodes a list of DepartmentPersonData.
     */
    @GET
    fun getDepartmentPerson(@Url mortarUrl: String, @Query(value = "odId") odId: Int,
                            @Query(value = "odDepartmentId") odDepartmentId: Int,
                            @Query(value = "time") time: Long): Flowable<HttpResponse<List<DepartmentPersonData>>>

    //每月账单列表
    @GET
    fun getEveryMonthBill(@Url mortarUrl: String,
                          @Query(value = "time") time: Long): Flowable<HttpResponse<EveryMothBillData>>

    //每月账单列表(详情)
    @GET
    fun getMonthBillDetail(@Url mortarUrl: String, @Query(value = "month") month: String,
                           @Query(value = "time") time: Long): Flowable<HttpResponse<MothBillDetailData>>


    //充值
    //获取充值记录
    @GET
    fun getRechargeRecord(@Url mortarUrl: String, @Query(value = "type") recordType: Int,
                          @Query(value = "time") time: Long): Flowable<HttpResponse<RechargeRecordData>>

    //所有充值记录
    @GET
    fun getRechargeCenterData(@Url mortarUrl: String, @Query(value = "time") time: Long): Flowable<HttpResponse<RechargeCenterData>>

    //充值详情（水电、空调）
    @GET
    fun getRechargeDetail(@Url mortarUrl: String, @Query(value = "eqId") eqId: Int,
                          @Query(value = "time") time: Long): Flowable<HttpResponse<RechargeDetailData>>

    //去的小充值
    @POST
    fun getRechargeOpenId(@Url mortarUrl: String, @Body json: RequestBody
    ): Flowable<HttpResponse<RechargeDetailData>>

    //园区预警
    @GET
    fun getEmergencyRecord(@Url mortarUrl: String, @Query("pageIndex")pageIndex: Int,
                           @Query("pageSize")pageSize: Int): Flowable<HttpResponse<EmergencyData>>

    /**
     * Sends only time and decodes into OrderTypeName.
     */
    @GET
    fun getOrderTypeNameList(@Url mortarUrl: String, @Query("time")time: Long): Flowable<HttpResponse<OrderTypeName>>
    //下单业务列表
    @GET
    fun getOrderTypeList(@Url mortarUrl: String, @Query("time")time: Long): Flowable<HttpResponse<List<OrderServiceTypeData>>>

    //主单详情
    @GET
    fun getUserDetail(@Url mortarUrl: String, @Query("time")time: Long): Flowable<HttpResponse<OrderServiceUserDetail>>

    /**
     * Paged with pageIndex and pageSize, plus time.
     */
    @GET
    fun getOrderServiceList(@Url mortarUrl: String, @Query("pageIndex")pageIndex: Int, @Query("pageSize")pageSize: Int,
                            @Query("time")time: Long): Flowable<HttpResponse<OrderServiceData>>

    /**
     * All seven fields and time go in the query string of a POST. osImgUrl is a String, so only
     * text is sent, not image content.
     */
    @POST
    fun addOrderService(@Url mortarUrl: String, @Query(value = "osDescription") osDescription: String,
                        @Query(value = "osImgUrl") osImgUrl: String,
                        @Query(value = "osCompanyAddress") osCompanyAddress: String,
                        @Query(value = "osUserName") osUserName: String,
                        @Query(value = "osCompanyId") osCompanyId: Int,
                        @Query(value = "osTypeId") osTypeId: Int,
                        @Query(value = "osUserPhone") osUserPhone: String,
                        @Query(value = "time") time: Long): Flowable<HttpResponse<Any>>

    /**
     * Keyed by osId, an Int; editOrderService and finishOrderService send the same key.
     */
    @GET
    fun getOrderServiceDetail(@Url mortarUrl: String, @Query("osId")osId: Int,
                              @Query(value = "time") time: Long): Flowable<HttpResponse<OrderServiceDetailData>>

    /**
     * Only the description can be changed through this call, identified by osId.
     */
    @POST
    fun editOrderService(@Url mortarUrl: String, @Query("osId")osId: Int, @Query("osDescription")osDescription: String,
                         @Query(value = "time") time: Long): Flowable<HttpResponse<Any>>

    /**
     * osDealPersons is one String, so any list the caller holds must already be joined into a
     * single value before the call.
     */
    @POST
    fun finishOrderService(@Url mortarUrl: String, @Query("osId")osId: Int,
                           @Query("osDealPersons")osDealPersons: String, @Query("osFeedback")osFeedback: String,
                           @Query(value = "time") time: Long): Flowable<HttpResponse<Any>>

    /**
     * Sends four Int scores, remarks and an image string, keyed by commentServiceOrderId.
     * addCompanyServiceComment uses the same score keys but keys by commentDepartmentOrderId.
     */
    @POST
    fun addOrderServiceComment(@Url mortarUrl: String, @Query("commentServiceOrderId")commentServiceOrderId: Int,
                               @Query("commentTotalScore") commentTotalScore: Int,
                               @Query("commentAttitudeScore") commentAttitudeScore: Int,
                               @Query("commentEffectivenessScore") commentEffectivenessScore: Int,
                               @Query("commentQualityScore") commentQualityScore: Int,
                               @Query("commentRemarks") commentRemarks: String,
                               @Query("commentImgUrl") commentImgUrl: String,
                           @Query(value = "time") time: Long): Flowable<HttpResponse<Any>>
    //确认视察
    @GET
    fun getServeList(@Url companyUrl: String, @Query("pageIndex") pageIndex: Int, @Query("time") time: Long): Flowable<HttpResponse<ServicePhoneData>>
    //视察反馈
    @GET
    fun getFeekbackList(@Url companyUrl: String, @Query("pageIndex") pageIndex: Int, @Query("time") time: Long): Flowable<HttpResponse<ProFeedbackData>>

    /**
     * eqId is an Int, the same key getRechargeDetail sends.
     */
    @GET
    fun getHydroelectricityRule(@Url mortarUrl: String, @Query("eqId")eqId: Int, @Query("time") time: Long): Flowable<HttpResponse<ShuidianRuleData>>

    @Multipart
    @POST
    fun addFeedBack(@Url companyUrl: String, @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>
    ): Flowable<HttpResponse<Any>>

    /**
     * Combines a prebuilt body with a time query value; Retrofit allows both on one POST.
     */
    @POST
    fun addOrderDepartment(@Url mortarUrl: String, @Body json: RequestBody,
                           @Query("time") time: Long
    ): Flowable<HttpResponse<Any>>

    /**
     * Body only; the caller supplies the serialized content.
     */
    @POST
    fun submitDeal(@Url mortarUrl: String, @Body json: RequestBody): Flowable<HttpResponse<Any>>


    /**
     * Sends only time and decodes into OrderHandlePermissionData.
     */
    @GET
    fun getOrderHandlePermission(@Url mortarUrl: String, @Query("time") time: Long): Flowable<HttpResponse<OrderHandlePermissionData>>

    /**
     * status is an Int here but Any in getLeaderList. No pageSize is sent.
     */
    @GET
    fun getOrderPersonList(@Url mortarUrl: String, @Query("status") status: Int,
                           @Query("pageIndex") pageIndex: Int,
                           @Query("time") time: Long): Flowable<HttpResponse<OrderHandle0Data>>

    /**
     * Keyed by opId, an Int, the same key complete0Order sends.
     */
    @GET
    fun getOrderPersonDetail(@Url mortarUrl: String, @Query("opId") opId: Int,
                           @Query("time") time: Long): Flowable<HttpResponse<OrderHandleDetail0Data>>

    /**
     * This variant sends its values under the op-prefixed keys opId, opFeedback and opImgUsrl.
     * complete1Order is the od-keyed counterpart,
     * so the two must not be swapped when a caller picks one.
     */
    @POST
    fun complete0Order(@Url mortarUrl: String, @Query("opId") opId: Int, @Query("opFeedback") opFeedback: String,
                           @Query("opImgUsrl") opImgUrl: String,
                         @Query("time") time: Long): Flowable<HttpResponse<Any>>

    /**
     * Sends odId, odFeedback and odImgUrl. odId is the same key getOrderDetail and
     * getCompanyServiceDetail send.
     */
    @POST
    fun complete1Order(@Url mortarUrl: String, @Query("odId") odId: Int, @Query("odFeedback") odFeedback: String,
                       @Query("odImgUrl") odImgUrl: String,
                       @Query("time") time: Long): Flowable<HttpResponse<Any>>

    /**
     * status is typed Any and is turned into text by Retrofit. No pageSize is sent.
     */
    @GET
    fun getLeaderList(@Url mortarUrl: String, @Query("status") status: Any, @Query("pageIndex") pageIndex: Int,
                       @Query("time") time: Long): Flowable<HttpResponse<OrderHandle1Data>>

    /**
     * Keyed by osId, like getOrderServiceDetail, and decodes into DepartmentNameData.
     */
    @GET
    fun getApiDepartmentNameList(@Url mortarUrl: String, @Query("osId") osId: Int,
                           @Query("time") time: Long): Flowable<HttpResponse<DepartmentNameData>>

    /**
     * Keyed by odId, an Int, and decodes into OrderHandleDetail1Data.
     */
    @GET
    fun getOrderDetail(@Url mortarUrl: String, @Query("odId") odId: Int,
                           @Query("time") time: Long): Flowable<HttpResponse<OrderHandleDetail1Data>>


    //------------------------------企业服务--------------------------------
    @GET
    fun getCompanyServiceTypeList(@Url companyUrl: String, @Query("time") time: Long): Flowable<HttpResponse<List<CompanyServiceTypeData>>>

    /**
     * orderTypeId is an Int sent with time.
     */
    @GET
    fun getCompanyTypeDetail(@Url companyUrl: String, @Query("orderTypeId") orderTypeId: Int,
                             @Query("time") time: Long): Flowable<HttpResponse<CompanyServiceTypeDetail>>


    /**
     * Sends only time and decodes into CompanyServiceUserDetail.
     */
    @GET
    fun getCompanyUserDetail(@Url companyUrl: String,
                             @Query("time") time: Long): Flowable<HttpResponse<CompanyServiceUserDetail>>

    /**
     * virtualId is an Int sent with time.
     */
    @GET
    fun getCompanyAuthority(@Url mortarUrl: String, @Query(value = "virtualId") virtualId: Int,
                            @Query(value = "time") time: Long): Flowable<HttpResponse<VisitorCompanyPositionData>>


    /**
     * odJson is a String of JSON placed in the query string and URL-encoded, unlike
     * addDistributeOrder, which sends its data as a body.
     */
    @POST
    fun addCompanyService(@Url companyUrl: String, @Query(value = "odTypeId") odTypeId: Int,
                          @Query(value = "odUserPhone") odUserPhone: String,
                          @Query(value = "odUserName") odUserName: String,
                          @Query(value = "odUserId") odUserId: Int,
                          @Query(value = "odCompanyId") odCompanyId: Int,
                          @Query(value = "odCompanyName") odCompanyName: String,
                          @Query(value = "odDescription") odDescription: String,
                          @Query(value = "odJson") odJson: String,
                          @Query(value = "time") time: Long): Flowable<HttpResponse<Any>>

    /**
     * Body only; the caller builds and serializes the RequestBody.
     */
    @POST
    fun addDistributeOrder(@Url mortarUrl: String, @Body json: RequestBody
    ): Flowable<HttpResponse<Any>>

    /**
     * Paged with both pageIndex and pageSize, plus time.
     */
    @GET
    fun getCompanyServiceList(@Url companyUrl: String, @Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int, @Query("time") time: Long): Flowable<HttpResponse<CompanyServiceCenterData>>

    /**
     * Keyed by odId, an Int.
     */
    @GET
    fun getCompanyServiceDetail(@Url companyUrl: String, @Query(value = "odId") odId: Int,
                                @Query(value = "time") time: Long): Flowable<HttpResponse<CompanyServiceDetailData>>

    /**
     * Searches by userName, a String, with pageIndex. No pageSize is sent.
     */
    @GET
    fun getComanyUsersPhone(@Url companyUrl: String, @Query("userName") userName: String,
                            @Query("pageIndex") pageIndex: Int,
                            @Query("time") time: Long): Flowable<HttpResponse<CompanyUserPhoneData>>


    /**
     * Multipart like addFeedBack, with one part per map entry and the same wildcard suppression,
     * and with a time query value added. The reply decodes into ImgUrlData.
     */
    @Multipart
    @POST
    fun uploadImg(@Url companyUrl: String,
                  @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
                  @Query("time") time: Long
    ): Flowable<HttpResponse<ImgUrlData>>


    /**
     * All seven values and time go in the query string. The four scores are Ints, and
     * commentImgUrl is a single String.
     */
    @POST
    fun addCompanyServiceComment(@Url companyUrl: String, @Query("commentDepartmentOrderId") commentDepartmentOrderId: Int,
                                 @Query("commentTotalScore") commentTotalScore: Int,
                                 @Query("commentAttitudeScore") commentAttitudeScore: Int,
                                 @Query("commentEffectivenessScore") commentEffectivenessScore: Int,
                                 @Query("commentQualityScore") commentQualityScore: Int,
                                 @Query("commentRemarks") commentRemarks: String,
                                 @Query("commentImgUrl") commentImgUrl: String,
                                 @Query("time") time: Long): Flowable<HttpResponse<Any>>


    /**
     * Fixed relative path with paging and no time value.
     */
    @GET("api/enterprise/getEnterpriseList")
    fun getCompanyShowList(@Query("pageIndex") pageIndex: Int,  @Query("pageSize") pageSize: Int): Flowable<HttpResponse<CompanyShowData>>

    /**
     * Keyed by id, a Long, and decodes into CompanyShowBean.
     */
    @GET("api/enterprise/getEnterpriseDetail")
    fun getCompanyDetail(@Query("id") id: Long): Flowable<HttpResponse<CompanyShowBean>>

    /**
     * Body only; the caller supplies the serialized content.
     */
    @POST
    fun addRecore(@Url mortarUrl: String, @Body json: RequestBody): Flowable<HttpResponse<Any>>


    /**
     * Like getChannel, the absolute address in the annotation bypasses the base URL. deviceId and
     * channelId are sent as query values.
     */
    @GET("http://user-center.example/apps/deviceLog/deleteDeviceLog")
    fun deleteChannel(@Query("deviceId") deviceId: String,
                     @Query("channelId") channelId: Long): Flowable<HttpResponse<Any>>

}
