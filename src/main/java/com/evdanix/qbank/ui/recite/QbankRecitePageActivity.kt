/*
 * Shows a swipeable pager of recite entries that all live in the shared list of the
 * QbankReciteDataManager singleton, one QbankRecitePageDetailFragment per entry. The intent's page
 * type picks the source: type 3 reuses the list already in the manager, while types 1 and 2 ask
 * the presenter for entries by aiPointId and get them back in onReciteListLoaded. That callback
 * stores the list in the manager before it builds the adapter. updatePage keeps the "n/N" header
 * and the collect icon in step with the selected page. collectRecite sends a toggle request, and
 * onCollectResult writes the new flag back into the entry it was sent for.
 */
package com.evdanix.qbank.ui.recite

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import recite.QbankRecitePageView
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.recite.ReciteCollectASVo
import com.evdanix.qbank.bean.recite.ReciteDetailVo
import qbank.recite.presenter.QbankRecitePagePresenter
import com.evdanix.qbank.utils.QbankReciteDataManager

/**
 * 背题Activity
 */

class QbankRecitePageActivity : QbankBaseActivity(), View.OnClickListener, QbankRecitePageView {


    /**
     * 控件集合
     */
    private var titleLayout: RelativeLayout? = null
    private var finishButton: ImageView? = null
    private var partText: TextView? = null
    private var collectButton: ImageView? = null
    private var explainLayout: RelativeLayout? = null
    private var viewPager: ViewPager? = null

    private var presenter: QbankRecitePagePresenter? = null
    /**
     * 适配器
     */
    private var pagerAdapter: PageAdapter? = null
    /**
     * Index of the page now shown; updatePage sets it, and collectRecite and onCollectResult read
     * it.
     */
    private var currentPosition: Int = 0
    /**
     * Picks where the entries come from and how each page lays out its controls; it defaults to 3
     * when the intent carries no value.
     */
    private var pageType: Int = 0
    private var aiPointId: Int = 0
    /**
     * The entry the last collect request was sent for, so the result is applied to that entry even
     * if the user has swiped to another page since.
     */
    private var pendingCollectVo: ReciteDetailVo? = null


    override fun initView(root: View?) {
        titleLayout = findViewById(R.id.rl_recite_title)
        finishButton = findViewById(R.id.iv_finish)
        partText = findViewById(R.id.tv_part)
        collectButton = findViewById(R.id.iv_collect)
        explainLayout = findViewById(R.id.rl_explain)
        viewPager = findViewById(R.id.vp_recite)
    }


    override fun createPresenter(): QbankBasePresenter {
        return QbankBasePresenter()
    }

    /**
     * 设置布局
     */
    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_recite_page
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            //关闭页面
            R.id.iv_finish -> {
                finish()
            }
            R.id.iv_collect -> {
                //收藏
                collectRecite()
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        presenter = QbankRecitePagePresenter(this)
        pageType = intent.getIntExtra("QBANK_RECITE_PAGE_TYPE",3)
        aiPointId = intent.getIntExtra("QBANK_AI_POINT_ID",0)
    }


    override fun loadData() {

        // Any page type other than 1, 2 or 3 loads nothing and leaves the pager without an
        // adapter.
        if(pageType == 3){
            if (QbankReciteDataManager.getInstance().recites != null && QbankReciteDataManager.getInstance().recites.size > 0){
                // The header and icon are filled in for page 0 here, because the page listener
                // only runs updatePage when the selection changes.
                updatePage(0)
                val fm = supportFragmentManager
                pagerAdapter = PageAdapter(fm)
                viewPager!!.adapter = pagerAdapter
            }else{
                showEmptyView()
            }
        }else if(pageType == 1){
            val params = HashMap<String,Any>()
            params["aiPointId"] = aiPointId
            // The list arrives later through onReciteListLoaded; until then pagerAdapter stays
            // null, so collect clicks are ignored.
            presenter!!.loadAiPointRecites(this,params)
        }else if(pageType == 2){
            val params = HashMap<String,Any>()
            params["aiPointId"] = aiPointId
            presenter!!.loadWrongRecites(this,params)
        }
    }

    override fun initListener() {

        finishButton!!.setOnClickListener(this)

        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                updatePage(position)
            }
        })

        collectButton!!.setOnClickListener(this)
    }

    /**
     * 适配器
     */
    inner class PageAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {



        override fun getCount(): Int {
            // The count is read live from the shared list, so after that list is replaced a notify
            // call changes the number of pages.
            return QbankReciteDataManager.getInstance().recites.size
        }

        /**
         * The fragment only receives its index and the page type, and it looks up its own entry in
         * the shared list by that index.
         */
        override fun getItem(position: Int): Fragment {

            val fragment = QbankRecitePageDetailFragment()
            val bundle = Bundle()
            bundle.putInt("QBANK_TITLE_INDEX", position)
            bundle.putInt("QBANK_RECITE_PAGE_TYPE",pageType)
            fragment.arguments = bundle

            return fragment
        }

        override fun getItemPosition(`object`: Any): Int {
            // PagerAdapter.POSITION_NONE
            return -2
        }
    }

    /**
     * 更新当前的页面
     */
    fun updatePage(position: Int) {

        currentPosition = position
        // For example, position 0 in a list of 5 entries shows "1/5".
        partText!!.text = (position + 1).toString() + "/" + QbankReciteDataManager.getInstance().recites.size

        val vo = QbankReciteDataManager.getInstance().recites[position]

        // Only the values 0 and 1 change the icon; any other value leaves the previous image in
        // place.
        if (vo.whetherCollect == 0) {
            collectButton!!.setImageResource(R.drawable.qbank_answer_more_not_collect)
        } else if (1 == vo.whetherCollect) {
            collectButton!!.setImageResource(R.drawable.qbank_answer_more_collect)
        }
    }

    private fun collectRecite(){

        // The adapter only exists once a non-empty list has been shown, so this also covers the
        // empty view.
        if (pagerAdapter == null) return
        val vo = QbankReciteDataManager.getInstance().recites[currentPosition]
        pendingCollectVo = vo
        val params = HashMap<String,Any>()
        params["lemmaId"] = vo.entryId
        params["aiPointId"] = vo.examPointId

        val collectType = QbankReciteDataManager.getInstance().recites[currentPosition].whetherCollect
        // The request asks for the opposite of the current flag: 0 sends type 1 to collect, and 1
        // sends type 0 to cancel; any other flag sends no type at all.
        if (collectType == 0){
            params["type"] = 1
        }else if(1 == collectType){
            params["type"] = 0
        }

        presenter!!.collectRecite(this,params)
    }

    override fun onLoadStart() {

    }

    /**
     * The entry that was requested is updated, and the icon is then refreshed for the page
     * currently shown.
     */
    override fun onCollectResult(type: Int) {

        // Falls back to the visible entry when no request has been recorded.
        val vo = pendingCollectVo ?: QbankReciteDataManager.getInstance().recites[currentPosition]

        if(type == 1){
            showToast("收藏成功")
            collectButton!!.setImageResource(R.drawable.qbank_answer_more_collect)
            vo.whetherCollect = 1
        }else{
            showToast("收藏已取消")
            collectButton!!.setImageResource(R.drawable.qbank_answer_more_not_collect)
            vo.whetherCollect = 0
        }
        // The icon is redrawn from the visible page's own flag, so if the user swiped away, it
        // shows that page's state rather than the entry just toggled.
        updatePage(currentPosition)
    }

    override fun onReciteListLoaded(list: ReciteCollectASVo?) {

        val resList = list!!.reciteDetailList
        // A null or empty result shows the empty view and creates no adapter.
        if(resList!=null && resList.size > 0){
            QbankReciteDataManager.getInstance().recites = resList
            updatePage(0)
            val fm = supportFragmentManager
            pagerAdapter = PageAdapter(fm)
            viewPager!!.adapter = pagerAdapter
        }else{
            showEmptyView()
        }
    }

    private fun showEmptyView(){
        // With no adapter the pager stays blank, and hiding the collect button keeps collectRecite
        // from being reached.
        partText!!.text = "0/0"
        collectButton!!.visibility = View.GONE
        explainLayout!!.visibility = View.GONE
        showToast("暂无内容")
    }

    override fun onNetError() {

    }
}
