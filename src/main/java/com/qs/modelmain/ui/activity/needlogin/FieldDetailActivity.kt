/*
 * Shows one field's details. It reads the field id and the fee values from the launch intent. The
 * title comes from the channelName in the stored user info, and the detail is requested from the
 * presenter. loadSuccess fills the image banner, the text rows and an HTML description. The order
 * button passes the same id and fee values, unchanged, to the field confirmation page.
 */
package com.qs.modelmain.ui.activity.needlogin

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.presenter.FieldDetailPresenter
import com.qs.modelmain.view.FieldDetailView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.model.bean.FieldDetailData
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import com.youth.banner.Transformer
import kotlinx.android.synthetic.main.activity_field_detail.*

@Route(path = "/needLogin/fieldDetail")
class FieldDetailActivity : BaseActivity<FieldDetailPresenter>(), FieldDetailView {
    // Defaults to 0 when the extra is missing; loadData still receives it.
    private var fieldId = 0
    // Image URLs for the banner, refilled on each loadSuccess.
    private val bannerList = ArrayList<String>()

    // 由跳转参数传入，默认 -1
    private var haveFee = -1
    // 晚费用
    private var eveningFee = ""
    // 节假日费用
    private var restDayFee = ""
    //价钱显示
    private var tvMoney = ""


    override fun getLayoutId(): Int {
        return R.layout.activity_field_detail
    }

    override fun initPresenter() {
        mPresenter = FieldDetailPresenter(mContext)
    }

    override fun initData() {
        fieldId = intent.getIntExtra("fieldId", 0)
        // Not used on this page; it is only passed on to the order page.
        haveFee = intent.getIntExtra("haveFee", -1)
        eveningFee = intent.getStringExtra("eveningFee")
        restDayFee = intent.getStringExtra("restDayFee")
        tvMoney  = intent.getStringExtra("tvMoney")

        tv_money.text = tvMoney

        // Parsed only when some user info is stored; otherwise the title keeps the layout's text.
        if (mContext.getSharedPref().userInfo != "") {
            val useInfo = Gson().fromJson(mContext.getSharedPref().userInfo, UseInfoBean::class.java)
            //改名成渠道名
            tv_title.text = useInfo.channelName
        }

        iv_back.setOnClickListener { finish() }
        // The detail arrives later through loadSuccess, which fills the views.
        mPresenter.loadData(fieldId)

        // The fee values travel unchanged from this page's intent to the order page.
        tv_order.setOnClickListener { ARouterCenter.goFieldAckActivity(fieldId,haveFee,eveningFee,restDayFee,tvMoney) }
    }

    override fun loadSuccess(data: FieldDetailData) {
        // Clearing first means that a repeated load replaces the images instead of appending to
        // them.
        bannerList.clear()
        for (image in data.fieldImageList) {
            bannerList.add(image)
        }

        initBanner()
        tv_type.text = data.fieldTypeName
        tv_name.text = data.fieldName
        tv_address.text = "场地位置：" + data.fieldAddress
        tv_capacity.text = "场地容量：可容纳" + data.fieldCapacity + "人"
        // The detail HTML is prefixed with a viewport meta tag and a grey 13px, double-line-height
        // style. Because the base URL is null, relative links in the detail have no base.
        webView.loadDataWithBaseURL(null, "<header><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'><style>*{color:#727171;font-size:13px;line-height:2;}</style></header>" + data.fieldDetail, "text/html", "utf-8", null)
    }

    // Must run after bannerList is filled, since it hands that list to the banner; start() has to
    // come after every setter.
    private fun initBanner() {
        // 指示器样式
        banner.setBannerStyle(1)
        banner.setImageLoader(GlideImageLoader())
        //设置图片集合
        banner.setImages(bannerList)
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage)
        //设置自动轮播
        banner.isAutoPlay(true)
        //设置轮播时间
        banner.setDelayTime(4000)
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6)
        //banner设置方法全部调用完毕时最后调用
        banner.start()
    }


}
