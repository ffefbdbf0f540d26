/*
 * Screen that fetches notices once in onCreate through PosterHelper, filters them and lists their
 * titles. The request runs on the io scheduler, and its result or error comes back on the main
 * thread into showNotices, where an error counts as an empty list. The Disposable is kept so that
 * onDestroy can cancel a request still in flight and stop it from touching destroyed views.
 */
package com.evdanix.posters.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.AppConfig
import app.poster.PosterManager
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.net.PosterHelper
import com.evdanix.qbankapp.R
import com.evdanix.tool_core.helper.UserSession
import device.DeviceInfo2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 公告列表（“我的”页右上角的消息入口）：取“我的”页公告位上的全部公告，每条一行显示标题；点击时上报统计并按公告跳转
 * （PosterManager.onPosterClick，同公告弹窗）。没有公告或取不到时显示“暂无公告”。
 */
class PosterNoticeListActivity : AppCompatActivity() {
    private val notices = ArrayList<PosterBean>()
    private var disposable: Disposable? = null
    private lateinit var emptyView: TextView
    private lateinit var listView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.poster_activity_notice_list)
        findViewById<TextView>(R.id.aqbank_title_tv_title)!!.text = "公告"
        findViewById<View>(R.id.aqbank_title_iv_back)!!.setOnClickListener { finish() }
        emptyView = findViewById(R.id.poster_notice_empty)!!
        listView = findViewById(R.id.poster_notice_list)!!
        listView.layoutManager = LinearLayoutManager(this)
        listView.adapter = NoticeAdapter()
        disposable = PosterHelper.makeRequest()
                .getPosterNotice(AppConfig.getAppType(), DISPLAY_AREA, POSITION, DeviceInfo2.getDeviceCode(this).toInt(), TYPE, 1, if (UserSession.isVip()) 2 else 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ model -> showNotices(model.resInfo ?: emptyList()) }, { showNotices(emptyList()) })
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    private fun showNotices(list: List<PosterBean>) {
        // Clearing first means a second call replaces the list instead of appending to it.
        notices.clear()
        // 只列出仍有效的公告（expires 1，同公告弹窗）
        list.filterTo(notices) { it.expires == 1 }
        listView.adapter?.notifyDataSetChanged()
        // The empty text follows the filtered list, so a reply whose notices all have expires
        // other than 1 also shows it.
        emptyView.visibility = if (notices.isEmpty()) View.VISIBLE else View.GONE
    }

    private inner class NoticeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val title = TextView(parent.context)
            title.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            // 16 dp converted to pixels; for example, density 2.0 gives 32 px of padding on every
            // side.
            val padding = (16 * parent.resources.displayMetrics.density).toInt()
            title.setPadding(padding, padding, padding, padding)
            // setTextSize with a bare float is in sp.
            title.textSize = 15f
            return object : RecyclerView.ViewHolder(title) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val bean = notices[position]
            val title = holder.itemView as TextView
            title.text = bean.title
            title.setOnClickListener {
                // Same report value and jump as the notice popup's tap, but this screen stays
                // open.
                PosterManager.reportNoticeStatistics(it.context, bean.id, 2)
                PosterManager.onPosterClick(it.context, bean)
            }
        }

        override fun getItemCount() = notices.size
    }

    companion object {
        /** “我的”页的公告位：展示区域0、位置2（同“我的”页横幅），公告类型1 */
        const val DISPLAY_AREA = "0"
        const val POSITION = 2
        const val TYPE = 1
    }
}
