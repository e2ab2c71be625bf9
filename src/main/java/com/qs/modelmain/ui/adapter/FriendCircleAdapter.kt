/*
 * Fills each row of the circle list. The poster's head thumbnail goes through
 * GlideImageLoader.loadHead into iv_head, then the poster name and the post text are set. The
 * creation time is passed through DateUtils to a year-month-day hour-minute string.
 */
package com.qs.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.qs.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.CircleBean
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

/**
 * 圈子列表：头像、发布人、时间、内容
 */
class FriendCircleAdapter(data: List<CircleBean>?) : BaseQuickAdapter<CircleBean, BaseViewHolder>(R.layout.item_circle, data) {
    override fun convert(viewHolder: BaseViewHolder, item: CircleBean) {
        GlideImageLoader.loadHead(mContext, item.userHeadThumb, viewHolder.getView(R.id.iv_head))
        viewHolder.setText(R.id.tv_name, item.userName)
            .setText(R.id.tv_time, DateUtils.getYearMonthDayHourMinute(item.interactionInfoCreateTime))
            .setText(R.id.tv_content, item.interactionInfoContent)
    }
}
