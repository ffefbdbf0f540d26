/*
 * Scroll listener that reports when a RecyclerView comes to rest at its last item. onScrolled
 * caches the layout kind on the first scroll and records the last visible adapter position. When
 * scrolling goes idle, onScrollStateChanged compares that stored position with the item count. The
 * bottom event passes from onReachBottom to onLoadMore to onLoadNextPage, so a subclass can
 * override whichever level it needs.
 */
package chat.listener

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * describe：RecycleView加载更多监听
 */
open class RecyclerLoadMoreListener : RecyclerView.OnScrollListener() {
    /**
     * 是否到达底部
     */
    open fun onReachBottom(view: View) = onLoadMore(view)

    // The lists override the bottom under these names too.
    open fun onLoadMore(view: View) = onLoadNextPage(view)
    /**
     * Empty by default; it runs only if neither earlier hook is overridden.
     */
    open fun onLoadNextPage(view: View) {}

    //当前滑动的状态
    private var scrollState: Int = 0
    //最后一个的位置
    private var lastVisiblePosition: Int = 0
    //布局的类型
    private var layoutType: LayoutType? = null
    /**
     * 最后一个瀑布流展示的位置
     */
    private var staggeredLastPositions: IntArray? = null

    enum class LayoutType{
        LinearLayout,// LinearLayout
        StaggeredGridLayout,
        GridLayout
    }


    /**
     * 获取数组最大的一个值
     */
    private fun findMaxPosition(lastPositions: IntArray): Int {
        // Seeded from the first element, so the array must be non-empty; for example, [7, 9] gives
        // 9.
        var max = lastPositions[0]
        for (value in lastPositions) {
            if (value > max) {
                max = value
            }
        }
        return max
    }
    /**
     * 当滑动状态改变时调用
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        scrollState = newState
        //这里可以得到LayoutManager的类型，也可以定义一个int类型的变量判断
        val layoutManager = recyclerView.layoutManager
        // The non-null assertion throws here if the RecyclerView has no LayoutManager.
        val childCount = layoutManager!!.childCount                             //当前有多少项
        // The bottom test uses the value stored by the latest onScrolled; with 20 items,
        // lastVisiblePosition must be 19 or more.
        val itemCount = layoutManager.itemCount                           //总共有多少项
        //判断已经到达底部并且停止滑动
        if (childCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= itemCount - 1) {
            onReachBottom(recyclerView)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager
        // 布局类型只在第一次滑动时确定
        if (layoutType == null) {
            // The grid check comes first because GridLayoutManager extends LinearLayoutManager and
            // would otherwise be classed as linear.
            if (layoutManager is GridLayoutManager) {
                layoutType = LayoutType.GridLayout//GridLayoutManager 类型
            } else if (layoutManager is LinearLayoutManager) {
                layoutType = LayoutType.LinearLayout
            } else if (layoutManager is StaggeredGridLayoutManager) {
                layoutType = LayoutType.StaggeredGridLayout
            } else {
                // Any other LayoutManager throws on the first scroll.
                throw RuntimeException("不支持LayoutManager使用. 有效的是LinearLayoutManager、GridLayoutManager和StaggeredGridLayoutManager")
            }
        }


        // layoutType is never reset, so the casts below assume the LayoutManager seen on the first
        // scroll.
        when (layoutType) {
            LayoutType.LinearLayout ->

                //通过LayoutManager找到当前显示的最后的item的position
                lastVisiblePosition =
                    (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            LayoutType.GridLayout ->
                //通过LayoutManager找到当前显示的最后的item的position
                lastVisiblePosition =
                    (layoutManager as GridLayoutManager).findLastVisibleItemPosition()
            LayoutType.StaggeredGridLayout -> {
                (layoutManager as StaggeredGridLayoutManager).let {
                    if (staggeredLastPositions == null)
                        // Allocated once, sized to the span count at that moment, and reused on
                        // every later scroll.
                        staggeredLastPositions = IntArray(it.spanCount)
                    //因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
                    //得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
                    it.findLastVisibleItemPositions(staggeredLastPositions!!)
                    // Each span reports its own last visible item, and the largest becomes the
                    // position; for example, [12, 14] gives 14.
                    lastVisiblePosition = findMaxPosition(staggeredLastPositions!!)
                }
            }
            else -> {
            }
        }


    }
}
