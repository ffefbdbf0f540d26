/*
 * Horizontal pager of poster images fed by PosterManager.loadPosters. A result or a failure both
 * end in setPosters, which replaces the list, refreshes the adapter and shows the view only when
 * the list is non-empty, so a failed load also hides the banner. Each item is an ImageView that
 * Glide loads from UrlHelper.buildUrl of the poster's imgUrl.
 */
package com.evdanix.posters.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.poster.PosterManager
import app.poster.UrlHelper
import com.bumptech.glide.Glide
import com.evdanix.posters.model.PosterBean
import com.evdanix.qbank_transfer.init.QbankInitConfig

/**
 * 广告位横幅：按展示区域和位置取海报，一张一页横向翻动；点击时上报统计并按海报类型跳转
 * （PosterManager.onPosterClick）。没有海报时整条横幅隐藏。
 */
class PosterBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private val posters = ArrayList<PosterBean>()

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        // PagerSnapHelper makes each fling settle on a single poster, giving one page per swipe.
        PagerSnapHelper().attachToRecyclerView(this)
        adapter = BannerAdapter()
        // Hidden until setPosters receives at least one poster.
        visibility = GONE
    }

    fun loadBanner(displayArea: String = "0", position: Int = 0) {
        PosterManager.loadPosters(context, displayArea, position, { setPosters(it) }, { setPosters(emptyList()) })
    }

    /**
     * 给了宿主的题库配置时，位置取配置里的报告页横幅位置
     */
    fun showBanner(displayArea: String = "0", position: Int = 0, callback: QbankInitConfig? = null) {
        // A non-null config replaces position with its getPosterParam; with no config the passed
        // position, 0 by default, is used.
        loadBanner(displayArea, callback?.getPosterParam() ?: position)
    }

    fun setPosters(list: List<PosterBean>) {
        posters.clear()
        posters.addAll(list)
        adapter?.notifyDataSetChanged()
        visibility = if (posters.isEmpty()) GONE else VISIBLE
    }

    private inner class BannerAdapter : Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val image = ImageView(parent.context)
            image.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            // Full width with adjustViewBounds lets the height follow the image's aspect ratio.
            image.adjustViewBounds = true
            return object : ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val bean = posters[position]
            val image = holder.itemView as ImageView
            Glide.with(image).load(UrlHelper.buildUrl(bean.imgUrl)).into(image)
            image.setOnClickListener {
                // The statistic is sent before the jump, with the same value 2 that the notice
                // views send on a tap.
                PosterManager.reportAdStatistics(it.context, bean.id, 2)
                PosterManager.onPosterClick(it.context, bean)
            }
        }

        override fun getItemCount() = posters.size
    }
}
