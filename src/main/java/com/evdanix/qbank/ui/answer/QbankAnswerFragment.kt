/*
 * Shows one question title and keeps its views in step with the title's mutable state.
 * refreshViews re-renders the whole page from titleEntity and the base-class flags playMode,
 * playStatus and typePage. Click handlers, the grading dialog, the paragraph-match adapter and the
 * blank-filling text view first write to titleEntity (status, userAnswers, userScore,
 * isAnalysisState, isSpeechInputState, isDanTiSubmitState) and then call refreshViews or update
 * one view. Speech input runs an iFlytek SpeechRecognizer whose results are appended to the answer
 * box. EventBus and AnswerTimer listeners are attached and detached as the page becomes visible or
 * hidden.
 */
package com.evdanix.qbank.ui.answer

import android.Manifest
import android.graphics.Typeface
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.QbankDlppAdapter
import com.evdanix.qbank.bean.KeyBoardStateEvent
import com.evdanix.qbank.utils.AnswerMatcher
import com.evdanix.qbank.utils.AnswerTimer
import com.evdanix.qbank.utils.ScoreFormatter
import com.evdanix.qbank.utils.SpeechResultParser
import com.evdanix.qbank.view.QbankAnalyzeView
import com.evdanix.qbank.view.QbankAnswerVoiceView
import com.evdanix.qbank.view.QbankGradeDialog
import com.evdanix.qbank.view.QbankSelectLayout
import com.evdanix.qbank.view.QbankSizeChangeTextView
import com.evdanix.qbank.view.richtext.QbankRichTextView
import com.evdanix.qbank.view.richtext.QbankTianKongTextView
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechConstant
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import com.tbruyelle.rxpermissions2.RxPermissions

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the click listener for every view passed to setOnClickListener(this) in initListener,
 * and as the AnswerTimer listener whose countUseTime adds to the title's use time.
 */
class QbankAnswerFragment : QbankBaseAnswerFragment(), View.OnClickListener,
    AnswerTimer.KeyboardStateListener {


    /**
     * Each lateinit view is bound in initView. Any update method called before initView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var llMainView: LinearLayout
    lateinit var rlPaper: RelativeLayout
    lateinit var tvPapername: QbankSizeChangeTextView
    lateinit var tvPart: QbankSizeChangeTextView
    lateinit var tvTitleCount: QbankSizeChangeTextView
    lateinit var llFen: LinearLayout
    lateinit var tvGradeFen: TextView
    lateinit var ivMark: ImageView
    lateinit var qbankAnswerSv: NestedScrollView
    lateinit var tvQuestionTypesContainer: LinearLayout
    lateinit var tvQuestionTypes: QbankSizeChangeTextView
    lateinit var tvQuestionTypesApp: QbankSizeChangeTextView
    lateinit var tvQuestionsStems: QbankRichTextView
    lateinit var qbankVideo: QbankAnswerVoiceView
    lateinit var selectLayout: QbankSelectLayout
    /**
     * This is the only view looked up without a non-null assertion. pauseAnalyzeView reaches it
     * through let, so that call also works when it is null.
     */
    private var qbankAnalyzeView: QbankAnalyzeView? = null
    lateinit var tvCheckAnalyze: TextView
    lateinit var rlCaVi: LinearLayout
    lateinit var llSpeechInputLayout: LinearLayout
    lateinit var ivChangeInputType: ImageView
    lateinit var llSpeechInputBtn: LinearLayout
    lateinit var ivMk: ImageView
    lateinit var tvSpeechText: TextView
    lateinit var ivLanguageType: ImageView
    lateinit var rlZiping: RelativeLayout
    lateinit var tvPanfenText: TextView
    lateinit var llZiping: LinearLayout
    lateinit var tvZhangwo: TextView
    lateinit var tvBuliaojie: TextView
    lateinit var tvPanfen: TextView
    lateinit var vYinyin: View
    lateinit var tvZipingResult: TextView
    /**
     * Created once in initView rather than found in the layout. showGradeDialog gives it a fresh
     * arguments Bundle each time it is shown.
     */
    lateinit var qbankGradeDialog: QbankGradeDialog
    lateinit var vZiping: View
    lateinit var vTijiao: View
    lateinit var tvSubmitAnswer: TextView

    /**
     * 单题选项的index
     */
    private var index = 0

    /**
     * 大题选项的index
     */
    var fatherIndex = 0
        /**
         * Other classes can read it; it is written only from the "fatherIndex" argument in
         * initArguments.
         */
        private set

    /**
     * 是否是子题
     */
    private var isChild = false
    /**
     * Six-column grid of paragraph-match choices, made visible only for typeModel 9.
     */
    lateinit var rcvDlpp: RecyclerView
    lateinit var qbankDlppAdapter: QbankDlppAdapter

    /**
     * 1 means the page is nested in a parent fragment: dialogs use childFragmentManager and
     * navigation casts parentFragment. Any other value means the page sits directly in
     * QbankAnswerActivity.
     */
    private var typePage = 0

    /**
     * Created on the first speech tap and then reused. releaseRecognizer destroys it and sets it
     * back to null, so null means no recognition session exists.
     */
    private var recognizer: SpeechRecognizer? = null
    /**
     * Key read from the application's manifest meta-data when the user has not picked a language.
     */
    private val asrLanguageKey = "ASR_LANGUAGE"

    /**
     * These two codes are passed as SpeechConstant.LANGUAGE, and the language button toggles
     * between them.
     */
    private val chineseLanguage = "zh_cn"
    private val englishLanguage = "en_us"

    /**
     * Starts as Chinese. A stored preference or the manifest can set any other string. The toggle
     * only flips between the two known codes, so with any other value a tap leaves it unchanged
     * and stores that same value again.
     */
    private var currentLanguage: String? = chineseLanguage

    private var languageMap = LinkedHashMap<String, String>()

    /**
     * Turns on result display when playStatus is 100 or the title is in analysis state. Nothing
     * here calls setShowResult with false.
     */
    private fun updateDlppList() {
        if (playStatus != 100) {
            if (titleEntity!!.isAnalysisState) {
                qbankDlppAdapter.setShowResult(true)
            }
        } else {
            qbankDlppAdapter.setShowResult(true)
        }
        // typeModel 9 feeds paragraphMatchs to the grid. Stored answers are applied only when the
        // list is non-empty, so an unanswered title shows no selection.
        if (titleEntity?.typeModel == 9) {
            rcvDlpp.visibility = View.VISIBLE
            qbankDlppAdapter.setNewData(titleEntity?.paragraphMatchs)
            val userAnswers = titleEntity?.userAnswers
            if (!userAnswers.isNullOrEmpty()) {
                qbankDlppAdapter.setAnswers(
                    titleEntity!!.userAnswers,
                    titleEntity!!.answers
                )
            }

        } else {
            rcvDlpp.visibility = View.GONE
        }

    }

    /**
     * Layout inflated by the base fragment for this page.
     */
    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_answer
    }

    /**
     * Every lookup except the analysis view is asserted non-null, so a layout lacking one of these
     * ids fails here with a NullPointerException.
     */
    override fun initView(view: View?) {
        llMainView = view!!.findViewById(R.id.ll_main_view)!!
        rlPaper = view.findViewById(R.id.rl_paper)!!
        tvPapername = view.findViewById(R.id.tv_papername)!!
        tvPart = view.findViewById(R.id.tv_part)!!
        tvTitleCount = view.findViewById(R.id.tv_title_count)!!
        ivMark = view.findViewById(R.id.iv_mark)!!
        qbankAnswerSv = view.findViewById(R.id.qbank_answer_sv)!!
        tvQuestionTypesContainer = view.findViewById(R.id.tv_question_types_container)!!
        tvQuestionTypes = view.findViewById(R.id.tv_question_types)!!
        tvQuestionTypesApp = view.findViewById(R.id.tv_question_types_app)!!
        tvQuestionsStems = view.findViewById(R.id.tv_questions_stems)!!
        qbankVideo = view.findViewById(R.id.qbank_video)!!
        selectLayout = view.findViewById(R.id.select_layout)!!
        qbankAnalyzeView = view.findViewById(R.id.qbank_analyze_view)
        tvCheckAnalyze = view.findViewById(R.id.tv_check_Analyze)!!
        rlCaVi = view.findViewById(R.id.rl_ca_vi)!!
        llSpeechInputLayout = view.findViewById(R.id.ll_speech_input_layout)!!
        ivChangeInputType = view.findViewById(R.id.iv_change_input_type)!!
        llSpeechInputBtn = view.findViewById(R.id.ll_speech_input_btn)!!
        ivMk = view.findViewById(R.id.iv_mk)!!
        tvSpeechText = view.findViewById(R.id.tv_speech_text)!!
        ivLanguageType = view.findViewById(R.id.iv_language_type)!!
        rlZiping = view.findViewById(R.id.rl_ziping)!!
        tvPanfenText = view.findViewById(R.id.tv_panfen_text)!!
        llZiping = view.findViewById(R.id.ll_ziping)!!
        tvZhangwo = view.findViewById(R.id.tv_zhangwo)!!
        tvBuliaojie = view.findViewById(R.id.tv_buliaojie)!!
        tvPanfen = view.findViewById(R.id.tv_panfen)!!
        vYinyin = view.findViewById(R.id.v_yinyin)!!
        tvZipingResult = view.findViewById(R.id.tv_ziping_result)!!
        qbankGradeDialog = QbankGradeDialog()
        llFen = view.findViewById(R.id.ll_fen)!!
        tvGradeFen = view.findViewById(R.id.tv_grade_fen)!!
        vZiping = view.findViewById(R.id.v_ziping)!!
        vTijiao = view.findViewById(R.id.v_tijiao)!!
        tvSubmitAnswer = view.findViewById(R.id.tv_submit_answer)!!
        rcvDlpp = view.findViewById(R.id.rcv_dlpp)!!
        // Six columns, so the choices wrap into rows of six.
        rcvDlpp.layoutManager = GridLayoutManager(context, 6)
        qbankDlppAdapter = QbankDlppAdapter()
        rcvDlpp.adapter = qbankDlppAdapter
    }

    /**
     * hadMarked 1 selects the filled icon; any other value, including 0, shows the empty one.
     */
    private fun updateMarkIcon() {
        ivMark.setImageResource(
            if (titleEntity!!.hadMarked == 1) R.drawable.nqbank_bj_xz_daynight
            else R.drawable.nqbank_bj_wxz_daynight
        )
    }

    /**
     * max_num passes the title's full score, which the dialog uses as the grading limit. A nested
     * page must show the dialog through childFragmentManager; an activity-level page uses the
     * fragment's own manager.
     */
    private fun showGradeDialog() {
        val bundle = Bundle()
        bundle.putDouble("max_num", titleEntity!!.score)
        qbankGradeDialog.arguments = bundle
        if (typePage == 1) {
            qbankGradeDialog.show(childFragmentManager, "data_grade_dialog")
        } else {
            qbankGradeDialog.show(fragmentManager!!, "data_grade_dialog")
        }
    }

    /**
     * Fills the header counter and the mark icon, then colours the header. On a nested typeModel 9
     * page the counter is local: index 2 with childCount 5 shows "3" and "5". Other titles use the
     * view model's display index and question count.
     */
    private fun updateTitleInfo() {
        if (typePage == 1) {
            tvPapername.text = "本大题共${childCount}小题"
            if (titleEntity!!.typeModel == 9) {
                tvPart.text = (index + 1).toString()
                tvTitleCount.text = childCount.toString()
                ivMark.visibility = View.GONE
            } else {
                tvPart.text = answerViewModle!!.getDisplayIndex(titleEntity!!.titleId).toString()
                tvTitleCount.text = answerViewModle!!.questionCount.toString()
                // The mark toggle is hidden when playMode is 4, 5 or 6, or playStatus is 100;
                // otherwise its icon is refreshed from hadMarked.
                if (playMode == 6
                    || playStatus == 100
                    || playMode == 5
                    || playMode == 4
                ) {
                    ivMark.visibility = View.GONE
                } else {
                    ivMark.visibility = View.VISIBLE
                    updateMarkIcon()
                }
            }
        } else {
            tvPapername.text = answerViewModle!!.paper?.name
            tvPart.text = answerViewModle!!.getDisplayIndex(titleEntity!!.titleId).toString()
            tvTitleCount.text = answerViewModle!!.questionCount.toString()
            if (playMode == 6 || playStatus == 100
                || playMode == 5 || playMode == 4) {
                ivMark.visibility = View.GONE
            } else {
                ivMark.visibility = View.VISIBLE
                updateMarkIcon()
            }
        }
        when {
            playStatus != 100 -> {
                qbankAnswerSv.setBackgroundColor(
                    activity?.resources!!.getColor(R.color.nqbank_daynight_group11)
                )
                when {
                    // In playMode 1, status colours apply in analysis or for typeModel 1 and 3
                    // once status is not -1. typeModel 6, 7 and 10 need status 1 or 0; everything
                    // else gets neutral colours.
                    1 == playMode -> {
                        when {
                            titleEntity!!.isAnalysisState && titleEntity!!.status != -1 -> {
                                updateStatusColors()
                            }
                            (titleEntity!!.typeModel == 1 || titleEntity!!.typeModel == 3)
                                    && titleEntity!!.status != -1 -> {
                                // updateStatusColors changes nothing unless status is 1 or 0, so a
                                // status of 5 here keeps whatever colours the header already had.
                                updateStatusColors()
                            }
                            titleEntity!!.typeModel == 6 || titleEntity!!.typeModel == 7 || titleEntity!!.typeModel == 10 -> {
                                if (titleEntity!!.status == 1
                                    || titleEntity!!.status == 0
                                ) {
                                    updateStatusColors()
                                } else {
                                    rlPaper.setBackgroundColor(
                                        resources.getColor(R.color.nqbank_daynight_group11)
                                    )
                                    tvPapername.setTextColor(resources.getColor(R.color.qbank_c_909399))
                                    tvPart.setTextColor(
                                        resources.getColor(R.color.nqbank_daynight_group22)
                                    )
                                }
                            }
                            else -> {
                                rlPaper.setBackgroundColor(
                                    resources.getColor(R.color.nqbank_daynight_group11)
                                )
                                tvPapername.setTextColor(resources.getColor(R.color.qbank_c_909399))
                                tvPart.setTextColor(
                                    resources.getColor(R.color.nqbank_daynight_group22)
                                )
                            }
                        }
                    }
                    // playMode 4 has no neutral fallback. Colours change only in analysis state,
                    // or for typeModel 6, 7 and 10 once they have been rated.
                    playMode == 4 -> {
                        if (titleEntity!!.isAnalysisState) {
                            updateStatusColors()
                        }
                        if (titleEntity!!.typeModel == 6 || titleEntity!!.typeModel == 7 || titleEntity!!.typeModel == 10) {
                            if (titleEntity!!.status == 1
                                || titleEntity!!.status == 0
                            ) {
                                updateStatusColors()
                            }
                        }
                    }
                    else -> {
                        rlPaper.setBackgroundColor(
                            resources.getColor(R.color.nqbank_daynight_group11)
                        )
                        tvPapername.setTextColor(resources.getColor(R.color.qbank_c_909399))
                        tvPart.setTextColor(
                            resources.getColor(R.color.nqbank_daynight_group22)
                        )
                    }
                }
            }
            else -> {
                qbankAnswerSv.setBackgroundColor(activity?.resources!!.getColor(R.color.nqbank_daynight_group33))
                updateStatusColors()
            }
        }
    }

    /**
     * Status 1 and status 0 each get a colour pair for the header background and its two texts.
     * Any other status leaves the previous colours in place.
     */
    private fun updateStatusColors() {
        if (titleEntity?.status == 1) {
            rlPaper.setBackgroundColor(resources.getColor(R.color.nqbank_daynight_group4))
            tvPapername.setTextColor(resources.getColor(R.color.nqbank_daynight_group13))
            tvPart.setTextColor(resources.getColor(R.color.nqbank_daynight_group13))
        } else if (titleEntity?.status == 0) {
            rlPaper.setBackgroundColor(resources.getColor(R.color.nqbank_daynight_group5))
            tvPapername.setTextColor(resources.getColor(R.color.nqbank_daynight_group19))
            tvPart.setTextColor(resources.getColor(R.color.nqbank_daynight_group19))
        }
    }

    private fun updateStemsContent() {
        // The type label is hidden only on a nested typeModel 9 page.
        if (typePage == 1 && titleEntity?.typeModel == 9) {
            tvQuestionTypesContainer.visibility = View.GONE
        } else {
            tvQuestionTypesContainer.visibility = View.VISIBLE
            tvQuestionTypes.text = (titleEntity?.typeName)
        }

        // typeModel 7 and 8 render options and answers inside the stem; every other type shows
        // only the plain description.
        if (titleEntity?.typeModel == 8 || titleEntity?.typeModel == 7) {
            var isAnalysisState = false
            val des: String
            val options: List<com.evdanix.qbank.bean.answer.TitleEntity.OptionEntity>?
            val answers: List<String>?
            val userAnswers: List<String>?
            val typeModel: Int
            // In analysis state, a missing user answer list falls back to the correct answers, so
            // the stem still has values to show.
            if (titleEntity!!.isAnalysisState) {
                isAnalysisState = true
                des = titleEntity!!.des
                options = titleEntity?.options
                answers = titleEntity?.answers
                userAnswers = titleEntity?.userAnswers ?: titleEntity?.answers
                typeModel = titleEntity!!.typeModel
            } else {
                // Outside analysis, answers are still shown as results when playStatus is 100, the
                // title is rated (status 1 or 0), or a score has been given (userScore above -1).
                // The raw userAnswers are passed, and they may be null.
                if (playStatus == 100
                    || titleEntity!!.status == 1
                    || titleEntity!!.status == 0
                    || titleEntity!!.userScore > -1
                ) {
                    isAnalysisState = true
                }
                des = titleEntity!!.des
                options = titleEntity?.options
                answers = titleEntity?.answers
                userAnswers = titleEntity?.userAnswers
                typeModel = titleEntity!!.typeModel
            }
            tvQuestionsStems.setContent(
                des,
                options,
                answers,
                userAnswers,
                typeModel,
                isAnalysisState
            )
        } else {
            tvQuestionsStems.setContent(titleEntity!!.des)
        }
    }

    private fun updateVoiceView() {
        // The stem audio player appears only on non-nested pages whose title has a non-empty
        // desAudio.
        if (typePage != 1 && !TextUtils.isEmpty(titleEntity?.desAudio)) {
            qbankVideo.visibility = View.VISIBLE
            qbankVideo.bind(titleEntity!!, playMode, playStatus)
        } else {
            qbankVideo.visibility = View.GONE
        }
    }

    /**
     * Hidden until playStatus is 100 or the title enters analysis state. When shown it is rebound
     * on every refresh and given the fragment manager that matches typePage.
     */
    private fun updateAnalyzeView() {
        if (playStatus != 100 && !titleEntity!!.isAnalysisState) {
            qbankAnalyzeView!!.visibility = View.GONE
        } else {
            qbankAnalyzeView!!.visibility = View.VISIBLE
            qbankAnalyzeView!!.bindTitle(titleEntity!!, playStatus, playMode, statusCode)
            qbankAnalyzeView!!.fragmentManager =
                if (typePage == 1) childFragmentManager else fragmentManager!!
        }
    }

    /**
     * Three checks run in order and the last one that applies wins. For example, playMode 1 with
     * typeModel 2 shows the button, but the same title in analysis state hides it again.
     */
    private fun updateAnalyzeVisibility() {
        if (titleEntity?.typeModel == 6 || titleEntity?.typeModel == 7 || titleEntity?.typeModel == 10) {
            tvCheckAnalyze.visibility = View.VISIBLE
        } else {
            tvCheckAnalyze.visibility = View.GONE
        }
        if (playMode == 1) {
            tvCheckAnalyze.visibility = View.VISIBLE
        }
        if (playStatus == 100 || titleEntity!!.isAnalysisState) {
            tvCheckAnalyze.visibility = View.GONE
        }
    }

    /**
     * Reads tvCheckAnalyze's visibility, so it must run after updateAnalyzeVisibility;
     * refreshViews keeps that order.
     */
    private fun updateSpeechLayout() {
        if (titleEntity?.typeModel == 6 || titleEntity?.typeModel == 10
            || tvCheckAnalyze.visibility == View.VISIBLE
        ) {
            // playStatus 100 hides the row even when the check button or type would show it.
            if (playStatus != 100) {
                rlCaVi.visibility = View.VISIBLE
            } else {
                rlCaVi.visibility = View.GONE
            }
        } else {
            rlCaVi.visibility = View.GONE
        }
        // Speech input is offered only for typeModel 6 and 10 until the title is rated or
        // playStatus is 100. Each refresh re-runs initSpeechLanguage, which sets its listeners
        // again.
        if (titleEntity?.typeModel == 6 || titleEntity?.typeModel == 10) {
            if (titleEntity!!.status == 1
                || titleEntity!!.status == 0
                || playStatus == 100
            ) {
                llSpeechInputLayout.visibility = View.GONE
            } else {
                llSpeechInputLayout.visibility = View.VISIBLE
                initSpeechLanguage()
            }
        } else {
            llSpeechInputLayout.visibility = View.GONE
        }
    }

    /**
     * Language is resolved in this order: the user's stored choice in the "qbank-setting"
     * preferences, then ASR_LANGUAGE from the manifest meta-data, then Chinese. When the lookup
     * fails or the manifest has no meta-data bundle, currentLanguage keeps its earlier value.
     */
    private fun initSpeechLanguage() {
        val language = SPUtils.getInstance("qbank-setting").getString("asrLanguageByUser", "")
        if (TextUtils.isEmpty(language)) {//未手动设置语音语言
            var applicationInfo: ApplicationInfo? = null
            try {
                applicationInfo = activity?.packageManager!!.getApplicationInfo(
                    activity?.packageName!!,
                    PackageManager.GET_META_DATA
                )
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            if (applicationInfo != null) {
                val bundle = applicationInfo.metaData
                if (bundle != null) {
                    currentLanguage = bundle.getString(asrLanguageKey)
                    if (TextUtils.isEmpty(currentLanguage)) {
                        currentLanguage = chineseLanguage
                    }
                }
            }
        } else {
            currentLanguage = language
        }

        // Any value other than the English code shows the Chinese icon.
        if (currentLanguage == englishLanguage) {
            ivLanguageType.setImageResource(R.drawable.nqbank_language_en_daynight)
        } else {
            ivLanguageType.setImageResource(R.drawable.nqbank_language_ch_daynight)
        }
        // A running session is stopped before the language changes, so the new language applies to
        // the next start. Saving the choice makes it win over the manifest value on later calls.
        ivLanguageType.setOnClickListener {
            if (recognizer != null) {
                if (recognizer!!.isListening) {
                    recognizer!!.stopListening()
                }
            }
            if (currentLanguage == englishLanguage) {
                currentLanguage = chineseLanguage
                ivLanguageType.setImageResource(R.drawable.nqbank_language_ch_daynight)
            } else if (currentLanguage == chineseLanguage) {
                currentLanguage = englishLanguage
                ivLanguageType.setImageResource(R.drawable.nqbank_language_en_daynight)
            }
            SPUtils.getInstance("qbank-setting")
                .put("asrLanguageByUser", currentLanguage)
        }

        // The input mode is stored on the title, so it survives refreshes and returning to the
        // page.
        if (titleEntity!!.isSpeechInputState) {
            selectLayout.setEditState(false)
            ivChangeInputType.setImageResource(R.drawable.nqbank_change_keyboard_daynight)
            showSpeechInputHint()
        } else {
            selectLayout.setEditState(true)
            ivChangeInputType.setImageResource(R.drawable.nqbank_change_seppch_daynight)
            llSpeechInputBtn.background =
                context?.resources?.getDrawable(R.drawable.nqbank_transparent_bg)
            ivMk.visibility = View.GONE
            tvSpeechText.text = "请在输入框内填写答案"
            tvSpeechText.setTextColor(
                context?.resources?.getColor(R.color.nqbank_daynight_group15)!!
            )
        }

        // Switching to the keyboard destroys the recognizer and focuses the answer box. Switching
        // to speech drops focus and editing and restores the speech prompt.
        ivChangeInputType.setOnClickListener {
            if (titleEntity!!.isSpeechInputState) {
                titleEntity!!.isSpeechInputState = false
                selectLayout.setEditState(true)
                selectLayout.setEtFocus(true)
                ivChangeInputType.setImageResource(R.drawable.nqbank_change_seppch_daynight)
                releaseRecognizer()
                llSpeechInputBtn.background =
                    context?.resources?.getDrawable(R.drawable.nqbank_transparent_bg)
                ivMk.visibility = View.GONE
                tvSpeechText.text = "请在输入框内填写答案"
                tvSpeechText.setTextColor(
                    context?.resources?.getColor(
                        R.color.nqbank_daynight_group15
                    )!!
                )
            } else {
                titleEntity!!.isSpeechInputState = true
                ivChangeInputType.setImageResource(R.drawable.nqbank_change_keyboard_daynight)
                selectLayout.setEditState(false)
                selectLayout.setEtFocus(false)
                showSpeechInputHint()
            }
        }

        // Taps do nothing in keyboard mode. With no network only a toast appears. Otherwise the
        // microphone permission is requested each time before recognition starts.
        llSpeechInputBtn.setOnClickListener {
            if (!titleEntity!!.isSpeechInputState) {
                return@setOnClickListener
            }
            if (!NetworkUtils.isConnected()) {
                Toast.makeText(context, getString(R.string.qbank_no_network), Toast.LENGTH_SHORT)
                    .show()
            } else {
                RxPermissions(activity!!).request(
                    Manifest.permission.RECORD_AUDIO
                ).subscribe { aBoolean: Boolean ->
                    if (aBoolean) {
                        // A tap during an active session only stops listening; it does not start a
                        // new session.
                        if (recognizer != null) {
                            if (recognizer!!.isListening) {
                                recognizer!!.stopListening()
                                return@subscribe
                            }
                        }
                        if (recognizer == null) {
                            recognizer = SpeechRecognizer.createRecognizer(activity, null)
                        }
                        // The button switches to its active look before listening starts.
                        showPauseInputHint()
                        // Grammar, subject and engine mode are cleared, and the cloud engine is
                        // chosen. Results are requested as JSON because SpeechResultParser parses
                        // resultString. VAD_EOS is given as 10000 milliseconds.
                        recognizer?.setParameter(SpeechConstant.CLOUD_GRAMMAR, null)
                        recognizer?.setParameter(SpeechConstant.SUBJECT, null)
                        recognizer?.setParameter(
                            SpeechConstant.ENGINE_TYPE,
                            SpeechConstant.TYPE_CLOUD
                        )
                        recognizer?.setParameter(SpeechConstant.RESULT_TYPE, "json")
                        recognizer?.setParameter(SpeechConstant.VAD_EOS, "10000")
                        recognizer?.setParameter(SpeechConstant.LANGUAGE, currentLanguage)
                        recognizer?.setParameter(SpeechConstant.ASR_PTT, "1")
                        recognizer?.setParameter(SpeechConstant.ENGINE_MODE, null)
                        recognizer?.startListening(object : RecognizerListener {
                            override fun onVolumeChanged(volume: Int, data: ByteArray?) {
                                Log.e(
                                    "SpeechRecognizer",
                                    "onVolumeChanged i = $volume"
                                )
                            }

                            override fun onBeginOfSpeech() {
                                Log.e("SpeechRecognizer", "onBeginOfSpeech")
                            }

                            override fun onEndOfSpeech() {
                                Log.e("SpeechRecognizer", "onEndOfSpeech")
                            }

                            // Each partial result is appended to the answer box and the cursor
                            // moves to the end. On the last result the prompt resets and the
                            // recognizer is destroyed, so the next tap creates a new one.
                            override fun onResult(results: RecognizerResult?, isLast: Boolean) {
                                val result = SpeechResultParser.parse(results?.resultString)
                                Log.e("SpeechRecognizer", result)
                                selectLayout.et.append(result)
                                selectLayout.et.setSelection(selectLayout.et.text.toString().length)
                                if (isLast) {
                                    showSpeechInputHint()
                                    releaseRecognizer()
                                }
                            }

                            // Any recognition error shows a toast, resets the prompt and destroys
                            // the recognizer, so the next tap starts fresh.
                            override fun onError(error: SpeechError?) {
                                Toast.makeText(context, "语音识别失败，请重试", Toast.LENGTH_SHORT)
                                    .show()
                                showSpeechInputHint()
                                releaseRecognizer()
                                Log.e(
                                    "SpeechRecognizer",
                                    "onError" + error?.errorCode + "," + error?.errorDescription + " , " + error?.message
                                )
                            }

                            override fun onEvent(i: Int, i1: Int, i2: Int, bundle: Bundle?) {
                                Log.e(
                                    "SpeechRecognizer", "onEvent i=" + i + ", i1 = " + i1
                                            + " , i2 = " + i2
                                )
                            }
                        })
                    } else {
                        Toast.makeText(
                            context,
                            "拒绝了怎么录音啊，亲。如果您点击了不再提示，需要在设置里打开权限开关噢",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * The microphone icon's visibility is not set here. It is already visible, because the speech
     * button only works in speech mode, which calls showSpeechInputHint first.
     */
    private fun showPauseInputHint() {
        llSpeechInputBtn.background =
            context?.resources?.getDrawable(R.drawable.nqbank_speech_input_btn_select_bg)
        ivMk.setImageResource(R.drawable.nqbank_mk2)
        tvSpeechText.text = "点击按钮，暂停输入"
        tvSpeechText.setTextColor(context?.resources?.getColor(R.color.qbank_c_ffffff)!!)
    }

    /**
     * Idle prompt of speech mode. It also makes the microphone icon visible again after keyboard
     * mode hid it.
     */
    private fun showSpeechInputHint() {
        ivMk.visibility = View.VISIBLE
        llSpeechInputBtn.background =
            context?.resources?.getDrawable(R.drawable.nqbank_speech_input_btn_bg)
        ivMk.setImageResource(R.drawable.nqbank_mk)
        tvSpeechText.text = "点击按钮，语音输入"
        tvSpeechText.setTextColor(
            context?.resources?.getColor(
                R.color.nqbank_daynight_group40
            )!!
        )
    }

    /**
     * Can be called repeatedly: it destroys the recognizer and sets it to null only when one
     * exists.
     */
    fun releaseRecognizer() {
        if (recognizer != null) {
            recognizer!!.destroy()
            recognizer = null
        }
    }

    /**
     * typeModel 7, 8 and 9 hide the option block because their answers are entered through the
     * stem or the grid.
     */
    private fun updateSelectLayout() {
        if (titleEntity?.typeModel == 8 || titleEntity?.typeModel == 7 || titleEntity?.typeModel == 9) {
            selectLayout.visibility = View.GONE
        } else {
            selectLayout.visibility = View.VISIBLE
            // playStatus 100 binds with the flag true and removes the main view's tap handler,
            // which the keyboard listener may have set.
            if (playStatus == 100) {
                selectLayout.bindTitle(titleEntity!!, playMode, true)
                llMainView.setOnClickListener(null)
                llMainView.isClickable = false
                return
            }
            // A title counts as answered when status is 1 or 0 or userScore is above -1. Only then
            // do the mode-specific rules below apply.
            if (titleEntity!!.status == 1
                || titleEntity!!.status == 0 || titleEntity!!.userScore > -1.0
            ) {
                if (playMode == 1) {
                    selectLayout.bindTitle(titleEntity!!, playMode, true)
                    return
                }
                if (playMode == 4
                    && !(titleEntity!!.typeModel == 2 && titleEntity!!.typeModel == 1 && titleEntity!!.typeModel == 9)
                    && titleEntity!!.isAnalysisState
                ) {
                    selectLayout.bindTitle(titleEntity!!, playMode, true)
                    return
                }
                // typeModel 6 and 10 that are answered but not in analysis use the four-argument
                // bindTitle with both flags false.
                if (titleEntity!!.typeModel == 6 || titleEntity!!.typeModel == 10) {
                    if (titleEntity!!.isAnalysisState) {
                        selectLayout.bindTitle(titleEntity!!, playMode, true)
                        return
                    }
                    selectLayout.bindTitle(titleEntity!!, playMode, false, false)
                    return
                }
                selectLayout.bindTitle(titleEntity!!, playMode, false)
                return
            }
            // For an unanswered title only playMode 1 in analysis uses the flag true. For example,
            // playMode 3, typeModel 6, status 5 and userScore -1 falls through to the last call
            // with false.
            if (playMode == 1) {
                if (titleEntity!!.isAnalysisState) {
                    selectLayout.bindTitle(titleEntity!!, playMode, true)
                    return
                }
            }
            selectLayout.bindTitle(titleEntity!!, playMode, false)
        }
    }

    /**
     * Passes desAudio to the player's stopIfPlaying; nothing happens when the title or its audio
     * is absent.
     */
    private fun stopVoice() {
        if (titleEntity != null) {
            if (!TextUtils.isEmpty(titleEntity!!.desAudio)) {
                qbankVideo.stopIfPlaying(titleEntity!!.desAudio)
            }
        }
    }

    /**
     * Playback restarts only in playMode 3, for progress strictly between 0 and 1000, and for
     * playStatus -1, 2 or 0. Progress 0 or 1000 does not resume.
     */
    private fun resumeVoicePlayer() {
        if (titleEntity != null) {
            if (!TextUtils.isEmpty(titleEntity!!.desAudio)) {
                if (titleEntity!!.currentProgress > 0 && titleEntity!!.currentProgress < 1000 && playMode == 3) {
                    //继续播放
                    if (playStatus == -1 || playStatus == 2
                        || playStatus == 0) {
                        qbankVideo.startPlayback()
                    }
                }
            }
        }
    }

    /**
     * Moves forward, not back: to the next child page when nested, otherwise to the next title in
     * the activity. It does nothing in playMode 4, and it throws ClassCastException if the host is
     * another type.
     */
    private fun navigateBack() {
        if (playMode != 4) {
            if (typePage == 1) {
                (parentFragment as QbankAnswerCaiLiaoVPFragment).goToNextPage()
            } else {
                (activity as QbankAnswerActivity).goNextTitle()
            }
        }
    }

    /**
     * Sets the flag before re-rendering so every update method sees analysis state.
     */
    private fun showAnalysisState() {
        titleEntity?.isAnalysisState = true
        refreshViews()

    }

    /**
     * Replaces the grade button with the formatted score.
     */
    private fun showScoreResult() {
        llFen.visibility = View.VISIBLE
        tvPanfen.visibility = View.GONE
        tvGradeFen.text = ScoreFormatter.format(titleEntity!!.userScore)
    }

    /**
     * Replaces both self-rating buttons with the result text; showNotUnderstood does the same with
     * the other text.
     */
    private fun showMasteredState() {
        tvZipingResult.text = "掌握"
        tvZipingResult.visibility = View.VISIBLE
        tvBuliaojie.visibility = View.GONE
        tvZhangwo.visibility = View.GONE
    }

    private fun showNotUnderstood() {
        tvZipingResult.text = "不了解"
        tvZipingResult.visibility = View.VISIBLE
        tvBuliaojie.visibility = View.GONE
        tvZhangwo.visibility = View.GONE
    }

    /**
     * Only typeModel 6, 7 and 10 get the rating area, and only while playStatus is not 100. In
     * playMode 3 a grade button appears until a score exists; other modes show two self-rating
     * buttons until status becomes 1 or 0.
     */
    private fun updateZipingVisibility() {
        val type = titleEntity?.typeModel
        if (type == 6 || type == 10 || type == 7) {
            if (playStatus != 100) {
                vZiping.visibility = View.VISIBLE
                if (playMode == 3) {
                    llZiping.visibility = View.VISIBLE
                    tvZhangwo.visibility = View.GONE
                    tvBuliaojie.visibility = View.GONE
                    tvPanfen.visibility = View.VISIBLE
                    if (titleEntity!!.userScore > -1) {
                        showScoreResult()
                    } else {
                        llFen.visibility = View.GONE
                        tvPanfen.visibility = View.VISIBLE
                    }
                } else {
                    llZiping.visibility = View.VISIBLE
                    tvZhangwo.visibility = View.VISIBLE
                    tvBuliaojie.visibility = View.VISIBLE
                    tvPanfen.visibility = View.GONE
                    if (titleEntity?.status == 1) {
                        showMasteredState()
                    } else if (titleEntity?.status == 0) {
                        showNotUnderstood()
                    }
                }
            } else {
                vZiping.visibility = View.GONE
            }
        } else {
            vZiping.visibility = View.GONE
        }
    }

    /**
     * The submit button appears only in playMode 4 for typeModel 1, 2, 3, 8 and 9, and only until
     * the title is submitted.
     */
    private fun updateSubmitVisibility() {
        if (playMode == 4) {
            val type = titleEntity!!.typeModel
            if (type == 1 || type == 2 || type == 3 || type == 8 || type == 9) {
                if (titleEntity!!.isDanTiSubmitState) {
                    vTijiao.visibility = View.GONE
                } else {
                    if (typePage != 1) {
                        vTijiao.visibility = View.VISIBLE
                    } else {
                        // On a nested typeModel 9 page it appears only on the last child:
                        // childCount 4 and index 3 show it, and index 2 hides it.
                        if (titleEntity!!.typeModel != 9 || childCount == index + 1) {
                            vTijiao.visibility = View.VISIBLE
                        } else {
                            vTijiao.visibility = View.GONE
                        }
                    }
                }
            } else {
                vTijiao.visibility = View.GONE
            }
        } else {
            vTijiao.visibility = View.GONE
        }
    }

    /**
     * Called by AnswerTimer while the page is registered, adding one per call to the title's use
     * time.
     */
    override fun countUseTime() {
        titleEntity?.let { it.useTime++ }
    }

    /**
     * Only a visible analysis view is told to stop its audio.
     */
    fun pauseAnalyzeView() {
        qbankAnalyzeView?.let {
            if (it.visibility == View.VISIBLE) {
                it.stopVoice()
            }
        }
    }

    /**
     * Re-renders everything from titleEntity, so it can be called after any state change. The
     * order matters: updateSpeechLayout reads the button visibility that updateAnalyzeVisibility
     * sets just before it.
     */
    private fun refreshViews() {
        updateTitleInfo()
        updateStemsContent()
        updateVoiceView()
        updateSelectLayout()
        updateAnalyzeVisibility()
        updateSpeechLayout()
        updateAnalyzeView()
        updateZipingVisibility()
        updateDlppList()
        updateSubmitVisibility()

    }

    override fun initListener() {
        tvCheckAnalyze.setOnClickListener(this)
        //选项点击
        selectLayout.setOnAnswerClickLis {
            if (playMode == 1) {
                showAnalysisState()
            } else {
                if (titleEntity?.status == -1) {
                    return@setOnAnswerClickLis
                }
                navigateBack()
            }
        }
        tvZhangwo.setOnClickListener(this)
        tvBuliaojie.setOnClickListener(this)
        tvPanfen.setOnClickListener(this)
        qbankGradeDialog.setOnGradeBackListener(object : QbankGradeDialog.GradeBackListener {
            override fun onGradeSelected(num: String) {
                if (titleEntity?.score == num.toDouble()) {
                    titleEntity?.status = 1
                } else {
                    titleEntity?.status = 0
                }
                titleEntity?.userScore = num.toDouble()
                refreshViews()
            }
        })

        // Only the first answer slot holds the chosen text. Status 5 is set both on this child and
        // on the parent title at fatherIndex, and the grid then redraws with the new answer.
        qbankDlppAdapter.setOnAnswerSelectListener { text ->
            if (titleEntity?.userAnswers.isNullOrEmpty()) {
                titleEntity?.userAnswers = mutableListOf(text)
            } else {
                titleEntity!!.userAnswers[0] = text
            }
            titleEntity!!.status = 5
            answerViewModle!!.getTitle(fatherIndex).status = 5
            qbankDlppAdapter.setAnswers(
                titleEntity!!.userAnswers,
                titleEntity!!.answers)
        }

        // Each change replaces the whole answer list and marks the title with status 5, without
        // re-rendering.
        tvQuestionsStems.setOnUserAnswerChangeListener(object: QbankTianKongTextView.OnUserAnswerChangeListener{
            override fun onAnswersChanged(answers: List<String>) {
                titleEntity!!.status = 5
                titleEntity!!.userAnswers = answers
            }

        })

        tvSubmitAnswer.setOnClickListener(this)
        ivMark.setOnClickListener(this)
    }

    /**
     * Only the timer listener is removed here; EventBus registration follows page visibility.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AnswerTimer.getInstance().removeListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_check_Analyze -> {
                showAnalysisState()
            }
            // Self-rating writes status 1, or status 0 for the other button, and re-renders. In
            // playMode 4 the title is submitted at once.
            R.id.tv_zhangwo -> {
                titleEntity?.status = 1
                refreshViews()
                if (playMode == 4) {
                    answerViewModle!!.submitSingle(titleEntity!!)
                }
            }
            R.id.tv_buliaojie -> {
                titleEntity?.status = 0
                refreshViews()
                if (playMode == 4) {
                    answerViewModle!!.submitSingle(titleEntity!!)
                }
            }
            R.id.tv_panfen -> {
                showGradeDialog()
            }
            // For typeModel 9 the parent at fatherIndex is submitted first. Its userAnswers are
            // then rebuilt from each child's first answer, with "" for a child without one; for
            // example, "A" and null become "A" and "". The whole set is compared with the parent's
            // answers, and every child gets the same status and enters analysis.
            R.id.tv_submit_answer -> {
                if (titleEntity!!.typeModel == 9) {
                    //提交子题
                    answerViewModle!!.submitSingle(answerViewModle!!.getTitle(fatherIndex))
                    val titles = answerViewModle!!.getTitle(fatherIndex).childTitles
                    answerViewModle!!.getTitle(fatherIndex).userAnswers = mutableListOf<String>()
                    for (i in titles.indices) {
                        answerViewModle!!.getTitle(fatherIndex).userAnswers
                            .add(i, titles[i].userAnswers?.firstOrNull() ?: "")
                    }
                    val answers = answerViewModle!!.getTitle(fatherIndex).answers
                    val userAnswers = answerViewModle!!.getTitle(fatherIndex).userAnswers
                    if (AnswerMatcher.isSameAnswer(answers, userAnswers)) {
                        for (i in titles.indices) {
                            titles[i].status = 1
                            titles[i].isAnalysisState = true
                        }
                    } else {
                        for (i in titles.indices) {
                            titles[i].status = 0
                            titles[i].isAnalysisState = true
                        }
                    }
                } else {
                    //提交单题
                    answerViewModle!!.submitSingle(titleEntity!!)
                }
                // typeModel 2 is rated locally after submitting by comparing the full answer
                // lists.
                if (titleEntity!!.typeModel == 2) {
                    if (AnswerMatcher.isSameAnswer(
                            titleEntity!!.answers,
                            titleEntity!!.userAnswers
                        )
                    ) {
                        titleEntity!!.status = 1
                    } else {
                        titleEntity!!.status = 0
                    }
                }
                // showAnalysisState re-renders while isDanTiSubmitState is still false, so the
                // submit button is hidden explicitly. The flag then keeps later refreshes from
                // showing it again.
                showAnalysisState()
                vTijiao.visibility = View.GONE
                titleEntity!!.isDanTiSubmitState = true
            }
            // Requests the opposite mark state. The icon and hadMarked change only when markResult
            // reports back.
            R.id.iv_mark -> {
                viewModel.markQuestion(
                    titleEntity!!.titleId,
                    if (titleEntity!!.hadMarked == 1) 0 else 1,
                    getPaper().userPaperId
                )
            }
        }
    }

    /**
     * Reads this.arguments rather than the parameter. newInstance stores only "index", so
     * typePage, fatherIndex and isChild default to 0, 0 and false unless another caller sets them.
     */
    override fun initArguments(arguments: Bundle?) {
        index = this.arguments!!.getInt("index")
        typePage = this.arguments!!.getInt("typePage")
        fatherIndex = this.arguments!!.getInt("fatherIndex")
        isChild = this.arguments!!.getBoolean("isChild", false)
        // Nested pages select by child index and parent index; other pages select by index alone.
        if (1 == typePage) {
            selectTitle(index, fatherIndex, typePage)
        } else {
            selectTitle(index)
        }
    }

    override fun initDataAndObservers() {
        // The styled app label appears only on top-level titles, not on child titles.
        if (!isChild) {
            tvQuestionTypesApp.visibility = View.VISIBLE
            val typeface = Typeface.createFromAsset(activity!!.assets, "fonts/dinpro_midium.otf")
            SpanUtils.with(tvQuestionTypesApp)
                .append("示例学习APP")
                .setTypeface(typeface)
                .append("-")
                .setBold()
                .append("题库")
                .setTypeface(typeface)
                .append("-")
                .setBold()
                .create()
        } else {
            tvQuestionTypesApp.visibility = View.GONE
        }
        // Only the results 0 and 1 update the mark state and icon; any other value is ignored.
        viewModel.markResult.observe(this) { it ->
            if (it == 0) {
                titleEntity?.hadMarked = 0
                ivMark.setImageResource(R.drawable.nqbank_bj_wxz_daynight)
            } else if (it == 1) {
                titleEntity?.hadMarked = 1
                ivMark.setImageResource(R.drawable.nqbank_bj_xz_daynight)
            }
        }
        // On load in playMode 1, typeModel 1 and 3 with status 5 are rated locally: matching
        // answers give 1, and mismatched or null answers give 0. The title then enters analysis.
        if (playMode == 1) {
            if (titleEntity!!.typeModel == 1 || titleEntity!!.typeModel == 3) {
                if (titleEntity!!.status == 5) {
                    if (titleEntity!!.userAnswers != null) {
                        if (AnswerMatcher.isSameAnswer(
                                titleEntity!!.answers,
                                titleEntity!!.userAnswers
                            )
                        ) {
                            titleEntity!!.status = 1
                        } else {
                            titleEntity!!.status = 0
                        }
                    } else {
                        titleEntity!!.status = 0
                    }
                    titleEntity!!.isAnalysisState = true
                }
            }
        }
        // In playMode 3, a subjective title that already has a score is rated 1 at full marks,
        // otherwise 0. This rating is derived before the first render.
        if (playMode == 3) {
            if (titleEntity!!.typeModel == 10 ||
                titleEntity!!.typeModel == 6 || titleEntity!!.typeModel == 7
            ) {
                if (titleEntity!!.userScore > -1) {
                    if (titleEntity?.score == titleEntity!!.userScore) {
                        titleEntity?.status = 1
                    } else {
                        titleEntity?.status = 0
                    }
                }
            }
        }
        refreshViews()
    }

    /**
     * Registration with EventBus and AnswerTimer follows page visibility, not the view lifecycle
     * (only the timer also lets the page go when its view is destroyed).
     * Becoming visible registers; becoming hidden unregisters, pauses analysis audio, stops stem
     * audio and destroys the recognizer. Two visible calls in a row with no hidden call between
     * them would register twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            EventBus.getDefault().register(this)
            AnswerTimer.getInstance().addListener(this)
            resumeVoicePlayer()
            // A sibling child's submit can change this child's status and analysis flag while it
            // is hidden, so a nested typeModel 9 page in analysis re-renders when it becomes
            // visible again.
            if (titleEntity != null && typePage == 1 && playMode == 4) {
                if (titleEntity!!.isAnalysisState) {
                    if (titleEntity!!.typeModel == 9) {
                        refreshViews()
                    }
                }
            }
        } else {
            EventBus.getDefault().unregister(this)
            AnswerTimer.getInstance().removeListener(this)
            pauseAnalyzeView()
            stopVoice()
            releaseRecognizer()
        }
    }

    override fun onPause() {
        super.onPause()
        // Audio and recognition stop only when this page is the visible one.
        if (userVisibleHint) {
            pauseAnalyzeView()
            stopVoice()
            releaseRecognizer()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes stem audio only on the visible page, under the same conditions as when it
        // becomes visible.
        if (userVisibleHint) {
            resumeVoicePlayer()
        }
    }

    /**
     * While the keyboard is up, the self-rating bar is hidden and taps on the main view call
     * KeyboardUtils.hideSoftInput. When the keyboard closes, the bar is restored and the tap handler removed. This
     * applies only to unfinished subjective titles on the visible page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKeyBoardStateChange(state: KeyBoardStateEvent) {
        if (userVisibleHint) {
            if (titleEntity != null) {
                if (playStatus != 100) {
                    if (titleEntity!!.typeModel == 7 || titleEntity!!.typeModel == 10 || titleEntity!!.typeModel == 6) {
                        // isState true means the keyboard is up. The rating bar is hidden and a
                        // tap anywhere on the main view closes the keyboard.
                        if (state.isState) {
                            vZiping.visibility = View.GONE
                            llMainView.isClickable = true
                            llMainView.setOnClickListener {
                                KeyboardUtils.hideSoftInput(activity!!)
                            }
                        } else {
                            // Recomputes the rating area rather than forcing it visible, so titles
                            // that should not show it stay hidden.
                            updateZipingVisibility()
                            llMainView.setOnClickListener(null)
                            llMainView.isClickable = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a top-level page: with only "index" set, typePage is 0 and the page sits directly in
     * the activity.
     */
    companion object {
        /**
         * @param index 单题的题目下标index
         */
        fun newInstance(index: Int): QbankAnswerFragment {
            val f = QbankAnswerFragment()
            val args = Bundle()
            args.putInt("index", index)
            f.arguments = args
            return f
        }
    }
}
