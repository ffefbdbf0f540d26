/*
 * Shows the top-level chapter list, with a VIP badge, an optional title bar and a description
 * popup. createViewModel wires two view models. Chapter results rebuild ChapterOneAdapter and then
 * request the description. Paper results update the existing adapter. A description reply may
 * anchor a popup on the first row. loadChapters runs with 1 and id 0 on creation and refresh, and
 * with 2 and a chapter id on resume and on each chapter click.
 */
package com.evdanix.qbank.ui.chapter

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chapter.ChapterOneAdapter
import chat.listener.OnChapterClickListener
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.chapter.TestChapterEntity
import com.evdanix.qbank.bean.home.HomeDescribeEntity
import com.evdanix.qbank.listener.QbankHomeNotDataListener
import com.evdanix.qbank.utils.DescribePopupHelper
import qbank.viewmodel.QbankDescribeCommonViewModel
import testchapter.QbankTestChapterViewModel

class QbankTestChapterFragment : QbankBaseFragment() {
    /**
     * 章节页面
     */
    private lateinit var rv: RecyclerView

    /**
     * Receives onNoData whenever the chapter list comes back null or empty. It is null when the
     * "flistener" argument is absent or is not a QbankHomeNotDataListener.
     */
    private var notDataListener: QbankHomeNotDataListener? = null
    /**
     * Decides the VIP badge's visibility and is passed to each new ChapterOneAdapter.
     */
    private var vipState = false
    lateinit var ll_chapter_layout: LinearLayout
    lateinit var chapterCl: ConstraintLayout

    lateinit var qbank_gv_vip: ImageView

    lateinit var oneAdapter: ChapterOneAdapter
    private var chapterId: Long = 0
    lateinit var qbankTestChapterViewModel: QbankTestChapterViewModel
    lateinit var qbankDescribeCommonViewModel: QbankDescribeCommonViewModel
    override fun getNotTitleLayoutId(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_list_chapter
    }

    /**
     * Builds a fresh fragment carrying bundle as its arguments; the instance it is called on is
     * not used.
     */
    fun newInstance(bundle: Bundle): QbankTestChapterFragment {
        val qbankTestChapterFragment = QbankTestChapterFragment()
        qbankTestChapterFragment.arguments = bundle
        return qbankTestChapterFragment
    }

    fun setChapterId(chapterId: Long) {
        this.chapterId = chapterId
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * When true, empty and failed loads only notify the listener and hide the list. When false,
     * the view model also shows the empty or no-network state.
     */
    private var showTitle = true
    override fun initAdapter() {

    }

    override fun initListener() {
    }


    /**章节数据绑定**/
    private val chaptersObserver = Observer<ArrayList<TestChapterEntity>?> { data1000 ->
        if (data1000 != null) {
            if (data1000.size != 0) {
                qbankTestChapterViewModel.showContent()
                chapterCl.visibility = View.VISIBLE
                oneAdapter = ChapterOneAdapter(data1000, chapterClickCallback, vipState,fragmentManager)
                rv.adapter = oneAdapter
            } else {
                notDataListener?.onNoData()
                if (!showTitle) {
                    qbankTestChapterViewModel.showEmpty()
                }
                chapterCl.visibility = View.GONE
            }
        } else {
            notDataListener?.onNoData()
            if (!showTitle) {
                qbankTestChapterViewModel.showNoNetwork()
            }
            chapterCl.visibility = View.GONE
        }
        qbankDescribeCommonViewModel.loadDescribe(2, "tikumodelevel")
    }

    override fun initView(view: View) {
        ll_chapter_layout = view.findViewById(R.id.ll_chapter_layout)!!
        qbank_gv_vip = view.findViewById(R.id.qbank_gv_vip)!!
        // Guards the argument reads. When arguments is null nothing is read and vipState stays
        // false.
        try {
            if (arguments != null) {
                val flistener = arguments?.getParcelable<Parcelable>("flistener")
                notDataListener = if (flistener is QbankHomeNotDataListener) {
                    flistener
                } else {
                    null
                }
                vipState = arguments?.getBoolean("model_vip_state", false)!!
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Read outside the try and defaults to true, both when the key is missing and when there
        // are no arguments.
        showTitle = arguments?.getBoolean("showTitle", true) ?: true
        if (showTitle) {
            ll_chapter_layout.visibility = View.VISIBLE
        } else {
            ll_chapter_layout.visibility = View.GONE
        }

        if (vipState) {
            qbank_gv_vip.visibility = View.VISIBLE
        } else {
            qbank_gv_vip.visibility = View.GONE
        }
        rv = view.findViewById(R.id.qbank_fragment_list_chapter_rv)!!
        chapterCl = view.findViewById(R.id.qbank_fragment_list_chapter_cl)!!
        rv.layoutManager = LinearLayoutManager(activity)
        SizeUtils.dp2px(150f)

    }

    override fun initData(bundlesl: Bundle?) {

    }


    override fun createViewModel(): QbankBasePresenter {
        qbankTestChapterViewModel = ViewModelProviders.of(this).get(QbankTestChapterViewModel::class.java)
        qbankDescribeCommonViewModel = ViewModelProviders.of(this).get(QbankDescribeCommonViewModel::class.java)
        qbankTestChapterViewModel.chapterList().observe(this, chaptersObserver)
        qbankTestChapterViewModel.paperList().observe(this, papersObserver)
        // The first load uses 1 and id 0, before any chapter has been chosen.
        qbankTestChapterViewModel.loadChapters(ApiConfig.instance.deviceTimestamp, 0L, 1)
        qbankDescribeCommonViewModel.describeData().observe(this, Observer {
            showDescribe(it)
        })
        return qbankTestChapterViewModel
    }



    override fun onRefresh() {
        super.onRefresh()
        qbankTestChapterViewModel.loadChapters(ApiConfig.instance.deviceTimestamp, 0L, 1)
    }

    override fun onResume() {
        super.onResume()
        // Uses the last chapter id, which stays 0 until a chapter is clicked or setChapterId is
        // called.
        qbankTestChapterViewModel.loadChapters(ApiConfig.instance.deviceTimestamp, chapterId, 2)

    }


    private val chapterClickCallback: OnChapterClickListener = object : OnChapterClickListener {
        override fun onChapterClick(id: Long, position: Int) {
            // Storing the id first lets onResume repeat this request later.
            setChapterId(id)
            qbankTestChapterViewModel.loadChapters(ApiConfig.instance.deviceTimestamp, id, 2)
        }
    }

    /**
     * 章节数据更新
     */
    private val papersObserver = Observer<ArrayList<TestChapterEntity>?> { data ->
        try {
            // A null in data, its first element or its paperList throws here, as does an adapter
            // not yet created. The exception is caught and printed, and the list stays unchanged.
            oneAdapter.updatePaperData(data!![0]?.paperList!!)
            oneAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Created on first use; requireContext throws if the fragment is not attached at that moment.
     */
    private val dialogHelper: DescribePopupHelper by lazy { DescribePopupHelper(requireContext()) }

    // region 文字描述相关方法
    /**
     * 处理文字描述显示
     */
    private fun showDescribe(describe: HomeDescribeEntity?) {
        // A popup appears only when state is 200, the text is non-empty and row 0 is currently
        // bound as a ChapterOneViewHolder; otherwise the reply is dropped.
        if (describe != null && 200 == describe.state) {
            if (!describe.describe.isNullOrEmpty()) {
                val viewHolder = rv.findViewHolderForAdapterPosition(0)
                // 检查ViewHolder是否为我们需要的类型
                val titleViewHolder = viewHolder as? ChapterOneAdapter.ChapterOneViewHolder
                if (titleViewHolder != null) {
                    // Anchors the popup on the row's addIcon. Dismissing it closes the description
                    // with the same 2 and "tikumodelevel" used to load it.
                    dialogHelper.show(titleViewHolder.addIcon, describe.describe) {
                        qbankDescribeCommonViewModel.closeDescribe(2, "tikumodelevel")
                    }
                }
            }
        }
    }

}
