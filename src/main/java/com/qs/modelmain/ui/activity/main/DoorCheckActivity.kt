/*
 * Shows the park pass codes for the gate and the elevator as pages of a ViewPager, with two tabs
 * above them. Loading runs in a fixed order: initData requests the offline code,
 * getOfflineCodeSuccess caches it as JSON in sharedPref.doorCache and then requests the code, and
 * getCodeSuccess uses the code's two flags to set fragNum. fragNum decides which tabs are visible,
 * how page changes map to the tab highlight, and what DoorCheckAdapter builds. Tapping a tab moves
 * the pager, and swiping moves the highlight.
 */
package com.qs.modelmain.ui.activity.main

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.presenter.DoorCheckPresenter
import com.qs.modelmain.ui.adapter.DoorCheckAdapter
import com.qs.modelmain.view.DoorCheckView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.sharedPref
import com.syrira.shenhai.mvpbase.model.bean.CodeData
import com.syrira.shenhai.mvpbase.model.bean.OfflineCodeData
import kotlinx.android.synthetic.main.activity_door_check.*

/**
 * 园区通行码
 */
@Route(path = "/main/doorCheck")
class DoorCheckActivity : BaseActivity<DoorCheckPresenter>(),DoorCheckView, View.OnClickListener {

    // Assigned only in getCodeSuccess, so the pager has no adapter until the code request
    // succeeds.
    private lateinit var adapter:DoorCheckAdapter

    override fun initPresenter() {
        mPresenter= DoorCheckPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_door_check
    }

    override fun initData() {
        tv_title.text="园区通行码"
        iv_back.setOnClickListener(this)
        tv_guide.setOnClickListener(this)
        tv_gate.setOnClickListener(this)
        tv_elevator.setOnClickListener(this)
        // Starts the chain of requests; getCode is only sent after the offline code has arrived.
        mPresenter.getOfflineCode()
    }

    // Takes only the values "2", "1" or "-1", set in getCodeSuccess and passed on to
    // DoorCheckAdapter.
    private  var fragNum="2"//默认电梯闸机都有

    // Selects the first tab and clears the second, for use when both tabs are shown.
    private fun selectTab(textView1:TextView,textView2: TextView){
        textView1.isSelected=true
        textView2.isSelected=false
    }

    // Only selects, for single-tab modes where the other tab is hidden.
    private fun selectTab(textView1:TextView){
        textView1.isSelected=true
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back->finish()
            R.id.tv_gate->{
                selectTab(tv_gate,tv_elevator)
                // The gate tab maps to page 0 and the elevator tab to page 1.
                vp_door_code.setCurrentItem(0,true)
            }
            R.id.tv_elevator->{
                selectTab(tv_elevator,tv_gate)
                vp_door_code.setCurrentItem(1,true)
            }
            R.id.tv_guide->{
                ARouterCenter.goDoorGuideActivity()
            }

        }
    }

    override fun getOfflineCodeSuccess(data: OfflineCodeData) {
        // Overwrites any earlier cached offline data with this response.
        sharedPref.doorCache=Gson().toJson(data,OfflineCodeData::class.java)
        //去获取后台默认所展示的
        mPresenter.getCode()
    }

    override fun getCodeSuccess(data: CodeData) {
        // Example: elevator 1 and gate 0 gives "-1". If no case matches, for instance both flags
        // are 0, fragNum keeps its earlier value, which is "2" on the first call.
        if (data.haveElevatorQrCode == 1 && data.haveMortarQrCode== 1) {//都有
            fragNum = "2"
        }
        if (data.haveElevatorQrCode == 1 && data.haveMortarQrCode== 0) {
            fragNum = "-1"//电梯
        }
        if (data.haveElevatorQrCode == 0 && data.haveMortarQrCode== 1) {
            fragNum = "1"//闸机
        }

        // "1" hides the elevator tab and "-1" the gate tab; "2" shows both and selects the gate
        // tab.
        when (fragNum) {
            "2" -> {
                tv_gate.visibility = View.VISIBLE
                tv_elevator.visibility = View.VISIBLE
                selectTab(tv_gate, tv_elevator)
            }
            "-1" -> {
                tv_gate.visibility = View.GONE
                selectTab(tv_elevator)
            }
            "1" -> {
                tv_elevator.visibility = View.GONE
                selectTab(tv_gate)
            }
            else -> {
                tv_gate.visibility = View.VISIBLE
                tv_elevator.visibility = View.VISIBLE
                selectTab(tv_gate, tv_elevator)
            }
        }

        // Keeps the tab highlight in step with swipes, using the fragNum value that was just
        // computed.
        vp_door_code.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                when (fragNum) {
                    "2" -> {
                        // Positions 2 and 3 repeat the gate/elevator mapping of 0 and 1.
                        when (position) {
                            0 -> {
                                selectTab(tv_gate, tv_elevator)
                            }
                            1 -> {
                                selectTab(tv_elevator, tv_gate)
                            }
                            2 -> {
                                selectTab(tv_gate, tv_elevator)
                            }
                            3 -> {
                                selectTab(tv_elevator, tv_gate)
                            }

                        }
                    }
                    "-1" -> {
                        // In single-tab modes only page 0 re-selects the one visible tab.
                        if (position == 0) {
                            selectTab(tv_elevator)
                        }
                    }
                    "1" -> {
                        if (position == 0) {
                            selectTab(tv_gate)
                        }
                    }
                }
            }

        })

        // Built last, after tab visibility and the listener are set, so the adapter's pages follow
        // the same fragNum.
        adapter= DoorCheckAdapter(supportFragmentManager,fragNum)
        vp_door_code.adapter=adapter

    }

}
