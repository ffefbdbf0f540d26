/*
 * Builds the settings screen for a generated training paper and starts that paper. The view
 * model's topic data fills a question-type grid inside a right-hand drawer. The user then picks
 * answer, frequency and difficulty chips, a question count on the seek bar, and a paper name. A
 * button merges these choices into the shared paramMap and asks the view model to create a paper.
 * The paper observer writes the returned paper id into the same map and then launches the paper
 * screen, first showing a dialog when the server holds fewer questions than requested.
 */
package com.evdanix.qbank.ui.training

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.api.PaperIntentBuilder
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.training.QbankTopicTrainingEntity
import com.evdanix.qbank.view.CommonDialog2
import adapters.TopicTrainingAdapter
import viewmodels.QbankTopicTrainingViewModel
import kotlin.math.abs

class QbankTopicTrainingActivity : QbankBaseActivity() {
    lateinit var seekBar: SeekBar
    lateinit var seekText: TextView
    lateinit var seekLL: LinearLayout
    lateinit var seekDot2: View
    lateinit var seekDot3: View
    lateinit var clearIv: ImageView
    lateinit var editText1: EditText
    lateinit var editText2: EditText
    lateinit var drawerLayout: DrawerLayout
    lateinit var ll1tv1: TextView
    lateinit var ll1tv2: TextView
    lateinit var ll1tv3: TextView
    lateinit var ll1tv4: TextView
    lateinit var ll2tv1: TextView
    lateinit var ll2tv2: TextView
    lateinit var ll2tv3: TextView
    lateinit var ll2tv4: TextView
    lateinit var ll2tv5: TextView
    lateinit var ll3tv1: TextView
    lateinit var ll3tv2: TextView
    lateinit var ll3tv3: TextView
    lateinit var ll3tv4: TextView
    lateinit var layout: ConstraintLayout
    lateinit var gv: RecyclerView
    lateinit var bottomLl: LinearLayout
    lateinit var adapter: TopicTrainingAdapter
    lateinit var qbankTopicTrainingViewModel: QbankTopicTrainingViewModel
    /**
     * Shared by buildParams, paperObserver and toPaper. The request fields and the later
     * userPaperId all travel to the paper screen in this one map.
     */
    val paramMap = hashMapOf<String, Any>()
    /**
     * Floor for the seek bar, parsed from the selected question types on drawer save. The progress
     * listener snaps any lower value back up to it.
     */
    var minProgress = 0
        private set
    /**
     * These three filters start at -2, the same value their update methods assign when chip 1 is
     * tapped. They are sent as-is by buildParams.
     */
    private var forPractice = -2
    private var frequence = -2
    private var difficulty = -2
    /**
     * Must be assigned by the drawer-save branch before buildParams runs; reading it earlier
     * throws, because it is lateinit.
     */
    lateinit var titleIds: String

    /**
     * A null entity hides both the content and the bottom bar. Otherwise it replaces the drawer
     * adapter, so selections made in any earlier adapter are lost. The name hint combines fixed
     * text with the entity's doCount.
     */
    private val trainingObserver = Observer<QbankTopicTrainingEntity> {
        it?.let {
            layout.visibility = View.VISIBLE
            bottomLl.visibility = View.VISIBLE
            editText1.hint = "${"智能组卷练习"}-${it.doCount}"
            adapter = TopicTrainingAdapter(it)
            gv.adapter = adapter
        } ?: run {
            layout.visibility = View.GONE
            bottomLl.visibility = View.GONE
        }
    }

    /**
     * Fires after createPaper. The returned userPaperId overwrites the empty one that buildParams
     * set, so toPaper forwards it. The dialog appears only when totalCount is below the requested
     * count, for example 8 available with 20 requested. Otherwise, and also on a null entity, it
     * goes straight to the paper.
     */
    private val paperObserver = Observer<PaperEntity> {
        it?.let {
            paramMap["userPaperId"] = it.userPaperId
        }
        if (it != null && it.totalCount < seekBar.progress) {
            showContinueDialog(it.userPaperId)
        } else {
            toPaper()
        }
    }

    /**
     * The first back press only closes an open drawer; a second one leaves the activity.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawers()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The dialog cannot be cancelled by touching outside it. Its confirm button is the only path
     * to toPaper here, so closing it with the close icon leaves the user on this screen.
     */
    fun showContinueDialog(paperId: String) {
        CommonDialog2(this)
            .setContent("系统为您补足本题型的其他习题!")
            .setButtonStyle(0)
            .enableCancel(false)
            .setCloseVisible(true)
            .setButtonText("继续做题")
            .setConfirmListener(object : CommonDialog2.ConfirmListener {
                override fun onClick() {
                    toPaper()
                }
            })
            .show()
    }

    /**
     * Shown by both start buttons while no question type has been saved; the confirm listener body
     * is empty.
     */
    fun showSelectTypeDialog() {
        CommonDialog2(this)
            .setContent("您尚未选择题型!")
            .setButtonStyle(0)
            .enableCancel(false)
            .setCloseVisible(true)
            .setButtonText("我知道了")
            .setConfirmListener(object : CommonDialog2.ConfirmListener {
                override fun onClick() {

                }
            })
            .show()
    }

    /**
     * The decoded resource is scaled to the exact pixel size given. If the resulting bitmap
     * carries no density, the drawable's target density is set from the display metrics.
     */
    fun createScaledDrawable(
        context: Activity,
        restId: Int,
        dstWidth: Int,
        dstHeight: Int
    ): BitmapDrawable {
        val bitmapResources =
            BitmapFactory.decodeResource(context.resources, restId)
        val newBitmap =
            Bitmap.createScaledBitmap(bitmapResources, dstWidth, dstHeight, true)
        val bd =
            BitmapDrawable(newBitmap)
        if (bd.bitmap.density == 0) {
            bd.setTargetDensity(context.resources.displayMetrics)
        }
        return bd
    }

    /**
     * The activity finishes right after starting the paper, so going back from the paper does not
     * return to this setup screen.
     */
    private fun toPaper() {
        PaperIntentBuilder(
            this@QbankTopicTrainingActivity,
            20,
            -1
        ).setTxjxMap(paramMap)
            .start()
        finish()
    }

    /**
     * Maps chip 1..4 to -2, -1, 0 and 1. Any other tag also gives -2 and highlights no chip. Every
     * chip in the row is restyled, so exactly one looks selected for tags 1 to 4.
     */
    private fun updateAnswerFilter(tag: Int) {
        val f = when (tag) {
            2 -> -1
            3 -> 0
            4 -> 1
            else -> -2
        }
        forPractice = f
        ll1tv1.setTextColor(
            resources.getColor(if (tag == 1) R.color.qbank_color_main else R.color.qbank_c_909399)
        )
        ll1tv1.background =
            resources.getDrawable(if (tag == 1) R.drawable.nqbank_training_bg_cor_sel else R.drawable.nqbank_training_bg_cor_nor)
        ll1tv2.setTextColor(
            resources.getColor(if (tag == 2) R.color.qbank_color_main else R.color.qbank_c_909399)
        )
        ll1tv2.background =
            resources.getDrawable(if (tag == 2) R.drawable.nqbank_training_bg_cor_sel else R.drawable.nqbank_training_bg_cor_nor)
        ll1tv3.setTextColor(
            resources.getColor(if (tag == 3) R.color.qbank_color_main else R.color.qbank_c_909399)
        )
        ll1tv3.background =
            resources.getDrawable(if (tag == 3) R.drawable.nqbank_training_bg_cor_sel else R.drawable.nqbank_training_bg_cor_nor)
        ll1tv4.setTextColor(
            resources.getColor(if (tag == 4) R.color.qbank_color_main else R.color.qbank_c_909399)
        )
        ll1tv4.background =
            resources.getDrawable(if (tag == 4) R.drawable.nqbank_training_bg_cor_sel else R.drawable.nqbank_training_bg_cor_nor)
    }

    /**
     * Maps chip 1..5 to -2 or 1..4. Chips 1 and 2 switch between selected and normal drawables.
     * Chips 3 to 5 get a different drawable when selected and no background at all otherwise.
     */
    private fun updateFrequency(tag: Int) {
        val f = when (tag) {
            2 -> 1
            3 -> 2
            4 -> 3
            5 -> 4
            else -> -2
        }
        frequence = f
        ll2tv1.setTextColor(
            resources.getColor(if (tag == 1) R.color.qbank_color_main else R.color.qbank_c_909399)
        )
        ll2tv1.background =
            resources.getDrawable(if (tag == 1) R.drawable.nqbank_training_bg_cor_sel else R.drawable.nqbank_training_bg_cor_nor)
        ll2tv2.setTextColor(
            resources.getColor(if (tag == 2) R.color.qbank_color_main else R.color.qbank_c_909399)
        )
        ll2tv2.background =
            resources.getDrawable(if (tag == 2) R.drawable.nqbank_training_bg_cor_sel else R.drawable.nqbank_training_bg_cor_nor)
        ll2tv3.setTextColor(
            resources.getColor(if (tag == 3) R.color.qbank_color_main else R.color.qbank_c_909399)
        )
        ll2tv3.background =
            if (tag == 3) resources.getDrawable(R.drawable.nqbank_training_bg_cor)
            else null
        ll2tv4.setTextColor(
            resources.getColor(if (tag == 4) R.color.qbank_color_main else R.color.qbank_c_909399)
        )
        ll2tv4.background =
            if (tag == 4) resources.getDrawable(R.drawable.nqbank_training_bg_cor)
            else null
        ll2tv5.setTextColor(
            resources.getColor(if (tag == 5) R.color.qbank_color_main else R.color.qbank_c_909399)
        )
        ll2tv5.background =
            if (tag == 5) resources.getDrawable(R.drawable.nqbank_training_bg_cor)
            else null
    }

    /**
     * Maps chip 1..4 to -2, 1, 2 and 3, restyling the whole row the same way as
     * updateAnswerFilter.
     */
    private fun updateDifficulty(tag: Int) {
        val d = when (tag) {
            2 -> 1
            3 -> 2
            4 -> 3
            else -> -2
        }
        difficulty = d
        ll3tv1.setTextColor(
            resources.getColor(if (tag == 1) R.color.qbank_color_main else R.color.qbank_c_909399)
        )
        ll3tv1.background =
            resources.getDrawable(if (tag == 1) R.drawable.nqbank_training_bg_cor_sel else R.drawable.nqbank_training_bg_cor_nor)
        ll3tv2.setTextColor(
            resources.getColor(if (tag == 2) R.color.qbank_color_main else R.color.qbank_c_909399)
        )
        ll3tv2.background =
            resources.getDrawable(if (tag == 2) R.drawable.nqbank_training_bg_cor_sel else R.drawable.nqbank_training_bg_cor_nor)
        ll3tv3.setTextColor(
            resources.getColor(if (tag == 3) R.color.qbank_color_main else R.color.qbank_c_909399)
        )
        ll3tv3.background =
            resources.getDrawable(if (tag == 3) R.drawable.nqbank_training_bg_cor_sel else R.drawable.nqbank_training_bg_cor_nor)
        ll3tv4.setTextColor(
            resources.getColor(if (tag == 4) R.color.qbank_color_main else R.color.qbank_c_909399)
        )
        ll3tv4.background =
            resources.getDrawable(if (tag == 4) R.drawable.nqbank_training_bg_cor_sel else R.drawable.nqbank_training_bg_cor_nor)
    }

    /**
     * Overwrites every request key on each call, including resetting userPaperId to an empty
     * string. A fresh paper id therefore only comes from paperObserver. The type argument becomes
     * modelType: 2 for the exercise button and 1 for the exam button.
     */
    fun buildParams(type: Int): HashMap<String, Any> {
        paramMap["difficulty"] = difficulty
        paramMap["forPractice"] = forPractice
        paramMap["frequence"] = frequence
        paramMap["getTitleCount"] = seekBar.progress
        paramMap["modelType"] = type
        // A blank or whitespace-only name falls back to the hint, which trainingObserver filled
        // with the generated default name.
        paramMap["paperName"] = (if (editText1.text.trim().toString() == "") {
            editText1.hint
        } else {
            editText1.text.trim()
        }).toString()
        paramMap["subId"] = ApiConfig.deviceTimestamp
        paramMap["titleTypes"] = titleIds
        paramMap["type"] = 20
        paramMap["userPaperId"] = ""
        return paramMap
    }

    override fun initView(view: View?) {
        seekText = findViewById(R.id.qbank_training_seekBar_seek_text)
        clearIv = findViewById(R.id.qbank_training_edit_clear)
        seekBar = findViewById(R.id.qbank_training_seekBar)
        seekLL = findViewById(R.id.qbank_training_seekBar_ll)
        seekDot2 = findViewById(R.id.qbank_training_seek_dot2)
        seekDot3 = findViewById(R.id.qbank_training_seek_dot3)
        editText1 = findViewById(R.id.qbank_training_topic_edit1)
        editText2 = findViewById(R.id.qbank_training_topic_edit2)
        drawerLayout = findViewById(R.id.qbank_training_drawer)
        ll1tv1 = findViewById(R.id.qbank_training_topic_ll1_tv1)
        ll1tv2 = findViewById(R.id.qbank_training_topic_ll1_tv2)
        ll1tv3 = findViewById(R.id.qbank_training_topic_ll1_tv3)
        ll1tv4 = findViewById(R.id.qbank_training_topic_ll1_tv4)
        ll2tv1 = findViewById(R.id.qbank_training_topic_ll2_tv1)
        ll2tv2 = findViewById(R.id.qbank_training_topic_ll2_tv2)
        ll2tv3 = findViewById(R.id.qbank_training_topic_ll2_tv3)
        ll2tv4 = findViewById(R.id.qbank_training_topic_ll2_tv4)
        ll2tv5 = findViewById(R.id.qbank_training_topic_ll2_tv5)
        ll3tv1 = findViewById(R.id.qbank_training_topic_ll3_tv1)
        ll3tv2 = findViewById(R.id.qbank_training_topic_ll3_tv2)
        ll3tv3 = findViewById(R.id.qbank_training_topic_ll3_tv3)
        ll3tv4 = findViewById(R.id.qbank_training_topic_ll3_tv4)
        layout = findViewById(R.id.qbank_training_layout)
        gv = findViewById(R.id.qbank_training_drawer_rv)
        bottomLl = findViewById(R.id.qbank_training_bottom_ll)
        // Question types are laid out in three vertical staggered columns.
        gv.layoutManager =
            StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        // The thumb is the dot image scaled to 60dp square.
        seekBar.thumb = createScaledDrawable(
            this,
            R.drawable.nqbank_topic_training_seek_bar_dot,
            SizeUtils.dp2px(60F),
            SizeUtils.dp2px(60F)
        )
        // Locked closed, the drawer cannot be swiped open. It is opened only from code, by tapping
        // the question-type field.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    override fun initListener() {
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerOpened(drawerView: View) {

            }

            override fun onDrawerClosed(drawerView: View) {

            }

            override fun onDrawerStateChanged(newState: Int) {

            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

            }
        })
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Above 28 both dots are hidden; from 14 to 28 only dot2 is hidden; below 14 both
                // dots show.
                if (seekBar.progress > 28) {
                    seekDot2.visibility = View.GONE
                    seekDot3.visibility = View.GONE
                } else {
                    if (seekBar.progress >= 14) {
                        seekDot2.visibility = View.GONE
                    } else {
                        seekDot2.visibility = View.VISIBLE
                    }
                    seekDot3.visibility = View.VISIBLE
                }
                // Setting progress here calls this listener again with the clamped value. The
                // return keeps the label from showing the rejected lower number.
                if (seekBar.progress < minProgress) {
                    seekBar.progress = minProgress
                    return
                }
                seekText.text = progress.toString()
                // Move the progress label so it follows the thumb position
                val llW = seekLL.width
                val sdLeft = seekBar.left.toFloat()
                val sdMax = abs(seekBar.max).toFloat()
                val left = SizeUtils.dp2px(15F)
                val right = SizeUtils.dp2px(15F)
                val sdW = seekBar.width.toFloat()
                val w = (sdW - (left + right)) / sdMax
                val translateCor = sdLeft - llW / 2 + left + w * progress
                seekLL.x = translateCor
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
        // The paper name is capped at 15 characters.
        editText1.filters = arrayOf(InputFilter.LengthFilter(15))
        editText1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            // Shows the clear icon whenever characters are being inserted. It hides the icon only
            // when an edit at position 0 inserts nothing. Example: deleting the sole character
            // gives start 0 and after 0, which hides it.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                if (after > 0) {
                    if (clearIv.visibility == View.GONE) {
                        clearIv.visibility = View.VISIBLE
                    }
                } else {
                    if (start <= 0) {
                        clearIv.visibility = View.GONE
                    }
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    /**
     * A single click handler dispatched on view id. Both start buttons refuse to build a paper
     * until a type summary has been written into editText2.
     */
    fun trainingClick(view: View) {
        when (view.id) {
            R.id.qbank_training_exercise_btn -> {
                if (editText2.text.isEmpty()) {
                    showSelectTypeDialog()
                } else {
                    qbankTopicTrainingViewModel.createPaper(buildParams(2))
                }
            }
            R.id.qbank_training_exam_btn -> {
                if (editText2.text.isEmpty()) {
                    showSelectTypeDialog()
                } else {
                    qbankTopicTrainingViewModel.createPaper(buildParams(1))
                }
            }
            R.id.qbank_training_edit_clear -> {
                clearIv.visibility = View.GONE
                editText1.setText("")
            }
            R.id.qbank_training_topic_edit2 -> {
                KeyboardUtils.hideSoftInput(this)
                drawerLayout.openDrawer(Gravity.RIGHT)
            }
            R.id.qbank_training_back_iv->{
                finish()
            }
            R.id.qbank_training_drawer_clear -> {
                adapter.clear()
            }
            // getJQuestionTypeCount is split at its first dash: the number before it becomes
            // minProgress, and the text after it fills editText2. For example, "12-xyz" gives a
            // floor of 12 and the text "xyz". The id string loses its final character, so "3,7,"
            // becomes "3,7". Any parse or substring failure is printed and ignored. A failure can
            // leave earlier assignments in place, and the drawer closes either way.
            R.id.qbank_training_drawer_save -> {
                try {
                    var minCount =
                        adapter.getJQuestionTypeCount.substring(
                            0,
                            adapter.getJQuestionTypeCount.indexOf("-")
                        )
                    minProgress = minCount.toInt()
                    // Raising progress here also fires the seek bar listener, which moves the
                    // label.
                    if (seekBar.progress < minProgress) {
                        seekBar.progress = minProgress
                    }
                    minCount =
                        adapter.getJQuestionTypeCount.substring(adapter.getJQuestionTypeCount.indexOf("-") + 1)
                    editText2.setText(minCount)
                    titleIds = adapter.getJQuestionTypeIds.substring(
                        0,
                        adapter.getJQuestionTypeIds.length - 1
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                drawerLayout.closeDrawers()
            }
            R.id.qbank_training_topic_ll1_tv1 -> {
                updateAnswerFilter(1)
            }
            R.id.qbank_training_topic_ll1_tv2 -> {
                updateAnswerFilter(2)
            }
            R.id.qbank_training_topic_ll1_tv3 -> {
                updateAnswerFilter(3)
            }
            R.id.qbank_training_topic_ll1_tv4 -> {
                updateAnswerFilter(4)
            }
            R.id.qbank_training_topic_ll2_tv1 -> {
                updateFrequency(1)
            }
            R.id.qbank_training_topic_ll2_tv2 -> {
                updateFrequency(2)
            }
            R.id.qbank_training_topic_ll2_tv3 -> {
                updateFrequency(3)
            }
            R.id.qbank_training_topic_ll2_tv4 -> {
                updateFrequency(4)
            }
            R.id.qbank_training_topic_ll2_tv5 -> {
                updateFrequency(5)
            }
            R.id.qbank_training_topic_ll3_tv1 -> {
                updateDifficulty(1)
            }
            R.id.qbank_training_topic_ll3_tv2 -> {
                updateDifficulty(2)
            }
            R.id.qbank_training_topic_ll3_tv3 -> {
                updateDifficulty(3)
            }
            R.id.qbank_training_topic_ll3_tv4 -> {
                updateDifficulty(4)
            }
        }
    }

    override fun initDataBeforeView(savedInstanceState: Bundle?) {

    }

    override fun initDataAfterView() {

    }

    override fun initViewModel(): QbankBasePresenter {
        // Both observers are attached before the first load so that the initial result reaches
        // trainingObserver.
        qbankTopicTrainingViewModel = ViewModelProviders.of(this).get(QbankTopicTrainingViewModel::class.java)
        qbankTopicTrainingViewModel.getTopicTrainingLiveData().observe(this, trainingObserver)
        qbankTopicTrainingViewModel.getPaperLiveData().observe(this, paperObserver)
        qbankTopicTrainingViewModel.loadTopicTraining(ApiConfig.deviceTimestamp)
        return qbankTopicTrainingViewModel
    }

    override fun getNoTitleLayoutId(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    /**
     * Returning false means the no-title layout above is not shown.
     */
    override fun isShowNoTitleLayout(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_topic_training
    }

    /**
     * Reloads the topic data with the same argument as the first load, and trainingObserver then
     * rebuilds the adapter.
     */
    override fun reloadData() {
        super.reloadData()
        qbankTopicTrainingViewModel.loadTopicTraining(ApiConfig.deviceTimestamp)
    }
}
