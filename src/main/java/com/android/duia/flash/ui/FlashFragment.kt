/*
 * Shows a flash-sale panel whose content comes from FlashViewModel's LiveData while the online
 * config reports the mall as open. onViewCreated calls updateFlashSale, which either hides the
 * panel or subscribes to flashData and paidUserList. flashData fills the order count, the goods
 * list and a CountDownTimer running to the sale's end; paidUserList fills a ViewFlipper of recent
 * purchases. When the timer finishes it calls updateFlashSale again, which re-reads the config and
 * re-registers the observers. Taps on the label, the countdown, the order count and the purchase
 * rows leave the fragment only as local broadcasts.
 */
package com.android.duia.flash.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.flash.adapters.SSXFlashGoodsAdapter
import com.android.duia.flash.model.CommodityBuyRecordBean
import com.android.duia.flash.model.FlashBean
import com.android.duia.flash.viewmodel.FlashViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evdanix.flash.R
import com.evdanix.onlineconfig.api.OnlineConfigAgent
import device.DeviceInfo2
import util.FlashViewModelFactoryProvider
import util.TimeFormatter
import util.UrlBuilder

class FlashFragment : Fragment(), View.OnClickListener {

    /**
     * Only one timer runs at a time: bindFlashBean cancels the old one before starting another,
     * and onDestroyView cancels it so onFinish cannot reach requireView after the view is gone.
     */
    private var countDownTimer: CountDownTimer? = null

    private var mallOpen = false

    /**
     * Set from each non-null flashData value and sent by openFlashHome; it stays 0 until a value
     * arrives.
     */
    private var flashId = 0

    /**
     * The factory is given the device type from DeviceInfo2 as an Int.
     */
    private val viewModel by viewModels<FlashViewModel>(factoryProducer = {
        FlashViewModelFactoryProvider.instance.createViewModelFactory(DeviceInfo2.deviceType(context).toInt())
    })

    private fun observeFlashData() {
        // Removing this fragment's observers first keeps repeated calls from stacking duplicates
        // that would rebind the panel several times per emission.
        viewModel.flashData.removeObservers(viewLifecycleOwner)
        viewModel.paidUserList.removeObservers(viewLifecycleOwner)
        viewModel.flashData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                requireView().findViewById<ConstraintLayout>(R.id.cl_flash_sale).visibility = View.VISIBLE
                flashId = it.flashId
                bindFlashBean(it)
                // A new adapter per emission replaces the old list rather than updating it.
                requireView().findViewById<RecyclerView>(R.id.ssx_rv_flash_goods).adapter = SSXFlashGoodsAdapter(it.bookShopFlashs)
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.cl_flash_sale).visibility = View.GONE
            }
        })

        viewModel.paidUserList.observe(viewLifecycleOwner, Observer<List<CommodityBuyRecordBean>> {
            if (it.isNotEmpty()) {
                requireView().findViewById<ViewFlipper>(R.id.view_flipper).visibility = View.VISIBLE
                // Earlier entries are cleared first, so each paidUserList emission replaces the
                // items in the flipper.
                requireView().findViewById<ViewFlipper>(R.id.view_flipper).removeAllViews()
                it.forEach { item ->
                    val rootView = LayoutInflater.from(requireContext()).inflate(R.layout.ssx_item_fun_paid_info, null)
                    val ivAvatar = rootView.findViewById<ImageView>(R.id.iv_item_paid_avatar)
                    val tvContent = rootView.findViewById<TextView>(R.id.tv_item_paid_content)
                    val options: RequestOptions = RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.ssx_avatar_pla)
                    Glide.with(requireContext())
                        .load(UrlBuilder.buildImageUrl(item.picUrl))
                        .apply(options)
                        .into(ivAvatar)

                    tvContent.text = item.commodityTitle

                    // Unknown types map to an empty string, so the line has no category word
                    // before the title.
                    val type = when (item.type) {
                        "book" -> "图书"
                        "thematic" -> "专题课"
                        "system" -> "系统班"
                        else -> ""
                    }
                    val time = TimeFormatter.instance.formatRelativeTime(item.buyTime)
                    val name = "《${item.commodityTitle}》"
                    // 书名部分染色
                    val spannableInfo = SpannableStringBuilder("$time  购买了$type$name")
                    // The colored span covers name, brackets included, at the end of the text; for
                    // a title AB, name is 《AB》 and the last four characters are colored.
                    spannableInfo.setSpan(ForegroundColorSpan(resources.getColor(R.color.ssx_flash_book_name)), spannableInfo.length - name.length, spannableInfo.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

                    tvContent.text = spannableInfo

                    rootView.setOnClickListener {
                        //发跳转广播
                        val intent = Intent("FLASH_PAID_USER_JUMP_ACTION")
                        val bundle = Bundle()
                        bundle.putLong("PAID_COMMODITY_ID", item.comId)
                        bundle.putString("PAID_COMMODITY_TYPE", item.type)
                        intent.putExtra("FLASH_BUNDLE_NAME", bundle)
                        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
                    }
                    requireView().findViewById<ViewFlipper>(R.id.view_flipper).addView(rootView)
                }
                // Flipping starts only after all rows are added; an empty list hides the flipper
                // and leaves its old rows in place.
                requireView().findViewById<ViewFlipper>(R.id.view_flipper).isAutoStart = true
                requireView().findViewById<ViewFlipper>(R.id.view_flipper).startFlipping()
            } else {
                requireView().findViewById<ViewFlipper>(R.id.view_flipper).visibility = View.GONE
            }
        })
    }

    private fun updateFlashSale() {
        if (isMallOpen()) {
            // Every call registers new observers; a repeat call, such as from onFinish, replaces
            // those on the same viewLifecycleOwner.
            observeFlashData()
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_flash_sale).visibility = View.GONE
        }
    }

    private fun openFlashHome() {
        val intent = Intent("FLASH_HOME_ACTION")
        val bundle = Bundle()
        bundle.putInt("FLASH_ID", flashId)
        intent.putExtra("FLASH_BUNDLE_NAME", bundle)
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
    }

    @SuppressLint("SetTextI18n")
    private fun bindFlashBean(flash: FlashBean) {
        //今日下单人数
        val spannableInfo = SpannableStringBuilder("今日下单" + flash.orderNum + "人")
        // The span starts after 今日下单 and stops before the trailing 人. For orderNum 25 the text
        // 今日下单25人 has length 7, so the span runs from 4 to 6 and colors only 25.
        spannableInfo.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.ssx_flash_count_down)),
            spannableInfo.length - flash.orderNum.toString().length - 1,
            spannableInfo.length - 1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        requireView().findViewById<TextView>(R.id.ssx_flash_order_count).text = spannableInfo
        //取出时间
        val endTime = flash.endTime
        val currentTime = System.currentTimeMillis()
        //清除倒计时
        countDownTimer?.cancel()
        countDownTimer = null
        // When the sale is already over, any old timer is cancelled but the previous countdown
        // digits stay on screen.
        if (endTime <= currentTime) {
            return
        }

        // 开启倒计时
        countDownTimer = object : CountDownTimer(endTime - currentTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Days are split off and then added back into the hour field, so the display is
                // hours:minutes:seconds and the hours can go past 24. For example, 90061000 ms
                // gives day 1, hour 1, min 1 and sec 1, shown as 25, 01, 01.
                var distance = millisUntilFinished
                // 计算差多少天
                val day = distance / (24 * 60 * 60 * 1000)
                distance -= day * 24 * 60 * 60 * 1000

                // 计算差多少小时
                var hour = distance / (60 * 60 * 1000)
                distance -= hour * 60 * 60 * 1000

                // 计算差多少分钟
                val min = distance / (60 * 1000)
                distance -= min * 60 * 1000

                // 计算差多少秒
                val sec = distance / 1000

                // 将时和天数相加
                val hourStr: String
                hour += day * 24
                hourStr = if (hour < 10) "0$hour" else hour.toString()
                val minStr: String = if (min < 10) "0$min" else min.toString()
                val secStr: String = if (sec < 10) "0$sec" else sec.toString()
                // view is read on every tick and may be null, so each digit view is looked up and
                // checked before it is cast to TextView.
                if (view?.findViewById<View>(R.id.ssx_flash_count_down_hour) != null) {
                    (view?.findViewById<View>(R.id.ssx_flash_count_down_hour) as TextView).text = hourStr
                }
                if (view?.findViewById<View>(R.id.ssx_flash_count_down_min) != null) {
                    (view?.findViewById<View>(R.id.ssx_flash_count_down_min) as TextView).text = minStr
                }
                if (view?.findViewById<View>(R.id.ssx_flash_count_down_second) != null) {
                    (view?.findViewById<View>(R.id.ssx_flash_count_down_second) as TextView).text = secStr
                }
            }

            override fun onFinish() {
                // Re-checks the config and re-subscribes, so the current flashData value, if any,
                // is delivered again and can start the next countdown.
                updateFlashSale()
            }
        }
        countDownTimer!!.start()
    }

    fun isMallOpen(): Boolean {
        // Reads MALL_OPEN_STATUS on each call and stores the result in mallOpen; a null or empty
        // value counts as open, and otherwise only the exact string 1 does.
        val mallOpenStatus = OnlineConfigAgent.getInstance().getConfigParams(context, "MALL_OPEN_STATUS")
        mallOpen = if (!TextUtils.isEmpty(mallOpenStatus)) {
            mallOpenStatus == "1"
        } else {
            true
        }

        return mallOpen
    }

    override fun onClick(v: View) {
        // All five ids open the flash home with the current flashId; any other id is ignored.
        when (v.id) {
            R.id.ssx_flash_label,
            R.id.ssx_flash_count_down_hour,
            R.id.ssx_flash_count_down_min,
            R.id.ssx_flash_count_down_second,
            R.id.ssx_flash_order_count -> openFlashHome()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_flash, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        view?.findViewById<ViewFlipper>(R.id.view_flipper)?.stopFlipping()
    }

    override fun onDestroyView() {
        // The timer belongs to the view rather than the fragment, so it is cancelled together with
        // the view.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager is set before updateFlashSale, because an observer can deliver a
        // value at once and install the adapter.
        requireView().findViewById<RecyclerView>(R.id.ssx_rv_flash_goods).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        updateFlashSale()
        requireView().findViewById<ImageView>(R.id.ssx_flash_label).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.ssx_flash_count_down_hour).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.ssx_flash_count_down_min).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.ssx_flash_count_down_second).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.ssx_flash_order_count).setOnClickListener(this)
    }
}
