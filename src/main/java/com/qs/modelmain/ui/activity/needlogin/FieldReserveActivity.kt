/*
 * Lets a signed-in user pick a day and a contiguous run of half-hour slots for one field, shows
 * the resulting price, and then submits or forwards the booking. A horizontal strip of days drives
 * the screen: picking a day or changing the month resets the slot lists and asks
 * FieldReservePresenter for that day's data, and loadSuccess then marks the slots that are already
 * booked. Clicks in the morning, afternoon and evening lists update one start/end pair of indices
 * over all 27 slots. setSelected and isValidSelected map that pair back onto the lists, and
 * setTimeAndMoney turns it into the time label, the request times and the fees. The order button
 * either calls the presenter's addAppointment, whose addSuccess opens a tip dialog, or routes to a
 * confirmation screen.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearSnapHelper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.presenter.FieldReservePresenter
import com.qs.modelmain.ui.adapter.FieldDayAdapter
import com.qs.modelmain.ui.adapter.FieldReserveItemAdapter
import com.qs.modelmain.ui.widget.AnimatorPath
import com.qs.modelmain.ui.widget.BezierEvaluator
import com.qs.modelmain.ui.widget.PathPoint
import com.qs.modelmain.util.DateUtils
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.FieldReserveView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.DateEntity
import com.syrira.shenhai.mvpbase.model.bean.FieldAckData
import com.syrira.shenhai.mvpbase.model.bean.FieldReserveItem
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import com.syrira.shenhai.mvpbase.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_field_reserve.*

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Opened through ARouter at this path. The intent extras read in initData (fieldId, haveFee,
 * eveningFee, restDayFee, tvMoney) must come from the caller that builds the route.
 */
@Route(path = "/needLogin/fieldReserve")
class FieldReserveActivity : BaseActivity<FieldReservePresenter>(), FieldReserveView {

    /**
     * The loading animator. rotateAnim replaces it on every reload, and loadSuccess and onDestroy
     * cancel it. It is lateinit, so it exists only once initData has called rotateAnim.
     */
    private lateinit var animation: ValueAnimator
    private lateinit var path: AnimatorPath
    /**
     * The days of the month shown in tv_month, as built by DateUtils.getMonth. Each handler reuses
     * this same list instance and refills it in place.
     */
    private val mDateList = ArrayList<DateEntity>()

    private lateinit var mDateAdapter:FieldDayAdapter

    private lateinit var mMorAdapter: FieldReserveItemAdapter

    private lateinit var mAfterAdapter: FieldReserveItemAdapter

    private lateinit var mEveAdapter: FieldReserveItemAdapter

    /**
     * Nine half-hour morning slots, filled by initReserveItems. A state of 0 is free, 1 is part of
     * the user's selection, and 2 is taken by an existing appointment.
     */
    private val nMorList = ArrayList<FieldReserveItem>()

    /**
     * Nine afternoon slots with the same state values; they occupy the global indices 9 to 17.
     */
    private val mAfterList = ArrayList<FieldReserveItem>()

    /**
     * Nine evening slots with the same state values; they occupy the global indices 18 to 26.
     */
    private val mEveList = ArrayList<FieldReserveItem>()


    /**
     * Index into mDateList of the chosen day. Every date string used for a request, a label or a
     * time check is read from mDateList[lastSelected].
     */
    private var lastSelected=0

    private var fieldId=0

    /**
     * 1 means the weekend or evening service fee applies. Any other value, including the default
     * -1 when the extra is missing, shows a service fee of 0.
     */
    private var haveFee=-1

    private var eveningFee=""

    private var restDayFee=""

    /**
     * The numeric text of the current service fee, with the unit removed. setTimeAndMoney parses
     * it to a double to add it to the lease fee.
     */
    private var serviceFee=""

    /**
     * The price text passed in by the caller. setTimeAndMoney reads the number before its first
     * '元' and picks a pricing rule from the markers "小时", "次", "半天" and "/天".
     */
    private var tvMoney=""

    /**
     * Taken from the first successful load. A value of 2 makes the order button open the
     * confirmation screen instead of booking directly.
     */
    private var appointmentType=0

    /**
     * The per-slot fee from the first load. Hourly pricing multiplies it by the number of selected
     * slots.
     */
    private var unitFieldFee=0f

    /**
     * True until the first reload is requested. It lets loadSuccess fill the field header, the
     * unit fee and the appointment type only once.
     */
    private var isFirstGetDatas=true

    // Slot positions: 0-8 morning, 9-17 afternoon, 18-26 evening
    private var selectedStartPositon=-1

    /**
     * Stays -1 while the selection is a single slot, so a valid end value always means a range of
     * at least two slots.
     */
    private var selectedEndPositon=-1

    /**
     * Both times have the form date + " HH:mm" + ":00". They are set only by setTimeAndMoney, and
     * only when a start slot exists. The order button passes them to the presenter or the router.
     */
    private lateinit var startTime:String

    private lateinit var endTime:String

    private var dialog:Dialog?=null

    /**
     * Overwritten by every load. A value of 2, combined with a chosen day whose weekNum is 1 or 7,
     * blocks slot clicks with the weekday-only toast.
     */
    private var fieldIsSelected=1

    override fun initPresenter() {
        mPresenter= FieldReservePresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_field_reserve
    }

    /**
     * Wiring runs in this order: header and day strip, month arrows, day clicks, slot adapters,
     * first load, slot clicks, order button. The first load must come after initReserveItems and
     * the adapters, because loadSuccess writes into the slot lists and notifies all three
     * adapters.
     */
    override fun initData() {
        fieldId=intent.getIntExtra("fieldId",0)
         haveFee=intent.getIntExtra("haveFee",-1)
        eveningFee = intent.getStringExtra("eveningFee")
        restDayFee = intent.getStringExtra("restDayFee")
        tvMoney = intent.getStringExtra("tvMoney")
        tv_service_fee.text="0 元"
        tv_title.text="确认预约"

        iv_back.setOnClickListener {
            finish()
        }

        // Snaps the day strip so that a scroll settles with one day aligned instead of stopping
        // between items.
        LinearSnapHelper().attachToRecyclerView(rv_day)

        tv_month.text=DateUtils.getFieldOperateTime()
        mDateList.addAll(DateUtils.getMonth(DateUtils.getFieldOperateTime()))
        mDateAdapter=FieldDayAdapter(mDateList)
        rv_day.adapter=mDateAdapter
        // The initial index assumes that the list for the current month starts at day 1, so
        // day-of-month minus one is today's entry.
        val today=Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        lastSelected=today-1
        // Scrolls three entries before today so that a few earlier days are visible too. For
        // example, on the 10th lastSelected is 9 and the strip scrolls to 6; on the 2nd it would
        // be -2, so it is clamped to 0.
        var position=today-4
        if(position<0)position=0
        rv_day.scrollToPosition(position)

        // Moving back a month is allowed only while the shown month is later than the current
        // month (see isCanChangeMonth).
        iv_month_left.setOnClickListener {
            if(!isCanChangeMonth(true)){
                ToastUtil.shortShow("预约时间最早为当天，最晚为2周后")
                return@setOnClickListener
            }
            val now=DateUtils.getSomeMonth(tv_month.text.toString(),-1)
            tv_month.text=now
            mDateList.clear()
            mDateList.addAll(DateUtils.getMonth(now))
            mDateAdapter.setNewData(mDateList)
            try {
                // The new selection index is read from the curDay of the first entry. If that text
                // does not parse, the catch block falls back to the first entry.
                lastSelected= Integer.parseInt(mDateList[0].curDay)-1
                var position=lastSelected+3
                if(position>mDateList.size-1)position=mDateList.size-1
                rv_day.scrollToPosition(position)
            }catch (e:Exception){
                e.printStackTrace()
                lastSelected=0
                rv_day.scrollToPosition(0)

            }

            // The reload and the reset of both indices must both happen before setTimeAndMoney.
            // With the start at -1, setTimeAndMoney clears the labels instead of indexing slots
            // from the previous day.
            updateReserveItemView()
            selectedStartPositon=-1
            selectedEndPositon=-1
            setTimeAndMoney()
        }

        // Moving forward is allowed only while the day 14 days from now falls in a later month
        // than the one shown.
        iv_month_right.setOnClickListener {
            if(!isCanChangeMonth(false)){
                ToastUtil.shortShow("预约时间最早为当天，最晚为2周后")
                return@setOnClickListener
            }
            val next=DateUtils.getSomeMonth(tv_month.text.toString(),1)
            tv_month.text=next
            mDateList.clear()
            mDateList.addAll(DateUtils.getMonth(next))
            mDateAdapter.setNewData(mDateList)
            try {
                lastSelected= Integer.parseInt(mDateList[0].curDay)-1
                // Mirrors the left arrow but scrolls three entries earlier instead of later,
                // clamped at 0.
                var position=lastSelected-3
                if(position<0)position=0
                rv_day.scrollToPosition(position)
            }catch (e:Exception){
                e.printStackTrace()
                lastSelected=0
                rv_day.scrollToPosition(0)
            }

            updateReserveItemView()
            selectedStartPositon=-1
            selectedEndPositon=-1
            setTimeAndMoney()
        }

        // A day tap is rejected outside the bookable window. Otherwise the tapped entry is
        // scrolled into view, marked as the only selected day, and its slots are reloaded.
        mDateAdapter.setOnItemClickListener { _, view, position ->
            if(!isDayValid(mDateList[position].date)){
                ToastUtil.shortShow("预约时间最早为当天，最晚为2周后")
                return@setOnItemClickListener
            }
            // Taps from the third entry to the third-last are centred on screen by moveToCenter.
            // The first two and last two entries cannot be centred, so the strip scrolls fully to
            // that edge instead.
            if(position > 1 && position < mDateList.size-2){
                moveToCenter(view)
            }else if(position in 0..1){
                rv_day.smoothScrollToPosition(0)
            }else{
                rv_day.smoothScrollToPosition(mDateList.size-1)
            }
            // lastSelected still holds the previous index here. It is cleared before it is
            // overwritten, so only one entry keeps isSelected set.
            mDateList[lastSelected].isSelected=false
            mDateList[position].isSelected=true
            lastSelected=position
            mDateAdapter.notifyDataSetChanged()

            updateReserveItemView()
            selectedStartPositon=-1
            selectedEndPositon=-1
            setTimeAndMoney()
        }

        initReserveItems()
        mMorAdapter= FieldReserveItemAdapter(nMorList)
        rv_morning.adapter=mMorAdapter
        mAfterAdapter= FieldReserveItemAdapter(mAfterList)
        rv_afternoon.adapter=mAfterAdapter
        mEveAdapter= FieldReserveItemAdapter(mEveList)
        rv_evening.adapter=mEveAdapter

        mPresenter.loadData(fieldId,"${mDateList[lastSelected].date} 00:00:00")
        rotateAnim(iv_loading)
        // Morning slot clicks use their list position as the global index. The afternoon and
        // evening handlers below repeat the same logic with offsets of 9 and 18.
        mMorAdapter.setOnItemClickListener { _, _, position ->
            if(nMorList[position].state==2)return@setOnItemClickListener
            // weekNum 1 and 7 are the values rejected with the "仅限工作日可预约" toast when the field is
            // weekday-only.
            if(fieldIsSelected==2&&(mDateList[lastSelected].weekNum==1||mDateList[lastSelected].weekNum==7)){
                ToastUtil.shortShow("仅限工作日可预约")
                return@setOnItemClickListener
            }
            // A slot starting within 30 minutes from now cannot be picked (see isTimeValid).
            if(!isTimeValid(nMorList[position].startTime)){
                ToastUtil.shortShow("最早只能预约半小时后时间")
                return@setOnItemClickListener
            }
            // The start and end fields are rebuilt from the slot states on every click. This also
            // discards any out-of-range values that an earlier rejected extension left behind.
            getSelectedPosition()
            if(selectedStartPositon==-1&&selectedEndPositon==-1){
                selectedStartPositon=position
                nMorList[position].state=1
                mMorAdapter.notifyDataSetChanged()
                setTimeAndMoney()
            }else{
                // A selected slot can be removed only at either end of the range, which keeps the
                // selection contiguous. For example, with 3..6 a click on 3 leaves 4..6, a click
                // on 6 leaves 3..5, and a click on 4 shows a toast.
                if(nMorList[position].state==1){
                    if(position==selectedStartPositon){
                        if(selectedEndPositon!=-1)
                            // Moves the start forward instead of clearing it while an end exists.
                            // If the range was 3..4, this gives start 4 and end 4, and the next
                            // getSelectedPosition turns that back into a single slot.
                            selectedStartPositon++
                        else
                            selectedStartPositon=-1
                        nMorList[position].state=0
                        mMorAdapter.notifyDataSetChanged()
                        setTimeAndMoney()
                    }else if(position==selectedEndPositon){
                        selectedEndPositon--
                        nMorList[position].state=0
                        mMorAdapter.notifyDataSetChanged()
                        setTimeAndMoney()
                    }else{
                        ToastUtil.shortShow("请取消最迟时间或最早时间")
                    }
                    return@setOnItemClickListener
                }
                // With only a start, a click before it becomes the new start and the old start
                // becomes the end, while a click after it becomes the end. With a full range, a
                // click outside it stretches the nearer side. Clicks inside a range never get
                // here, because those slots have state 1.
                if(selectedEndPositon==-1){
                    when {
                        position < selectedStartPositon -> {
                            selectedEndPositon=selectedStartPositon
                            selectedStartPositon=position
                        }
                        position > selectedStartPositon -> selectedEndPositon=position
                    }
                }else{
                    when {
                        position < selectedStartPositon -> selectedStartPositon = position
                        position > selectedEndPositon -> selectedEndPositon = position
                    }
                }

                // Every slot between the new ends is checked for state 2 before any of them is
                // marked. On failure the indices stay changed but no states do, so the next click
                // rebuilds them from the states.
                if(isValidSelected()){
                    setSelected()
                    mMorAdapter.notifyDataSetChanged()
                    // A morning click can only stretch the range forward into later periods, so
                    // only the afternoon and evening adapters may need a refresh in addition to
                    // the morning one.
                    if(9<=selectedEndPositon&&17>=selectedEndPositon){
                        mAfterAdapter.notifyDataSetChanged()
                    }else if(selectedEndPositon >17){
                        mAfterAdapter.notifyDataSetChanged()
                        mEveAdapter.notifyDataSetChanged()
                    }
                    setTimeAndMoney()
                }else{
                    ToastUtil.shortShow("之前有已被预订的时间，请重新选择")
                }


            }
        }
        // Afternoon positions map to global indices by adding 9, so position 0 is index 9, the
        // 13:30 slot.
        mAfterAdapter.setOnItemClickListener { _, _, position ->
            if(mAfterList[position].state==2)return@setOnItemClickListener
            if(fieldIsSelected==2&&(mDateList[lastSelected].weekNum==1||mDateList[lastSelected].weekNum==7)){
                ToastUtil.shortShow("仅限工作日可预约")
                return@setOnItemClickListener
            }
            if(!isTimeValid(mAfterList[position].startTime)){
                ToastUtil.shortShow("最早只能预约半小时后时间")
                return@setOnItemClickListener
            }
            getSelectedPosition()

            if(selectedStartPositon==-1&&selectedEndPositon==-1){
                selectedStartPositon=position+9
                mAfterList[position].state=1
                mAfterAdapter.notifyDataSetChanged()
                setTimeAndMoney()
            }else{
                if(mAfterList[position].state==1){
                    if(position==selectedStartPositon-9){
                        if(selectedEndPositon!=-1)
                            selectedStartPositon++
                        else
                            selectedStartPositon=-1
                        mAfterList[position].state=0
                        mAfterAdapter.notifyDataSetChanged()
                        setTimeAndMoney()
                    }else if(position==selectedEndPositon-9){
                        selectedEndPositon--
                        mAfterList[position].state=0
                        mAfterAdapter.notifyDataSetChanged()
                        setTimeAndMoney()
                    }else{
                        ToastUtil.shortShow("请取消最迟时间或最早时间")
                    }
                    return@setOnItemClickListener
                }
                if(selectedEndPositon==-1){
                    when {
                        position+9 < selectedStartPositon -> {
                            selectedEndPositon=selectedStartPositon
                            selectedStartPositon=position+9
                        }
                        position+9 > selectedStartPositon -> selectedEndPositon=position+9
                    }
                }else{
                    when {
                        position+9 < selectedStartPositon -> selectedStartPositon = position+9
                        position+9 > selectedEndPositon -> selectedEndPositon = position+9
                    }
                }



                if(isValidSelected()){
                    setSelected()

                    // An afternoon click can stretch the range back into the morning or forward
                    // into the evening, so each neighbouring list is refreshed only when the range
                    // now reaches it.
                    if(selectedStartPositon<=8){
                        mMorAdapter.notifyDataSetChanged()
                    }
                    mAfterAdapter.notifyDataSetChanged()
                    if(selectedEndPositon >17){
                        mEveAdapter.notifyDataSetChanged()
                    }
                    setTimeAndMoney()
                }else{
                    ToastUtil.shortShow("之前有已被预订的时间，请重新选择")
                }

            }
        }
        // Evening positions map to global indices by adding 18. An evening click can stretch the
        // range back through the afternoon into the morning.
        mEveAdapter.setOnItemClickListener { _, _, position ->
            if(mEveList[position].state==2)return@setOnItemClickListener
            if(fieldIsSelected==2&&(mDateList[lastSelected].weekNum==1||mDateList[lastSelected].weekNum==7)){
                ToastUtil.shortShow("仅限工作日可预约")
                return@setOnItemClickListener
            }
            if(!isTimeValid(mEveList[position].startTime)){
                ToastUtil.shortShow("最早只能预约半小时后时间")
                return@setOnItemClickListener
            }
            getSelectedPosition()
            if(selectedStartPositon==-1&&selectedEndPositon==-1){
                selectedStartPositon=position+18
                mEveList[position].state=1
                mEveAdapter.notifyDataSetChanged()
                setTimeAndMoney()
            }else{
                if(mEveList[position].state==1){
                    if(position==selectedStartPositon-18){
                        if(selectedEndPositon!=-1)
                            selectedStartPositon++
                        else
                            selectedStartPositon=-1
                        mEveList[position].state=0
                        mEveAdapter.notifyDataSetChanged()
                        setTimeAndMoney()
                    }else if(position==selectedEndPositon-18){
                        selectedEndPositon--
                        mEveList[position].state=0
                        mEveAdapter.notifyDataSetChanged()
                        setTimeAndMoney()
                    }else{
                        ToastUtil.shortShow("请取消最迟时间或最早时间")
                    }
                    return@setOnItemClickListener
                }
                if(selectedEndPositon==-1){
                    when {
                        position+18 < selectedStartPositon -> {
                            selectedEndPositon=selectedStartPositon
                            selectedStartPositon=position+18
                        }
                        position+18 > selectedStartPositon -> selectedEndPositon=position+18
                    }
                }else{
                    when {
                        position+18 < selectedStartPositon -> selectedStartPositon = position+18
                        position+18 > selectedEndPositon -> selectedEndPositon = position+18
                    }
                }


                if(isValidSelected()){
                    setSelected()
                    // A start in the morning means the whole afternoon lies inside the range too,
                    // so both earlier lists are refreshed.
                    if(selectedStartPositon<=8){
                        mMorAdapter.notifyDataSetChanged()
                        mAfterAdapter.notifyDataSetChanged()
                    }else if (9<=selectedStartPositon&&17>=selectedStartPositon){
                        mAfterAdapter.notifyDataSetChanged()
                    }
                    mEveAdapter.notifyDataSetChanged()
                    setTimeAndMoney()
                }else{
                    ToastUtil.shortShow("之前有已被预订的时间，请重新选择")
                }
            }
        }
        // With nothing selected, only a toast is shown. Otherwise startTime and endTime already
        // hold the range, because every selection change ran setTimeAndMoney.
        tv_order.setOnClickListener {

            if(selectedStartPositon==-1){
                ToastUtil.shortShow("请选择预约时间")
            }else{
                if(appointmentType==2){
                    ARouterCenter.goFieldReserveAckActivity(fieldId,startTime,endTime)
                }else{
                    mPresenter.addAppointment(fieldId,startTime,endTime)
                }

            }


        }
    }

    /**
     * Builds "yyyy-MM-dd HH:mm" for now plus 30 minutes and compares it, using DateUtils.isRight,
     * with the chosen date joined to the slot start. The slot start's leading space produces the
     * same layout, for example "yyyy-MM-dd 09:00".
     */
    private fun isTimeValid(startTime:String): Boolean {
        val c=Calendar.getInstance()
        c.add(Calendar.MINUTE,30)
        val format=SimpleDateFormat("yyyy-MM-dd HH:mm")
        return DateUtils.isRight(format.format(c.time),mDateList[lastSelected].date+startTime)
    }

    /**
     * Compares months as year*12 + month. Date.year counts from 1900 and Date.month is zero-based
     * like Calendar.MONTH, which is why 1900 is added and not 1. The left check uses today, and
     * the right check uses the date 14 days from now.
     */
    private fun isCanChangeMonth(isLeft:Boolean): Boolean {
        val c=Calendar.getInstance()
        val format= SimpleDateFormat("yyyy-MM")
        val date=format.parse(tv_month.text.toString())
        // Months counted across years so that December and January compare correctly
        val shownMonth=(date.year+1900)*12+date.month
        if(isLeft){
            if(shownMonth>c[Calendar.YEAR]*12+c[Calendar.MONTH]){
                return true
            }
        }
        c.add(Calendar.DAY_OF_YEAR,14)
        if(!isLeft){
            if(c[Calendar.YEAR]*12+c[Calendar.MONTH]>shownMonth){
                return true
            }
        }
        return false
    }

    /**
     * Runs the same DateUtils.isDayRight comparison twice with the arguments in opposite order.
     * The first call bounds the day by today and the second by the date 14 days ahead, matching
     * the window named in the toast.
     */
    private fun isDayValid(day:String): Boolean {
        val format=SimpleDateFormat("yyyy-MM-dd")
        val cur=Calendar.getInstance()
        if(DateUtils.isDayRight(day,format.format(cur.time))){
            return false
        }
        cur.add(Calendar.DAY_OF_YEAR,14)
        return !DateUtils.isDayRight(format.format(cur.time),day)
    }



    /**
     * Fills the time label, startTime, endTime, the lease fee and the total from the current
     * indices. The service fee is chosen first, because every total adds serviceFee.
     */
    private fun setTimeAndMoney() {
        if(selectedStartPositon==-1){
            tv_time.text=""
            tv_lease_fee.text="0 元"
            tv_pay.text="0 元"
            return
        }
        // Weekend days are found by weekName and take precedence over the evening rule. A Saturday
        // evening range therefore uses restDayFee, not eveningFee.
        if(mDateList[lastSelected].weekName.trim()=="周六"||mDateList[lastSelected].weekName.trim()=="周日"){
            if(haveFee==1){
                tv_service_fee.text="$restDayFee 元"
            }else{
                tv_service_fee.text="0 元"
            }
            // Removes the last two characters, the space and '元' added just above, so that "15 元"
            // becomes "15" before it is formatted.
            serviceFee = ParkUtils.numberFormat(tv_service_fee.text.toString().substring(0, tv_service_fee.length() - 2).toDouble(), 1, 1)
        }else if(selectedStartPositon>17||selectedEndPositon>17){
            if(haveFee==1){
                tv_service_fee.text="$eveningFee 元"
            }else{
                tv_service_fee.text="0 元"
            }
            serviceFee = ParkUtils.numberFormat(tv_service_fee.text.toString().substring(0, tv_service_fee.length() - 2).toDouble(), 1, 1)
        }else{
            tv_service_fee.text="0 元"
            serviceFee = "0"
        }

        // A single slot takes its start and end times from the same item, looked up in whichever
        // list holds the start index.
        if(selectedEndPositon==-1){
            if(selectedStartPositon<=8){
                tv_time.text="${mDateList[lastSelected].date} ${nMorList[selectedStartPositon].startTime1}-${nMorList[selectedStartPositon].endTime1}"
                startTime=mDateList[lastSelected].date+nMorList[selectedStartPositon].startTime+":00"
                endTime=mDateList[lastSelected].date+nMorList[selectedStartPositon].endTime+":00"
            }else if(9<=selectedStartPositon&&17>=selectedStartPositon){
                tv_time.text="${mDateList[lastSelected].date} ${mAfterList[selectedStartPositon-9].startTime1}-${mAfterList[selectedStartPositon-9].endTime1}"
                startTime=mDateList[lastSelected].date+mAfterList[selectedStartPositon-9].startTime+":00"
                endTime=mDateList[lastSelected].date+mAfterList[selectedStartPositon-9].endTime+":00"
            }else{
                tv_time.text="${mDateList[lastSelected].date} ${mEveList[selectedStartPositon-18].startTime1}-${mEveList[selectedStartPositon-18].endTime1}"
                startTime=mDateList[lastSelected].date+mEveList[selectedStartPositon-18].startTime+":00"
                endTime=mDateList[lastSelected].date+mEveList[selectedStartPositon-18].endTime+":00"
            }

            // Without "小时" in the price text, a single slot costs the number before the first '元';
            // for "50元/次" that is 50. Hourly pricing charges one unitFieldFee instead.
            if(!tvMoney.contains("小时")){

                tv_lease_fee.text="${tvMoney.substring(0,tvMoney.indexOf('元'))} 元"
                tv_pay.text="${ParkUtils.numberFormat(tvMoney.substring(0,tvMoney.indexOf('元')).toDouble()+serviceFee.toDouble(), 1, 1)} 元"


            }else{
                tv_lease_fee.text="$unitFieldFee 元"
                tv_pay.text="${ParkUtils.numberFormat(unitFieldFee.toDouble()+serviceFee.toDouble(), 1, 1)} 元"

            }



        }else{
            // For a range, the start time comes from the list holding the start index and the end
            // time from the list holding the end index. The pair can span up to all three lists.
            if(selectedStartPositon<=8){
                if(selectedEndPositon<=8){
                    tv_time.text="${mDateList[lastSelected].date} ${nMorList[selectedStartPositon].startTime1}-${nMorList[selectedEndPositon].endTime1}"
                    startTime=mDateList[lastSelected].date+nMorList[selectedStartPositon].startTime+":00"
                    endTime=mDateList[lastSelected].date+nMorList[selectedEndPositon].endTime+":00"
                }else if(9<=selectedEndPositon&&17>=selectedEndPositon){
                    tv_time.text="${mDateList[lastSelected].date} ${nMorList[selectedStartPositon].startTime1}-${mAfterList[selectedEndPositon-9].endTime1}"
                    startTime=mDateList[lastSelected].date+nMorList[selectedStartPositon].startTime+":00"
                    endTime=mDateList[lastSelected].date+mAfterList[selectedEndPositon-9].endTime+":00"
                }else{
                    tv_time.text="${mDateList[lastSelected].date} ${nMorList[selectedStartPositon].startTime1}-${mEveList[selectedEndPositon-18].endTime1}"
                    startTime=mDateList[lastSelected].date+nMorList[selectedStartPositon].startTime+":00"
                    endTime=mDateList[lastSelected].date+mEveList[selectedEndPositon-18].endTime+":00"
                }
            }else if(9<=selectedStartPositon&&17>=selectedStartPositon){
                if(selectedEndPositon>17){
                    tv_time.text="${mDateList[lastSelected].date} ${mAfterList[selectedStartPositon-9].startTime1}-${mEveList[selectedEndPositon-18].endTime1}"
                    startTime=mDateList[lastSelected].date+mAfterList[selectedStartPositon-9].startTime+":00"
                    endTime=mDateList[lastSelected].date+mEveList[selectedEndPositon-18].endTime+":00"
                }else{
                    tv_time.text="${mDateList[lastSelected].date} ${mAfterList[selectedStartPositon-9].startTime1}-${mAfterList[selectedEndPositon-9].endTime1}"
                    startTime=mDateList[lastSelected].date+mAfterList[selectedStartPositon-9].startTime+":00"
                    endTime=mDateList[lastSelected].date+mAfterList[selectedEndPositon-9].endTime+":00"

                }
            }else{
                tv_time.text="${mDateList[lastSelected].date} ${mEveList[selectedStartPositon-18].startTime1}-${mEveList[selectedEndPositon-18].endTime1}"
                startTime=mDateList[lastSelected].date+mEveList[selectedStartPositon-18].startTime+":00"
                endTime=mDateList[lastSelected].date+mEveList[selectedEndPositon-18].endTime+":00"

            }

            // Hourly cost is unitFieldFee times the number of slots, counting both ends. With a
            // fee of 20 and the range 3..6, that is 20 × 4 = 80.
            val fee=ParkUtils.numberFormat(unitFieldFee.toDouble()*(selectedEndPositon-selectedStartPositon+1),1,1)
            if(!tvMoney.contains("小时")){
                // Per-use pricing ("次") charges the flat amount whatever the length of the range.
                if(tvMoney.contains("次")){
                    tv_lease_fee.text="${tvMoney.substring(0,tvMoney.indexOf('元'))} 元"
                    tv_pay.text="${tvMoney.substring(0,tvMoney.indexOf('元')).toDouble()+serviceFee.toDouble()} 元"

                }else if(tvMoney.contains("半天")&&tvMoney.contains("/天")){

                    // True when the range crosses a period boundary. For example, 3..10 and 10..20
                    // are true, while 2..5 or 19..22, which stay within one period, are false. A
                    // crossing range gets the day price and a range within one period gets the
                    // half-day price.
                    if(selectedEndPositon>8&&(selectedEndPositon>17||selectedStartPositon<=8)&&(selectedEndPositon>=27||selectedStartPositon<=17)){
                        // Reads the day price between the first '天' and the last '元'. In a text
                        // shaped like "100元/半天180元/天", the first '天' ends "半天", so this yields
                        // 180.
                        tv_lease_fee.text="${tvMoney.substring(tvMoney.indexOf('天')+1,tvMoney.lastIndexOf('元'))} 元".trim()
                        tv_pay.text="${tvMoney.substring(tvMoney.indexOf('天')+1,tvMoney.lastIndexOf('元')).toDouble()+serviceFee.toDouble()} 元".trim()
                    }else{
                        tv_lease_fee.text="${tvMoney.substring(0,tvMoney.indexOf('元'))} 元"
                        tv_pay.text="${tvMoney.substring(0,tvMoney.indexOf('元')).toDouble()+serviceFee.toDouble()} 元"
                    }

                }else if(tvMoney.contains("半天")&&!tvMoney.contains("/天")){
                    // With only a half-day price given, a range that crosses a period boundary is
                    // charged at double the half-day amount.
                    if(selectedEndPositon>8&&(selectedEndPositon>17||selectedStartPositon<=8)&&(selectedEndPositon>=27||selectedStartPositon<=17)){
                        tv_lease_fee.text="${tvMoney.substring(0,tvMoney.indexOf('元')).toDouble()*2f} 元"
                        tv_pay.text="${tvMoney.substring(0,tvMoney.indexOf('元')).toDouble()*2f+serviceFee.toDouble()} 元"
                    }else{
                        tv_lease_fee.text="${tvMoney.substring(0,tvMoney.indexOf('元'))} 元"
                        tv_pay.text="${tvMoney.substring(0,tvMoney.indexOf('元')).toDouble()+serviceFee.toDouble()} 元"
                    }
                }else{
                    tv_lease_fee.text="${tvMoney.substring(0,tvMoney.indexOf('元'))} 元"
                    tv_pay.text="${tvMoney.substring(0,tvMoney.indexOf('元')).toDouble()+serviceFee.toDouble()} 元"

                }
            }else{
                tv_lease_fee.text="$fee 元"
                tv_pay.text="${fee.toDouble()+serviceFee.toDouble()} 元"
            }

        }
    }

    /**
     * Sets state 1 on every slot from the start index to the end index, splitting the range at 8/9
     * and 17/18. For example, 7..20 marks morning 7–8, the whole afternoon, and evening 0–2.
     */
    private fun setSelected(){
         if(selectedEndPositon<=8){
             for(i in selectedStartPositon..selectedEndPositon)
                 nMorList[i].state=1
        }else{
            if(9<=selectedEndPositon && 17>=selectedEndPositon){
                if(selectedStartPositon>8){
                    for(i in selectedStartPositon-9..selectedEndPositon-9)
                        mAfterList[i].state=1
                }else{
                    for(i in selectedStartPositon..nMorList.size-1)
                        nMorList[i].state=1
                    for(i in 0 .. selectedEndPositon-9)
                        mAfterList[i].state=1
                }
            }else{
                if(selectedStartPositon>17){
                    for(i in selectedStartPositon-18..selectedEndPositon-18)
                        mEveList[i].state=1
                }else if(selectedStartPositon>8&&selectedStartPositon<18){
                    for(i in selectedStartPositon-9..mAfterList.size-1)
                        mAfterList[i].state=1
                    for(i in 0 .. selectedEndPositon-18)
                        mEveList[i].state=1

                }else{
                    for(i in selectedStartPositon..nMorList.size-1)
                        nMorList[i].state=1
                    for(i in 0 until mAfterList.size)
                        mAfterList[i].state=1
                    for(i in 0..selectedEndPositon-18)
                        mEveList[i].state=1
                }
            }

        }
    }

    /**
     * Walks the same slot span that setSelected would mark and returns false on the first slot
     * with state 2. Callers run this first, so a range is never marked over a booked slot.
     */
    private fun isValidSelected(): Boolean {
        if(selectedEndPositon<=8){
            for(i in selectedStartPositon..selectedEndPositon){
                if(nMorList[i].state==2)return false
            }
        }else{
            if(9<=selectedEndPositon && 17>=selectedEndPositon){
                if(selectedStartPositon>8){
                    for(i in selectedStartPositon-9..selectedEndPositon-9){
                        if(mAfterList[i].state==2)return false
                    }
                }else{
                    for(i in selectedStartPositon..nMorList.size-1){
                        if(nMorList[i].state==2)return false
                    }
                    for(i in 0 .. selectedEndPositon-9){
                        if(mAfterList[i].state==2)return false
                    }
                    return true
                }
            }else{
                if(selectedStartPositon>17){
                    for(i in selectedStartPositon-18..selectedEndPositon-18){
                        if(mEveList[i].state==2)return false
                    }
                }else if(selectedStartPositon>8&&selectedStartPositon<18){
                    for(i in selectedStartPositon-9..mAfterList.size-1){
                        if(mAfterList[i].state==2)return false
                    }
                    for(i in 0 .. selectedEndPositon-18){
                        if(mEveList[i].state==2)return false
                    }
                }else{
                    if(selectedStartPositon<=8){
                        for(i in selectedStartPositon..nMorList.size-1){
                            if(nMorList[i].state==2)return false
                        }
                        for(i in 0 until mAfterList.size){
                            if(mAfterList[i].state==2)return false
                        }
                        for(i in 0 .. selectedEndPositon-18){
                            if(mEveList[i].state==2)return false
                        }
                        return true
                    }
                }
            }

        }

        return true
    }

    /**
     * Resets both indices and scans all 27 slots in order. The first slot with state 1 becomes the
     * start and the last one the end, and with exactly one such slot the end stays -1. The result
     * is only meaningful while the selected slots form one contiguous run.
     */
    private fun getSelectedPosition() {
        selectedStartPositon=-1
        selectedEndPositon=-1
        for(i in 0 until nMorList.size){
            if(nMorList[i].state==1)
                if(selectedStartPositon==-1)
                    selectedStartPositon=i
                else selectedEndPositon=i
        }
        for(i in 0 until mAfterList.size){
            if(mAfterList[i].state==1)
                if(selectedStartPositon==-1)
                    selectedStartPositon=i+9
                else selectedEndPositon=i+9
        }
        for(i in 0 until mEveList.size){
            if(mEveList[i].state==1)
                if(selectedStartPositon==-1)
                    selectedStartPositon=i+18
                else selectedEndPositon=i+18
        }
    }

    /**
     * Clears the "first load" flag so that the header stays as it is, resets all slots to free,
     * and shows the loading overlay with a fresh animator while the chosen day is reloaded.
     */
    private fun updateReserveItemView() {
        isFirstGetDatas=false
        initReserveItems()
        mPresenter.loadData(fieldId,"${mDateList[lastSelected].date} 00:00:00")
        cl_loading.visibility=View.VISIBLE
        rotateAnim(iv_loading)
    }

    /**
     * Marks each existing appointment as state 2 by matching its start and end against slot times
     * on the chosen date, wherever DateUtils.compareDate returns 0. The morning, afternoon and
     * evening lists are searched in turn. An appointment whose end matches no slot end marks
     * nothing.
     */
    override fun loadSuccess(data: FieldAckData) {
        fieldIsSelected=data.fieldIsSelected

        cl_loading.visibility=View.GONE
        // Stops the animator that the most recent rotateAnim call started for this request.
        animation.cancel()
        if(isFirstGetDatas){
            appointmentType=data.appointmentType
            unitFieldFee=data.fieldFee
            tv_type.text=data.fieldTypeName
            tv_name.text=data.fieldName
            tv_address.text="场地位置："+data.fieldAddress
            tv_capacity.text="场地容量：可容纳${data.fieldCapacity}人"
            if(data.fieldImageList.isNotEmpty()) GlideImageLoader.loadImage(mContext,data.fieldImageList[0],iv_img)

        }

        for(item in data.appointmentTimeList){
            var morStart=-1
            var morEnd=-1

            // Finds the slots in this period whose start and end equal the appointment's. A
            // booking held entirely within the morning is marked here, and the rest of the loop is
            // skipped for it.
            for(i in 0 until nMorList.size) {
                val item1 = nMorList[i]
                if (DateUtils.compareDate(item.appStartTime, "${mDateList[lastSelected].date}${item1.startTime}") == 0) {
                    morStart = i
                }
                if (DateUtils.compareDate(item.appEndTime, "${mDateList[lastSelected].date}${item1.endTime}") == 0) {
                    morEnd = i
                }
            }
            if(morStart!=-1&&morEnd!=-1){
                for(i in morStart..morEnd)
                    nMorList[i].state=2
                continue
            }

            var afterStart=-1
            var afterEnd=-1
            for(i in 0 until mAfterList.size){
                val item1=mAfterList[i]
                if(DateUtils.compareDate(item.appStartTime,"${mDateList[lastSelected].date}${item1.startTime}")==0)
                    afterStart=i
                if(DateUtils.compareDate(item.appEndTime,"${mDateList[lastSelected].date}${item1.endTime}")==0)
                    afterEnd=i
            }
            if(afterEnd!=-1){
                // No afternoon start means the booking began in the morning, or before the first
                // slot, which marks the morning from its first slot.
                if(afterStart==-1){
                    for(i in maxOf(morStart,0) until nMorList.size){
                        nMorList[i].state=2
                    }
                    for(i in 0 .. afterEnd){
                        mAfterList[i].state=2
                    }
                }else{
                    for(i in afterStart..afterEnd){
                        mAfterList[i].state=2
                    }
                }

            }

            val format= SimpleDateFormat("yyyy-MM-dd HH:mm")
            format.format(item.appStartTime)
            format.format(item.appEndTime)
            var eveStart=-1
            var eveEnd=-1
            for(i in 0 until mEveList.size){
                val item1=mEveList[i]
                if(DateUtils.compareDate(item.appStartTime,"${mDateList[lastSelected].date}${item1.startTime}")==0)
                    eveStart=i
                if(DateUtils.compareDate(item.appEndTime,"${mDateList[lastSelected].date}${item1.endTime}")==0)
                    eveEnd=i
            }
            // An end found in the evening marks the evening up to that slot. How much of the
            // earlier periods is marked depends on which period contained the start.
            if(eveEnd!=-1){
                if(eveStart==-1){
                    // An afternoon start covers the rest of the afternoon. Otherwise the booking
                    // began in the morning (or before the first slot) and covers the whole afternoon.
                    if(afterStart!=-1){
                        for(i in afterStart until mAfterList.size){
                            mAfterList[i].state=2
                        }
                        for(i in 0 .. eveEnd){
                            mEveList[i].state=2
                        }
                    }else{
                        for(i in maxOf(morStart,0) until nMorList.size){
                            nMorList[i].state=2
                        }
                        for(i in 0 until mAfterList.size){
                            mAfterList[i].state=2
                        }
                        for(i in 0 .. eveEnd){
                            mEveList[i].state=2
                        }
                    }
                } else{
                    for(i in eveStart..eveEnd){
                        mEveList[i].state=2
                    }
                }

            }

       }
        // All three lists are refreshed together, because one appointment can span every period.
        mMorAdapter.notifyDataSetChanged()
        mAfterAdapter.notifyDataSetChanged()
        mEveAdapter.notifyDataSetChanged()
    }


    /**
     * Called after the presenter's addAppointment succeeds. The booking is only confirmed by the
     * dialog; the slots are not reloaded.
     */
    override fun addSuccess() {
        showSuccessTipDialog()
    }

    private fun showSuccessTipDialog() {

        // The Dialog instance is created once and kept, but its content and button listeners are
        // inflated again on each call.
        if(dialog==null)
            dialog=Dialog(mContext, R.style.CustomDialog)

        val contentView:View=LayoutInflater.from(mContext).inflate(R.layout.dialog_field_reserve,null)
        val tv_back:TextView=contentView.findViewById(R.id.tv_back)
        val tv_rocord:TextView=contentView.findViewById(R.id.tv_rocord)
        tv_back.setOnClickListener {
            dialog!!.dismiss()
            finish()
        }
        // Both buttons close this screen. This one also opens the record screen through
        // ARouterCenter with true.
        tv_rocord.setOnClickListener {
            dialog!!.dismiss()
            finish()
            ARouterCenter.goFieldRecordActivity(true)
        }

        dialog!!.setContentView(contentView)

        // An outside tap does not close the dialog, but the back key still does, without finishing
        // the activity.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    /**
     * A showing dialog is dismissed before the window goes away, or Android reports a leaked
     * window. The loading animation stops with the screen.
     */
    override fun onDestroy() {
        if(dialog!=null){
            if(dialog!!.isShowing) dialog!!.dismiss()
        }
        animation.cancel()
        super.onDestroy()
    }

    /**
     * Rebuilds the 27 free half-hour slots from 09:00 to 22:30, nine per period. Each item holds
     * the start and end with a leading space, used after a yyyy-MM-dd date in time strings and
     * comparisons, then the am/pm labels shown in tv_time, then state 0.
     */
    private fun initReserveItems() {
        nMorList.clear()
        mAfterList.clear()
        mEveList.clear()
        for(i in 0..8){
            val item:FieldReserveItem=when (i) {
                0 -> FieldReserveItem(" 09:00"," 09:30","9:00am","9:30am",0)
                1 -> FieldReserveItem(" 09:30"," 10:00","9:30am","10:00am",0)
                2 -> FieldReserveItem(" 10:00"," 10:30","10:00am","10:30am",0)
                3 -> FieldReserveItem(" 10:30"," 11:00","10:30am","11:00am",0)
                4 -> FieldReserveItem(" 11:00"," 11:30","11:00am","11:30am",0)
                5 -> FieldReserveItem(" 11:30"," 12:00","11:30am","12:00pm",0)
                6 -> FieldReserveItem(" 12:00"," 12:30","12:00pm","12:30pm",0)
                7 -> FieldReserveItem(" 12:30"," 13:00","12:30pm","1:00pm",0)
                8 -> FieldReserveItem(" 13:00"," 13:30","1:00pm","1:30pm",0)
                else -> FieldReserveItem()
            }
            nMorList.add(item)
        }

        for(i in 0..8){
            val item:FieldReserveItem=when (i) {
                0 -> FieldReserveItem(" 13:30"," 14:00","1:30pm","2:00pm",0)
                1 -> FieldReserveItem(" 14:00"," 14:30","2:00pm","2:30pm",0)
                2 -> FieldReserveItem(" 14:30"," 15:00","2:30pm","3:00pm",0)
                3 -> FieldReserveItem(" 15:00"," 15:30","3:00pm","3:30pm",0)
                4 -> FieldReserveItem(" 15:30"," 16:00","3:30pm","4:00pm",0)
                5 -> FieldReserveItem(" 16:00"," 16:30","4:00pm","4:30pm",0)
                6 -> FieldReserveItem(" 16:30"," 17:00","4:30pm","5:00pm",0)
                7 -> FieldReserveItem(" 17:00"," 17:30","5:00pm","5:30pm",0)
                8 -> FieldReserveItem(" 17:30"," 18:00","5:30pm","6:00pm",0)
                else -> FieldReserveItem()
            }
            mAfterList.add(item)
        }

        for(i in 0..8){
            val item:FieldReserveItem=when (i) {
                0 -> FieldReserveItem(" 18:00"," 18:30","6:00pm","6:30pm",0)
                1 -> FieldReserveItem(" 18:30"," 19:00","6:30pm","7:00pm",0)
                2 -> FieldReserveItem(" 19:00"," 19:30","7:00pm","7:30pm",0)
                3 -> FieldReserveItem(" 19:30"," 20:00","7:30pm","8:00pm",0)
                4 -> FieldReserveItem(" 20:00"," 20:30","8:00pm","8:30pm",0)
                5 -> FieldReserveItem(" 20:30"," 21:00","8:30pm","9:00pm",0)
                6 -> FieldReserveItem(" 21:00"," 21:30","9:00pm","9:30pm",0)
                7 -> FieldReserveItem(" 21:30"," 22:00","9:30pm","10:00pm",0)
                8 -> FieldReserveItem(" 22:00"," 22:30","10:00pm","10:30pm",0)
                else -> FieldReserveItem()
            }
            mEveList.add(item)
        }
    }




    /**
     * Scrolls the day strip so that the tapped item's centre lands at the screen's horizontal
     * centre. For example, an item whose left edge is at x 600 and whose width is 100, on a screen
     * 1080 wide, scrolls by 600 − 540 + 50 = 110 pixels.
     */
    private fun moveToCenter(itemView: View) {
        val location=IntArray(2)
        itemView.getLocationOnScreen(location)
        val x=location[0]
        val itemWidth=itemView.width
        val manager=getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics= DisplayMetrics()
        val display=manager.defaultDisplay
        display.getMetrics(outMetrics)
        val halfWidth=outMetrics.widthPixels / 2
        val moveX=x-halfWidth + itemWidth / 2;
        rv_day.smoothScrollBy(moveX, 0);
    }

    /**
     * Starts a new animator over the first three points recorded by an AnimatorPath, with values
     * produced by BezierEvaluator. Its duration is 1500 ms and repeatCount is 10, so it plays 11
     * times unless a load result cancels it first.
     */
    private fun rotateAnim(view: View) {
        path=AnimatorPath()
        path.moveTo(0f,0f)
        path.secondBesselCurveTo(50f,-50f,100f,0f)
        path.secondBesselCurveTo(50f,50f,0f,0f)
        val p0=path.points[0]
        val p1=path.points[1]
        val p2=path.points[2]
        // ObjectAnimator resolves the property name "fab" to the public setter setFab on this
        // activity. Renaming or hiding that method would break the animation.
        animation=ObjectAnimator.ofObject(this,"fab", BezierEvaluator(),p0,p1,p2)
        animation.interpolator= LinearInterpolator()
        animation.duration=1500
        animation.repeatCount=10
        animation.start()

    }

    /**
     * Called on every animation frame with the evaluated point. It moves iv_loading by translation
     * only, so its layout position does not change.
     */
    fun setFab(newLoc:PathPoint){
        iv_loading.translationX=newLoc.mX
        iv_loading.translationY=newLoc.mY
    }

}
