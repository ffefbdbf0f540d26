/*
 * Supplies a ViewPager with a replaceable list of fragments: setFragments swaps the whole list and
 * calls notifyDataSetChanged, getItem and getCount read that list, and getPageTitle gives fixed
 * titles for positions 0 to 2 and an empty string beyond them.
 */
package app.fragment.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.util.ArrayList

class PagerTabAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val fragments: MutableList<Fragment> = ArrayList()

    override fun getItem(position: Int): Fragment {
        return fragments.get(position)
    }

    /**
     * @param fragments list of fragment
     */
    fun setFragments(fragments: List<Fragment>) {
        this.fragments.clear()
        this.fragments.addAll(fragments)
        notifyDataSetChanged()
    }

    override fun getCount() = fragments.size
    override fun getPageTitle(position: Int): CharSequence? {
        return when(position){
            0 ->"今日直播"
            1 ->"近期回放"
            2 ->"近期预告"
            else ->""
        }
    }
}
