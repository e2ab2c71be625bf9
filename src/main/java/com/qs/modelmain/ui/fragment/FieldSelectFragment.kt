/*
 * Shows a paged list of fields with pull-to-refresh, load-more and a looping loading animation,
 * with the presenter doing the loading. initData wires the listeners, asks the presenter for the
 * first page and starts the animation. The presenter then calls back into loadSuccess,
 * loadMoreSuccess or showErrorMsg. The first load and the error path hide the loading view and
 * cancel the animation. The paging counters are shared between loadSuccess, loadMoreSuccess and
 * the load-more listener. Clicking an item either stops users who are not confirmed or opens the
 * detail screen, passing fee values read from the item's JSON.
 */
package com.qs.modelmain.ui.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.presenter.FieldSelectPresenter
import com.qs.modelmain.ui.adapter.FieldAdapter
import com.qs.modelmain.ui.widget.AnimatorPath
import com.qs.modelmain.ui.widget.BezierEvaluator
import com.qs.modelmain.ui.widget.PathPoint
import com.qs.modelmain.util.DialogUtil
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.FieldSelectView
import com.syrira.shenhai.mvpbase.base.BaseFragment
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.model.bean.FieldBean
import com.syrira.shenhai.mvpbase.model.bean.FieldData
import kotlinx.android.synthetic.main.fragment_field_select.*
import org.json.JSONObject

class FieldSelectFragment : BaseFragment<FieldSelectPresenter>(), FieldSelectView {

    companion object {
        @JvmStatic
        fun newInstance(): FieldSelectFragment {
            return FieldSelectFragment()
        }
    }

    private lateinit var mAdapter: FieldAdapter

    /**
     * This is the adapter's data. loadSuccess clears and refills it in place.
     */
    private val list = mutableListOf<FieldBean>()

    private var totalPage = 0

    /**
     * Holds the next page to request. loadSuccess resets it to 2, since the first page comes from
     * loadData.
     */
    private var pageIndex = 0

    override fun initPresenter() {
        mPresenter = FieldSelectPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_field_select
    }

    override fun initData() {


        swipe_refresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light, R.color.holo_red_light, R.color.holo_green_light)
        swipe_refresh.setOnRefreshListener {
            mPresenter.loadData()
        }
        mAdapter = FieldAdapter(list)
        mAdapter.setEmptyView(ParkUtils.getEmptyView(mContext, "对不起，暂无可线上预约的场地，您可以尝试联系园区进行线下预约", R.drawable.ic_my_field_nothing))

        mAdapter.setOnLoadMoreListener({
            // With totalPage 3, pages 2 and 3 are requested, and at pageIndex 4 loading ends.
            if (pageIndex > totalPage) {
                mAdapter.loadMoreEnd()
            } else {
                mPresenter.loadMoreData(pageIndex)
            }
        }, rv_list)
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val viewType = adapter.getItemViewType(position)
            // Items of view type 2 may only be opened by confirmed users
            if (viewType == 2 && mContext.getSharedPref().getUserConfirmState() != 3) {
                DialogUtil.showNoPermissionDialog(mContext)
            } else {

                // With no fee config, -1 and empty strings stand in for haveFee, eveningFee and
                // restDayFee. JSONObject getInt and getString throw JSONException when a key is
                // missing.
                if (list[position].fieldFeeConfigInfo != null) {
                    val jsonObject = JSONObject(list[position].fieldFeeConfigInfo)

                    ARouterCenter.goFieldDetailActivity(list[position].id
                            , list[position].tvMoney
                            , jsonObject.getInt("haveFee")
                            , jsonObject.getString("eveningFee")
                            , jsonObject.getString("restDayFee"))
                } else {
                    ARouterCenter.goFieldDetailActivity(list[position].id, list[position].tvMoney, -1, "", "")
                }

            }
        }

        rv_list.adapter = mAdapter


        mPresenter.loadData()
        rotateAnim(iv_loading)
    }

    override fun loadSuccess(data: FieldData) {
        cl_loading.visibility = View.GONE
        animation.cancel()
        rv_list.visibility = View.VISIBLE
        ll_error.visibility = View.GONE
        swipe_refresh.isRefreshing = false
        // Compared against page numbers in the load-more listener.
        this.totalPage = data.total
        pageIndex = 2
        list.clear()
        list.addAll(data.list)
        mAdapter.setNewData(list)
    }

    override fun loadMoreSuccess(data: FieldData) {
        // The index only advances on success, so a failed page is asked for again with the same
        // index.
        pageIndex++
        mAdapter.addData(data.list)
        mAdapter.loadMoreComplete()
    }

    override fun showErrorMsg(msg: String) {
        super.showErrorMsg(msg)
        cl_loading.visibility = View.GONE
        animation.cancel()
        ll_error.visibility = View.VISIBLE
        swipe_refresh.isRefreshing = false
        // One handler serves the first load, refresh and load-more, so it resets every indicator.
        mAdapter.loadMoreFail()
    }

    /**
     * Both are set only in rotateAnim, so the cancel calls elsewhere rely on initData having run
     * first.
     */
    private lateinit var path: AnimatorPath
    private lateinit var animation: ValueAnimator


    private fun rotateAnim(view: View) {
        /**
         * 设置轨迹path
         */
        path = AnimatorPath()
        path.moveTo(0f, 0f)
        // Two quadratic curves, out to (100,0) through control (50,-50) and back to (0,0) through
        // (50,50), trace a loop.
        path.secondBesselCurveTo(50f, -50f, 100f, 0f)
        path.secondBesselCurveTo(50f, 50f, 0f, 0f)
        // ObjectAnimator finds the setter setFab by reflection from the name "fab", so renaming
        // that method stops the motion.
        animation = ObjectAnimator.ofObject(this, "fab",
                BezierEvaluator(),
                path.getPoints()[0],
                path.getPoints()[1],
                path.getPoints()[2])

        animation.interpolator = LinearInterpolator()
        animation.duration = 1500
        // Runs 11 times, 1500 ms each, about 16.5 s, unless loadSuccess, showErrorMsg or
        // onDestroyView cancels it first.
        animation.repeatCount = 10
        animation.start()
    }

    fun setFab(newLoc: PathPoint) {
        // The offsets are relative to the icon's laid-out position.
        iv_loading.translationX = newLoc.mX
        iv_loading.translationY = newLoc.mY
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops further updates to iv_loading once the view is destroyed.
        animation.cancel()
    }
}
