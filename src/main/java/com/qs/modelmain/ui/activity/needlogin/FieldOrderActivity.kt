/*
 * Only hosts FieldSelectFragment, which is placed into fl_content when the screen's data is
 * initialised.
 */
package com.qs.modelmain.ui.activity.needlogin

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.ui.fragment.FieldSelectFragment
import com.syrira.shenhai.mvpbase.base.SimpleActivity

/**
 * 场地预订：可预约场地列表
 */
@Route(path = "/needLogin/fieldOrder")
class FieldOrderActivity : SimpleActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_field_order
    }

    override fun initData() {
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, FieldSelectFragment.newInstance()).commit()
    }
}
