/*
 * Shows the papers of one chapter in a two-column grid. The chapter id comes from the "chapterId"
 * intent extra. loadChapters is called with that id and 2 when the adapter is attached and again
 * on every resume. Results come back through paperList, which refills the grid, and chapterList,
 * whose null value puts an empty view in place.
 */
package com.evdanix.qbank.ui.chapter

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.chapter.QbankChapterTestLv2Adapter
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.chapter.TestChapterEntity
import com.jakewharton.rxbinding2.view.RxView
import testchapter.QbankTestChapterViewModel
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class QbankLv2ChapterActivity : QbankBaseActivity() {
  private var chapterRecycler:RecyclerView?=null
  private var backButton: ImageView?=null
  /**
   * Stays -1 when the intent carries no "chapterId" extra.
   */
  private var chapterId:Long = 0
  private  var chapterAdapter: QbankChapterTestLv2Adapter?=null

  //声明viewModel
  lateinit var  mViewModel: QbankTestChapterViewModel

  override fun initListener() {
    // throttleFirst passes the first click and drops further clicks for two seconds, so a double
    // tap triggers one back press. The !! needs initView to have run first.
    RxView.clicks(backButton!!).throttleFirst(2, TimeUnit.SECONDS).subscribe {
      onBackPressed()
    }
    // Only the first entry's paperList is used; a null or empty list clears the grid.
    mViewModel.paperList().observe(this, Observer { chapterEntity: ArrayList<TestChapterEntity>? ->
      if (chapterAdapter!=null){
        val entity = chapterEntity?.firstOrNull()
        chapterAdapter?.setNewData(entity?.paperList)
      }
    })
    mViewModel.chapterList().observe(this, Observer { chapterEntity: ArrayList<TestChapterEntity>? ->
      //空页面
      if (chapterEntity == null) {
        // Only null triggers the empty view; a non-null list is ignored here. The cast needs the
        // recycler to have been found and attached to a parent.
        chapterAdapter?.setEmptyView(R.layout.nqbank_list_empty_view,chapterRecycler?.parent as ViewGroup)
      }
    })
  }

  override fun initView(view: View?) {
    backButton = findViewById(R.id.bar_back)
    chapterRecycler = findViewById(R.id.qbank_rc_chapter_test_lev2)
  }

  override fun createViewModel(): QbankBasePresenter {
    // Scoped to this activity, so the ViewModel and its LiveData outlive configuration changes.
    mViewModel = ViewModelProviders.of(this).get(QbankTestChapterViewModel::class.java)
    return mViewModel
  }

  override fun initData(bundle: Bundle?) {
    chapterId = intent.getLongExtra("chapterId",-1)
    chapterAdapter = QbankChapterTestLv2Adapter()
  }

  override fun initAdapter() {
     chapterRecycler?.layoutManager= GridLayoutManager(this,2)
    chapterRecycler?.adapter= chapterAdapter
    mViewModel.loadChapters(ApiConfig.instance.deviceTimestamp,chapterId,2)
  }

  override fun getNotTitleLayoutId(): Int {
    return R.layout.nqbank_fragment_not_title
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_qbank_lv2_chapter
  }

  override fun onResume() {
    super.onResume()
    // Repeats the same request so the grid refreshes each time the screen returns to the
    // foreground.
    mViewModel.loadChapters(ApiConfig.instance.deviceTimestamp,chapterId,2)
  }

}
