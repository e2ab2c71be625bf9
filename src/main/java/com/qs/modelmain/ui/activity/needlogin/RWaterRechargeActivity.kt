/*
 * Shows a water or electricity recharge screen for one device and starts a WeChat app payment for
 * the entered amount. initData reads the device id, hooks up the amount field and the pay button,
 * and asks the presenter for recharge details. loadSuccess stores the rate type, rate and device
 * type in fields that the amount watcher and the pay button read, and sets the title and icon to
 * match the type. The pay button sends amount, id and type to the presenter, and orderSuccess
 * turns the returned order into a PayReq sent through the WeChat SDK.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.text.Editable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.presenter.WaterRechargePresenter
import com.qs.modelmain.util.UtilsBigDecimal
import com.qs.modelmain.view.WaterRechargeView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.MakeOrderData
import com.syrira.shenhai.mvpbase.model.bean.RechargeDetailData
import com.syrira.shenhai.mvpbase.model.helper.AbstractTextChangeWatcher
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_water_recharge.*

import java.text.DecimalFormat

@Route(path = "/needLogin/rWaterRecharge")
class RWaterRechargeActivity : BaseActivity<WaterRechargePresenter>(), WaterRechargeView {
    override fun initPresenter() {
        mPresenter = WaterRechargePresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_water_recharge

    }

    override fun initData() {

        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                finish()


            }
        })

        // The id defaults to 0 when the launching intent has no "eqId" extra, and the same id is
        // used both for loading and for paying.
        eqId = intent.getIntExtra("eqId",0)

        recharge_money_edt.addTextChangedListener(object :AbstractTextChangeWatcher(){
            override fun afterTextChanged(editable: Editable) {
                if(editable.length > 0){

                   // Until loadSuccess has set the rate text and type, typing leaves the payable
                   // field as it is, and it is only recalculated on the next edit.
                   if(feilv_show_tv.text == "" ||rateType ==0){

                       return
                   }else{
                       when(rateType){
                           1 ->{

                               rateNum = " " + rate/100.0
                           }
                           2 ->{
                               rateNum = " " + rate/1000.0
                           }
                       }

                       reality_pay_money.text = UtilsBigDecimal.mul1(editable.toString().toDouble(),1-rateNum.toDouble(),2).toString()+"元"

                   }


                }else{
                    reality_pay_money.text = ""
                }

            }
        })


        electric_recharge_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // eqType is still 0 if the button is pressed before loadSuccess has run.
                mPresenter.weixinPay(recharge_money_edt.text.toString(),eqId,eqType)


            }
        })

        mPresenter.loadData(eqId)

    }

    private lateinit var  rechargeIcon: Drawable

    private  var rateType = 0 //费率类型(1百分比，2千分比)
    private var rateNum =""
    private var rate = 0.0

    private var  eqType = 0


    private  var eqId = 0




    override fun loadSuccess(data: RechargeDetailData) {

        Log.e("水电充值界面数据" ,data.toString())

        rateType = data.rateUnit
        rate = data.rate

       eqType = data.type

        // Types other than 1 and 2 leave the title, the balance label and the icon untouched.
        when(data.type){
            1->{
                tv_title.text = "水费充值"

                now_balance_text.text = "当前余量"

                rechargeIcon = resources.getDrawable(R.drawable.water_recharge)
                // setCompoundDrawables needs explicit bounds, so the icon's minimum size is used
                // to draw it above the device name.
                rechargeIcon.setBounds(0, 0, rechargeIcon.minimumWidth, rechargeIcon.minimumHeight)
                equipment_name_tv.setCompoundDrawables(null,rechargeIcon,null,null)

            }
            2->{
                tv_title.text = "电费充值"

                now_balance_text.text = "当前余额"

               rechargeIcon = resources.getDrawable(R.drawable.electric_recharge)
                rechargeIcon.setBounds(0, 0, rechargeIcon.minimumWidth, rechargeIcon.minimumHeight)
                equipment_name_tv.setCompoundDrawables(null,rechargeIcon,null,null)

            }
        }

        equipment_name_tv.text = data.eqName
        balance_num_tv.text = data.money.toString() + " 元"

        when (data.rateUnit){
            1->{
                feilv_show_tv.text = data.rate.toString() +"%"
            }
            2->{
                feilv_show_tv.text = data.rate.toString() + "‰"
            }
        }


    }


    override fun orderSuccess(data: MakeOrderData) {

        Log.e("获取tong一下单接口返回" ,data.toString())


        // The app id is kept in the companion object, so it outlives this activity instance.
        RWaterRechargeActivity.wxAppId = data.getAppid()


        val api = WXAPIFactory.createWXAPI(getMContext(), null)
        api.registerApp(data.getAppid())
        val request = PayReq()
        request.appId = data.getAppid()
        request.partnerId = data.getPartnerid()
        request.prepayId = data.getPrepayid()
        // This fixed package value is the one the WeChat SDK expects for app payments, while the
        // other fields come unchanged from the server order.
        request.packageValue = "Sign=WXPay"
        request.nonceStr = data.getNoncestr()
        request.timeStamp = data.getTimestamp()
        request.sign = data.getSign()

        api.sendReq(request)






    }



    override fun SendOpenIdRequestSuccess(data: Any) {

        Log.e("获取用户openId的请求data",data.toString())
    }

    private var successDialog: Dialog? = null

    private var successView: View? = null

    //显示成功弹窗
    private fun showSuccessDialog() {

        // The dialog and its view are created once and reused on later calls, while the confirm
        // listener is set again each time.
        if (successDialog == null) {
            successDialog = Dialog(getMContext(), R.style.CustomDialog)
        }
        //自定义dialog 布局文件
        if (successView == null) {
            successView = LayoutInflater.from(getMContext())
                .inflate(R.layout.dialog_recharge_success, null)
        }
        successView!!.findViewById<View>(R.id.ensure_success_btn).setOnClickListener(View.OnClickListener {
            dismissSuccessDialog()

        })


        successDialog!!.setContentView(successView)
        successDialog!!.setCanceledOnTouchOutside(false)
        successDialog!!.setCancelable(true)
        successDialog!!.window.setGravity(Gravity.BOTTOM)
        val display = windowManager.defaultDisplay
        val lp = successDialog!!.window.attributes
        // Width and height are set to the full display size, so the dialog fills the screen.
        lp.width = display.width //宽度
        lp.height = display.height //高度

        successDialog!!.window.attributes = lp
        successDialog!!.show()

    }



    private fun dismissSuccessDialog() {

        if (successDialog != null) {
            if (successDialog!!.isShowing) {
                successDialog!!.dismiss()
            }
        }

    }


    private fun startVXInPay(appid:String,partnerId: String, nonce_str: String, sign: String, prepay_id: String, time:String) {

        val request = PayReq()


        request.appId = appid
        request.partnerId = partnerId
        request.prepayId = prepay_id
        request.packageValue = "Sign=WXPay"
        request.nonceStr = nonce_str

        // The timestamp is the current time in whole seconds, formatted with pattern "0" so it has
        // no fraction or grouping.
        request.timeStamp = "" + DecimalFormat("0").format(System.currentTimeMillis() / 1000)

        request.sign = sign

    }

    companion object {
        var wxAppId = ""
    }
}
