/*
 * Lists the assessment items for a project and type and lets the user mark exactly one. The choice
 * is handed back through sharedPref rather than an activity result. initData reads projectId and
 * type from int extras and asks the presenter to load the items, and loadSuccess refills the
 * shared list the adapter shows. Item clicks rewrite every if_selected flag and remember the
 * chosen name and id. The confirm button writes the name and id to sharedPref and closes the
 * screen; if nothing was chosen, it clears the stored values and stays open.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.util.Log

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.presenter.AssessSelectItemPresenter
import com.qs.modelmain.ui.adapter.AssessItemAdapter
import com.qs.modelmain.view.AssessSelectItemView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.sharedPref
import com.syrira.shenhai.mvpbase.extension.toast
import com.syrira.shenhai.mvpbase.model.bean.AssessItemData
import kotlinx.android.synthetic.main.activity_select_item.*

@Route(path = "/needLogin/assessSelectItem")
class AssessSelectItemActivity : BaseActivity<AssessSelectItemPresenter>(),AssessSelectItemView {
    private lateinit var adapter: AssessItemAdapter
    private var type: String = ""
    private var projectId: String = ""
    private var selected_item_name = ""//选择的名称
    private var selected_item_id = ""//选择的id
    private val list = arrayListOf<AssessItemData>()

    override fun initPresenter() {
        mPresenter= AssessSelectItemPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_item
    }

    override fun initData() {
        iv_back.setOnClickListener {
            finish()
        }
        ensure_select_tv.setOnClickListener {
            //选择确定
            if (selected_item_name != "") {
                mContext.sharedPref.selectedItemName = this.selected_item_name
                mContext.sharedPref.selectedItemId = this.selected_item_id
                finish()
            } else {
                mContext.sharedPref.selectedItemName = ""
                mContext.sharedPref.selectedItemId = ""
                "请选择事项".toast()
            }
        }

        // Missing extras become the string "0", which is what the presenter receives.
        projectId = intent.getIntExtra("projectId", 0).toString()
        type = intent.getIntExtra("type", 0).toString()
        Log.e("fdsfds", projectId)
        mPresenter.loadData(projectId, type)
        adapter = AssessItemAdapter(list)
        rv_project.adapter = adapter
        //事项是单选的
        adapter.setOnItemClickListener { adapter, view, position ->
            list[position].if_selected = "1"
            if(list.size-1>=0)run loop@{
                (0..list.size - 1).forEach {
                    if (it == position) {
                        list[it].if_selected = "1"
                        selected_item_name = list[it].assessItemName
                        selected_item_id = list[it].assessItemId.toString()
                    } else {
                        list[it].if_selected = ""
                    }
                    if(it==list.size-1){
                        return@loop
                    }
                }
            }
            // A full refresh is used because the previously selected row and the new one both
            // change.
            this.adapter.notifyDataSetChanged()
        }
    }

    override fun loadSuccess(data: MutableList<AssessItemData>) {
        Log.e("事项选择数据返回", data.toString())
        // The list is cleared and refilled in place because the adapter was built on this same
        // list object.
        list.clear()
        list.addAll(data)
        adapter.setNewData(list)
    }

}
