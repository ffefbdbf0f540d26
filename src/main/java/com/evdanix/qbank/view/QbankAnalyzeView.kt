/*
 * A custom FrameLayout that inflates the analysis layout and shows, for one question, the correct
 * answer, the user's answer colored by correctness, self-grading info, text analysis, knowledge
 * points, a voice-analysis player and a video link. The constructors call initViews, which looks
 * up the views and installs the listeners. The caller then calls bindTitle, which stores the
 * entity and the three paper integers and picks one bind*State method by typeModel; each of those
 * starts from hideAnswerViews. bindTitle then runs bindAnalyzeContent. bindTitle must run before
 * any click reaches a listener, because the listeners read titleEntity when they fire. Voice
 * playback goes through the PlayerManager singleton, whose callbacks switch the voice icons and
 * animations.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.AnalyzeExamPointAdapter
import com.evdanix.qbank.adpater.QbankXctkAnswerAdapter
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.ui.answer.QbankVideoActivity
import com.evdanix.qbank.utils.PlayerManager
import com.evdanix.qbank.utils.PlayerManager.ErrorListener
import com.evdanix.qbank.utils.PlayerManager.ProgressListener
import com.evdanix.qbank.utils.PlayerManager.ReleaseListener
import com.evdanix.qbank.utils.PlayerManager.StateListener
import com.evdanix.qbank.utils.QbankTimeUtils
import com.evdanix.qbank.view.richtext.QbankRichTextView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.flexbox.FlexboxLayoutManager

import java.io.IOException

/**
 * Every constructor calls initViews, so the view lookups and listeners exist whether the view is
 * built from code or inflated from XML.
 */
class QbankAnalyzeView : FrameLayout {

    // 答案解析相关
    lateinit var tv_answer_analyze_text: QbankSizeChangeTextView //答案解析
    lateinit var tv_answer_analyze_content: QbankRichTextView //答案解析--内容

    lateinit var iv_video_pic: ImageView //视频解析图片
    lateinit var tv_video_text: QbankSizeChangeTextView // 视频解析

    lateinit var iv_voice_anim: ImageView // 语音解析的动画
    lateinit var iv_voice_end_view: ImageView
    /**
     * Rotation loaded from R.anim.nqbank_rotate_anim with a linear interpolator; showVoiceEndState
     * starts it on the loading image and hideVoiceLoading clears it.
     */
    lateinit var operatingAnim: Animation
    lateinit var lin: LinearInterpolator
    lateinit var tv_voice_text: TextView
    lateinit var rl_voice: RelativeLayout
    lateinit var iv_voice_analyze_loading: ImageView // 语音解析的加载动画
    /**
     * The background of iv_voice_anim, cast in initViews; frame 2 is selected as the resting frame
     * whenever playback stops or is reset.
     */
    lateinit var analyzeVoiceAnim: AnimationDrawable
    /**
     * Its tag holds the player duration as a Long, written by onReady and read back by onProgress.
     */
    lateinit var tv_analyze_voice_time: TextView // 开始计时

    lateinit var tv_grade: QbankSizeChangeTextView //分数
    lateinit var tv_zwpj_text: QbankSizeChangeTextView // 自我评价 或自我判分
    lateinit var iv_zzpf_state: ImageView // 自我评分的充可对的icon
    lateinit var tv_panduan_reason: QbankRichTextView //判断的理由
    /**
     * Set in initViews; the rest of the class uses the view's own context instead.
     */
    lateinit var mContext: Context
    lateinit var anserinfo_danxuan: QbankAnswerInfoView // 单选显示做题信息的
    lateinit var anserinfo_zizhupanfen: QbankAnswerInfoView //自主判分显示做题信息的

    lateinit var tv_ckjx_text: QbankSizeChangeTextView //查看解析
    lateinit var tv_answer: QbankSizeChangeTextView //正确答案
    lateinit var v_answer_lin: View
    lateinit var ll_danx_duox_answer: LinearLayout // 多选 单选切换的布局
    lateinit var rl_zwpj: RelativeLayout
    lateinit var tv_my_answer: QbankSizeChangeTextView // 我的答案
    lateinit var tv_my_answer_text: QbankSizeChangeTextView //我的答案

    lateinit var ll_bm_layout: LinearLayout //报民 万能题模块化布局
    lateinit var tv_bm_jx_text: QbankSizeChangeTextView //正确答案/参考答案/示例答案
    lateinit var tv_bm_answer: QbankSizeChangeTextView //正确答案/参考答案/示例答案

    //考点
    lateinit var ll_point: LinearLayout
    lateinit var rcv_point: RecyclerView
    lateinit var analyzePointAdapter: AnalyzeExamPointAdapter
    /**
     * Must be assigned by the host before a knowledge point is clicked, because the point click
     * listener uses it.
     */
    lateinit var fragmentManager: FragmentManager
    /**
     * One dialog instance, reused for every point click with fresh arguments.
     */
    lateinit var qbankPointInfoDialog: QbankPointInfoDialog

    /**
     * Assigned only in bindTitle; every bind method and every click listener reads it.
     */
    lateinit var titleEntity: TitleEntity
    /**
     * The three paper values stay -1 until bindTitle; paperState 100 and paperModle 1, 3 and 6
     * decide which answer and grading views appear.
     */
    var paperState = -1
    var paperModle = -1
    var paperSource = -1
    lateinit var rc_xctk: RecyclerView
    lateinit var qbankXctkAnswerAdapter: QbankXctkAnswerAdapter

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initViews(context)
    }

    /**
     * 选择题多选择题显示用户答案
     */
    private fun bindChoiceUserAnswer() {
        // Only the first correct answer is shown, in both the normal row and the ll_bm_layout row.
        val answers = titleEntity.answers
        if (!answers.isNullOrEmpty()) {
            tv_answer.text = answers[0]
            tv_bm_answer.text = answers[0]
        }
        // && binds tighter than ||, so this reads (paperModle 1 and paperState not 100) or
        // paperModle 6. For example, mode 6 always gets the bm layout, while mode 1 with state 100
        // gets the user-answer row.
        if (paperModle == 1 && paperState != 100 || paperModle == 6) {
            ll_danx_duox_answer.visibility =
                GONE
            ll_bm_layout.visibility = VISIBLE
        } else {
            ll_danx_duox_answer.visibility =
                VISIBLE
            ll_bm_layout.visibility = GONE
            val userAnswers = titleEntity.userAnswers
            if (!userAnswers.isNullOrEmpty()) {
                tv_my_answer.text = userAnswers[0]
                // Outside typeModel 10, color follows status: 1 gives group13, anything else gives
                // group19.
                if (titleEntity.typeModel != 10) {
                    //根据用户答案是否正确设置文字颜色
                    tv_my_answer.setTextColor(
                        if (titleEntity.status != 1) context.resources.getColor(
                            R.color.nqbank_daynight_group19
                        ) else context.resources.getColor(R.color.nqbank_daynight_group13)
                    )
                } else {
                    // For typeModel 10, correctness is a plain string compare of the first user
                    // answer with the first correct answer; an empty first answer shows "未作答" in
                    // group19.
                    if (!TextUtils.isEmpty(titleEntity.userAnswers[0])) {
                        val color =
                            if (titleEntity.userAnswers[0] != titleEntity.answers[0]) context.resources.getColor(
                                R.color.nqbank_daynight_group19
                            ) else context.resources.getColor(
                                R.color.nqbank_daynight_group13
                            )
                        tv_my_answer.setTextColor(color)
                    } else {
                        tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
                        tv_my_answer.text = "未作答"
                    }
                }
            } else {
                tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
                tv_my_answer.text = "未作答"
            }
        }
    }

    /**
     * Joins every user answer with no separator, so ["A","C"] shows as "AC". For typeModel 9 it is
     * correct only if the first user answer equals the first correct answer; other types take
     * status 1 as correct. Correct uses group13, wrong uses group19.
     */
    private fun setMyAnswerColor() {
        val sbUserAnswer = StringBuilder()
        for (userAnswer in titleEntity.userAnswers) {
            sbUserAnswer.append(userAnswer)
        }
        tv_my_answer.text = sbUserAnswer.toString()
        val isCorrect: Boolean
        isCorrect = if (titleEntity.typeModel == 9) {
            titleEntity.userAnswers[0].equals(titleEntity.answers[0])
        } else {
            if (titleEntity.status == 1) true else false
        }
        //根据用户答案是否正确设置文字颜色
        tv_my_answer.setTextColor(
            if (isCorrect) context.resources.getColor(R.color.nqbank_daynight_group13) else context.resources.getColor(
                R.color.nqbank_daynight_group19
            )
        )
    }

    /**
     * 显示评分
     */
    private fun bindGrade() {
        // Mode 3 is self-scoring. Any positive userScore is shown as "N分", in group13 when it
        // reaches the full score and group7 otherwise; with score 10, a userScore of 10 is group13
        // and 6 is group7. Zero or below shows "0分".
        if (paperModle == 3) {
            tv_grade.visibility =
                VISIBLE
            if (titleEntity.userScore > 0) {
                //根据是否是满分设置颜色
                tv_grade.setTextColor(
                    if (titleEntity.userScore >= titleEntity.score) this.resources.getColor(
                        R.color.nqbank_daynight_group13
                    ) else this.resources.getColor(R.color.nqbank_daynight_group7)
                )
                tv_grade.text = titleEntity.userScore.toString() + "分"
            } else {
                tv_grade.text = "0分"
                tv_grade.setTextColor(this.resources.getColor(R.color.nqbank_daynight_group7))
            }
            iv_zzpf_state.visibility =
                GONE
            tv_zwpj_text.text = "自我判分"
        } else {
            tv_grade.visibility =
                GONE
            // Other modes show a self-evaluation icon: status 1 is green, 0 is red, and -1 hides
            // the icon and shows "未做题" in tv_grade. Any other status keeps the icon's previous
            // image and keeps tv_grade hidden.
            iv_zzpf_state.visibility = VISIBLE
            tv_zwpj_text.text = "自我评价"
            if (titleEntity.status == 1) {
                iv_zzpf_state.setImageResource(R.drawable.nqbank_zwpj_green_daynighht)
            } else if (titleEntity.status == 0) {
                iv_zzpf_state.setImageResource(R.drawable.nqbank_zwpj_red_daynighht)
            } else if (titleEntity.status == -1) {
                iv_zzpf_state.visibility = GONE
                tv_grade.visibility = VISIBLE
                tv_grade.text = "未做题"
                tv_grade.setTextColor(this.resources.getColor(R.color.nqbank_daynight_group7))
            }
        }
    }

    /**
     * 隐藏每种题型不同的视图
     */
    fun hideAnswerViews() {
        // Hides every type-specific view so each bind*State method can start blank and show only
        // its own. The analysis, voice, video and point views are left alone; bindAnalyzeContent
        // sets those.
        tv_ckjx_text.visibility = GONE
        rc_xctk.visibility = GONE
        tv_answer.visibility = GONE
        tv_my_answer.visibility = GONE
        anserinfo_danxuan.visibility =
            GONE
        rl_zwpj.visibility = GONE
        iv_zzpf_state.visibility = GONE
        anserinfo_zizhupanfen.visibility = GONE
        tv_panduan_reason.visibility = GONE
        ll_danx_duox_answer.visibility = GONE
        ll_bm_layout.visibility = GONE
    }

    /**
     * 设置解析
     */
    private fun bindAnalyzeContent() {
        // The voice row appears only when analyzeVoiceUrl is non-empty, and it is reset to the
        // resting frame each bind.
        if (TextUtils.isEmpty(titleEntity.analyzeVoiceUrl)) {
            tv_voice_text.visibility = GONE
            rl_voice.visibility = GONE
        } else {
            tv_voice_text.visibility = VISIBLE
            rl_voice.visibility = VISIBLE
            analyzeVoiceAnim.selectDrawable(2) //重置动画
        }
        // The video label and picture depend only on letvVuId being non-empty.
        if (TextUtils.isEmpty(titleEntity.letvVuId)) {
            tv_video_text.visibility = GONE
            iv_video_pic.visibility = GONE
        } else {
            tv_video_text.visibility = VISIBLE
            iv_video_pic.visibility = VISIBLE
        }
        val csContentEnities = titleEntity.analyzeTexts
        if (csContentEnities.isNullOrEmpty()) {
            tv_answer_analyze_text.visibility = GONE
            tv_answer_analyze_content.visibility = GONE
        } else {
            tv_answer_analyze_text.visibility = VISIBLE
            tv_answer_analyze_content.visibility = VISIBLE
            // Only the first analysis text entry is rendered, even when the list holds more.
            tv_answer_analyze_content.setContent(csContentEnities[0])
        }

        //知识点的展示和隐藏
        if (titleEntity.points.isNullOrEmpty()) {
            ll_point.visibility =
                GONE
            rcv_point.visibility = GONE
        } else {
            ll_point.visibility = VISIBLE
            rcv_point.visibility = VISIBLE
            // The whole points list goes to the adapter; a click later builds the dialog text from
            // the chosen entry.
            analyzePointAdapter.setNewData(titleEntity.points)
        }
    }

    /**
     * 点击监听
     */
    private fun setListeners() {
        // Acts as a toggle. If PlayerManager is playing this view's url, playback stops; otherwise
        // it starts with progress, state, release and error callbacks.
        rl_voice.setOnClickListener { v ->
            if (PlayerManager.getInstance()
                    .isPlayingUrl(titleEntity.analyzeVoiceUrl)
            ) {
                stopVoice()
            } else {
                PlayerManager.getInstance()
                    .playVideo(titleEntity.analyzeVoiceUrl, object : ProgressListener {
                        override fun onProgress(currentPosition: Int, duration: Int) {
                            // Reads the value that onReady stored in the tag, and formats it
                            // together with the played seconds, which PlayerManager passes second.
                            val recordTime = tv_analyze_voice_time.tag as Long
                            tv_analyze_voice_time.text =
                                QbankTimeUtils.getShowTime(recordTime, duration)
                        }
                    }, object : StateListener {
                        override fun onReady(
                            player: SimpleExoPlayer?,
                            playWhenReady: Boolean
                        ) {
                            // When playWhenReady is true, only the spinning loading image is
                            // shown. When it is false, the wave animation starts, the spinner is
                            // hidden and the duration is stored for onProgress.
                            if (playWhenReady) {
                                showVoiceEndState()
                            } else {
                                iv_voice_anim.visibility = VISIBLE
                                iv_voice_end_view.visibility =
                                    GONE
                                analyzeVoiceAnim.start()
                                hideVoiceLoading()
                                // Stored as the player's Long duration; onProgress casts the tag
                                // back to Long, so progress formatting depends on this branch
                                // having run.
                                tv_analyze_voice_time.tag =
                                    player!!.duration
                            }
                        }
                    }, object : ReleaseListener {
                        override fun onRelease(player: SimpleExoPlayer?) {
                            hideVoiceLoading()
                            // Must follow hideVoiceLoading, which makes iv_voice_anim visible;
                            // this line hides it again so only the end icon remains.
                            iv_voice_anim.visibility = GONE
                            iv_voice_end_view.visibility = VISIBLE
                            analyzeVoiceAnim.selectDrawable(2)
                            analyzeVoiceAnim.stop()
                            tv_analyze_voice_time.text = ""
                        }
                    }, object : ErrorListener {
                        // Restores the same idle state as onRelease and also shows the no-network
                        // toast.
                        override fun onError(
                            player: SimpleExoPlayer?, e: IOException?,
                            error: ExoPlaybackException?
                        ) {
                            iv_voice_anim.visibility = GONE
                            iv_voice_end_view.visibility = VISIBLE
                            analyzeVoiceAnim.selectDrawable(2)
                            analyzeVoiceAnim.stop()
                            hideVoiceLoading()
                            tv_analyze_voice_time.text = ""
                            Toast.makeText(context, R.string.qbank_no_network, Toast.LENGTH_LONG)
                                .show()
                        }
                    })
            }
        }
        //考点的点击事件
        analyzePointAdapter.setItemClickListener { entity ->
            if (fragmentManager.findFragmentByTag("qbank_ponit_info") != null) {
                fragmentManager.beginTransaction().remove(qbankPointInfoDialog).commit()
            }
            qbankPointInfoDialog.arguments = buildPointBundle(entity)
            qbankPointInfoDialog.show(
                fragmentManager,
                "qbank_ponit_info"
            )
        }
        //视频播放按钮的点击事件
        iv_video_pic.setOnClickListener {
            // Opens QbankVideoActivity with the question's letvVuId as the "videoId" extra.
            val intent = Intent(context, QbankVideoActivity::class.java)
            intent.putExtra("videoId", titleEntity.letvVuId)
            context.startActivity(intent)
        }
    }

    /**
     * The layout must be inflated, with attachToRoot true, before any findViewById. setListeners
     * runs last because it uses rl_voice, iv_video_pic and analyzePointAdapter.
     */
    private fun initViews(context: Context) {
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.nqbank_analyze_view, this, true)
        //关键知识点部分
        ll_point = findViewById(R.id.ll_point)!!
        //关键知识点
        rcv_point = findViewById(R.id.rcv_point)!!
        //加载关键知识点的布局
        val mManager = FlexboxLayoutManager(context)
        // FlexboxLayoutManager constants: wrap 1, row direction 0, stretch 4, start 0. Point chips
        // flow left to right and wrap onto new rows.
        mManager.flexWrap = 1
        mManager.flexDirection = 0
        mManager.alignItems = 4
        mManager.justifyContent = 0
        rcv_point.layoutManager = mManager
        //知识点的适配器
        analyzePointAdapter = AnalyzeExamPointAdapter(context)
        rcv_point.adapter = analyzePointAdapter
        qbankPointInfoDialog = QbankPointInfoDialog()
        tv_ckjx_text = findViewById(R.id.tv_ckjx_text)!!
        rc_xctk = findViewById(R.id.rc_xctk)!!
        rc_xctk.layoutManager = LinearLayoutManager(context)
        qbankXctkAnswerAdapter = QbankXctkAnswerAdapter()
        rc_xctk.adapter = qbankXctkAnswerAdapter
        ll_danx_duox_answer = findViewById(R.id.ll_danx_duox_answer)!!
        tv_answer = findViewById(R.id.tv_answer)!!
        v_answer_lin = findViewById(R.id.v_answer_lin)!!
        tv_my_answer_text = findViewById(R.id.tv_my_answer_text)!!
        tv_my_answer = findViewById(R.id.tv_my_answer)!!
        anserinfo_danxuan = findViewById(R.id.anserinfo_danxuan)!!
        rl_zwpj = findViewById(R.id.rl_zwpj)!!
        iv_zzpf_state = findViewById(R.id.iv_zzpf_state)!!
        anserinfo_zizhupanfen = findViewById(R.id.anserinfo_zizhupanfen)!!
        tv_grade = findViewById(R.id.tv_grade)!!
        tv_zwpj_text = findViewById(R.id.tv_zwpj_text)!!
        tv_panduan_reason = findViewById(R.id.tv_panduan_reason)!!
        tv_voice_text = findViewById(R.id.tv_voice_text)!!
        rl_voice = findViewById(R.id.rl_voice)!!
        iv_voice_end_view = findViewById(R.id.iv_voice_end_view)!!
        iv_voice_anim = findViewById(R.id.iv_voice_anim)!!
        // Throws ClassCastException if the layout gives iv_voice_anim a background that is not an
        // AnimationDrawable.
        analyzeVoiceAnim = iv_voice_anim.background as AnimationDrawable
        analyzeVoiceAnim.selectDrawable(2)
        tv_analyze_voice_time = findViewById(R.id.tv_analyze_voice_time)!!
        iv_voice_analyze_loading = findViewById(R.id.iv_voice_analyze_loading)!!
        operatingAnim = AnimationUtils.loadAnimation(context, R.anim.nqbank_rotate_anim)
        lin = LinearInterpolator()
        operatingAnim.interpolator = lin
        tv_video_text = findViewById(R.id.tv_video_text)!!
        iv_video_pic = findViewById(R.id.iv_video_pic)!!
        tv_answer_analyze_text = findViewById(R.id.tv_answer_analyze_text)!!
        tv_answer_analyze_content = findViewById(R.id.tv_answer_analyze_content)!!
        ll_bm_layout = findViewById(R.id.ll_bm_layout)!!
        tv_bm_jx_text = findViewById(R.id.tv_bm_jx_text)!!
        tv_bm_answer = findViewById(R.id.tv_bm_answer)!!
        setListeners()
    }

    /**
     * 判断题的自我评价的显示
     */
    private fun bindZwpj() {
        // The self-evaluation row and the answer statistics appear only for paperState 100 outside
        // mode 6, and only then is bindGrade run.
        if (paperState == 100 && paperModle != 6) {
            rl_zwpj.visibility = VISIBLE
            anserinfo_zizhupanfen.visibility = VISIBLE
            anserinfo_zizhupanfen.updateCounts(
                titleEntity.useTime,
                titleEntity.errorCount,
                titleEntity.doCount
            )
            bindGrade()
        } else {
            rl_zwpj.visibility = GONE
            anserinfo_zizhupanfen.visibility = GONE
        }
    }

    /**
     * 设置语音播放中的动画
     */
    private fun showVoiceEndState() {
        // Hides both voice icons and spins the loading image; the onReady branch with
        // playWhenReady true calls it.
        iv_voice_anim.visibility = GONE
        iv_voice_end_view.visibility = GONE
        iv_voice_analyze_loading.visibility = VISIBLE
        iv_voice_analyze_loading.startAnimation(operatingAnim)
    }

    /**
     * 隐藏语音播放中的动画
     */
    private fun hideVoiceLoading() {
        // Makes the wave icon visible again and hides and stops the loading spinner.
        iv_voice_anim.visibility = VISIBLE
        iv_voice_analyze_loading.visibility = GONE
        iv_voice_analyze_loading.clearAnimation()
    }

    /**
     * 判断题的显示
     */
    private fun bindPanduanState() {
        // True/false questions show the "查看解析" label plus the first answer entry rendered as rich
        // text, then the self-evaluation part.
        hideAnswerViews()
        tv_ckjx_text.visibility = VISIBLE
        tv_panduan_reason.visibility = VISIBLE
        val answers = titleEntity.answers
        if (!answers.isNullOrEmpty()) {
            tv_panduan_reason.setContent(answers[0])
        }
        bindZwpj()
    }

    /**
     * 选择题显示
     */
    private fun bindDanxuanState() {
        // Unlike the other types, the answer statistics here also require paperSource other than
        // 24.
        hideAnswerViews()
        ll_danx_duox_answer.visibility = VISIBLE
        tv_answer.visibility = VISIBLE
        tv_my_answer.visibility = VISIBLE
        if (paperState == 100 && paperModle != 6 && paperSource != 24) {
            anserinfo_danxuan.visibility = VISIBLE
            anserinfo_danxuan.updateCounts(
                titleEntity.useTime,
                titleEntity.errorCount,
                titleEntity.doCount
            )
        } else {
            anserinfo_danxuan.visibility = GONE
        }
        // Types 1, 2 and 9 join every correct answer, so ["A","B"] shows "AB". Type 3 goes to
        // bindChoiceUserAnswer, which uses only the first answer.
        if (titleEntity.typeModel == 1 || titleEntity.typeModel == 2 || titleEntity.typeModel == 9) {
            if (titleEntity.answers != null) {
                val sb = StringBuilder()
                for (string in titleEntity.answers) {
                    sb.append(string)
                }
                tv_answer.text = sb.toString()
                tv_bm_answer.text = sb.toString()
            }
            if (paperModle == 1 && paperState != 100 || paperModle == 6) {
                ll_danx_duox_answer.visibility =
                    GONE
                ll_bm_layout.visibility = VISIBLE
            } else {
                ll_danx_duox_answer.visibility =
                    VISIBLE
                ll_bm_layout.visibility = GONE
                val userAnswers = titleEntity.userAnswers
                // Reads as "no user answers, or type 9 with an empty first answer".
                // Short-circuiting means userAnswers[0] is read only when the list is non-empty.
                if (userAnswers.isNullOrEmpty() || titleEntity.typeModel == 9 && TextUtils.isEmpty(
                        titleEntity.userAnswers[0]
                    )
                ) {
                    tv_my_answer.text = "未作答"
                    tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
                } else {
                    setMyAnswerColor()
                }
            }
        } else if (titleEntity.typeModel == 3) {
            bindChoiceUserAnswer()
        }
    }

    /**
     * 错题信息
     */
    fun bindTitle(
        vo: TitleEntity,
        paperState: Int,
        paperModel: Int,
        paperSource: Int
    ) {
        // The dispatch sends 8 to the word-bank choice view, 1/2/3/9 to choice, 10 to multi, 7 to
        // word-bank fill and 6 to true/false. Other typeModel values skip hideAnswerViews, so the
        // previous answer views stay as they were. bindAnalyzeContent always runs afterwards.
        titleEntity = vo
        this.paperState = paperState
        this.paperModle = paperModel
        this.paperSource = paperSource
        if (titleEntity.typeModel == 8) {
            bindXctkDanxuanState()
        } else if (titleEntity.typeModel == 1 || titleEntity.typeModel == 2 || titleEntity.typeModel == 3 || titleEntity.typeModel == 9) {
            //单选或多选
            bindDanxuanState()
        } else if (titleEntity.typeModel == 10) {
            //多选
            bindMultiState()
        } else if (titleEntity.typeModel == 7) {
            //选词填空
            bindXctkState()
        } else if (titleEntity.typeModel == 6) {
            //判断题
            bindPanduanState()
        }
        bindAnalyzeContent()
    }

    /**
     * 选词填空
     */
    private fun bindXctkState() {
        // The word-bank fill type lists every answer through the adapter and then adds
        // self-evaluation.
        hideAnswerViews()
        tv_ckjx_text.visibility = VISIBLE
        rc_xctk.visibility = VISIBLE
        qbankXctkAnswerAdapter.setNewData(titleEntity.answers)
        bindZwpj()
    }

    /**
     * 选择题显示
     */
    private fun bindXctkDanxuanState() {
        // Same answer list as bindXctkState, but it shows the answer statistics instead of the
        // self-evaluation row.
        hideAnswerViews()
        tv_ckjx_text.visibility = VISIBLE
        rc_xctk.visibility = VISIBLE
        qbankXctkAnswerAdapter.setNewData(titleEntity.answers)
        if (paperState == 100 && paperModle != 6) {
            anserinfo_danxuan.visibility = VISIBLE
            anserinfo_danxuan.updateCounts(
                titleEntity.useTime,
                titleEntity.errorCount,
                titleEntity.doCount
            )
        } else {
            anserinfo_danxuan.visibility = GONE
        }
    }

    /**
     * 多选并且是选择题
     */
    private fun bindMultiState() {
        // answers[0] is the answer shown by bindChoiceUserAnswer. answers[1], when there are at
        // least two entries, is rendered as the reason text.
        hideAnswerViews()
        ll_danx_duox_answer.visibility = VISIBLE
        tv_answer.visibility = VISIBLE
        tv_my_answer.visibility = VISIBLE
        tv_panduan_reason.visibility = VISIBLE
        bindChoiceUserAnswer()
        val answers = titleEntity.answers
        if (answers != null && answers.size > 1) {
            tv_panduan_reason.setContent(answers[1])
        }
        bindZwpj()
    }

    /**
     * 停止语音解析的播放
     */
    fun stopVoice() {
        // Resets the voice icons in any case. PlayerManager is reset only when it reports this
        // view's url as current, so another view's playback is left running.
        iv_voice_end_view.visibility = VISIBLE
        iv_voice_anim.visibility = GONE
        analyzeVoiceAnim.selectDrawable(2)
        analyzeVoiceAnim.stop()
        if (PlayerManager.getInstance().isCurrentUrl(titleEntity.analyzeVoiceUrl)) {
            PlayerManager.getInstance().reset()
        }
    }

    //-------------------------------考点单独处理----------------------------------
    /**
     * 创建一个弹窗所需要传递的参数
     */
    private fun buildPointBundle(entity: TitleEntity.PointsEntity): Bundle {
        // Collects the chain from the clicked point down through first children, then joins it
        // deepest first with ">". For the chain A→B→C, the loop runs i=2,1,0 and gives "C>B>A",
        // and the frequency comes from C, the deepest entry.
        val bundle = Bundle()
        point.clear()
        collectPointChain(entity)
        val pointBuilder = StringBuilder()
        var frequency = 0
        var i = point.size - 1
        while (i >= 0) {
            pointBuilder.append(if (i == 0) point[i].epName else point[i].epName + ">")
            if (i == point.size - 1) {
                frequency = point[i].frequence
            }
            i--
        }
        bundle.putString("key_point", pointBuilder.toString())
        bundle.putInt("key_ponitFrequency", frequency)
        return bundle
    }

    /**
     * A scratch list that every buildPointBundle call clears and refills.
     */
    var point: MutableList<TitleEntity.PointsEntity> = ArrayList()

    /**
     * Follows only the first child at each level, so the recursion depth equals the chain length.
     */
    private fun collectPointChain(entity: TitleEntity.PointsEntity) {
        point.add(entity)
        val childrenPoints = entity.childrenPoints
        if (childrenPoints != null && !childrenPoints.isEmpty()) {
            collectPointChain(childrenPoints[0])
        }
    }
}
