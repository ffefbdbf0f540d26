/*
 * Auto-advancing carousel: a ViewPager2 fills the frame, and a Runnable that reposts itself moves
 * it one page every PLAY_DELAY ms after start(). A page-change callback, setAdapter and
 * setIndicator keep the optional indicator's count and position in step with the pager.
 */
package com.android.duia.courses.customize.banner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.android.duia.courses.customize.banner.indicator.BaseIndicator

/**
 * 课程中心的轮播横幅：ViewPager2 装着横幅适配器的图片，start() 后每 3 秒翻一页；翻页时告知 setIndicator 接上的指示器。
 */
class Banner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val pager = ViewPager2(context)

    private var indicator: BaseIndicator? = null

    private val turnPage = object : Runnable {
        override fun run() {
            val count = pager.adapter?.itemCount ?: 0
            // Turning needs at least two pages, and a missing adapter counts as zero; with one
            // page or none the runnable ends without reposting, so the carousel stays still until
            // start() is called again.
            if (count > 1) {
                // Wraps to the first page: with 3 pages and current 2, (2+1)%3 gives 0.
                pager.currentItem = (pager.currentItem + 1) % count
                postDelayed(this, PLAY_DELAY)
            }
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicator?.onPageSelected(position)
            }
        })
    }

    /** attach 为 true 时把指示器放进横幅底部；false 时它在布局里另有位置 */
    fun setIndicator(indicator: BaseIndicator, attach: Boolean) {
        this.indicator = indicator
        // Brings an indicator attached late in line with the current adapter; without an adapter
        // it keeps its defaults.
        pager.adapter?.let { indicator.onPageChanged(it.itemCount, pager.currentItem) }
        if (attach) {
            addView(indicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        }
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        pager.adapter = adapter
        // A new adapter resets the indicator to page 0 but leaves the timer alone; if the timer
        // stopped for lack of pages, call start() again.
        indicator?.onPageChanged(adapter.itemCount, 0)
    }

    /** 开始轮播；再次调用从头计时 */
    fun start() {
        // Removing first keeps two runnables from posting in parallel.
        removeCallbacks(turnPage)
        postDelayed(turnPage, PLAY_DELAY)
    }

    override fun onDetachedFromWindow() {
        // Cancels the pending turn so a detached banner stops posting; start() must be called
        // again after reattaching.
        removeCallbacks(turnPage)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val PLAY_DELAY = 3000L
    }
}
