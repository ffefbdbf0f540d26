/*
 * Shows one material-analysis parent question, with its stem, optional audio and header, above a
 * ViewPager that holds one child answer fragment for each child title. initArguments picks the
 * parent title from the shared AnswerViewModel. initView wires the views, the pager, the EventBus
 * subscription and the copy button, and bindData fills the header, stem and audio. Page changes
 * and visibility changes push the current child index to the view model, but only while this
 * fragment is the visible one. Sticky CurrentTitleIdVo events and goToNextPage move the pager, or
 * hand off to the activity after the last child.
 */
package com.evdanix.qbank.ui.answer

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SpanUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.CurrentTitleIdVo
import com.evdanix.qbank.view.QbankAnswerVoiceView
import com.evdanix.qbank.view.QbankSizeChangeTextView
import com.evdanix.qbank.view.richtext.QbankRichTextView
import com.evdanix.tool_core.helper.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 资料分析ViewPager
 */
class QbankAnswerCaiLiaoVPFragment : QbankBaseAnswerFragment() {
    companion object {
        /**
         * The index is stored under "index" and read back in initArguments to select the parent
         * title at that position.
         */
        fun newInstance(index: Int): QbankAnswerCaiLiaoVPFragment {
            val data = Bundle()
            data.putInt("index", index)
            val answerFragment = QbankAnswerCaiLiaoVPFragment()
            answerFragment.arguments = data
            return answerFragment
        }
    }

    lateinit var paperLayout: RelativeLayout
    lateinit var paperName: TextView
    lateinit var partText: TextView
    lateinit var titleCount: TextView
    lateinit var copyButton: TextView
    lateinit var partLayout: LinearLayout
    lateinit var questionTypesContainer: LinearLayout
    lateinit var questionTypes: QbankSizeChangeTextView
    lateinit var questionTypesApp: QbankSizeChangeTextView
    lateinit var questionStems: QbankRichTextView
    lateinit var voiceView: QbankAnswerVoiceView
    lateinit var childTitlePager: ViewPager

    /**
     * Position of the parent title in the shared view model; it is also passed to every child page
     * as fatherIndex.
     */
    private var index = 0
    /**
     * Selected child page; it starts at 0 because the pager opens on its first page.
     */
    private var currentPage = 0

    /**
     * Lazy, so requireActivity is only reached on the first copy, when the fragment is attached.
     */
    private val clipboardManager: ClipboardManager by lazy {
        requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    /**
     * 初始化试卷和题数
     */
    private fun bindHeader() {
        // 试卷名称和题数设置
        partText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        partText.setTextColor(activity!!.resources.getColor(R.color.qbank_c_909399))
        partLayout.gravity = Gravity.CENTER_VERTICAL
        paperName.text = getPaper().name
        val currentTitle = getCurrentTitle()!!
        // A typeModel of 4 hides the position row; any other type shows the display index and
        // total, e.g. "3" and "20".
        if (currentTitle.typeModel == 4) {
            partLayout.visibility = View.GONE
        } else {
            partLayout.visibility = View.VISIBLE
            partText.text = getAnswerViewModel()!!.getDisplayIndex(getCurrentTitle()!!.titleId).toString()
            titleCount.text = getAnswerViewModel()!!.questionCount.toString()
        }
    }

    /**
     * 初始化题干
     */
    private fun bindTypeAndStem() {
        questionTypes.text = getCurrentTitle()!!.typeName
        questionStems.setContent(getCurrentTitle()!!.des)
    }

    /**
     * 初始化音频播放器
     */
    private fun bindAudio() {
        // With no desAudio the player is hidden; otherwise it is bound with the current answer
        // mode and paper state.
        if (TextUtils.isEmpty(getCurrentTitle()!!.desAudio)) {
            voiceView.visibility = View.GONE
        } else {
            voiceView.visibility = View.VISIBLE
            voiceView.bind(getCurrentTitle()!!, getPlayMode(), getPlayStatus())
        }
    }

    override fun initArguments(bundle: Bundle?) {
        // Reads the fragment's own arguments rather than the bundle parameter; selectTitle
        // dereferences the shared view model, so initViewModel must already have run.
        index = arguments!!.getInt("index")
        selectTitle(index)
    }

    @SuppressLint("CheckResult")
    override fun initView(rootView: View?) {
        paperLayout = rootView!!.findViewById(R.id.rl_paper)!!
        paperName = rootView.findViewById(R.id.tv_papername)!!
        partText = rootView.findViewById(R.id.tv_part)!!
        titleCount = rootView.findViewById(R.id.tv_title_count)!!
        partLayout = rootView.findViewById(R.id.ll_part)!!
        questionTypesContainer = rootView.findViewById(R.id.tv_question_types_container)!!
        questionTypes = rootView.findViewById(R.id.tv_question_types)!!
        questionTypesApp = rootView.findViewById(R.id.tv_question_types_app)!!
        copyButton = rootView.findViewById(R.id.btn_question_copy)!!
        questionStems = rootView.findViewById(R.id.tv_questions_stems)!!
        voiceView = rootView.findViewById(R.id.qbank_video)!!
        childTitlePager = rootView.findViewById(R.id.vp_child_title)!!

        // 子标题设置
        val adapter = PageAdapter(childFragmentManager)
        childTitlePager.adapter = adapter
        // createChildFragments reads the current title, so initArguments must have selected it
        // before this point.
        adapter.setChildFragments(createChildFragments())

        // Paired with the unregister in onDestroy; a pending sticky event is delivered on
        // registration, so childTitlePager must already be assigned above.
        EventBus.getDefault().register(this)

        // 应用名-题库- 标识文字
        val typeface = Typeface.createFromAsset(activity!!.assets, "fonts/dinpro_midium.otf")
        SpanUtils.with(questionTypesApp)
                .append("示例学习APP").setTypeface(typeface)
                .append("-").setBold()
                .append("题库").setTypeface(typeface)
                .append("-").setBold()
                .create()

        copyButton.visibility = View.VISIBLE
        // Clicks within one second of an accepted click are dropped; the emitted click object is
        // passed on but not used.
        RxView.clicks(copyButton)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { copyStemToClipboard(it) }

    }

    private fun copyStemToClipboard(o: Any?) {
        // Copies the stem's current text as plain text, so any styling from the rich text view is
        // dropped.
        val clipData = ClipData.newPlainText("text", questionStems.text)
        clipboardManager.setPrimaryClip(clipData)
        ToastUtil.showToast("复制成功")
    }

    override fun initListener() {
        childTitlePager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The page is always recorded, but it is reported only while visible;
            // setUserVisibleHint reports it when the fragment becomes visible.
            override fun onPageSelected(position: Int) {
                currentPage = position
                if (userVisibleHint) {
                    getAnswerViewModel()!!.setChildIndex(currentPage)
                    syncCurrentChildTitle()
                }
            }

        })

        // Opening on page 0 fires no onPageSelected, so the first page is reported here by hand.
        if (currentPage == 0 && userVisibleHint) {
            getAnswerViewModel()!!.setChildIndex(currentPage)
            syncCurrentChildTitle()
        }
    }

    override fun getLayoutId(): Int
        = R.layout.nqbank_fragment_answer_cailiao_vp

    override fun bindData() {

        // 试卷名称和题数设置
        bindHeader()

        // 题型和题干显示
        bindTypeAndStem()

        // 音频处理
        bindAudio()
    }

    /**
     * 根据子标题页面变化
     */
    private fun syncCurrentChildTitle() {
        // typeModel为9时不更新子题
        if (getCurrentTitle()!!.typeModel != 9 && !getCurrentTitle()!!.childTitles.isNullOrEmpty()) {
            // Needs currentPage to be inside childTitles; this is skipped for typeModel 9 or when
            // there are no children.
            getAnswerViewModel()!!.updateTitleButtons(getCurrentTitle()!!.childTitles!![currentPage])
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            resumeAudio()
            // The hint can arrive before initViewModel or initArguments have run, so both must be
            // present before the index is pushed.
            if (getAnswerViewModel() != null && getCurrentTitle() != null) {
                getAnswerViewModel()!!.setChildIndex(currentPage)
                syncCurrentChildTitle()
            }
        } else {
            pauseAudio()
        }
    }

    /**
     * 音频播放
     */
    private fun resumeAudio() {
        // Resumes only when progress is strictly between 0 and 1000, the mode is 3 and the state
        // is -1, 0 or 2; e.g. progress 500, mode 3, state 2 plays, while progress 0 does nothing.
        if (getCurrentTitle() != null && !TextUtils.isEmpty(getCurrentTitle()!!.desAudio) && getCurrentTitle()!!.currentProgress > 0 && getCurrentTitle()!!.currentProgress < 1000) {
            if (getPlayMode() == 3 &&
                    (getPlayStatus() == -1 || getPlayStatus() == 2 || getPlayStatus() == 0)) {
                voiceView.startPlayback()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            resumeAudio()
        }
    }

    /**
     * 音频暂停
     */
    private fun pauseAudio() {
        if (getCurrentTitle() != null && !TextUtils.isEmpty(getCurrentTitle()!!.desAudio)) {
            // Audio that has made no progress is stopped outright; otherwise it stops only if this
            // desAudio is the one playing.
            if (getCurrentTitle()!!.currentProgress < 1) {
                voiceView.stopAudio()
            } else {
                voiceView.stopIfPlaying(getCurrentTitle()!!.desAudio)
            }
        }

    }

    override fun onPause() {
        super.onPause()
        // Only the visible page pauses on lifecycle events; hidden pages were already paused
        // through setUserVisibleHint.
        if (userVisibleHint) {
            pauseAudio()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 子标题Fragment列表
     */
    private fun createChildFragments(): List<Fragment> {
        // Makes one bare QbankAnswerFragment per child title; the adapter attaches its arguments
        // in getItem.
        val fragmentList = mutableListOf<Fragment>()
        if (!getCurrentTitle()!!.childTitles.isNullOrEmpty()) {
            for (item in getCurrentTitle()!!.childTitles!!) {
                val fragment = QbankAnswerFragment()
                fragmentList.add(fragment)
            }
        }
        return fragmentList
    }

    /**
     * 该Fragment的ViewPager适配器
     */
    inner class PageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private var childFragments: List<Fragment> = mutableListOf()

        /**
         * The keys match selectTitle's parameters, so each child resolves childTitles[position] of
         * the parent at index.
         */
        override fun getItem(position: Int): Fragment {
            val data = Bundle()
            data.putInt("index", position)
            data.putInt("typePage", 1)
            data.putInt("fatherIndex", index)
            data.putBoolean("isChild", true)
            childFragments[position].arguments = data
            return childFragments[position]
        }

        fun setChildFragments(childFragments: List<Fragment>) {
            this.childFragments = childFragments
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return childFragments.size
        }

    }

    fun getIndex(): Int {
        return index
    }

    /**
     * 跳转到指定页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun jumpToCurrentPage(vo: CurrentTitleIdVo) {
        // Only the visible instance consumes and removes the sticky event; hidden pages leave it
        // for the visible one.
        if (userVisibleHint) {
            EventBus.getDefault().removeStickyEvent(vo)
            if (getCurrentTitle() != null && getCurrentTitle()!!.typeModel == 4) {
                var position = 0
                // Keeps the last matching child and falls back to 0 when none match; e.g. ids [11,
                // 12, 13] with titleId 12 give position 1.
                for (i in 0 until getCurrentTitle()!!.childTitles.size) {
                    if (getCurrentTitle()!!.childTitles[i].titleId == vo.titleId) {
                        position = i
                    }
                }
                childTitlePager.currentItem = position
                currentPage = position
            }
        }
    }

    fun goToNextPage() {
        // With 3 children, page 1 moves to page 2 because 2 > 1, while page 2 asks the host
        // activity for the next title; the host must be a QbankAnswerActivity.
        if (getCurrentTitle()!!.childTitles.size - 1 > currentPage) {
            childTitlePager.currentItem = currentPage + 1
        } else {
            (activity as QbankAnswerActivity).goNextTitle()
        }
    }
}
