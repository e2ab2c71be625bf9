/*
 * Builds the list of check-page fragments once, from a mode string, and serves that list to a
 * ViewPager. The mode picks which fragments go in: "2" gives four pages alternating between
 * MortarCheckFragment and ElevatorCheckFragment, "1" gives one mortar page and "-1" gives one
 * elevator page.
 */
package com.qs.modelmain.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.qs.modelmain.ui.fragment.ElevatorCheckFragment
import com.qs.modelmain.ui.fragment.MortarCheckFragment

/**
 * When the caller passes its own fmList, the new fragments are appended to it, and the caller
 * keeps a reference to the same list.
 */
class DoorCheckAdapter(fm: FragmentManager, fragNum: String, private val fmList: ArrayList<Fragment> = ArrayList<Fragment>()) :
    FragmentPagerAdapter(fm) {

    init {
        // Any other fragNum value adds nothing, so getCount returns 0 and the pager stays empty.
        when (fragNum) {
            "2" -> {//电梯和抱杆都有
                for (index in 0..3) {
                    when (index) {
                        0 -> {
                            fmList.add(MortarCheckFragment.newInstance(0, "2"))
                        }
                        1 -> {
                            fmList.add(ElevatorCheckFragment.newInstance(0, "2"))
                        }
                        2 -> {
                            fmList.add(MortarCheckFragment.newInstance(0, "2"))
                        }
                        3 -> {
                            fmList.add(ElevatorCheckFragment.newInstance(0, "2"))
                        }
                    }
                }
            }
            "1" -> {//只有抱杆
                // The loop runs twice, but only index 0 adds a fragment, so this mode yields
                // exactly one page; the "-1" branch below works the same way.
                for (index in 0..1) {
                    when (index) {
                        0 -> {
                            fmList.add(MortarCheckFragment.newInstance(0, "1"))
                        }
                    }
                }
            }
            "-1" -> {//只有电梯
                for (index in 0..1) {
                    when (index) {
                        0 -> {
                            fmList.add(ElevatorCheckFragment.newInstance(0, "-1"))
                        }
                    }
                }
            }
        }
    }

    /**
     * The position is used as the fragment's index in fmList, which is fixed once init finishes.
     */
    override fun getItem(position: Int): Fragment {
        return fmList[position]
    }

    override fun getCount(): Int {
        return fmList.size
    }


}
