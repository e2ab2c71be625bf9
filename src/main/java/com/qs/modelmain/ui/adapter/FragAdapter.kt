/*
 * Backs a four-page main pager: each position maps to a fixed fragment, a tab title and an icon
 * selector. The same index picks the title in tabTitles and the icon in img, so the two lists must
 * stay in the same order. getTabView builds the custom view for each tab.
 */
package com.qs.modelmain.ui.adapter

import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qs.modelmain.R
import com.qs.modelmain.ui.fragment.FriendCircleFragment
import com.qs.modelmain.ui.fragment.IndexFragment
import com.qs.modelmain.ui.fragment.MyFragment
import com.qs.modelmain.ui.fragment.ServiceFragment

/**
 *description:翻页适配器
 */
class FragAdapter(fm: FragmentManager): FragmentPagerAdapter(fm) {
    private val tabTitles = listOf("首页","服务","圈子","我的")
    /**
     * Drawable selectors, index-aligned with tabTitles.
     */
    private val img = listOf(R.drawable.selector_index,R.drawable.selector_message,R.drawable.selector_order,
            R.drawable.selector_my)

    /**
     * A position outside 0 to 3 falls back to a new IndexFragment rather than failing.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> IndexFragment()
            1 -> ServiceFragment()
            2 -> FriendCircleFragment()
            3 -> MyFragment()

            else -> {
                IndexFragment()
            }
        }
    }

    /**
     * The page count follows the title list, which is 4.
     */
    override fun getCount() = tabTitles.size

    /**
     * Positions outside 0 to 3 throw IndexOutOfBoundsException here and in getTabView.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return tabTitles[position]
    }

    fun getTabView(position:Int,tab: TabLayout,mContext: Context):View{
        // Inflating with a null parent means the layout's root layout params are not applied; the
        // TabLayout sizes the view itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.main_tab,null)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val iv_icon = view.findViewById<ImageView>(R.id.iv_icon)
        tv_title.text=tabTitles[position]
        // Passing the tab's ColorStateList lets the title switch colour with the tab's selected
        // state.
        tv_title.setTextColor(tab.tabTextColors)
        iv_icon.setImageResource(img[position])
        return view
    }


}
