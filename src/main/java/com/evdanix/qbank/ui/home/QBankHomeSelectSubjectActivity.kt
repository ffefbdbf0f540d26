/*
 * Shows the subjects for the current sku in a vertical list and lets the user pick one.
 * createViewModel builds the HomeViewModel and subscribes subjectsObserver, so it has to run
 * before initData and onLoadData call loadSubjects; results flow through handleSubjects into the
 * adapter. Checking a row stores the choice in ApiConfig and the preferences, and opens
 * QbankHomeNActivity with the list when isBack2Home is true. It then sets result code 100 and
 * closes.
 */
package com.evdanix.qbank.ui.home

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import qbank.home.HomeViewModel
import java.io.Serializable

/**
 * 首页切换科目界面
 */
class QBankHomeSelectSubjectActivity : QbankBaseActivity() {

    private lateinit var subjectRecyclerView: RecyclerView
    private lateinit var closeImageView: ImageView
    private lateinit var noNetImageView: ImageView

    /**
     * Assigned only when a non-empty subject list arrives; being lateinit, it throws if read
     * before that.
     */
    lateinit var subjects: ArrayList<HomeSubjectEntity>

    /**
     * Comes from the "isBack2Home" extra in initData and defaults to true; it decides whether
     * picking a subject also opens the home screen.
     */
    private var backToHome: Boolean = true

    private val adapter = HomeSelectSubjectAdapter(this)

    lateinit var viewModel: HomeViewModel

    override fun initView(view: View?) {
        subjectRecyclerView = findViewById(R.id.qbank_home_select_subject_rv)!!
        closeImageView = findViewById(R.id.qbank_home_select_subject_close_iv)!!
        noNetImageView = findViewById(R.id.qbank_home_select_subject_no_net_iv)!!
        subjectRecyclerView.layoutManager =
            LinearLayoutManager(
                this@QBankHomeSelectSubjectActivity,
                RecyclerView.VERTICAL,
                false
            )
        // Adds 25 dp above every row except the first, and another 25 dp below the last row.
        subjectRecyclerView.addItemDecoration(SpaceItemDecoration(25))
        subjectRecyclerView.adapter = adapter
    }

    private val subjectsObserver: Observer<ArrayList<HomeSubjectEntity>> =
        object : Observer<ArrayList<HomeSubjectEntity>> {
            override fun onChanged(subjects: ArrayList<HomeSubjectEntity>?) {
                handleSubjects(subjects)
            }
        }

    /**
     * Loading is always hidden first; a null or empty list shows the no-data state and leaves both
     * the adapter and subjects unchanged.
     */
    private fun handleSubjects(subjects: ArrayList<HomeSubjectEntity>?) {
        viewModel.hideLoading()
        if (subjects != null && subjects.size > 0) {
            this.subjects = subjects
            adapter.setNewData(this.subjects)
        } else {
            viewModel.showNoData()
        }
    }

    /**
     * The other methods read the lateinit viewModel and fail if they run before this assigns it.
     * Observing with the activity as owner stops updates once the activity is destroyed.
     */
    override fun createViewModel(): QbankBasePresenter {
        viewModel =
            ViewModelProviders.of(this).get(HomeViewModel::class.java)
        viewModel.subjects.observe(this, subjectsObserver)
        return (viewModel)
    }

    override fun onLoadData() {
        super.onLoadData()
        viewModel.showLoading()
        // Requests the same subject load as initData, but here the loading state is shown first.
        viewModel.loadSubjects(ApiConfig.instance.sku.toLong(), true)
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_home_select_subject
    }

    override fun initData(bundle: Bundle?) {
        viewModel.loadSubjects(ApiConfig.instance.sku.toLong(), true)
        backToHome = intent.getBooleanExtra("isBack2Home", true)
    }

    fun isBack2Home(): Boolean {
        return backToHome
    }

    override fun applyTheme() {
        if (UserInfoHelper.instance.isVip) {
            val topLineView: View = findViewById(R.id.view5)!!
            topLineView.setBackgroundResource(R.drawable.nqbank_home_select_subject_top_line_vip)
        }
    }

    override fun initListener() {
    }

    /**
     * With space 25, the first row gets top 0, a middle row gets top dp2px(25), and the adapter's
     * last row gets dp2px(25) on both top and bottom. The adapter has to be attached, or the !!
     * throws.
     */
    class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            if (parent.getChildLayoutPosition(view) != 0) {
                if (parent.getChildLayoutPosition(view) == parent.adapter!!.itemCount - 1) {
                    outRect.top = SizeUtils.dp2px(space.toFloat())
                    outRect.bottom = SizeUtils.dp2px(space.toFloat())
                } else {
                    outRect.top = SizeUtils.dp2px(space.toFloat())
                }
            } else {
                outRect.top = 0
            }
        }

    }

    /**
     * Single-choice subject list. selectedId starts at 0, so before a pick only a subject whose id
     * is 0 shows as checked.
     */
    inner class HomeSelectSubjectAdapter(private val activity: QBankHomeSelectSubjectActivity) :
        BaseQuickAdapter<HomeSubjectEntity, BaseViewHolder>(R.layout.nqbank_item_home_select_subject) {

        private var selectedId: Long = 0

        override fun convert(helper: BaseViewHolder, item: HomeSubjectEntity) {

            // Detaching the listener before setChecked keeps a recycled row's state restore from
            // firing the previous binding's listener and counting as a user choice.
            helper.setOnCheckedChangeListener(R.id.qbank_home_select_subject_item_cb, null)
            helper.setChecked(
                R.id.qbank_home_select_subject_item_cb,
                selectedId == item.id
            )
            helper.setText(R.id.qbank_home_select_subject_item_cb, item.subName)
            helper.setOnCheckedChangeListener(
                R.id.qbank_home_select_subject_item_cb,
                object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                        // Saves the chosen subject's id and name in ApiConfig's deviceTimestamp
                        // and deviceToken; the fast-train screen reads deviceTimestamp back as its
                        // subject id.
                        selectedId = item.id
                        ApiConfig.instance.deviceTimestamp = selectedId
                        ApiConfig.instance.deviceToken = item.subName
                        // Redraws every row so that only the newly chosen one stays checked.
                        notifyDataSetChanged()

                        val filename = "qbank-setting"
                        // Records in preferences that a subject has been picked for this sku.
                        SPUtils.getInstance(filename)
                            .put(
                                "qbank_home_select_subject_" + ApiConfig.instance.sku,
                                true
                            )

                        if (isBack2Home()) {
                            // Passes the adapter's whole current list as the "data" extra; the
                            // cast throws if that list is not Serializable.
                            activity.startActivity(
                                Intent(activity, QbankHomeNActivity::class.java).putExtra(
                                    "data",
                                    data as Serializable
                                )
                            )
                        }
                        setResult(100)
                        activity.finish()
                    }
                }
            )

        }

    }

    /**
     * Closes the screen without choosing, leaving ApiConfig, the preferences and the result
     * unchanged.
     */
    fun selectSubClick(v: View) {
        finish()
    }
}
