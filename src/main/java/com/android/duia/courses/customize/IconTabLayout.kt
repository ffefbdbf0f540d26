/*
 * Tab strip that adds an icon above each tab's title.
 */
package com.android.duia.courses.customize

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout

/**
 * 新版课程main的页签：每个页签文字上方带一个图标。
 */
class IconTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SlidingTabLayout(context, attrs) {

    fun setViewPager(vp: ViewPager, titles: Array<String>, icons: Array<Int>) {
        setViewPager(vp, titles)
        // The base setViewPager must run first so the title views exist; icons needs at least as
        // many entries as titles, and 0 leaves the other three sides without a drawable.
        titles.indices.forEach { getTitleView(it).setCompoundDrawablesWithIntrinsicBounds(0, icons[it], 0, 0) }
    }
}
