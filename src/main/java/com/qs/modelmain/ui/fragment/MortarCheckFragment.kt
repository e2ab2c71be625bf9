package com.qs.modelmain.ui.fragment

import android.animation.ObjectAnimator
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.qs.modelmain.R
import com.qs.modelmain.presenter.DoorCheckFraPresenter
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.DoorCheckFraView
import com.syrira.shenhai.mvpbase.base.BaseFragment
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.model.bean.CodeData
import com.syrira.shenhai.mvpbase.model.bean.Floor
import com.syrira.shenhai.mvpbase.model.bean.OfflineCodeData
import com.syrira.shenhai.mvpbase.utils.QRCodeUtil
import kotlinx.android.synthetic.main.fragment_mortar_check.*

/**
 * 砂浆屏审核通过
 */
class MortarCheckFragment : BaseFragment<DoorCheckFraPresenter>(), DoorCheckFraView,
    View.OnClickListener {
    companion object {
        private const val ARG_TYPE = "type"
        private const val FREG_NUM = "num"

        fun newInstance(type: Int, fragNum: String): MortarCheckFragment {
            val fragment = MortarCheckFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_TYPE, type)
            bundle.putString(FREG_NUM, fragNum)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var type: Int = 0
    private var transAnimator: ObjectAnimator? = null
    private var buildInfo = ""
    private val floorList = ArrayList<Floor>()
    override fun initPresenter() {
        mPresenter = DoorCheckFraPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mortar_check
    }

    /**
     * 为"1"时隐藏滑动提示
     */
    private var fragNumber = ""

    override fun initData() {
        // Arguments must come from newInstance; a fragment without them throws here.
        type = arguments!!.getInt(ARG_TYPE, 0)
        fragNumber = arguments!!.getString(FREG_NUM)

        if (fragNumber == "1") {
            iv_tip_bg.visibility = View.INVISIBLE
            tv_scroll_tip.visibility = View.INVISIBLE
            iv_hand.visibility = View.INVISIBLE
        } else {
            iv_tip_bg.visibility = View.VISIBLE
            tv_scroll_tip.visibility = View.VISIBLE
            iv_hand.visibility = View.VISIBLE
        }

        ll_refresh.setOnClickListener(this)
        tv_more.setOnClickListener(this)
        //开启动画
        startTransAnim()
        //读取缓存
        val doorCache = mContext.getSharedPref().getDoorCache()

        // When a cached offline record exists, its first mortar card number is rendered as a QR
        // code straight away, so a code shows before the network reply; getCodeSuccess later
        // replaces it with the server image.
        if (doorCache.isNullOrEmpty().not()) {
            // 代表有缓存，把信息显示出来。
            val offLineCodeData = Gson().fromJson<OfflineCodeData>(
                mContext.getSharedPref().getDoorCache(),
                OfflineCodeData::class.java
            )

            // 164dp converted to pixels gives a square bitmap matching the code image size.
            val imageviewSize = ParkUtils.dip2px(mContext, 164f)

            val mortarList = offLineCodeData.mortarCardList
            //拿第一个
            if (mortarList.isEmpty().not()) {
                val bitmap = QRCodeUtil.createQRCodeBitmap(
                    mortarList[0].mortarCardCardNo,
                    imageviewSize,
                    imageviewSize
                )
                iv_code.setImageBitmap(bitmap)
            }
        }
        mPresenter!!.getCode()
    }

    /**
     * 显示更多
     */
    private fun showMoreDialog() {
        // floorList only fills in getCodeSuccess; until then the dialog is not shown, and
        // floorList[0] below needs at least one entry.
        if (floorList.isEmpty()) {
            return
        }

        val dialog = Dialog(mContext, R.style.CustomDialog)
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_door_more, null)
        val tv_build = contentView.findViewById<TextView>(R.id.tv_build)
        val tv_floor_main = contentView.findViewById<TextView>(R.id.tv_floor_main)
        val tv_floor = contentView.findViewById<TextView>(R.id.tv_floor)
        tv_build.text = buildInfo
        //第一个楼层
        tv_floor_main.text = "${floorList[0].buildName}-${floorList[0].floorName}"
        //拼接其他楼层
        val floorStringBuilder = StringBuilder()
        // Index 0 is already shown in tv_floor_main, index 1 is appended bare and later ones get a
        // "、" prefix, so floors, B-3 give "A-1" on top and "A-2、B-3" below.
        for (index in floorList.indices) {
            when (index) {
                0 -> {

                }
                1 -> {
                    floorStringBuilder.append("${floorList[index].buildName}-${floorList[index].floorName}")
                }
                else -> {
                    floorStringBuilder.append("、${floorList[index].buildName}-${floorList[index].floorName}")
                }
            }
        }
        tv_floor.text = floorStringBuilder.toString()
        val ivShrink = contentView.findViewById<ImageView>(R.id.iv_shrink)
        ivShrink.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(contentView)
        dialog.setCancelable(true)
        dialog.show()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ll_refresh -> {
                mPresenter!!.updateCode()
            }
            R.id.tv_more -> {
                showMoreDialog()
            }
        }
    }

    override fun getCodeSuccess(data: CodeData) {
        // Cleared first so each getCode or updateCode reply replaces the floors instead of adding
        // to them.
        floorList.clear()
        floorList.addAll(data.floorList)
        val buidList = data.buildList
        // With an empty build list, tv_desc and buildInfo keep their previous values.
        if (buidList.isEmpty().not()) {
            tv_desc.text = getString(R.string.crly) + buidList[0]
            buildInfo = buidList[0]
        }

        Glide.with(mContext).load(data.mortarQRCode).into(iv_code)

    }

    /**
     * 开启动画
     */
    private fun startTransAnim() {
        val translationX = iv_hand.translationX
        // Slides the hand from its current offset to 130dp, and INFINITE makes it loop until
        // cancelled.
        transAnimator = ObjectAnimator.ofFloat(
            iv_hand,
            "translationX",
            translationX,
            ParkUtils.dip2px(mContext, 130f).toFloat()
        )
        transAnimator!!.setDuration(1500)
        transAnimator!!.repeatCount = ObjectAnimator.INFINITE
        transAnimator!!.start()
    }

    // The infinite animator would otherwise keep running after the fragment is gone.
    override fun onDestroy() {
        super.onDestroy()
        stopTransAnim()
    }

    private fun stopTransAnim() {
        if (transAnimator != null) {
            transAnimator!!.cancel()
        }
    }

}
