/*
 * Shows a flash-sale panel. It loads the current sale and a list of recent purchases over the
 * network, then fills in an order count, a goods list and a rotating flipper of buyer rows, and
 * runs a countdown to the sale's end time. Everything starts from refresh, which reads the online
 * config flag and either loads data or hides the panel. When the countdown finishes it calls
 * refresh again, so the flag is re-read and the sale is fetched anew. Taps on the label, the
 * countdown digits or the order count send a local broadcast carrying the loaded flashId.
 */
package com.android.duia.flash.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.duia.flash.adapters.SSXFlashGoodsAdapter
import com.evdanix.tool_core.net.BaseModel
import com.android.duia.flash.model.CommodityBuyRecordBean
import com.android.duia.flash.model.FlashBean
import com.android.duia.flash.model.OrderBaseModel
import com.android.duia.flash.net.FlashHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evdanix.flash.R
import com.evdanix.onlineconfig.api.OnlineConfigAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import util.TimeFormatter
import util.UrlBuilder

import device.DeviceInfo2

class FlashSaleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    View.OnClickListener {

    private val disposables = CompositeDisposable()

    /**
     * Id of the last sale delivered by loadFlashSaleData. It stays 0 until a load succeeds, and
     * openFlashHome sends whatever value it holds at the time of the tap.
     */
    private var flashId = 0

    private var countDownTimer: CountDownTimer? = null

    /**
     * Set at detach only when a timer existed, so onAttachedToWindow reloads in just that case.
     */
    private var countdownCancelled = false

    /**
     * Cached result of the last checkMallOpen call. reloadIfOpen reads this value rather than the
     * config.
     */
    private var mallOpen = false

    init {

        // The layout is inflated without being attached and then added, so it is in place before
        // the findViewById lookups below.
        addView(LayoutInflater.from(context).inflate(R.layout.fragment_flash, this, false))

        val ssxFlashGoodsAdapter = findViewById<RecyclerView>(R.id.ssx_rv_flash_goods)!!
        // The layout manager is set before refresh, so the adapter that a later load assigns
        // already has one.
        ssxFlashGoodsAdapter.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        refresh()

        findViewById<ImageView>(R.id.ssx_flash_label)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.ssx_flash_count_down_hour)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.ssx_flash_count_down_min)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.ssx_flash_count_down_second)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.ssx_flash_order_count)!!.setOnClickListener(this)

    }

    /**
     * Rebuilds the flipper of recent purchase rows from a delivered record list. A null list
     * leaves the flipper as it was, and an empty list hides it.
     */
    class RecentBuyRecordConsumer(private val flashSaleView: FlashSaleView) :
        Consumer<OrderBaseModel<List<CommodityBuyRecordBean>>> {
        override fun accept(orderBaseModel: OrderBaseModel<List<CommodityBuyRecordBean>>) {
            orderBaseModel.resInfo?.let { buyRecord ->
                if (buyRecord.isEmpty()) {
                    flashSaleView.findViewById<ViewFlipper>(R.id.view_flipper)!!.visibility = View.GONE
                } else {
                    flashSaleView.findViewById<ViewFlipper>(R.id.view_flipper)!!.visibility = View.VISIBLE
                    flashSaleView.findViewById<ViewFlipper>(R.id.view_flipper)!!.removeAllViews()
                    for (item in buyRecord) {
                        val fullItemView = LayoutInflater.from(flashSaleView.context)
                            .inflate(R.layout.ssx_item_fun_paid_info, null)
                        val ivAvatar = fullItemView.findViewById<ImageView>(R.id.iv_item_paid_avatar)!!
                        val tvContent = fullItemView.findViewById<TextView>(R.id.tv_item_paid_content)!!
                        val options = RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.ssx_avatar_pla)

                        Glide.with(ivAvatar)
                            .load(UrlBuilder.buildImageUrl(item.picUrl))
                            .apply(options)
                            .into(ivAvatar)
                        tvContent.text = item.commodityTitle

                        val timeTxt = TimeFormatter.formatRelativeTime(item.buyTime)
                        val bookName = "《" + item.commodityTitle + "》"
                        // The span covers exactly the bracketed title at the end of the text. For
                        // example, a four-character title makes bookName six characters long, so
                        // the last six characters are coloured.
                        val builder = SpannableStringBuilder(timeTxt + "  购买了" + bookName)
                        builder.setSpan(
                            ForegroundColorSpan(flashSaleView.resources.getColor(R.color.ssx_flash_book_name)),
                            builder.length - bookName.length, builder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        tvContent.text = builder
                        // The listener gets the consumer itself along with the record.
                        fullItemView.setOnClickListener(BuyRecordClickListener(item, this))

                        // The flipper is cleared before the loop, so each new delivery replaces the
                        // records it held.
                        flashSaleView.findViewById<ViewFlipper>(R.id.view_flipper)!!.addView(fullItemView)

                    }
                    flashSaleView.findViewById<ViewFlipper>(R.id.view_flipper)!!.setAutoStart(true);
                    flashSaleView.findViewById<ViewFlipper>(R.id.view_flipper)!!.startFlipping()
                }
            }
        }
    }

    private fun loadFlashSaleData() {
        // Both requests subscribe on the io scheduler and deliver on the main thread, so the view
        // updates in their callbacks run on the UI thread.
        FlashHelper.makeRequest().getFlashSaleGoods(DeviceInfo2.getId(context).toInt(), 2)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<BaseModel<FlashBean>>
            { t ->
                t.resInfo?.let {
                    findViewById<ConstraintLayout>(R.id.cl_flash_sale)!!.visibility = View.VISIBLE
                    // A non-null sale shows the panel, stores its id, fills the order count and
                    // countdown, and sets a new goods adapter. A null body or any error hides the
                    // whole panel.
                    flashId = it.flashId
                    addView(it)
                    findViewById<RecyclerView>(R.id.ssx_rv_flash_goods)!!.adapter =
                        SSXFlashGoodsAdapter(it.bookShopFlashs)

                } ?: kotlin.run {
                    findViewById<ConstraintLayout>(R.id.cl_flash_sale)!!.visibility = View.GONE
                }
            }, Consumer { findViewById<ConstraintLayout>(R.id.cl_flash_sale)!!.visibility = View.GONE })
            .isDisposed

        // This request runs independently of the sale request. An error here hides only the
        // flipper, not the panel.
        FlashHelper.makeOrderRequest()
            .getRecentBuyRecord(DeviceInfo2.getId(context).toInt())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                RecentBuyRecordConsumer(this),
                Consumer<Throwable> { findViewById<ViewFlipper>(R.id.view_flipper)!!.visibility = View.GONE
                })
            .isDisposed
    }

    private fun refresh() {
        // Runs at construction and from the countdown's onFinish, and each run reads the config
        // flag again.
        if (checkMallOpen()) {
            loadFlashSaleData()
        } else {
            findViewById<ConstraintLayout>(R.id.cl_flash_sale)!!.visibility = View.GONE
        }
    }

    private fun openFlashHome() {
        // The sale id travels inside a nested Bundle under its own key, not as a direct extra on
        // the intent.
        val intent = Intent("FLASH_HOME_ACTION")
        val bundle = Bundle()
        bundle.putInt("FLASH_ID", flashId)
        intent.putExtra("FLASH_BUNDLE_NAME", bundle)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * An overload of FrameLayout.addView that takes a FlashBean. It adds no child view; it only
     * writes the order count and restarts the countdown.
     */
    @SuppressLint("SetTextI18n")
    private fun addView(flashBean: FlashBean) {

        val buyCountTxt = "今日下单" + flashBean.orderNum + "人"

        val builder = SpannableStringBuilder(buyCountTxt)
        // The span starts at the length minus the number of count digits minus one and ends at the
        // length minus one, so only the number is coloured. For orderNum 35 the text has 7
        // characters and the span covers indices 4 to 6, which is the "35".
        builder.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.ssx_flash_count_down)),
            builder.length - flashBean.orderNum.toString().length - 1, builder.length - 1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        findViewById<TextView>(R.id.ssx_flash_order_count)!!.text = builder

        val endTime = flashBean.endTime
        val curTime = System.currentTimeMillis()

        // Any earlier timer is cancelled first, so repeated loads never leave two timers writing
        // the digits.
        countDownTimer?.cancel()
        countDownTimer = null
        // No timer is started when endTime has already passed, so refresh is not run again at once.
        if (endTime <= curTime) return
        // Ticks once a second over the milliseconds remaining until endTime.
        countDownTimer = object : CountDownTimer((endTime - curTime), 1000) {

            override fun onTick(millisUntilFinished: Long) {
                // The remaining time is split into days, hours, minutes and seconds by integer
                // division. For example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second,
                // which are shown as 25, 01 and 01.
                val day = millisUntilFinished / (60 * 60 * 24 * 1000)
                val hour = (millisUntilFinished - day * (60 * 60 * 24 * 1000)) / (60 * 60 * 1000)
                val minute =
                    (millisUntilFinished - day * (60 * 60 * 24 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000)
                val second =
                    (millisUntilFinished - day * (60 * 60 * 24 * 1000) - hour * (60 * 60 * 1000) - minute * (60 * 1000)) / 1000

                // Whole days are shown as part of the hour count
                val hourStr = if (hour + day * 24 < 10) "0" + (hour + day * 24) else "" + (hour + day * 24)
                val minuteStr = if (minute < 10) "0$minute" else "" + minute
                val secondStr = if (second < 10) "0$second" else "" + second

                // These lookups use ?. so that a missing view skips the write instead of throwing.
                findViewById<TextView>(R.id.ssx_flash_count_down_hour)?.text = hourStr
                findViewById<TextView>(R.id.ssx_flash_count_down_min)?.text = minuteStr
                findViewById<TextView>(R.id.ssx_flash_count_down_second)?.text = secondStr

            }

            override fun onFinish() {
                // Re-checks the config flag and reloads if it is open. If the reloaded endTime
                // lies in the future, addView starts a new timer.
                refresh()
            }

        }

        countDownTimer?.start()
    }

    fun checkMallOpen(): Boolean {
        val mallOpenStatus =
            OnlineConfigAgent.getInstance().getConfigParams(context, "MALL_OPEN_STATUS")
        // A missing or empty config value counts as open, and so does "1". Any other value counts
        // as closed.
        mallOpen = TextUtils.isEmpty(mallOpenStatus) || mallOpenStatus == "1"
        return mallOpen
    }

    fun reloadIfOpen() {
        // Uses the cached flag, so nothing loads unless checkMallOpen last returned true.
        if (mallOpen) {
            loadFlashSaleData()
        }
    }

    override fun onClick(v: View) {
        // All five views registered in init lead to the same action.
        when (v.id) {
            R.id.ssx_flash_label,
            R.id.ssx_flash_count_down_hour,
            R.id.ssx_flash_count_down_min,
            R.id.ssx_flash_count_down_second,
            R.id.ssx_flash_order_count -> {
                openFlashHome()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A countdown cancelled at detach starts again, from a fresh load, once the view is back.
        if (countdownCancelled) {
            countdownCancelled = false
            reloadIfOpen()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.dispose()
        // This must be read before the timer is cleared below; otherwise the flag would always be
        // false.
        countdownCancelled = countDownTimer != null
        countDownTimer?.cancel()
        countDownTimer = null
    }

}
