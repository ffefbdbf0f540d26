/*
 * Lists special modules loaded through QbankSpecialViewModel and lets the user open one or clear
 * its records. createViewModel attaches three observers and requests the top list. A list result
 * rebuilds the adapter, a second-level result refreshes the row chosen in the item listener, and
 * any refresh signal reloads the top list. The item listener writes specialId and selectedIndex,
 * which onResume and onAccuracyChanged then read. Every reload goes through
 * qbankTestChapterViewModel, so createViewModel must set it before onResume or any observer runs.
 */
package com.evdanix.qbank.ui.special.fragment

import qbank.special.adapter.SpecialListAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.special.SpecialListEntity
import com.evdanix.qbank.listener.QbankHomeNotDataListener
import com.evdanix.qbank.utils.EventTracker
import com.evdanix.qbank.view.CommonDialog2
import chat.listener.OnChapterClickListener
import com.jakewharton.rxbinding2.view.RxView
import com.evdanix.tool_core.helper.UserSession
import viewmodel.QbankSpecialViewModel
import java.util.concurrent.TimeUnit

class QbankSpecialListFragment : QbankBaseFragment() {
    private var showTitle = true
    lateinit var ll_special_layout: ConstraintLayout
    lateinit var qbank_gv_vip: ImageView
    lateinit var qbank_list_special_reset: ImageView

    private var notDataListener: QbankHomeNotDataListener? = null
    private var vipState = false
    var specialId: Long = 0
    var selectedIndex = 0
    private lateinit var rv: RecyclerView


    private var specialList: ArrayList<SpecialListEntity> = arrayListOf()


    /**
     * This placeholder is built at construction, while vipState is still false.
     * onSpecialListChanged replaces it, so second-level data that arrives before a non-empty list
     * goes to this empty adapter.
     */
    private var adapter = SpecialListAdapter(arrayListOf(), null,vipState, fragmentManager)
    private lateinit var specialLl: LinearLayout


    fun newInstance(args: Bundle): QbankSpecialListFragment{
        val fragment = QbankSpecialListFragment()
        fragment.arguments = args
        return fragment
    }

    override fun initView(view: View) {
        ll_special_layout = view.findViewById(R.id.ll_special_layout)!!
        qbank_gv_vip = view.findViewById(R.id.qbank_gv_vip)!!
        qbank_list_special_reset = view.findViewById(R.id.qbank_list_special_reset)!!

        // If reading the arguments throws, the error is printed; whatever was read before the
        // failure is kept, and the rest keeps its default.
        try {
            if (arguments != null){
                notDataListener = arguments?.getParcelable<QbankHomeNotDataListener>("flistener")
                vipState= arguments?.getBoolean("model_vip_state", false)!!
            }
        } catch (e : Exception){
            e.printStackTrace()
        }

        // A missing bundle or a missing key both default to showing the title. This flag also
        // decides, in onSpecialListChanged, whether empty and error states are reported.
        showTitle = arguments?.getBoolean("showTitle", true) ?: true
        if (showTitle){
            ll_special_layout.visibility = View.VISIBLE
        }else{
            ll_special_layout.visibility = View.GONE
        }

        // vipState must be read above, before this check; the same value is passed to every
        // adapter built later.
        if (vipState){
            qbank_gv_vip.visibility = View.VISIBLE
        }else{
            qbank_gv_vip.visibility = View.GONE
        }
        rv = view.findViewById(R.id.qbank_fragment_list_special_rv)!!
        specialLl = view.findViewById(R.id.qbank_fragment_special_ll)!!
        rv.layoutManager = LinearLayoutManager(activity)
        SizeUtils.dp2px(150f)

    }



    override fun initListener() {
        // throttleFirst passes the first tap and drops any further taps within one second, so a
        // burst of taps opens only one dialog.
        RxView.clicks(qbank_list_special_reset).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            onResetClick(it)
        }

    }




    /**
     * These observers are held as fields and observed with this fragment as lifecycle owner, so
     * LiveData removes them once that lifecycle is destroyed.
     */
    private val listObserver = Observer<ArrayList<SpecialListEntity>> { t -> onSpecialListChanged(t) }

    private val accuracyObserver = Observer<ArrayList<SpecialListEntity>> { t -> onAccuracyChanged(t) }

    private val refreshSignal = Observer<Boolean> { t -> onRefreshSignal(t) }



    override fun createViewModel(): QbankBasePresenter {
        val chapterViewModel =
            ViewModelProviders.of(this)[QbankSpecialViewModel::class.java]
        this.qbankTestChapterViewModel = chapterViewModel
        qbankTestChapterViewModel.getSpecialListData().observe(this, listObserver)
        qbankTestChapterViewModel.getSecondLevelData().observe(this, accuracyObserver)
        qbankTestChapterViewModel.getRefreshSignal().observe(this, refreshSignal)
        // This is the initial load of the top list, using id 0 and mode 1, the same call made by
        // onRefreshSignal and onReload.
        qbankTestChapterViewModel.loadSpecialList(ApiConfig.instance.getDeviceTimestamp(), 0L, 1)
        return qbankTestChapterViewModel
    }



    override fun initData(bundle: Bundle?) {

    }

    override fun loadData() {

    }


    private val itemListener = object :
        OnChapterClickListener {
        // The id and index are stored first so that onResume reloads this module and
        // onAccuracyChanged reads the matching entity.
        override fun onChapterClick(id: Long, index: Int) {
            specialId = id
            selectedIndex = index
            qbankTestChapterViewModel.loadSpecialList(
                ApiConfig.instance.getDeviceTimestamp(), id, 2
            )
        }

    }

    lateinit var qbankTestChapterViewModel: QbankSpecialViewModel



    @SuppressLint("CheckResult")
    private fun onResetClick(o: Any) {
        // Signed-in users get a confirmation dialog. Everyone else only triggers a tracking event,
        // and no record is cleared.
        if (UserSession.isLogin())
        {
            CommonDialog2(context!!).setContent("本操作不可恢复，您确定删除\n本模块做题记录？").setButtonStyle(
                2).setLeftText("取消")
                .enableCancel(true).setRightText("确定").setTwoButtonListener(object : CommonDialog2.TwoButtonListener{
                    override fun onLeft() {

                    }

                    // Only the right button clears the records; the left button's handler does
                    // nothing.
                    override fun onRight() {
                        qbankTestChapterViewModel.clearRecord(ApiConfig.instance.getDeviceTimestamp(), 8)
                    }

                }).show()
        }
else
        {
            EventTracker.onEvent("r_ztmkzczx_tikuregister")
        }

    }



    private fun onRefreshSignal(b: Boolean?) {
        // The Boolean value is ignored, so any emission reloads the top list.
        qbankTestChapterViewModel.loadSpecialList(ApiConfig.instance.getDeviceTimestamp(), 0L, 1)
    }



    override fun onReload() {
        super.onReload()
        qbankTestChapterViewModel.loadSpecialList(ApiConfig.instance.getDeviceTimestamp(), 0L, 1)
    }


    override fun onResume() {
        super.onResume()
        // Until an item is clicked, specialId is 0, so this id-specific reload is made with 0.
        qbankTestChapterViewModel.loadSpecialList(ApiConfig.instance.getDeviceTimestamp(), specialId, 2)
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * There are three outcomes. A non-empty list shows content, swaps in a new adapter and
     * returns. An empty list calls showEmpty, and null calls showError, but only when the title is
     * hidden. Both of these cases then hide specialLl and call onNoData; for example, null with
     * showTitle true only hides the layout and notifies the listener.
     */
    private fun onSpecialListChanged(t: ArrayList<SpecialListEntity>?) {
        if (t != null) {
            specialList = t
            if (t.size != 0) {
                qbankTestChapterViewModel.showContent()
                specialLl.visibility = View.VISIBLE
                adapter = SpecialListAdapter(t, itemListener,vipState, fragmentManager)
                rv.adapter = adapter
                return
            }
            if (!showTitle){
                qbankTestChapterViewModel.showEmpty()
            }
        }else{
            if (!showTitle){
                qbankTestChapterViewModel.showError()
            }
        }
        specialLl.visibility = View.GONE
        notDataListener?.onNoData()
    }


    private fun onAccuracyChanged(t: ArrayList<SpecialListEntity>?) {
        if (t == null || t.size <= 0) {
            return
        }
        try {
            // selectedIndex stays 0 until an item is clicked. An index past the end of specialList
            // throws, and the catch below prints it, leaving the adapter unchanged.
            val entity: SpecialListEntity = specialList[selectedIndex]
            adapter.run {
                this.refreshSecondLevel(t, entity.accuracy.toInt())
                this.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_list_special
    }

    fun getNoTitleLayoutId(): Int {
        return R.layout.nqbank_fragment_not_title
    }
}
