/*
 * Drives a two-tab screen for collected items, choosing its pages from a flag held in
 * WrongTopicViewModel. loadData reads the type, mId and info extras and then either sets that flag
 * to false (non-zero type) or asks the view model to load it. The observer registered in
 * initViewModel reacts to the flag by building the ViewPager with one or two fragments, or by
 * showing the network-error view. initViewModel must run before loadData and initListener, because
 * both use the lateinit view model, and initView must bind the views before the observer fires.
 */
package com.evdanix.qbank.ui.wrongset

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.ui.wrongset.fragment.QbankCollectSetFragment
import com.evdanix.qbank.ui.wrongset.fragment.QbankNewsetCollectListFragment
import com.evdanix.qbank.view.CommonDialog2
import viewmodel.WrongTopicViewModel

class QbankCollectSetActivity : QbankBaseActivity(), View.OnClickListener {
    lateinit var qbankWrongTopicSetViewModel: WrongTopicViewModel
    /**
     * Read from the "type" extra, defaulting to 0; a non-zero value skips the remote load and is
     * also passed to clearCollect.
     */
    var type = 0
        private set
    lateinit var viewPager: ViewPager
    lateinit var tagLeft: TextView
    lateinit var qbank_wrong_tag_centre: TextView
    lateinit var tagRight: TextView
    lateinit var titleTv: TextView
    lateinit var qbankWrongsCloseIv: ImageView
    lateinit var netError: View
    lateinit var retry: TextView

    /**
     * Starts as the device timestamp and is replaced by the "mId" extra when present; clearCollect
     * uses it as its first argument.
     */
    var mId: Long = ApiConfig.instance.deviceTimestamp
        private set
    /**
     * Replaced only when the "info" extra exists; if that extra is not a HashMap, the cast throws
     * and the catch keeps the earlier value.
     */
    var info = hashMapOf<String, Any>()
        private set

    /**
     * Also run again from the retry button, so it must be safe to repeat; each call posts a new
     * flag value and rebuilds the pager.
     */
    override fun loadData() {
        try {
            intent.getExtras()?.let {
                type = it.getInt("type", 0)
                mId = it.getLong("mId", ApiConfig.instance.deviceTimestamp)
                if (it.getSerializable("info") != null) {
                    info = it.getSerializable("info") as HashMap<String, Any>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reads the extra again rather than the field. For example, type=2 posts false directly,
        // which gives the list-only layout when connected and the error view when offline.
        if ((intent.getExtras()?.getInt("type", 0) ?: 0) != 0) {
            qbankWrongTopicSetViewModel.getHasSingleStudyProcess().setValue(false)
        } else {
            qbankWrongTopicSetViewModel.loadSingleStudyProcess(
                ApiConfig.instance.deviceTimestamp
            )
        }
    }

    /**
     * The view model's flag is what wrongClick checks; the alpha change only mirrors that flag
     * visually.
     */
    fun enableClose() {
        qbankWrongTopicSetViewModel.setCloseDisabled(false)
        qbankWrongsCloseIv.setAlpha(1.0f)
    }

    fun disableClose() {
        qbankWrongTopicSetViewModel.setCloseDisabled(true)
        qbankWrongsCloseIv.setAlpha(0.5f)
    }

    override fun getFragmentLayoutId(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_wrong_topic_set
    }

    override fun initListener() {
        // Only dims the close icon when the collection flag is false; enableClose is what restores
        // full opacity.
        qbankWrongTopicSetViewModel.getHasCollect().observe(this, Observer<Boolean> { isCollect: Boolean ->
            if (!isCollect) {
                qbankWrongsCloseIv.setAlpha(0.5f)
            }
        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Position 0 highlights the left tag and 1 the right; any other position leaves the
            // styling unchanged.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        tagLeft.setBackground(resources.getDrawable(R.drawable.nqbank_wrong_tag_left_sel))
                        tagRight.setBackground(resources.getDrawable(R.drawable.nqbank_wrong_tag_right_nor))
                        tagRight.setTextColor(resources.getColor(R.color.qbank_c_303133))
                        tagLeft.setTextColor(resources.getColor(R.color.qbank_c_ffffff))
                    }
                    1 -> {
                        tagRight.setBackground(resources.getDrawable(R.drawable.nqbank_wrong_tag_right_sel))
                        tagLeft.setBackground(resources.getDrawable(R.drawable.nqbank_wrong_tag_left_nor))
                        tagLeft.setTextColor(resources.getColor(R.color.qbank_c_303133))
                        tagRight.setTextColor(resources.getColor(R.color.qbank_c_ffffff))
                    }
                }
            }
        })

        // Only retry is routed through onClick; the back, close and tag views are handled by
        // wrongClick instead.
        retry.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.qbank_status_retry -> {
                loadData()
            }
        }
    }

    override fun initView(root: View?) {
        // The root parameter is ignored; every lookup goes through the activity itself.
        val view = this // the screen's lookup, which binds the views to non-null fields

        titleTv = view.findViewById(R.id.qbank_wrongs_title_tv)
        tagLeft = view.findViewById(R.id.qbank_wrong_tag_left)
        tagRight = view.findViewById(R.id.qbank_wrong_tag_right)
        viewPager = view.findViewById(R.id.qbank_wrong_vp)
        qbank_wrong_tag_centre = view.findViewById(R.id.qbank_wrong_tag_centre)
        qbankWrongsCloseIv = view.findViewById(R.id.qbank_wrongs_close_iv)

        qbankWrongsCloseIv.setVisibility(View.VISIBLE)
        // Hiding the centre tag leaves exactly the two tags that match pages 0 and 1.
        qbank_wrong_tag_centre.setVisibility(View.GONE)
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)
        retry = view.findViewById(R.id.qbank_status_retry)

        titleTv.setText(resources.getString(R.string.qbank_home_more_scj))
        view.findViewById<ImageView>(R.id.qbank_wrong_guide_iv).setVisibility(View.GONE)
        view.findViewById<View>(R.id.qbank_wrong_guide_view).setVisibility(View.GONE)
    }

    fun dimCloseIcon() {
        qbankWrongsCloseIv.setAlpha(0.5f)

    }

    /**
     * Registering the observer here means it receives every value that loadData posts afterwards.
     */
    override fun initViewModel(): QbankBasePresenter? {
        qbankWrongTopicSetViewModel = ViewModelProviders.of(this).get(WrongTopicViewModel::class.java)
        qbankWrongTopicSetViewModel.getHasSingleStudyProcess().observe(this, networkObserver)
        return qbankWrongTopicSetViewModel
    }

    private val networkObserver =
        Observer<Boolean> { isHasSingleStudyProcess: Boolean ->
            if (isHasSingleStudyProcess || NetworkUtils.isConnected()) {
                netError.setVisibility(View.GONE)
                val fragments: ArrayList<Fragment> =
                    ArrayList()
                if (isHasSingleStudyProcess) {
                    fragments.add(QbankNewsetCollectListFragment())
                    fragments.add(QbankCollectSetFragment())
                    // The offscreen limit is set to match the page count, and the tag bar is shown
                    // only when there are two pages to switch between.
                    viewPager.setOffscreenPageLimit(2)
                    findViewById<LinearLayout>(R.id.qbank_wrong_ll).setVisibility(View.VISIBLE)
                } else {
                    fragments.add(QbankNewsetCollectListFragment())
                    viewPager.setOffscreenPageLimit(1)
                    findViewById<LinearLayout>(R.id.qbank_wrong_ll).setVisibility(View.GONE)
                }
                // A fresh adapter is set on every emission, for example after retry, which
                // replaces the previous page list.
                viewPager.setAdapter(FragmentListAdapter(supportFragmentManager, fragments))

            } else {
                netError.setVisibility(View.VISIBLE)
            }
        }

    fun wrongClick(view: View) {
        when (view.getId()) {
            R.id.qbank_wrongs_back_iv -> finish()
            // Confirming calls clearCollect with mId, fixed zero arguments, type and info;
            // cancelling does nothing, and the dialog cannot be dismissed any other way.
            R.id.qbank_wrongs_close_iv -> if (!qbankWrongTopicSetViewModel.isCloseDisabled()) {
                //可点击
                CommonDialog2(this).enableCancel(false)
                    .setButtonStyle(2)
                    .setContent("您是否要清空全部收藏?").setLeftText("取消").setRightText(
                        "确定"
                    ).setTwoButtonListener(object : CommonDialog2.TwoButtonListener {
                        override fun onLeft() {}
                        override fun onRight() {
                            qbankWrongTopicSetViewModel.clearCollect(
                                mId, 0L, 0, 0L, type, info
                            )
                        }

                    }).show()
            }
            // In the one-page layout the tag bar is hidden, so these tag cases are only reachable
            // when two pages exist.
            R.id.qbank_wrong_tag_left -> viewPager.setCurrentItem(0)
            R.id.qbank_wrong_tag_right -> viewPager.setCurrentItem(1)
        }
    }

    //viewPager
    class FragmentListAdapter(
        manager: FragmentManager,
        list: ArrayList<Fragment>
    ) :
        FragmentPagerAdapter(manager) {
        /**
         * Holds the list passed in from the observer; the pages shown depend on that list's order.
         */
        private var data: ArrayList<Fragment> = ArrayList()

        init {
            data = list
        }

        /**
         * Positions come from the pager and stay below getCount, so get never goes out of range.
         */
        override fun getItem(position: Int): Fragment {
            return data.get(position)
        }

        override fun getCount(): Int {
            return data.size
        }
    }
}
