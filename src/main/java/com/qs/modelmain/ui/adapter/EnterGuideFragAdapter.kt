/*
 * Serves three EnterGuideFragment tabs to a ViewPager, using the index as the fragment argument,
 * and gives each tab its title.
 */
package com.qs.modelmain.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.qs.modelmain.ui.fragment.EnterGuideFragment

class EnterGuideFragAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * Its size sets the page count and its order sets the titles, so pages 0, 1 and 2 are
     * enterprise, merchant and incubator entry.
     */
    private val tabTitles = listOf("企业入驻", "商户入驻", "孵化器入驻")

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for a position, so a new
     * instance is made just once per page. The else branch cannot be reached while getCount is 3.
     */
    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> {
                return EnterGuideFragment.newInstance(0)
            }
            1 -> {
                return EnterGuideFragment.newInstance(1)
            }
            2 -> {
                return EnterGuideFragment.newInstance(2)
            }
            else -> {
                return EnterGuideFragment.newInstance(0)
            }
        }
    }

    override fun getCount(): Int {
        return tabTitles.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabTitles[position]
    }
}
