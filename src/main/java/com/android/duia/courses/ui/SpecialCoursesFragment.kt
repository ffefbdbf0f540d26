/*
 * Shows a list of special-topic courses under a banner carousel, with pull-to-refresh, enrollment
 * and navigation. onViewCreated builds the adapters and refresh listener and sets viewCreated3.
 * onActivityCreated then subscribes to the three view models. initData runs on pull-to-refresh, on
 * retry and after a successful enrollment; it re-reads the sku id and reloads banners and courses.
 * Observers fill the list, hide or rebuild the carousel, and swap between the list and an error
 * hint. Detail, banner and login requests leave the fragment as local broadcasts on fixed action
 * strings.
 */
package com.android.duia.courses.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.courses.BaseFragment
import com.android.duia.courses.R
import com.android.duia.courses.customize.RectAngleIndicator
import com.android.duia.courses.customize.banner.Banner
import com.android.duia.courses.viewmodel.CourseBannerViewModel
import com.android.duia.courses.viewmodel.CourseEnrollViewModel
import com.android.duia.courses.viewmodel.CourseListViewModel
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.google.gson.GsonBuilder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.calendar.CourseViewModelFactory
import adapters.BannerAdapter
import adapters.CourseAdapter
import model.BannerItem
import model.CourseEventType
import model.CourseItem
import model.PayState
import model.LoadState
import device.DeviceInfo2
import com.evdanix.tool_core.helper.UserSession
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * @description: 专题课列表
 */
class SpecialCoursesFragment : BaseFragment(), CourseAdapter.Listener, BannerAdapter.Listener, OnRefreshListener {

    override fun getTitle(): String = "专题课"

   /**
    * Assigned in onViewCreated; the course and pay observers use it, so observeViewModels must run
    * after the view is created.
    */
   private lateinit var courseAdapter: CourseAdapter
    private lateinit var bannerAdapter: BannerAdapter

    /**
     * The factory lambda runs only on first access of classViewModel, which happens in
     * observeViewModels, so context is attached by then.
     */
    private val classViewModel: CourseListViewModel by viewModels {
        CourseViewModelFactory.createCourseTypeViewModel(DeviceInfo2.getSkuId(context).toInt(), 1)
    }

    /**
     * The banner position is read once, when the view model is created; later setSkuId calls
     * change only the sku.
     */
    private val bannerViewModel: CourseBannerViewModel by viewModels {
        CourseViewModelFactory.createSkuViewModel(
            DeviceInfo2.getSkuId(context).toInt(),
            CoursesMainFragment.getBannerPosition()

        )
    }

    /**
     * Scoped to this fragment and created in onViewCreated, before observeViewModels subscribes to
     * its status.
     */
    private lateinit var payViewModel: CourseEnrollViewModel

    /**
     * Lets setUserVisibleHint tell whether the view exists, since that callback can arrive before
     * onViewCreated.
     */
    private var viewCreated3 = false

    private fun observeViewModels() {
        classViewModel.courses.observe(viewLifecycleOwner) {
            // finishRefresh is also called in the state observer, so the spinner stops whether
            // data or a state change arrives first.
            requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh)!!.finishRefresh()
            courseAdapter.setData(it)
            courseAdapter.notifyDataSetChanged()
        }

        bannerViewModel.banners.observe(viewLifecycleOwner) {
            // A null or empty banner list hides both the carousel and its indicator.
            if (it.isNullOrEmpty()) {
                requireView().findViewById<Banner>(R.id.ssx_course_bn)!!.visibility = View.GONE
                requireView().findViewById<RectAngleIndicator>(R.id.ssx_course_indicator)!!.visibility = View.GONE
            } else {
                requireView().findViewById<Banner>(R.id.ssx_course_bn)!!.visibility = View.VISIBLE
                requireView().findViewById<RectAngleIndicator>(R.id.ssx_course_indicator)!!.visibility =View.VISIBLE
                context?.let { ctx ->
                    bannerAdapter = BannerAdapter(ctx, it)
                    bannerAdapter.setListener(this)
                    requireView().findViewById<Banner>(R.id.ssx_course_bn)!!.setAdapter(bannerAdapter)
                    bannerAdapter.notifyDataSetChanged()
                    // The carousel is started only after the new adapter is attached.
                    requireView().findViewById<Banner>(R.id.ssx_course_bn)!!.start()
                }

            }
        }
        classViewModel.state.observe(viewLifecycleOwner) { state ->
            requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh)!!.finishRefresh()
            when (state.loadState) {
                // While loading, the current list and hint stay as they are.
                LoadState.LOADING -> {
                }
                LoadState.FAILED -> {
                    requireView().findViewById<RecyclerView>(R.id.ssx_course_rv)!!.visibility = View.GONE
                    // The retry button calls initData, which reloads both banners and courses.
                    setEmptyHint(
                        R.drawable.ssx_course_net_error,
                        R.string.ssx_course_net_error,
                        R.drawable.ssx_course_click_retry,
                        View.OnClickListener { initData() }
                    )
                }
                else -> {
                    // Every other state shows the list and removes any error hint.
                    requireView().findViewById<RecyclerView>(R.id.ssx_course_rv)!!.visibility = View.VISIBLE
                    hideEmptyHint()
                }
            }
        }

        payViewModel.status.observe(viewLifecycleOwner, Observer { result ->
            when (result.state) {
                // Success shows a toast and reloads the data, so the list reflects the new
                // enrollment.
                PayState.SUCCESS -> {
                    Toast.makeText(context, "报名成功!", Toast.LENGTH_SHORT).show()
                    initData()
                }
                else -> {
                    // Any non-success result shows the server message and redraws every row from
                    // the current data.
                    Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
                    courseAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    private fun refreshBanners() {
        bannerViewModel.refresh()
    }

    override fun onBannerClick(item: BannerItem?) {
        val intent = Intent("COURSE_ACTION")
        val bundle = Bundle()
        // The clicked banner is sent as Gson JSON so the receiver can rebuild the BannerItem.
        bundle.putString(
            "COURSE_JUMP_BANNER", GsonBuilder().create().toJson(
                item, BannerItem::class.java
            )
        )
        bundle.putInt("COURSE_EVENT_TYPE", CourseEventType.BANNER.type)
        bundle.putInt("COURSE_BANNER_POSITION", CoursesMainFragment.getBannerPosition())
        intent.putExtra("COURSE_BUNDLE_NAME", bundle)
        context?.let { ctx ->
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent)
        }
    }

    /**
     * The sku id is read again on each call, so a changed device sku takes effect on the next
     * refresh or retry.
     */
    override fun initData() {
        classViewModel.setSkuId(DeviceInfo2.getSkuId(context).toInt())
        bannerViewModel.setSkuId(DeviceInfo2.getSkuId(context).toInt())
        bannerViewModel.refresh()
        classViewModel.refresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        initData()
    }

    override fun onCourseDetail(position: Int, data: CourseItem) {
        val intent = Intent("COURSE_ACTION")
        val bundle = Bundle()
        // The receiver gets only the course id and event type; the position argument is not sent.
        bundle.putBoolean("COURSE_TYPE", true)
        bundle.putInt("COURSE_JUMP_DETAIL", data.id)
        bundle.putInt("COURSE_EVENT_TYPE", CourseEventType.PAY_DETAIL.type)
        intent.putExtra("COURSE_BUNDLE_NAME", bundle)
        context?.let { ctx ->
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent)
        }
    }

    override fun onCoursePay(position: Int, data: CourseItem) {
        val state = UserSession.isLogin()
        if (state) {
            // While an earlier enrollment request is still active, further taps are ignored, so
            // one course is not submitted twice.
            if (payViewModel.disposable != null && !payViewModel.disposable!!.isDisposed) return
            payViewModel.loadCourseAndEnroll(data.id, data)
        } else {
            if (!state) {
                // A logged-out user triggers a login broadcast with no extras, and no enrollment
                // starts.
                val intent = Intent("COURSE_LOGIN_ACTION")
                context?.let { ctx ->
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are registered here because onViewCreated has already created payViewModel and
        // the adapters. Banners load only if the tab is visible.
        observeViewModels()
        if (userVisibleHint) {
            refreshBanners()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.ssx_course_fragment_banner_recycler, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEmptyHint(R.id.ssx_course_cl_content)
        // The base class's emptyCallback, if set, becomes the pull-to-refresh header.
        emptyCallback?.let {
            view.findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh)!!.setRefreshHeader(it)
        }
        payViewModel = ViewModelProvider(this).get(CourseEnrollViewModel::class.java)
        view.findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh)!!.setOnRefreshListener(this)
        // A vertical list starts with an empty course list; data comes from the courses observer.
        view.findViewById<RecyclerView>(R.id.ssx_course_rv)!!.also { rv ->
            rv.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
            courseAdapter = CourseAdapter(view.context, ArrayList())
            courseAdapter.setListener(this)
            rv.adapter = courseAdapter
        }
        view.findViewById<RecyclerView>(R.id.ssx_course_rv)!!.also { rv->
            rv.adapter = courseAdapter
        }
        // This placeholder adapter is replaced by the banner observer when banners arrive. Only
        // the indicator is attached here.
        bannerAdapter = BannerAdapter(view.context, ArrayList())
        bannerAdapter.setListener(this)
        view.findViewById<Banner>(R.id.ssx_course_bn)!!
            .setIndicator(view.findViewById<RectAngleIndicator>(R.id.ssx_course_indicator)!!,false)
        viewCreated3 = true
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Banners refresh every time the tab becomes visible, but only once the view exists.
        if (isVisibleToUser && viewCreated3) {
            refreshBanners()
        }
    }

    /**
     * Scans the loaded class list for an entry with courseType 1 and the clicked item's
     * classTypeId. Type 6 shows an expired toast and the scan goes on. The first other match opens
     * the class screen and, after 1000 ms, switches the parent's tab to "我的班级".
     */
    override fun onClassClick(position: Int, b: CourseItem) {
        context?.let {
            // If the class list has no value yet, nothing happens.
            classViewModel.getClassList().value?.forEach {
                if (it.courseType == 1 && it.classTypeId == b.classTypeId) {
                    if (it.type == 6) {
                        Toast.makeText(context, "课程已过期", Toast.LENGTH_SHORT).show()
                    } else {
                        AiClassFrameHelper.jumpAiClassActivity(requireContext(), it)
                        //模拟跳转我的班级
                        Handler().postDelayed({
                            (parentFragment as CoursesMainFragment).selectTabByTitle("我的班级")
                        }, 1000)
                        // Returning stops the scan, so only one match opens a screen.
                        return
                    }

                }
            }
        }
    }

}
