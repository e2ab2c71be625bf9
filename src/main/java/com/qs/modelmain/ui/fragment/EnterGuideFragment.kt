/*
 * Shows the entry guides for one tab. newInstance stores a tab id, initData reads it and asks the
 * presenter to load the data, and loadSuccess keeps only the guides of that type and hands them to
 * a new adapter on the list.
 */
package com.qs.modelmain.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle

import com.qs.modelmain.R
import com.qs.modelmain.presenter.EnterGuidePresenter
import com.qs.modelmain.ui.adapter.EnterGuideAdapter
import com.qs.modelmain.view.EnterGuideView
import com.syrira.shenhai.mvpbase.base.BaseFragment
import com.syrira.shenhai.mvpbase.model.bean.EnterGuideData
import kotlinx.android.synthetic.main.fragment_enter_guide.*

class EnterGuideFragment : BaseFragment<EnterGuidePresenter>(), EnterGuideView {
    override fun initPresenter() {
        mPresenter = EnterGuidePresenter(mContext)
    }

    override fun getLayoutId() = R.layout.fragment_enter_guide

    override fun initData() {
        // A missing argument falls back to 0, which then filters for guides of type 0.
        type = arguments!!.getInt(ARG_TID, 0)
        mPresenter.loadData()
    }

    // Compared against each guide's guideType in loadSuccess.
    private var type: Int = 0

    companion object {
        private const val ARG_TID = "tid"
        fun newInstance(tid: Int): EnterGuideFragment {
            val fragment = EnterGuideFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_TID, tid)
            fragment.arguments = bundle
            return fragment
        }
    }
    @SuppressLint("SetTextI18n")
    override fun loadSuccess(data: EnterGuideData) {
        // The list holds the guides of every tab; this page shows those of its own type.
        rv_guide.adapter = EnterGuideAdapter(data.guideList.filter { it.guideType == type })
    }

}
