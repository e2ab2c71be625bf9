/*
 * Shows a searchable company list and returns the confirmed company to the activity that started
 * this one. initData binds the adapter to a shared list and asks the presenter for the unfiltered
 * list. Each edit of et_name requests a filtered list, and getListSuccess refills the list in
 * place. Tapping a row opens a confirmation dialog. Confirming it sets RESULT_OK with the
 * company's id and name and finishes. The one Dialog instance is reused across taps and dismissed
 * in onDestroy if still showing.
 */
package com.qs.modelmain.ui.activity.login

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.Editable
import android.view.LayoutInflater
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.presenter.CompanyChoosePresenter
import com.qs.modelmain.ui.adapter.CompanyChooseAdapter
import com.qs.modelmain.view.CompanyChooseView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.CompanyBean
import com.syrira.shenhai.mvpbase.model.bean.CompanyData
import com.syrira.shenhai.mvpbase.model.helper.AbstractTextChangeWatcher
import kotlinx.android.synthetic.main.activity_company_choose.*

@Route(path = "/login/company")
class CompanyChooseActivity : BaseActivity<CompanyChoosePresenter>(), CompanyChooseView{

    private lateinit var adapter: CompanyChooseAdapter
    // The adapter is built on this same object and getListSuccess refills it in place, so a click
    // position indexes exactly the rows on screen.
    private val list : ArrayList<CompanyBean> = ArrayList(10)
    // Created on the first showDialog call and reused afterwards; it stays null if no row is ever
    // tapped.
    private var dialog: Dialog? = null

    override fun initPresenter() {
        mPresenter = CompanyChoosePresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_company_choose
    }

    override fun initData() {
        tv_title.text= "选择企业"
        iv_back.setOnClickListener {
            finish()
        }
        adapter = CompanyChooseAdapter(list)
        adapter.setOnItemClickListener { adapter, view, position ->
            showDialog(list[position].companyId, list[position].companyName)
        }
        // Every edit sends the whole current text; clearing the field sends "", the same request
        // as the initial load.
        et_name.addTextChangedListener(object : AbstractTextChangeWatcher() {
            override fun afterTextChanged(editable: Editable) {
                mPresenter.getCompanyList(editable.toString())
            }
        })
        rv_list.adapter = adapter
        // The first load uses an empty keyword, before any typing.
        mPresenter.getCompanyList("")
    }

    override fun getListSuccess(data: CompanyData) {
        // Clearing and refilling the shared list, rather than assigning a new one, keeps the click
        // handler and adapter on the same contents.
        list.clear()
        list.addAll(data.list)
        adapter.setNewData(list)
    }

    @SuppressLint("SetTextI18n")
    private fun showDialog(id: Int, name : String) {
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        // The content view is inflated again on every call, so the button listeners capture this
        // call's id and name while the Dialog object is reused.
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val mTvMsg = contentView.findViewById<TextView>(R.id.tv_msg)
        val mTvSure = contentView.findViewById<TextView>(R.id.tv_sure)
        val mTvCancel = contentView.findViewById<TextView>(R.id.tv_cancel)
        mTvMsg.text = "是否确认选择企业为" + name + "？"
        mTvSure.setOnClickListener {
            dialog!!.dismiss()
            val intent = Intent()
            // The caller reads the result back as an Int under "companyId" and a String under
            // "companyName".
            intent.putExtra("companyId", id)
            intent.putExtra("companyName", name)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        mTvCancel.setOnClickListener {
            dialog!!.dismiss()
        }
        dialog!!.setContentView(contentView)
        dialog!!.setCanceledOnTouchOutside(false)
        // Back and outside touches cannot close the dialog; only tv_sure or tv_cancel dismiss it.
        dialog!!.setCancelable(false)
        dialog!!.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null check covers the case where no dialog was ever created.
        if(dialog != null) {
            if(dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
    }
}
