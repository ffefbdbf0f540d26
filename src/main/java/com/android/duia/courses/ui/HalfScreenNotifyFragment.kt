/*
 * Bottom sheet that shows one suggested course at a time from a list kept in the companion object.
 * That list is shared by every instance and by the two RxJava consumers. refreshSuggestions fills
 * it through loadSuggestions, SuggestLoadConsumer and LoadErrorConsumer, and show() does nothing
 * while it is empty. On resume the current item is bound; when dataLoaded is false, each item is
 * first marked joined from the network class list. The buttons step through the list, open a
 * joined class, enroll for free through CourseEnrollViewModel, or broadcast a detail/pay action.
 * onDestroy empties the list.
 */
package com.android.duia.courses.ui

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.android.duia.courses.R
import com.android.duia.courses.viewmodel.CourseEnrollViewModel
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import app.calendar.CourseStatistics
import app.calendar.UrlUtils.Companion.buildImageUrl
import model.HalfScreenAction
import model.CourseEventType
import model.CourseItem
import model.PayResult
import model.PayState
import helper.CourseHelper
import device.DeviceInfo2
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class HalfScreenNotifyFragment : BottomSheetDialogFragment() {

    /**
     * Static state, so setDataLoaded and the list's contents carry across instances and can be
     * prepared before any sheet exists.
     */
    companion object {
        /**
         * Chooses the mode. When true, refreshSuggestions asks SuggestLoadConsumer to drop courses
         * in a joined class type, so onResume binds at once. When false, every course is kept and
         * onResume marks the joined ones.
         */
        private var dataLoaded = false

        /**
         * A single mutable list that getSuggestData returns by reference. SuggestLoadConsumer
         * refills it, while LoadErrorConsumer and onDestroy empty it.
         */
        private val suggestData = arrayListOf<CourseItem>()

        fun isDataLoaded(): Boolean {
            return dataLoaded
        }

        fun getSuggestData(): ArrayList<CourseItem> {
            return suggestData
        }

        fun setDataLoaded(loaded: Boolean) {
            dataLoaded = loaded
        }
    }

    /**
     * Position of the suggestion on screen. It starts at 0 for each instance and only moves
     * forward through the next button.
     */
    private var index = 0
    /**
     * Assigned in onViewCreated before bindButtonListeners observes its pay result.
     */
    private lateinit var payViewModel: CourseEnrollViewModel

    // Looks up a view inside the inflated layout.
    private fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, for the theme to apply.
        setStyle(
            STYLE_NORMAL,
            R.style.CustomBottomSheetDialogTheme
        )
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Showing is skipped silently on an empty list. A caller should wait for
        // SuggestCallback.onLoaded, and after LoadErrorConsumer empties the list no sheet appears.
        if (suggestData.isNotEmpty()) {
            super.show(manager, tag)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is created before bindButtonListeners because that method reads
        // payViewModel for the free-enroll path and the result observer.
        payViewModel = ViewModelProvider(this).get(CourseEnrollViewModel::class.java)
        adjustPriceLayout()
        bindButtonListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ssx_course_fragment_half_screen_notify, container)
    }

    /**
     * Hides the special-action image and re-anchors both price views to the teacher avatar and the
     * title through their ConstraintLayout params; -1 clears the baseline constraint.
     */
    private fun adjustPriceLayout() {
        findViewById<ImageView>(R.id.ssx_course_iv_item_special_action).visibility = View.GONE
        val container = findViewById<TextView>(R.id.ssx_course_v_item_special_price_real)
        val priceContainerLayoutParams = container.layoutParams as ConstraintLayout.LayoutParams
        priceContainerLayoutParams.topToTop =
            findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar).id
        priceContainerLayoutParams.bottomToBottom =
            findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar).id
        priceContainerLayoutParams.baselineToBaseline = -1
        container.layoutParams = priceContainerLayoutParams
        val priceOrigin = findViewById<TextView>(R.id.ssx_course_v_item_special_price)
        val priceOriginLayoutParams = priceOrigin.layoutParams as ConstraintLayout.LayoutParams
        priceOriginLayoutParams.rightToRight =
            findViewById<TextView>(R.id.ssx_course_tv_item_special_title).id
        priceOrigin.layoutParams = priceOriginLayoutParams
    }

    /**
     * Every dismissal logs the close event, including those triggered by the jump, pay and content
     * taps.
     */
    override fun dismiss() {
        super.dismiss()
        CourseStatistics.onEvent(context, "Course_close_the_pop_up")
    }

    /**
     * Empties the shared list when this instance is destroyed other than for a configuration
     * change, so the next show() is skipped until a consumer refills it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (activity?.isChangingConfigurations != true) {
            suggestData.clear()
        }
    }

    /**
     * Binds suggestData[index]. In the dataLoaded mode the list already excludes joined courses;
     * otherwise the joined flags are refreshed from the network first.
     */
    override fun onResume() {
        super.onResume()
        if (dataLoaded) {
            bindSuggest(suggestData[index])
        } else {
            AiClassFrameHelper.getClassListByNet(object : MVPModelCallbacks<Any?> {
                override fun onSuccess(t: Any?) {
                    // The response can arrive after the view is gone, and bindSuggest calls
                    // findViewById, which needs requireView.
                    if (view == null) {
                        return
                    }
                    val aiClassList = AiClassFrameHelper.getClassList()
                    // Only classes with courseType 1 count as joined here.
                    val filterList =
                        aiClassList.filter { it -> it.courseType == 1 }
                    val numberList = filterList.map { it.classTypeId }.toSet()
                    suggestData.forEach {
                        // For example, if the filtered classes have classTypeIds {3, 5}, a
                        // suggestion with id 5 becomes joined and one with id 4 does not.
                        it.setJoined(numberList.contains(it.getClassTypeId()))
                    }
                    bindSuggest(suggestData[index])
                }

                override fun onError(e: Throwable?) {

                }

                override fun onException(isInvalid: BaseModel<*>?) {

                }
            })
        }
    }

    /**
     * Fetches suggestions for the current sku (the app's, while the sheet is not attached yet), then hands the result to the consumers on the
     * main thread. A null numberSet means no joined-course filtering.
     */
    private fun loadSuggestions(
        numberSet: Set<Int>?,
        callback: SuggestCallback?
    ) {
        // The request uses the current id from DeviceInfo2, converted to Int, with a second
        // argument of 1. It runs on the io scheduler and is delivered on the main thread, so the
        // consumers touch the shared list on the UI thread.
        val disposable = CourseHelper
            .makeRequest()
            .getSuggestCourses(DeviceInfo2.getCurrentId(context ?: AppContextHelper.getContext()).toInt(), 1)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                SuggestLoadConsumer(numberSet, callback),
                LoadErrorConsumer(callback)
            )
        disposable.isDisposed
    }

    /**
     * Public entry point for loading suggestions. In the dataLoaded mode it fetches the class list
     * first so joined class types can be excluded. If that fetch fails, it loads with a null set,
     * which keeps every course. When dataLoaded is false there is no filtering and no class-list
     * fetch.
     */
    fun refreshSuggestions(callback: SuggestCallback?) {
        if (dataLoaded) {
            AiClassFrameHelper.getClassListByNet(object : MVPModelCallbacks<Any?> {
                override fun onSuccess(t: Any?) {
                    val aiClassList = AiClassFrameHelper.getClassList()
                    val filterList =
                        aiClassList.filter { it -> it.courseType == 1 }
                    val numberList = filterList.map { it.classTypeId }.toSet()
                    loadSuggestions(numberList, callback)
                }

                override fun onError(e: Throwable?) {
                    loadSuggestions(null, callback)
                }

                override fun onException(isInvalid: BaseModel<*>?) {
                    loadSuggestions(null, callback)
                }
            })
        } else {
            loadSuggestions(null, callback)
        }
    }

    /**
     * Wires the next, jump/pay and content taps and observes enrollment results. All handlers read
     * suggestData[index] at tap time, so they always act on the suggestion currently shown.
     */
    private fun bindButtonListeners() {
        findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_next).setOnClickListener {
            // Moves forward until the last item. With 3 items, index goes 0, 1, 2, and later taps
            // only show a toast.
            if (index < suggestData.size - 1) {
                index++
                bindSuggest(suggestData[index])
            } else {
                Toast.makeText(requireContext(), "暂时没有了~", Toast.LENGTH_SHORT).show()
            }
            // The event is logged on every tap, including taps past the end.
            CourseStatistics.onEvent(context, "Course_next_button")
        }
        findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).setOnClickListener {
            // A joined course opens its class instead of starting a purchase.
            if (suggestData[index].isJoined()) {
                jumpToClass(suggestData[index])
                dismiss()
                CourseStatistics.onEvent(context, "Start_lesson_button")
            } else {
                CourseStatistics.onEvent(context, "Course_confirm_purchase_button")
                val suggest = suggestData[index]
                // A free enroll happens in place only when all four conditions hold: chargeType 0,
                // category 7, a publish time already passed and status 2. Any other course is sent
                // to its detail page by broadcast.
                if (suggest.getChargeType() == 0
                    && suggest.getCategory() == 7
                    && suggest.getPublishTime() < System.currentTimeMillis()
                    && suggest.getStatus() == 2
                ) {
                    // Starts a new enroll only when no earlier request is still live. This keeps
                    // repeated taps from sending duplicate enrollments.
                    if (payViewModel.disposable == null || payViewModel.disposable!!
                            .isDisposed
                    ) {
                        // Both buttons stay disabled until the pay-result observer turns them back
                        // on.
                        findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).isEnabled =
                            false
                        findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_next).isEnabled =
                            false
                        payViewModel.freeEnroll(
                            suggestData[index].getId()
                        )
                        sendConsultAction(HalfScreenAction.HALF_FREE)
                    }
                } else {
                    // The receiver gets the course id, COURSE_TYPE true and the PAY_DETAIL event
                    // type, packed in a bundle under COURSE_BUNDLE_NAME.
                    val intent = Intent("COURSE_ACTION")
                    val bundle = Bundle()
                    bundle.putInt(
                        "COURSE_JUMP_DETAIL", suggestData[index].getId()
                    )
                    bundle.putBoolean("COURSE_TYPE", true)
                    bundle.putInt("COURSE_EVENT_TYPE", CourseEventType.PAY_DETAIL.getType())
                    intent.putExtra("COURSE_BUNDLE_NAME", bundle)
                    context?.let { androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
                    sendConsultAction(HalfScreenAction.HALF_PAY)
                    dismiss()
                }
            }
        }
        // Tapping the content opens the same detail page as the pay path but sends no consult
        // action. The sheet is dismissed only when a context is available.
        findViewById<FrameLayout>(R.id.ssx_course_fl_dialog_content).setOnClickListener {
            val intent = Intent("COURSE_ACTION")
            val bundle = Bundle()
            bundle.putBoolean("COURSE_TYPE", true)
            bundle.putInt(
                "COURSE_JUMP_DETAIL",
                getSuggestData()[index].getId()
            )
            bundle.putInt("COURSE_EVENT_TYPE", CourseEventType.PAY_DETAIL.getType())
            intent.putExtra("COURSE_BUNDLE_NAME", bundle)
            context?.let {
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
                dismiss()
            }
        }
        // Tied to the view lifecycle, so results stop arriving once the view is destroyed. Any
        // result turns both buttons back on. On success the current item is marked joined, so the
        // next tap on this button opens the class.
        payViewModel.getPayResult().observe(viewLifecycleOwner, Observer<PayResult> { t ->
            findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).isEnabled = true
            findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_next).isEnabled = true
            when (t.getState()) {
                PayState.SUCCESS -> {
                    Toast.makeText(context, "报名成功!", Toast.LENGTH_SHORT).show()
                    suggestData[index].setJoined(true)
                    findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).setBackgroundResource(
                        R.drawable.ssx_course_black_bg
                    )
                    findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).text =
                        "进班学习"
                }
                else -> {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Tells listeners which half-screen action was taken, packing the type value under
     * COURSE_CONSULT_ACTION inside the COURSE_BUNDLE_NAME bundle.
     */
    private fun sendConsultAction(type: HalfScreenAction) {
        val intent = Intent("COURSE_CONSULT_ACTION")
        val bundle = Bundle()
        bundle.putInt("COURSE_CONSULT_ACTION", type.getType())
        intent.putExtra("COURSE_BUNDLE_NAME", bundle)
        context?.let { androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
    }

    /**
     * Closes the sheet and then refreshes the class list. AiClassJumpCallback keeps the context
     * and opens the matching class when the fetch succeeds.
     */
    private fun jumpToClass(courseItem: CourseItem) {
        dismiss()
        context?.let { c ->
            AiClassFrameHelper.getClassListByNet(AiClassJumpCallback(c, courseItem))
        }
    }

    /**
     * Fills every view from one suggestion: title, buyer count, prices, the button's state, the
     * start status and up to three teachers. It is called again for each item, so every branch
     * sets visibility both ways.
     */
    private fun bindSuggest(suggest: CourseItem) {
        findViewById<TextView>(R.id.ssx_course_tv_item_special_title).text = suggest.getTitle()
        findViewById<TextView>(R.id.ssx_course_tv_item_special_subscribe_num).text =
            "${suggest.getBuyCount()}人购买"
        findViewById<TextView>(R.id.ssx_course_v_item_special_price_real).text =
            StringBuilder().apply {
                // Whole prices drop the decimals: 99.0f shows as ¥99, while 99.5f shows as ¥99.5.
                if (suggest.getPrice() - suggest.getPrice().toInt() == 0f) {
                    append('¥')
                    append(suggest.getPrice().toInt())
                } else {
                    append('¥')
                    append(suggest.getPrice())
                }
            }.toString()
        val text = StringBuilder().apply {
            if (suggest.getOriginalPrice() - suggest.getOriginalPrice().toInt() == 0f) {
                append('¥')
                append(suggest.getOriginalPrice().toInt())
            } else {
                append('¥')
                append(suggest.getOriginalPrice())
            }
        }.toString()
        val ss = SpannableStringBuilder(text)
        val ssc = StrikethroughSpan()
        // The struck-through original price is hidden when it equals the current price.
        if (suggest.getPrice() == suggest.getOriginalPrice()) {
            findViewById<TextView>(R.id.ssx_course_v_item_special_price).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.ssx_course_v_item_special_price).visibility =
                View.VISIBLE
        }
        // A joined course gets the black button and the study label. Otherwise the orange button
        // shows the free label when the price is 0, or the buy label for any other price.
        if (suggest.isJoined()) {
            findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).setBackgroundResource(
                R.drawable.ssx_course_black_bg
            )
            findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).text =
                "进班学习"
        } else {
            findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).setBackgroundResource(
                R.drawable.ssx_course_orange_bg
            )
            findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).text =
                if (suggest.getPrice() == 0f) "免费领取" else "立即购买"
        }
        // The strikethrough spans the whole original-price string, including the currency sign.
        ss.setSpan(ssc, 0, text.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        findViewById<TextView>(R.id.ssx_course_v_item_special_price).text = ss

        val statusTextView = findViewById<TextView>(R.id.ssx_course_tv_item_special_status)
        // Before the start time the status shows the issue number and the start month and day,
        // each zero-padded. For example, issue 3 starting on 5 March gives 03, 03 and 05.
        if (System.currentTimeMillis() < suggest.getStartTime()) {
            val calendar = Calendar.getInstance()
            val date = Date(suggest.getStartTime())
            calendar.time = date
            val issue = if (suggest.getIssue() < 10) "0${suggest.getIssue()}" else suggest.getIssue()
            val month = (calendar.get(Calendar.MONTH) + 1).let {
                if (it < 10) "0$it" else it.toString()
            }
            val day = calendar.get(Calendar.DATE).let {
                if (it < 10) "0$it" else it
            }
            statusTextView.text = "第${issue}期即将开课，${month}月${day}日"
        } else {
            statusTextView.text = "课程进行中"
        }
        // A null teacher list is replaced on the item itself with an empty one, so this bind and
        // later ones see size 0.
        if (suggest.getTeachers() == null) {
            suggest.setTeachers(arrayListOf())
        }
        val suggestTeacherList = suggest.getTeachers()
        // Shows 0 to 3 teacher slots. Lists longer than three show only the first three, and a
        // missing name falls back to a fixed placeholder.
        when (suggestTeacherList.size) {
            0 -> {
                findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name).visibility =
                    View.GONE
                findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name1).visibility =
                    View.GONE
                findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name2).visibility =
                    View.GONE
                findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar).visibility =
                    View.GONE
                findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar1).visibility =
                    View.GONE
                findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar2).visibility =
                    View.GONE
            }
            1 -> {
                findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name).text =
                    suggestTeacherList[0].getName() ?: "示例网老师"
                findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name1).visibility =
                    View.GONE
                findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name2).visibility =
                    View.GONE
                findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar).visibility =
                    View.VISIBLE
                findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar1).visibility =
                    View.GONE
                findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar2).visibility =
                    View.GONE
                findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar).setImageURI(
                    buildImageUrl(suggestTeacherList[0].getAvatar())
                )
            }
            2 -> {
                findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name).text =
                    suggestTeacherList[0].getName() ?: "示例网老师"
                findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name1).text =
                    suggestTeacherList[1].getName() ?: "示例网老师"
                findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name1).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name2).visibility =
                    View.GONE
                findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar).visibility =
                    View.VISIBLE
                findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar1).visibility =
                    View.VISIBLE
                findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar2).visibility =
                    View.GONE
                findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar).setImageURI(
                    buildImageUrl(suggestTeacherList[0].getAvatar())
                )
                findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar1).setImageURI(
                    buildImageUrl(suggestTeacherList[1].getAvatar())
                )
            }
            else -> {
                findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name).text =
                    if (suggestTeacherList[0].getName() == null) "示例网老师" else suggestTeacherList[0].getName()
                findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name1).text =
                    if (suggestTeacherList[1].getName() == null) "示例网老师" else suggestTeacherList[1].getName()
                findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name2).text =
                    if (suggestTeacherList[2].getName() == null) "示例网老师" else suggestTeacherList[2].getName()
                findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name1).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name2).visibility =
                    View.VISIBLE
                findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar).visibility =
                    View.VISIBLE
                findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar1).visibility =
                    View.VISIBLE
                findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar2).visibility =
                    View.VISIBLE
                findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar).setImageURI(
                    buildImageUrl(suggestTeacherList[0].getAvatar())
                )
                findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar1).setImageURI(
                    buildImageUrl(suggestTeacherList[1].getAvatar())
                )
                findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar2).setImageURI(
                    buildImageUrl(suggestTeacherList[2].getAvatar())
                )
            }
        }
    }

    /**
     * Receives the load result from refreshSuggestions. onLoaded fires after any successful
     * response, even one with no data, and failure fires after a request error.
     */
    interface SuggestCallback {
        fun onLoaded()
        fun failure()
    }
}
