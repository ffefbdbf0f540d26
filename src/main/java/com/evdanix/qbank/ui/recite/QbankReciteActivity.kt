/*
 * Shows a recitation home screen with a header holding collected and remembered counts above a
 * list of entries, filled from the exam-point presenter each time the screen resumes.
 * readArguments settles the comma-separated point ids, initView builds the header and list, and
 * initListener wires the header rows to the collect/remember list screen and each entry to the
 * recite page. The tapped entry's detail list is handed over through the QbankReciteDataManager
 * singleton rather than the intent. The point ids string is the shared state forwarded to the
 * collect/remember list screen.
 */
package com.evdanix.qbank.ui.recite

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.recite.AiExampointListVo
import com.evdanix.qbank.bean.recite.ReciteEntryListVo
import com.evdanix.qbank.ui.recite.adapter.QbankReciteListAdapter
import recite.AiExampointView
import qbank.recite.presenter.AiExamPointPresenter
import com.evdanix.qbank.utils.QbankReciteDataManager

class QbankReciteActivity : QbankBaseActivity(), AiExampointView {

    /**
     * Loads the data and reports back through this activity as its AiExampointView, so results
     * arrive in showExampointList or showNetworkError; it is separate from the base presenter
     * returned by createPresenter.
     */
    private val presenter = AiExamPointPresenter(this)
    lateinit var qbank_back_iv: ImageView
    //头
    lateinit var headView: View
    lateinit var tv_collect_num: TextView
    lateinit var tv_remember_num: TextView
    lateinit var rl_recite_collect: RelativeLayout
    lateinit var rl_recite_rember: RelativeLayout
    lateinit var rc_recite_list: RecyclerView
    lateinit var reciteAdapter: QbankReciteListAdapter
    /**
     * Comma-separated point ids; after readArguments it is never null, which is what lets the
     * non-null assertion in onResume hold.
     */
    private var pointIds: String? = ""

    override fun initView(view: View?) {
        qbank_back_iv = findViewById(R.id.qbank_back_iv)!!

        // Inflated with a null parent because the adapter attaches it as a list header instead of
        // a layout.
        headView = layoutInflater.inflate(R.layout.nqbank_item_recite_head, null)
        tv_collect_num = headView.findViewById(R.id.tv_collect_num)!!
        tv_remember_num = headView.findViewById(R.id.tv_remember_num)!!
        rl_recite_collect = headView.findViewById(R.id.rl_recite_collect)!!
        rl_recite_rember = headView.findViewById(R.id.rl_recite_rember)!!

        rc_recite_list = findViewById(R.id.rc_recite_list)!!
        reciteAdapter = QbankReciteListAdapter()
        rc_recite_list.layoutManager = LinearLayoutManager(this)
        rc_recite_list.adapter = reciteAdapter
        // The count views and click rows used by showExampointList and initListener live inside
        // this header, so they exist only after this step.
        reciteAdapter.addHeaderView(headView)
    }

    override fun initData() {

    }

    override fun createPresenter(): QbankBasePresenter {
        return QbankBasePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_recite
    }

    /**
     * Runs on every resume, so counts and entries refresh after coming back from the collect or
     * recite screens.
     */
    override fun onResume() {
        super.onResume()
        val params = HashMap<String, Any>()
        params["aiPointIds"] = pointIds!!
        presenter.loadAiExamPoints(this@QbankReciteActivity, params)
    }

    override fun readArguments(arguments: Bundle?) {
        // A missing extra gives null and an empty one an empty string; TextUtils.isEmpty treats
        // both alike, so both get the fixed fallback list.
        pointIds = intent.getStringExtra("QBANK_AI_POINT_IDS")
        if (TextUtils.isEmpty(pointIds)) {
            pointIds = "632,633,634"
        }
    }

    override fun showExampointList(examPointList: AiExampointListVo?) {
        tv_collect_num.text = examPointList?.reciteCollectNum.toString()
        tv_remember_num.text = examPointList?.reciteRemberNum.toString()
        // setNewData replaces the whole list from the same response that supplies both counts.
        reciteAdapter.setNewData(examPointList?.reciteEntryList)
    }

    override fun showNetworkError() {
        showToast(getString(R.string.qbank_nonetwork_toast))
    }

    override fun initListener() {
        qbank_back_iv.setOnClickListener {
            finish()
        }

        // Both header rows open the same screen and differ only in the list-type extra; the point
        // ids are forwarded because that screen's readArguments requires them.
        rl_recite_collect.setOnClickListener {
            val intent = Intent(this@QbankReciteActivity, QbankReciteCollectActivity::class.java)
            intent.putExtra(QbankReciteCollectActivity.getExtraListType(),
                    QbankReciteCollectActivity.getTypeCollect())
            intent.putExtra("QBANK_AI_POINT_IDS", pointIds)
            startActivity(intent)
        }

        rl_recite_rember.setOnClickListener {
            val intent = Intent(this@QbankReciteActivity, QbankReciteCollectActivity::class.java)
            intent.putExtra(QbankReciteCollectActivity.getExtraListType(),
                    QbankReciteCollectActivity.getTypeRemember())
            intent.putExtra("QBANK_AI_POINT_IDS", pointIds)
            startActivity(intent)
        }

        // The detail list travels through the singleton since the intent carries only page type 3;
        // the cast assumes every adapter item is a ReciteEntryListVo.
        reciteAdapter.setOnItemClickListener { adapter, _, position ->
            QbankReciteDataManager.getInstance().recites = (adapter.data[position]
                    as ReciteEntryListVo).reciteDetailList
            val intent = Intent(this@QbankReciteActivity, QbankRecitePageActivity::class.java)
            intent.putExtra("QBANK_RECITE_PAGE_TYPE", 3)
            startActivity(intent)
        }
    }
}
