/*
 * Lists either collected or remembered recitation points, chosen by an int extra, for the point
 * ids passed in by the caller. readArguments reads the type and ids, initView sets the title from
 * the type, and onResume asks the presenter for the matching list, which returns through
 * showCollectList or showCollectEmpty. Tapping an item opens the recite page with page type 1 for
 * the collected list or 2 otherwise, plus the item's point id. Callers build the intent with the
 * companion getters, so the extra key and type values stay private.
 */
package com.evdanix.qbank.ui.recite

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.recite.AiCollectListVo
import com.evdanix.qbank.bean.recite.ReciteCollectListItemVo
import com.evdanix.qbank.ui.recite.adapter.QbankReciteCollectListAdapter
import recite.AiCollectView
import qbank.recite.presenter.AiCollectPresenter

class QbankReciteCollectActivity : QbankBaseActivity(),View.OnClickListener,AiCollectView{

    /**
     * Reports results to this activity through AiCollectView; it is separate from the base
     * presenter returned by createPresenter.
     */
    private val presenter = AiCollectPresenter(this)
    lateinit var qbank_back_iv: ImageView
    lateinit var qbank_title_tv: TextView
    lateinit var rc_recitec_collect_list: RecyclerView
    lateinit var reciteCollectAdapter: QbankReciteCollectListAdapter
    lateinit var aiPointIds: String
    /**
     * Stays TYPE_COLLECT when the extra is absent; any other value is handled as the remembered
     * list everywhere below.
     */
    private var listType: Int = TYPE_COLLECT

    override fun initView(view: View?) {
        qbank_back_iv = findViewById(R.id.qbank_back_iv)!!
        qbank_title_tv = findViewById(R.id.qbank_title_tv)!!
        // Uses listType as it stands when initView runs; with the default value the collect title
        // is shown.
        qbank_title_tv.text = if(listType == TYPE_COLLECT){
            "\u6536\u85cf\u5217\u8868"
        }else {
            "\u5df2\u7262\u8bb0"
        }

        rc_recitec_collect_list = findViewById(R.id.rc_recitec_collect_list)!!
        rc_recitec_collect_list.layoutManager = LinearLayoutManager(this)
        reciteCollectAdapter = QbankReciteCollectListAdapter()
        rc_recitec_collect_list.adapter = reciteCollectAdapter

    }

    override fun initData() {
    }

    override fun createPresenter(): QbankBasePresenter {
        return QbankBasePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_recite_collect
    }

    override fun showCollectEmpty() {
        // The empty view is attached to the RecyclerView's parent, and clearing the data with null
        // makes the adapter display it.
        reciteCollectAdapter.setEmptyView(R.layout.nqbank_list_empty_view,rc_recitec_collect_list.parent as ViewGroup)
        reciteCollectAdapter.setNewData(null)
    }

    override fun showCollectList(collectList: AiCollectListVo?) {
        // A null response, a null list and an empty list all fall through to the empty view.
        if(collectList?.reciteCollectList != null && collectList.reciteCollectList.size>0){
            reciteCollectAdapter.setNewData(collectList.reciteCollectList)
        }else{
            showCollectEmpty()
        }
    }

    override fun showNetworkError() {
        showToast(getString(R.string.qbank_nonetwork_toast))
    }

    override fun initListener() {
        qbank_back_iv.setOnClickListener {
            finish()
        }
        // For example, listType 2 sends page type 2; threePointId is converted with toInt so the
        // extra is an int, and the cast assumes every item is a ReciteCollectListItemVo.
        reciteCollectAdapter.setOnItemClickListener { adapter, view, position ->
            val recitePageIntent = Intent(this@QbankReciteCollectActivity,QbankRecitePageActivity::class.java)
            with(recitePageIntent){
                putExtra("QBANK_RECITE_PAGE_TYPE",
                        if(listType== TYPE_COLLECT) 1 else 2)
                putExtra("QBANK_AI_POINT_ID", (adapter.data[position] as ReciteCollectListItemVo).threePointId.toInt())
            }
            startActivity(recitePageIntent)
            
        }
    }

    override fun readArguments(arguments: Bundle?) {
        listType = intent.getIntExtra(EXTRA_LIST_TYPE,
                TYPE_COLLECT)
        // The ids extra must be present; both launches from the recite home screen put it.
        aiPointIds = intent.getStringExtra("QBANK_AI_POINT_IDS")!!
    }

    override fun onResume() {
        super.onResume()
        val params = HashMap<String,Any>()
        params["aiPointIds"] = aiPointIds
        // Same params either way: the collect type calls loadAiCollect and any other type
        // reloadAiCollect, repeated on each resume so the list refreshes on return.
        if (listType == TYPE_COLLECT) {
            presenter.loadAiCollect(this@QbankReciteCollectActivity,params)
        }else{
            presenter.reloadAiCollect(this@QbankReciteCollectActivity,params)
        }
    }
    override fun onClick(view: View?) {
    }

    /**
     * The getters expose the private constants so other screens can build a matching intent.
     */
    companion object{
        private const val TYPE_COLLECT = 1
        private const val TYPE_REMEMBER = 2
        private const val EXTRA_LIST_TYPE = "recite_list_type"
        fun getTypeCollect(): Int {
            return TYPE_COLLECT
        }

        fun getTypeRemember(): Int {
            return TYPE_REMEMBER
        }

        fun getExtraListType(): String {
            return EXTRA_LIST_TYPE
        }
    }

}
