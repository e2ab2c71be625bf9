/*
 * Groups helpers that the park screens share. They build views, map codes to routes and colors,
 * convert and format numbers, and wrap the push, tab and picture libraries. None of them keeps
 * state between calls.
 */
package com.qs.modelmain.util

import android.app.Activity
import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.App
import com.syrira.shenhai.mvpbase.model.bean.AppEntrance
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import java.text.NumberFormat

/**
 * 园区通用工具
 */
object ParkUtils {

    /**
     * 推送别名设为手机号
     */
    fun addAlias(phone: String) {
        // The 1 is the sequence number that JPush returns with the result of the alias request.
        JPushInterface.setAlias(App.getInstance(), 1, phone)
    }

    /**
     * 首页快捷入口的去处：路由，或网页地址（含 http）；本版本不支持的入口为 ""。
     * 类型 2 园区信息，4 园区服务，5 企业服务（类型 1 新闻中心、门禁 4/4 由首页自己处理）
     */
    fun indexTabChoose(context: Context, entrance: AppEntrance): String = when (entrance.appEntranChooseType) {
        // The outer type picks the group and the inner type picks the entry. For example, type 4
        // with inner type 2 gives "/needLogin/fieldOrder", type 2 with 6 gives the "parkShow" H5
        // address, and any unknown pair gives "".
        2 -> when (entrance.appEntranChooseTypeType) {
            1 -> "/main/activity"
            2 -> "/main/notice"
            3 -> "/main/business"
            4 -> "/main/parkMsg"
            5 -> "/main/enterGuide"
            6 -> ApiConfig.getH5Url(context, "parkShow")
            else -> ""
        }
        4 -> when (entrance.appEntranChooseTypeType) {
            1 -> ApiConfig.getH5Url(context, "roomReservation")
            2 -> "/needLogin/fieldOrder"
            3 -> "/main/security"
            4 -> "/main/doorCheck"
            5 -> "/needLogin/propertyServiceCenter"
            else -> ""
        }
        5 -> when (entrance.appEntranChooseTypeType) {
            1 -> "/needLogin/manageVisitorCompany"
            2 -> "/needLogin/companyServiceCenter"
            3 -> "/needLogin/rechargeCenter"
            else -> ""
        }
        else -> ""
    }

    /**
     * Matches a 1 followed by exactly ten more digits. A leading +86, a space or a twelfth digit
     * fails.
     */
    fun isPhone(phone: String): Boolean = Regex("^1\\d{10}$").matches(phone)

    fun getResourcesColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
     * 0.5, which becomes 28 px.
     */
    fun dip2px(context: Context, dpValue: Float): Int = (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * 列表空布局，drawableRes 为 -1 时不显示图片
     */
    fun getEmptyView(context: Context, text: String, drawableRes: Int = R.drawable.ic_empty): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_empty, null)
        view.findViewById<TextView>(R.id.tv_empty).text = text
        val image = view.findViewById<ImageView>(R.id.iv_empty)
        // -1 hides the image; any other value is set as a drawable resource, so it must be a valid
        // id.
        if (drawableRes == -1) image.visibility = View.GONE else image.setImageResource(drawableRes)
        return view
    }

    fun getEmptyVisitorView(context: Context, text: String, drawableRes: Int): View = getEmptyView(context, text, drawableRes)

    fun getEmptyTextView(context: Context, text: String): View = getEmptyView(context, text, -1)

    /**
     * 列表顶部的白色间隔
     */
    fun getWhiteHead(context: Context): View = View(context).apply {
        // The spacer is full width and 10 dp tall, converted through dip2px; it uses LinearLayout
        // parameters.
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(context, 10f))
        setBackgroundColor(getResourcesColor(context, R.color.white))
    }

    /**
     * 分类标签颜色：1 绿、2 蓝、3 橙、4 紫，其余透明
     */
    fun getColor(context: Context, type: Int): Int = when (type) {
        // Any other type returns 0, which as an ARGB color is fully transparent.
        1 -> getResourcesColor(context, R.color.green)
        2 -> getResourcesColor(context, R.color.blue)
        3 -> getResourcesColor(context, R.color.orange)
        4 -> getResourcesColor(context, R.color.purple)
        else -> 0
    }

    /**
     * 去掉小数末尾的0，keepTwo 时保留两位小数
     */
    fun trim0(keepTwo: Boolean, value: Float): String =
        if (keepTwo) String.format("%.2f", value) else value.toBigDecimal().stripTrailingZeros().toPlainString()

    /**
     * Each call makes a new default-locale NumberFormat with grouping off. In an English locale,
     * 1234.5 with max 2 and min 2 gives "1234.50", and 1.005 with max 1 and min 0 gives "1".
     */
    fun numberFormat(value: Double, maxDigits: Int, minDigits: Int): String = NumberFormat.getInstance().run {
        isGroupingUsed = false
        maximumFractionDigits = maxDigits
        minimumFractionDigits = minDigits
        format(value)
    }

    /**
     * 指示器宽度随文字，两侧各留 marginDp
     */
    fun reflex(tabLayout: TabLayout, marginDp: Float) {
        tabLayout.post {
            // This runs in post, after the tabs have been laid out. It reads the private mTabStrip
            // field by reflection, so the TabLayout in use must have a field with that name, or
            // getDeclaredField throws.
            val field = TabLayout::class.java.getDeclaredField("mTabStrip")
            field.isAccessible = true
            val strip = field.get(tabLayout) as LinearLayout
            val margin = dip2px(tabLayout.context, marginDp)
            for (i in 0 until strip.childCount) {
                val tab = strip.getChildAt(i)
                // Each tab loses its padding and gets equal left and right margins, so the tab,
                // and its indicator with it, is only as wide as its content.
                tab.setPadding(0, 0, 0, 0)
                val params = tab.layoutParams as LinearLayout.LayoutParams
                params.leftMargin = margin
                params.rightMargin = margin
                tab.layoutParams = params
                tab.invalidate()
            }
        }
    }

    /**
     * 从相册选图片（压缩），结果在 onActivityResult 的 requestCode 中返回
     */
    fun addPicture(activity: Activity, maxCount: Int, requestCode: Int) {
        // Only images can be chosen, up to maxCount, and they are compressed before they come back
        // for requestCode.
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(maxCount)
            .compress(true)
            .forResult(requestCode)
    }
}
