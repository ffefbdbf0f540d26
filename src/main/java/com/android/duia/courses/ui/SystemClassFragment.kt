/*
 * Shows a pull-to-refresh course list beneath a banner carousel, fed by two view models that are
 * keyed by the device's sku id. The views are wired in onViewCreated, and observers are attached
 * in onActivityCreated, which the framework calls after it. From there, LiveData updates flow into
 * the course adapter, the banner and the empty hint. A pull gesture or the error-hint retry
 * reloads both banners and courses, while becoming visible reloads only banners. A banner click is
 * turned into JSON and sent as a local broadcast.
 */
package com.android.duia.courses.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.duia.courses.BaseFragment
import com.android.duia.courses.R
import com.android.duia.courses.customize.RectAngleIndicator
import com.android.duia.courses.customize.banner.Banner
import com.android.duia.courses.viewmodel.CourseBannerViewModel
import com.android.duia.courses.viewmodel.CourseListViewModel
import com.google.gson.GsonBuilder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import adapters.BannerAdapter
import adapters.CourseAdapter
import model.BannerItem
import model.CourseEventType
import model.CourseItem
import app.calendar.CourseViewModelFactory
import model.CourseListState
import model.LoadState
import device.DeviceInfo2
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class SystemClassFragment : BaseFragment(), OnRefreshListener, BannerAdapter.Listener {

    private var classAdapter:CourseAdapter? = null
    private lateinit var bAdapter: BannerAdapter
    /**
     * Set only at the end of onViewCreated, so setUserVisibleHint cannot refresh banners before
     * the views and observers it relies on are in place.
     */
    private var viewCreated4:Boolean = false

    /**
     * The factory runs lazily on first access, so context must already be attached when initData
     * or the observers first touch this view model.
     */
    private val classViewModel by viewModels<CourseListViewModel> {
        CourseViewModelFactory.createCourseTypeViewModel(
            DeviceInfo2.getSkuId(context).toInt(), 0
        )
    }

    /**
     * The banner view model is keyed by both the sku and CoursesMainFragment's banner position,
     * and it is created lazily like classViewModel.
     */
    private val bannerViewModel by viewModels<CourseBannerViewModel> {
        CourseViewModelFactory.createSkuViewModel(
            DeviceInfo2.getSkuId(context).toInt(),
            CoursesMainFragment.getBannerPosition()
        )
    }

    private fun observeViewModels() {
        classViewModel.courses.observe(viewLifecycleOwner, Observer<ArrayList<CourseItem>> { list ->
            requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh)!!.finishRefresh()
            classAdapter?.apply {
                // The adapter gets a fresh ArrayList wrapping the delivered items, not the
                // observed list instance itself.
                setData(ArrayList(list))
                notifyDataSetChanged()
            }
        })

        classViewModel.state.observe(viewLifecycleOwner, Observer<CourseListState> { state ->
            requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh)!!.finishRefresh()
            // LOADING leaves the screen as it is, FAILED swaps the list for a network-error hint
            // with a retry action, and every other state shows the list and hides the hint.
            when(state.getLoadState()){
                LoadState.LOADING ->{

                }
                LoadState.FAILED ->{
                    requireView().findViewById<RecyclerView>(R.id.ssx_course_rv)!!.visibility = View.GONE
                    // set empty hint
                    setEmptyHint(R.drawable.ssx_course_net_error, R.string.ssx_course_net_error,
                        R.drawable.ssx_course_click_retry,
                        View.OnClickListener{
                            // Retrying reruns initData, which reloads banners as well as courses.
                            initData()
                        })
                }
                else ->{
                    requireView().findViewById<RecyclerView>(R.id.ssx_course_rv)!!.visibility = View.VISIBLE
                    hideEmptyHint()
                }
            }
        })

        bannerViewModel.banners.observe(viewLifecycleOwner, Observer<ArrayList<BannerItem>?> { list ->
            if(list==null||list.isEmpty()){
                requireView().findViewById<Banner>(R.id.ssx_course_bn)!!.visibility = View.GONE
                requireView().findViewById<RectAngleIndicator>(R.id.ssx_course_indicator)!!.visibility = View.GONE
            }else{
                requireView().findViewById<Banner>(R.id.ssx_course_bn)!!.visibility = View.VISIBLE
                requireView().findViewById<RectAngleIndicator>(R.id.ssx_course_indicator)!!.visibility = View.VISIBLE
                context?.let {
                    // Each non-empty delivery builds a new adapter with this fragment as click
                    // listener, and start() is called only after the adapter is set and notified.
                    bAdapter = BannerAdapter(it, list)
                    bAdapter.setListener(this)
                    requireView().findViewById<Banner>(R.id.ssx_course_bn)!!.setAdapter(bAdapter)
                    bAdapter.notifyDataSetChanged()
                    requireView().findViewById<Banner>(R.id.ssx_course_bn)!!.start()
                }
            }
        })
    }

    private fun refreshBanners(){
        bannerViewModel.refresh()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // model
        observeViewModels()

        // This covers a fragment that is already visible when created; setUserVisibleHint may have
        // fired before viewCreated4 was true, so banners load here instead.
        if(userVisibleHint) {
            // load
            refreshBanners()
        }
    }

    override fun onBannerClick(item: BannerItem?) {
        // The bundle carries the banner as JSON plus the event type and banner position, nested
        // under one extra, for receivers registered with LocalBroadcastManager.
        var intent = Intent("COURSE_ACTION")
        var bundle = Bundle()
        var json = GsonBuilder().create().toJson(item, BannerItem::class.java)
        bundle.putString("COURSE_JUMP_BANNER",json)
        bundle.putInt(
            "COURSE_EVENT_TYPE",
            CourseEventType.BANNER.type
        )
        bundle.putInt(
            "COURSE_BANNER_POSITION",
            CoursesMainFragment.getBannerPosition()
        )
        intent.putExtra("COURSE_BUNDLE_NAME", bundle)

        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }

    }

    override fun getTitle(): String {
        return "系统班"
    }

    override fun initData() {
        // The sku is read again on every call, so both view models refresh with the current value.
        classViewModel.setSkuId(DeviceInfo2.getSkuId(context).toInt())
        bannerViewModel.setSkuId(DeviceInfo2.getSkuId(context).toInt())

        bannerViewModel.refresh()
        classViewModel.refresh()
    }

    /**
     * A pull-down reloads both banners and the course list through initData.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // load class info
        initData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ssx_course_fragment_banner_recycler, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the base class supplies emptyCallback, it becomes the refresh layout's pull-down
        // header.
        if(emptyCallback!=null){
            var layout = requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh)!!
            layout.setRefreshHeader(emptyCallback!!)
        }

        // empty view
        initEmptyHint(R.id.ssx_course_cl_content)

        // course list
        classAdapter = CourseAdapter(requireContext(), ArrayList())

        // The adapter starts empty; the courses observer fills it later.
        requireView().findViewById<RecyclerView>(R.id.ssx_course_rv)!!.adapter = classAdapter

        val linearLayoutManager = LinearLayoutManager(
            requireView().findViewById<RecyclerView>(R.id.ssx_course_rv)!!.context
        )
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.ssx_course_rv)!!.layoutManager = linearLayoutManager

        // Load-more is disabled, so pull-down refresh is the only gesture that loads data.
        requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh)!!.setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh)!!.setOnRefreshListener(this)
        // set indicator
        requireView().findViewById<Banner>(R.id.ssx_course_bn)!!.setIndicator(requireView().findViewById<RectAngleIndicator>(R.id.ssx_course_indicator)!!,false)

        viewCreated4 = true
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Becoming visible after the view exists refreshes only the banners; the course list keeps
        // its data until a pull or a retry.
        if (isVisibleToUser && viewCreated4) {
            refreshBanners()
        }
    }
}
