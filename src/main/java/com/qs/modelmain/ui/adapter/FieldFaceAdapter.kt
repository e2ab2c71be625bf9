/*
 * Lists face entries with a default tag and a checkbox ticked for the entry whose id matches the
 * fieldFaceId given to the constructor.
 */
package com.qs.modelmain.ui.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.FieldFaceData

/**
 * fieldFaceId is fixed at construction, so the ticked row only changes if a new adapter is created
 * with a different id.
 */
class FieldFaceAdapter(data: List<FieldFaceData>?, private val fieldFaceId: Int) :
    BaseQuickAdapter<FieldFaceData, BaseViewHolder>(R.layout.item_field_face_msg, data) {
    override fun convert(helper: BaseViewHolder, item: FieldFaceData) {
        helper.setText(R.id.tv_name, item.fieldFaceName)
            .setVisible(R.id.tv_default, item.fieldFaceIsDefault == 1)
        val cbSelected = helper.getView<CheckBox>(R.id.cb_selected)
        // Both branches set isChecked so a recycled checkbox never keeps an old tick. If several
        // items share the matching id, all of them are ticked.
        if (fieldFaceId == item.fieldFaceId) {
            cbSelected.isChecked = true
        } else {
            cbSelected.isChecked = false
        }
    }

}
