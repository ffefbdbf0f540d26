/*
 * Shows a pull-to-refresh list of courses under a banner carousel, fed by LiveData from three view
 * models. A pull refresh or initData pushes the current SKU into the course and banner models and
 * reloads both. The observers registered in onActivityCreated then fill the adapters, show or hide
 * the banner, and switch between the list and an error hint. A successful enrollment reloads
 * everything. Course and banner taps are not handled here: each is packed into a Bundle and sent
 * as a local broadcast for a receiver elsewhere to act on.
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
import app.calendar.CourseViewModelFactory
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
 * Acts as its own listener for course rows, banner items and the refresh layout, so every callback
 * below runs on this fragment.
 */
class SpecialSystemCoursesFragment : BaseFragment(), CourseAdapter.Listener, BannerAdapter.Listener, OnRefreshListener {

    /**
     * The factory lambda runs only on first access, so context must be available when the model is
     * first read.
     */
    private val courseListViewModel by viewModels<CourseListViewModel> {
        CourseViewModelFactory.createCourseTypeViewModel(DeviceInfo2.getSkuId(context).toInt(), 2)
    }
    /**
     * Keyed by the same banner position that onBannerClick later puts into its broadcast.
     */
    private val bannerViewModel by viewModels<CourseBannerViewModel> {
        CourseViewModelFactory.createSkuViewModel(DeviceInfo2.getSkuId(context).toInt(), CoursesMainFragment.getBannerPosition())
    }

    private lateinit var adapter: CourseAdapter
    private lateinit var bannerAdapter: BannerAdapter
    private lateinit var payViewModel: CourseEnrollViewModel
    /**
     * Set at the end of onViewCreated so setUserVisibleHint does not refresh banners before the
     * views exist.
     */
    private var isViewCreated = false

    /**
     * Runs after onViewCreated, so the lateinit adapter and payViewModel that the observers use
     * are already set. If the tab is already visible, banners load here. Otherwise
     * setUserVisibleHint loads them later.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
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
        return inflater.inflate(R.layout.ssx_course_fragment_banner_recycler, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEmptyHint(R.id.ssx_course_cl_content)
        // emptyCallback comes from the base class. It is used as the refresh header only when it
        // is non-null.
        emptyCallback?.let {
            requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh)!!.setRefreshHeader(it)
        }
        // Scoped to this fragment, so enrollment state lives as long as the fragment does.
        payViewModel = ViewModelProvider(this).get(CourseEnrollViewModel::class.java)

        requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh)!!.setOnRefreshListener(this)
        //初始化课程列表
        requireView().findViewById<RecyclerView>(R.id.ssx_course_rv)!!.apply {
            layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
            adapter = CourseAdapter(
                view.context,
                ArrayList()
            ).also {
                this@SpecialSystemCoursesFragment.adapter = it
            }.apply {
                setListener(this@SpecialSystemCoursesFragment)
            }
            adapter = this@SpecialSystemCoursesFragment.adapter
        }
        //初始化banner
        bannerAdapter = BannerAdapter(
            view.context,
            ArrayList()
        ).apply {
            setListener(this@SpecialSystemCoursesFragment)
        }
        requireView().findViewById<Banner>(R.id.ssx_course_bn)!!
            .setIndicator(requireView().findViewById(R.id.ssx_course_indicator)!!, false)
        isViewCreated = true
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Example: on a first switch to this tab before the view exists, nothing happens here, and
        // onActivityCreated does the refresh instead.
        if (isVisibleToUser && isViewCreated) {
            refreshBanners()
        }
    }

    override fun onCourseDetail(position: Int, data: CourseItem) {
        val intent = Intent("COURSE_ACTION")
        val bundle = Bundle()
        // The COURSE_TYPE key is added only for type 1. For other types the key is absent, not
        // false.
        if (data.type == 1) {
            bundle.putBoolean("COURSE_TYPE", true)
        }
        bundle.putInt("COURSE_JUMP_DETAIL", data.id)
        bundle.putInt("COURSE_EVENT_TYPE", CourseEventType.PAY_DETAIL.type)
        intent.putExtra("COURSE_BUNDLE_NAME", bundle)
        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
    }

    override fun onCoursePay(position: Int, data: CourseItem) {
        if (UserSession.isLogin()) {
            // If an earlier enrollment subscription is still live, the tap is ignored, so quick
            // double taps start only one enrollment.
            if (payViewModel.disposable != null && !payViewModel.disposable!!.isDisposed) return
            payViewModel.loadCourseAndEnroll(data.id, data)
        } else {
            // A user who is not logged in gets no enrollment. Only a login broadcast is sent.
            val intent = Intent("COURSE_LOGIN_ACTION")
            context?.let {
                LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
            }
        }
    }

    override fun onClassClick(position: Int, data: CourseItem) {
        context?.apply {
            // Scans the loaded class list for an entry with courseType 1 and the same classTypeId.
            // If the list has not loaded (value is null), nothing happens.
            courseListViewModel.getClassList().value?.forEach {
                if (it.courseType == 1 && it.classTypeId == data.classTypeId) {
                    // The first matching entry whose type is not 6 opens the class. After one
                    // second, the parent CoursesMainFragment is asked to select that tab. The cast
                    // fails if the parent is another type.
                    if (it.type != 6) {
                        AiClassFrameHelper.jumpAiClassActivity(this, it)
                        Handler().postDelayed({ (parentFragment as CoursesMainFragment).selectTabByTitle("我的班级") }, 1000)
                        return
                    }
                    // A matching entry with type 6 shows this toast, and the scan continues with
                    // the remaining entries.
                    Toast.makeText(context, "课程已过期", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun observeViewModels() {
        courseListViewModel.courses.observe(viewLifecycleOwner, Observer {
            // Each emission ends the refresh spinner, replaces the whole list and redraws every
            // row.
            requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh)!!.finishRefresh()
            adapter.setData(it)
            adapter.notifyDataSetChanged()
        })
        bannerViewModel.banners.observe(viewLifecycleOwner, Observer {
            // A null or empty list hides both the banner and its indicator.
            if (it == null || it.isEmpty()) {
                requireView().findViewById<Banner>(R.id.ssx_course_bn)!!.visibility = View.GONE
                requireView().findViewById<RectAngleIndicator>(R.id.ssx_course_indicator)!!.visibility = View.GONE
            } else {
                requireView().findViewById<Banner>(R.id.ssx_course_bn)!!.visibility = View.VISIBLE
                requireView().findViewById<RectAngleIndicator>(R.id.ssx_course_indicator)!!.visibility = View.VISIBLE
                context?.let { context ->
                    bannerAdapter = BannerAdapter(context, it)
                    bannerAdapter.setListener(this)
                    requireView().findViewById<Banner>(R.id.ssx_course_bn)?.also {
                        it.setAdapter(bannerAdapter)
                        bannerAdapter.notifyDataSetChanged()
                        it.start()
                    }
                }
            }
        })
        courseListViewModel.state.observe(viewLifecycleOwner, Observer {
            // The spinner is stopped for every state, including LOADING.
            requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh)!!.finishRefresh()
            when(it.loadState) {
                LoadState.LOADING -> {

                }
                LoadState.FAILED -> {
                    requireView().findViewById<RecyclerView>(R.id.ssx_course_rv)!!.visibility = View.GONE
                    // The retry button calls initData, which reloads both the course list and the
                    // banners.
                    setEmptyHint(
                        R.drawable.ssx_course_net_error,
                        R.string.ssx_course_net_error,
                        R.drawable.ssx_course_click_retry,
                        View.OnClickListener { initData() }
                    )
                }
                else -> {
                    requireView().findViewById<RecyclerView>(R.id.ssx_course_rv)!!.visibility = View.VISIBLE
                    hideEmptyHint()
                }
            }
        })
        payViewModel.status.observe(viewLifecycleOwner, Observer {
            when(it.state) {
                // After a successful enrollment, everything is reloaded so the list reflects the
                // new enrollment.
                PayState.SUCCESS -> {
                    Toast.makeText(context, "报名成功!", Toast.LENGTH_SHORT).show()
                    initData()
                }
                else -> {
                    // Any other state shows the model's message and redraws the rows without
                    // reloading them.
                    Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }

    private fun refreshBanners() {
        bannerViewModel.refresh()
    }

    override fun getTitle(): String {
        return "专题/系统课"
    }

    override fun initData() {
        // The SKU is re-read before each refresh, so the existing view models follow a changed
        // SKU.
        courseListViewModel.setSkuId(DeviceInfo2.getSkuId(context).toInt())
        bannerViewModel.setSkuId(DeviceInfo2.getSkuId(context).toInt())
        bannerViewModel.refresh()
        courseListViewModel.refresh()
    }

    override fun onBannerClick(bannerItem: BannerItem?) {
        val intent = Intent("COURSE_ACTION")
        val bundle = Bundle()
        bundle.putString(
            "COURSE_JUMP_BANNER",
            GsonBuilder().create().toJson(bannerItem, BannerItem::class.java)
        )
        bundle.putInt("COURSE_EVENT_TYPE", CourseEventType.BANNER.type)
        bundle.putInt("COURSE_BANNER_POSITION", CoursesMainFragment.getBannerPosition())
        intent.putExtra("COURSE_BUNDLE_NAME", bundle)
        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
    }

    /**
     * A pull refresh reloads courses and banners, just like the error-hint retry.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        initData()
    }
}
