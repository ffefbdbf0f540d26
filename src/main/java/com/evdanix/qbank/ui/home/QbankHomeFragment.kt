/*
 * Each refresh paints the cached module list at once, then asks HomeViewModel for fresh modules
 * and, for a logged-in user, the user's figures. Three LiveData observers turn the answers into
 * views: modules go to ModelAdapter and the cache, figures into one text line, a closed period
 * into stateText. Refreshes come from loadData, from onResume after setNeedRefresh(true), from a
 * picked subject and from a QbankHomePageStateChangeEventVo on EventBus.
 */
package com.evdanix.qbank.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank.bean.home.HomeUserInfoEntity
import com.evdanix.qbank_transfer.bean.QbankHomePageStateChangeEventVo
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import qbank.home.HomeViewModel

/**
 * The question-bank home: the chosen subject, the user's figures and the modules of the subject
 * (subject/modelandfalseinfos). A module opens its screen by its code; the list is cached per sku
 * and subject for ModelInfoCacheLoader. Shown by QbankHomeNActivity and by the host's main page
 * (argument isFromTab).
 */
class QbankHomeFragment : QbankBaseFragment() {

    enum class RefreshType { SoftRefresh, HardRefrash }

    /**
     * Set in createViewModel; getViewModel, initListener and refreshHomeData read it, so calling
     * them first throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: HomeViewModel
    /**
     * Set through setNeedRefresh and cleared by onResume before it refreshes, so one request gives
     * one refresh.
     */
    private var needRefresh = false
    private var robotShown = false
    /**
     * Taken from UserInfoHelper on each refreshHomeData and read by ModelAdapter while binding;
     * after changing it, refreshUserVipStyleFor redraws the badges.
     */
    var isVip = false
    /**
     * First modules with code 2 and code 21 in the last list shown; null when the list is null or
     * lacks that code.
     */
    var zjModelInfo: HomeModelInfoEntity? = null
    var kdModelInfo: HomeModelInfoEntity? = null

    private var subjectText: TextView? = null
    private var userInfoText: TextView? = null
    private var stateText: TextView? = null
    private val modelAdapter = ModelAdapter()

    override fun getLayoutId(): Int = R.layout.nqbank_fragment_home

    override fun createViewModel(): QbankBasePresenter {
        // ViewModelProviders.of(this) scopes the model to this fragment, so the same
        // HomeViewModel, with its last LiveData values, comes back after a configuration change.
        viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        return viewModel
    }

    fun getViewModel() = viewModel

    fun getSubjectId(): Long = ApiConfig.deviceTimestamp

    fun setNeedRefresh(refresh: Boolean) {
        needRefresh = refresh
    }

    fun setRobotShownFlag(shown: Boolean) {
        robotShown = shown
    }

    override fun initView(view: View) {
        subjectText = view.findViewById(R.id.qbank_home_tv_subject)
        userInfoText = view.findViewById(R.id.qbank_home_tv_userinfo)
        stateText = view.findViewById(R.id.qbank_home_tv_state)
        val list = view.findViewById<RecyclerView>(R.id.qbank_home_rv_model)!!
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = modelAdapter
        subjectText?.setOnClickListener {
            startActivityForResult(Intent(context, QBankHomeSelectSubjectActivity::class.java), REQUEST_SUBJECT)
        }
    }

    override fun initListener() {
        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, so a
        // recreated view gets no second set; this must run after the view exists.
        viewModel.modelInfos.observe(viewLifecycleOwner, Observer { models ->
            if (models == null) {
                // A null answer shows the cached list instead and leaves the cache unchanged.
                showModels(ModelInfoCacheLoader(this).load())
            } else {
                // Stored as JSON under a key of sku and subject id, e.g. sku 7 and subject 12 give
                // qbank_home_moodel_infos_7_12, so each subject keeps its own copy.
                SPUtils.getInstance("qbank-setting").put(
                    "qbank_home_moodel_infos_" + ApiConfig.sku + "_" + getSubjectId(), Gson().toJson(models))
                showModels(models)
            }
        })
        viewModel.userInfo.observe(viewLifecycleOwner, Observer { showUserInfo(it) })
        // showModels also writes into stateText and sets its visibility, so this closed-period
        // text can be replaced or hidden by the next module list.
        viewModel.timeRange.observe(viewLifecycleOwner, Observer { stateText?.text = getString(R.string.qbank_home_closed, it) })
    }

    override fun loadData() {
        refreshHomeData()
    }

    override fun onStart() {
        super.onStart()
        // EventBus throws when a subscriber registers twice; the check prevents that.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Events posted while the fragment is stopped are not delivered here, as the subscriber is
        // not sticky.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            needRefresh = false
            refreshHomeData()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 100 from the subject picker refreshes; any other code leaves the page
        // as it is.
        if (requestCode == REQUEST_SUBJECT && resultCode == 100) refreshHomeData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomePageStateChange(vo: QbankHomePageStateChangeEventVo) {
        refreshHomeData()
    }

    /** Reloads the subject, the user's figures and the modules. */
    fun refreshHomeData() {
        isVip = UserInfoHelper.isVip()
        val subjectName = ApiConfig.deviceToken
        subjectText?.text = if (subjectName.isEmpty()) getString(R.string.qbank_home_select_subject) else subjectName
        if (getSubjectId() <= 0L) {
            showModels(null)
            return
        }
        // Cached modules appear first so the page is not blank during the request; the modelInfos
        // observer replaces them when the answer arrives.
        showModels(ModelInfoCacheLoader(this).load())
        viewModel.loadModelInfos(ApiConfig.sku.toLong(), getSubjectId())
        if (UserInfoHelper.getUserId() > 0) {
            viewModel.loadUserInfo(ApiConfig.sku.toLong(), getSubjectId())
        }
    }

    fun refreshUserVipStyleFor() {
        modelAdapter.notifyDataSetChanged()
    }

    fun updateRobotVisibilityFor() {
        robotShown = false
    }

    private fun showUserInfo(info: HomeUserInfoEntity?) {
        // A null answer clears the line; otherwise three ints fill the format string in order,
        // e.g. 120, 85 and 9 for titles, rate and days.
        userInfoText?.text = if (info == null) "" else getString(R.string.qbank_home_userinfo,
            info.doTitleCount, info.correctRate, info.doDays)
    }

    private fun showModels(models: List<HomeModelInfoEntity>?) {
        zjModelInfo = models?.firstOrNull { it.code == 2 }
        kdModelInfo = models?.firstOrNull { it.code == 21 }
        modelAdapter.models = models ?: emptyList()
        modelAdapter.notifyDataSetChanged()
        // The same null-or-empty test shows the state view with the no-module text; a non-empty
        // list hides it.
        stateText?.visibility = if (models.isNullOrEmpty()) View.VISIBLE else View.GONE
        if (models.isNullOrEmpty()) stateText?.setText(R.string.qbank_home_no_model)
    }

    /** Opens the screen of a module; codes without a screen of their own are ignored. */
    private fun openModel(model: HomeModelInfoEntity) {
        // E.g. code 21 has no entry, so tapping it returns here and starts nothing.
        val screen = MODEL_SCREENS[model.code] ?: return
        // setClassName names the activity by string, so a wrong name fails only at startActivity,
        // with ActivityNotFoundException.
        val intent = Intent().setClassName(requireContext(), screen)
        intent.putExtra("code", model.code)
        intent.putExtra("title", model.modelName)
        intent.putExtra("type", 0)
        intent.putExtra("mId", getSubjectId())
        intent.putExtra("model_vip_state", model.isVip == 2)
        startActivity(intent)
    }

    inner class ModelAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var models: List<HomeModelInfoEntity> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_home_model, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun getItemCount() = models.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val model = models[position]
            val name = holder.itemView.findViewById<TextView>(R.id.qbank_home_item_tv_name)!!
            name.text = model.modelName
            // The badge shows only for a module with isVip 2 when the user is not VIP; e.g. a VIP
            // user never sees it.
            holder.itemView.findViewById<View>(R.id.qbank_home_item_iv_vip)!!.visibility =
                if (model.isVip == 2 && !isVip) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener { openModel(model) }
        }
    }

    companion object {
        private const val REQUEST_SUBJECT = 0x51

        /** The screen of each module code (the codes are the paper sources of PaperIntentBuilder). */
        private val MODEL_SCREENS = mapOf(
            2 to "com.evdanix.qbank.ui.list.QbankPSCListActivity",
            8 to "com.evdanix.qbank.ui.list.QbankPSCListActivity",
            10 to "com.evdanix.qbank.ui.list.QbankPSCListActivity",
            3 to "com.evdanix.qbank.ui.list.QbankHistoryActivity",
            5 to "com.evdanix.qbank.ui.list.QbankBetActivity",
            12 to "com.evdanix.qbank.ui.home.QbankFastTrainActivity",
            20 to "com.evdanix.qbank.ui.training.QbankTopicTrainingActivity",
            -447 to "com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity",
            -446 to "com.evdanix.qbank.ui.wrongset.QbankQuestionRecordActivity",
            -445 to "com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity"
        )
    }
}
