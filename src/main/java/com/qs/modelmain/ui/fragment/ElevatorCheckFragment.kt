package com.qs.modelmain.ui.fragment

import android.animation.ObjectAnimator
import android.app.Dialog
import android.os.Bundle
import android.util.Log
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
import kotlinx.android.synthetic.main.fragment_elevator_check.view.*

import java.text.SimpleDateFormat
import java.util.Date

class ElevatorCheckFragment : BaseFragment<DoorCheckFraPresenter>(), DoorCheckFraView, View.OnClickListener {
    private var type: Int = 0
    private var transAnimator: ObjectAnimator? =null


    override fun initPresenter() {
        mPresenter = DoorCheckFraPresenter(mContext)
    }

    override fun getLayoutId() = R.layout.fragment_elevator_check

    private var fragNumber = ""
    override fun initData() {
        type = arguments!!.getInt(ARG_TYPE, 0)
        fragNumber = arguments!!.getString(FREG_NUM)!!

        // A "-1" fragment number hides the swipe hint, its background and the hand; any other
        // value shows all three. The number must be present in the arguments, or the !! above
        // throws.
        if (fragNumber=="-1"){
            view!!.iv_tip_bg1.visibility= View.INVISIBLE
            view!!.tv_scroll_tip1.visibility= View.INVISIBLE
            view!!.iv_hand1.visibility= View.INVISIBLE
        }else{
            view!!.iv_tip_bg1.visibility= View.VISIBLE
            view!!.tv_scroll_tip1.visibility= View.VISIBLE
            view!!.iv_hand1.visibility= View.VISIBLE
        }



        view!!.tv_more1.setOnClickListener(this)

        startTransAnim()

        // Show today's elevator card from the offline cache as a QR code
        val doorCache = mContext.getSharedPref().doorCache
        if (!doorCache.isNullOrEmpty()) {
            val bean = Gson().fromJson(mContext.getSharedPref().doorCache, OfflineCodeData::class.java)
            val elevatorCardList = bean.elevatorCardList
            val date = Date()
            val nowDate = SimpleDateFormat("yyyy-MM-dd").format(date)
            Log.e("nowDate", nowDate)
            // Card dates are compared as exact yyyy-MM-dd strings with today's date. If several
            // cards match, each redraws the same view, so the last match is shown. The code is
            // drawn 164dp square.
            elevatorCardList.forEachIndexed { index, elevatorCard ->
                if (nowDate == elevatorCard.elevatorCardEffTime) {
                    val dpSize = ParkUtils.dip2px(mContext, 164f)
                    view!!.iv_code1.setImageBitmap(QRCodeUtil.createQRCodeBitmap(elevatorCardList[index].elevatorCardCardNo, dpSize, dpSize))
                }
            }
        }
        // Requested after the cached code is drawn. A successful reply loads the server image into
        // the same view, replacing the offline one.
        mPresenter.getCode()
    }

    companion object {
        private const val ARG_TYPE = "type"
        private const val FREG_NUM = "num"

        /**
         * initData reads both values with !!, so this fragment must be created here.
         */
        fun newInstance(type: Int,fragNum:String): ElevatorCheckFragment {
            val fragment = ElevatorCheckFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_TYPE, type)
            bundle.putString(FREG_NUM,fragNum)
            fragment.arguments = bundle
            return fragment
        }
    }


    private var buildInfo = ""
    private var floorList = ArrayList<Floor>()
    private fun showMoreDialog() {
        // Stays silent until getCodeSuccess has supplied at least one floor.
        if (floorList.isNullOrEmpty()) {
            return
        }
        val dialog = Dialog(mContext, R.style.CustomDialog)
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_door_more, null)
        val tvBuildingNum = contentView.findViewById<TextView>(R.id.tv_build)
        val tvRecommendFloor = contentView.findViewById<TextView>(R.id.tv_floor_main)
        tvBuildingNum.text = buildInfo
        tvRecommendFloor.text = "${floorList[0].buildName}-${floorList[0].floorName}"
        val sbFloorInfo = StringBuilder()
        // The first floor is shown separately; list the rest
        floorList.forEachIndexed { index, floor ->
            when (index) {
                0 -> {
                }
                // Only later floors get a "、" before them. For example, floors give
                // "A-2、A-3".
                1 -> {
                    sbFloorInfo.append("${floor.buildName}-${floor.floorName}")
                }
                else -> {
                    sbFloorInfo.append("、${floor.buildName}-${floor.floorName}")
                }
            }
        }
        contentView.findViewById<TextView>(R.id.tv_floor).text = sbFloorInfo.toString()
        contentView.findViewById<ImageView>(R.id.iv_shrink).setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(contentView)
        dialog.setCancelable(true)
        dialog.show()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_more1 -> {
                showMoreDialog()
            }
        }
    }

    override fun getCodeSuccess(data: CodeData) {
        // Clear first so a repeated reply replaces the floors instead of appending. buildInfo
        // keeps its previous value when the reply has no buildings.
        floorList.clear()
        floorList.addAll(data.floorList)
        val buildList = data.buildList
        if (buildList.isNotEmpty()) {
            buildInfo = buildList[0]
        }
        if (floorList.isNotEmpty()) {
            view!!.tv_desc1.text = "${getString(R.string.tklc)}${floorList[0].buildName}-${floorList[0].floorName}"
        }
        Glide.with(mContext)
                .load(data.elevatorQRCode)
                .into(view!!.iv_code1)
    }

    private fun startTransAnim() {
        val translationX = view!!.iv_hand1.translationX
        // Slides the hand from its current offset to 130dp every 1.5s, forever. onDestroy must
        // cancel it.
        val animator = ObjectAnimator.ofFloat(
                view!!.iv_hand1,
                "translationX",
                translationX, ParkUtils.dip2px(mContext, 130f).toFloat())
        transAnimator = animator
        animator.duration = 1500
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopTransAnim()
    }

    private fun stopTransAnim() {
        if (transAnimator == null) {
            return
        }
        transAnimator!!.cancel()
    }

}
