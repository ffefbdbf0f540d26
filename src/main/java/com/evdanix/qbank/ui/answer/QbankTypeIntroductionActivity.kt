/*
 * Shows an introduction screen for one paper: its name, total time, total score and a list built
 * from its typeScore entries. The paper source, qbank id and exam id come from the launching
 * intent and are passed to PaperViewModel.loadPaper. createPresenter builds the view model and
 * attaches the paper and loading observers, so it must run before initData uses the lateinit
 * mViewModel. The start button retargets the same intent to QbankAnswerActivity only while the
 * network is connected.
 */
package com.evdanix.qbank.ui.answer

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.QbankTypeIntroductionAdapter
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.ui.answer.viewmodel.PaperViewModel

/**
 * 题型介绍界面
 */
class QbankTypeIntroductionActivity : QbankBaseActivity() {

    lateinit var mViewModel: PaperViewModel
    /**
     * These defaults (-1, empty string, -1L) remain when the intent lacks the matching extra.
     */
    private var paperSource = -1
    private var qbankId = ""
    private var examId = -1L

    lateinit var typeIntoductionAdapter: QbankTypeIntroductionAdapter

    private val paperObserver = Observer<PaperEntity>(this::onPaperChanged)
    private val loadingObserver = Observer<Boolean> { onLoadingChanged(it) }

    /**
     * Null values are ignored; true hides the scroll body during loading and false shows it again.
     */
    private fun onLoadingChanged(b: Boolean?) {
        b?.let {
            val scrollView = findViewById<NestedScrollView>(R.id.qbank_nsv_typebody)!!
            scrollView.visibility = if (it) View.GONE else View.VISIBLE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_typeintroduction
    }


    override fun initData(savedInstanceState: Bundle?) {
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", -1)
        // The empty check keeps qbankId at its default when the extra is missing or empty.
        if (!TextUtils.isEmpty(intent.getStringExtra("QBANK_ID"))) {
            qbankId = intent.getStringExtra("QBANK_ID")!!
        }
        examId = intent.getLongExtra("QBANK_EXAM_ID", -1L)
        typeIntoductionAdapter = QbankTypeIntroductionAdapter()

        // loadData sends the same request with the same three values.
        mViewModel.loadPaper(paperSource, qbankId, examId)
    }

    override fun initListener() {
        findViewById<FrameLayout>(R.id.qbank_fl_record_back)!!.setOnClickListener(this::onBackClicked)
        findViewById<TextView>(R.id.qbank_tv_type_start)!!.setOnClickListener(this::onStartClicked)
    }

    /**
     * The adapter is lateinit and created in initData, so initData must have run before this
     * assignment.
     */
    override fun initView(savedInstanceState: View?) {
        val layoutManager = LinearLayoutManager(baseContext, OrientationHelper.VERTICAL, false)
        findViewById<RecyclerView>(R.id.qbank_rv_type_list)!!.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.qbank_rv_type_list)!!.adapter = typeIntoductionAdapter
    }

    override fun onLoadFinished() {

    }

    override fun createPresenter(): QbankBasePresenter {
        // Observing with this activity as owner ties delivery of paper and loading updates to its
        // lifecycle.
        mViewModel = ViewModelProviders.of(this).get(PaperViewModel::class.java)
        mViewModel.paperLiveData.observe(this, paperObserver)
        mViewModel.loadingLiveData.observe(this, loadingObserver)
        return mViewModel
    }

    override fun loadData() {
        super.loadData()
        mViewModel.loadPaper(paperSource, qbankId, examId)
    }


    private fun onBackClicked(view : View) {
        finish()
    }

    private fun onStartClicked(view: View) {
        if (NetworkUtils.isConnected()) {
            // Reusing the incoming intent keeps any extras it already carried; setClass only
            // changes the target.
            val intent = intent
            intent.setClass(this, QbankAnswerActivity::class.java)
            intent.putExtra("QBANK_PAPER_SOURCE", paperSource)
            intent.putExtra("QBANK_ID", qbankId)
            // The exam id is forwarded only when positive, so the default -1 is left out.
            if (examId > 0) intent.putExtra("QBANK_EXAM_ID", examId)
            startActivity(intent)
            finish()
        } else {
            Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
        }
    }


    private fun onPaperChanged(entity: PaperEntity?) {
        findViewById<TextView>(R.id.qbank_tv_t_title)!!.text = entity?.name
        findViewById<TextView>(R.id.qbank_tv_type_time)!!.text = "${entity?.totalTime}分钟"
        findViewById<TextView>(R.id.qbank_tv_type_score)!!.text = "${entity?.totalScore}分"
        // The part count is the size of typeScore; three entries give "共分为3个部分：", and the adapter
        // receives the same list.
        findViewById<TextView>(R.id.qbank_tv_type_num)!!.text = "共分为${entity?.typeScore?.size}个部分："

        typeIntoductionAdapter.setNewData(entity?.typeScore)
    }

}
