/*
 * Serves a fixed list of fragments to a ViewPager through FragmentPagerAdapter, with an optional
 * parallel list of tab titles. When titles are given, the list must be at least as long as the
 * fragment list; a null list gives no titles.
 */
package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 课程中心的分页：每页一个 Fragment，标题给页签用；页面的 userVisibleHint 随翻页变。
 */
class TabFragmentAdapter<T : Fragment>(
    private val fragments: List<T>,
    private val titles: List<String>?,
    fm: FragmentManager
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles?.get(position)
}
