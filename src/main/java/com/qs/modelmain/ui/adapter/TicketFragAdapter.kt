/*
 * Supplies three ticket pages for a pager, one per ticket status, with tab titles from tabTitles
 * in the same order.
 */
package com.qs.modelmain.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.qs.modelmain.ui.fragment.TicketFragment

class TicketFragAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val tabTitles = arrayOf("未使用", "已使用", "已过期").toList()

    /**
     * Page position p maps to status p + 1, so page 0 lists unused tickets. Any other position
     * falls back to status 1.
     */
    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> return TicketFragment.newInstance(1)
            1 -> return TicketFragment.newInstance(2)
            2 -> return TicketFragment.newInstance(3)
            else -> return TicketFragment.newInstance(1)
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabTitles[position]
    }

    override fun getCount(): Int {
        return 3
    }
}
