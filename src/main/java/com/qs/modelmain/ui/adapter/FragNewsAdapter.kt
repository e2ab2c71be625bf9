/*
 * Creates one news page per information category. The title, the count and each page's arguments
 * all come from the same list, so pages and tabs stay aligned by index.
 */
package com.qs.modelmain.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.qs.modelmain.ui.fragment.NewsFragment
import com.syrira.shenhai.mvpbase.model.bean.InfoClassify

class FragNewsAdapter(fm: FragmentManager, val list: MutableList<InfoClassify>): FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // The category id is passed as a String, so NewsFragment receives it as text.
        return NewsFragment.newInstance(list[position].informationClassifyName,
                list[position].informationClassifyId.toString())
    }

    /**
     * Read live from the list, so the count reflects whatever the list holds when the pager asks.
     */
    override fun getCount() :Int{
        return list.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return list[position].informationClassifyName
    }


}
