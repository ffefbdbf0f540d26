/*
 * Pages a fixed list of prebuilt views. Each page is the view itself: it is added to the container
 * when created, removed when destroyed, and matched back to its page by equality with the returned
 * key.
 */
package home.grid

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class ViewPagerAdapter<T : View>(private val list: List<T>) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(list[position])
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(list[position])
        return list[position]
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The key returned by instantiateItem is the page view itself.
        return view == `object`
    }
}
