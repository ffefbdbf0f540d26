/*
 * Shows a pull-to-refresh list of live public classes with a banner carousel above it, both loaded
 * through view models keyed by the device's sku id. Observers push the list, its load state, the
 * banners and a single live-class lookup into the views. List and banner clicks become local
 * broadcasts for the hosting container. Subscribing updates the row at once, calls the subscribe
 * API, rolls back on error and books a calendar reminder, asking for calendar permission first
 * when needed. A class id parked in the companion object is opened once the next list arrives.
 */
package com.android.duia.courses.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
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
import app.calendar.AppNameUtils
import app.calendar.CalendarReminderUtils
import app.calendar.CourseViewModelFactory
import app.calendar.TimeUtils
import com.android.duia.courses.BaseFragment
import com.android.duia.courses.R
import com.android.duia.courses.viewmodel.CourseBannerViewModel
import com.android.duia.courses.viewmodel.PublicClassViewModel
import com.evdanix.opencourse.info.OpenCourseDetailActivity
import com.evdanix.tool_core.entity.OpenClassesEntity
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import adapters.BannerAdapter
import adapters.PublicClassAdapter
import model.BannerItem
import model.CourseEventType
import manager.CourseManager
import model.LoadState
import device.DeviceInfo2
import com.evdanix.tool_core.helper.UserSession
import kotlinx.android.synthetic.main.ssx_course_fragment_banner_recycler.*

/**
 * 直播公开课列表
 */
class PublicClassFragment : BaseFragment(), PublicClassAdapter.PublicClassListener,
        BannerAdapter.Listener, OnRefreshListener{

    private lateinit var adapter: PublicClassAdapter
    private lateinit var viewModel: PublicClassViewModel
    // Set only after onViewCreated has assigned viewModel; setUserVisibleHint can fire before the
    // view exists, so loadData runs from there only when this is true.
    private var viewCreated2 = false

    // Built lazily on first access with a factory taking the sku id and
    // CoursesMainFragment.getBannerPosition().
    private val bannerViewModel: CourseBannerViewModel by viewModels {
        CourseViewModelFactory.createSkuViewModel(DeviceInfo2.getSkuId(context).toInt(),
                CoursesMainFragment.getBannerPosition())
    }
    private lateinit var bannerAdapter: BannerAdapter

    companion object {
        /** 待处理的 classId */
        private var pendingClassId: Long = -1L
        /**
         * Read and then cleared by the liveClass observer on every delivery, so one flag allows at
         * most one live-room jump.
         */
        private var pendingLiveStart: Boolean = false
        private var pendingCallback: PublicClassCallback? = null

        fun getPendingClassId() = pendingClassId
        fun setPendingClassId(v: Long) { pendingClassId = v }
        fun isPendingLiveStart() = pendingLiveStart
        fun setPendingLiveStart(v: Boolean) { pendingLiveStart = v }
        fun getPendingCallback() = pendingCallback
    }

    override fun getTitle(): String = "直播公开课"

    // Used by pull-to-refresh and the error-retry button. Unlike loadData, it also pushes the
    // current sku id into the banner view model before refreshing.
    override fun initData() {
        context?.let {
            viewModel.loadPublicClasses(DeviceInfo2.getSkuId(it).toInt())
            bannerViewModel.setSkuId(DeviceInfo2.getSkuId(it).toInt())
            bannerViewModel.refresh()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ssx_course_fragment_banner_recycler, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeViewModels()
        // Covers a fragment that is already visible when its activity is created; otherwise
        // setUserVisibleHint starts the load later.
        if (userVisibleHint) loadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the request code that onDetail passes to startActivityForResult. The
        // "open_course" extra carries the updated entity as JSON, using the same key onDetail
        // writes.
        if (requestCode == 27 &&
            resultCode == 72) {
            data?.let {
                val openClassesEntity = Gson().fromJson(it.getStringExtra("open_course"), OpenClassesEntity::class.java)
                openClassesEntity?.run {
                    // Every row whose id matches copies the returned subscribeNum and state, so a
                    // change made on the detail screen shows in the list; each match also sends
                    // the subscribe broadcast.
                    adapter.data.forEach { bean ->
                        if (bean.id == openClassesEntity.id) {
                            bean.subscribeNum = openClassesEntity.subscribeNum
                            bean.state = openClassesEntity.state
                            adapter.notifyDataSetChanged()
                            notifySubscribed()
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEmptyHint(R.id.ssx_course_cl_content)
        ssx_course_refresh.setOnRefreshListener(this)
        ssx_course_rv.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
        // Starts empty; the publicClasses observer replaces its data wholesale.
        adapter = PublicClassAdapter(view.context, ArrayList()).apply {
            setListener(this@PublicClassFragment)
        }
        ssx_course_rv.adapter = adapter
        bannerAdapter = BannerAdapter(view.context, ArrayList()).apply {
            setListener(this@PublicClassFragment)
        }
        ssx_course_bn.setIndicator(ssx_course_indicator, false)
        // Must be assigned before viewCreated2 becomes true, because loadData, which that flag
        // unlocks, uses viewModel.
        viewModel = ViewModelProvider(this).get(PublicClassViewModel::class.java)
        viewCreated2 = true
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && viewCreated2) loadData()
    }

    private fun observeViewModels() {
        // 公开课列表
        viewModel.publicClasses.observe(viewLifecycleOwner, Observer { data ->
            ssx_course_refresh.finishRefresh()
            adapter.data = data
            adapter.notifyDataSetChanged()
            // 打开待处理的课程
            for (item in data) {
                // For the pending id, states 1 opens the live room and states 0 opens the detail
                // screen. Example: pending id 42, item 42 with states 1 leads to onLiveClick and
                // the loop stops. Any other states value for that id opens nothing.
                if (item.id.toLong() == getPendingClassId() && item.states == 1) {
                    getPendingCallback()
                    onLiveClick(item)
                    break
                } else if (item.id.toLong() == getPendingClassId() && item.states == 0) {
                    getPendingCallback()
                    onDetail(item)
                    break
                }
            }
            getPendingCallback()
            // Cleared after every list delivery, whether or not a match was found, so a pending id
            // is tried only against the first list that arrives after it was set.
            setPendingClassId(-1)
        })

        // 列表状态
        viewModel.courseState.observe(viewLifecycleOwner, Observer { state ->
            ssx_course_refresh.finishRefresh()
            when (state.loadState) {
                // A failed load hides the list and shows the network-error hint, whose retry click
                // calls initData. Every other state shows the list again.
                LoadState.FAILED -> {
                    ssx_course_rv.visibility = View.GONE
                    setEmptyHint(R.drawable.ssx_course_net_error, R.string.ssx_course_net_error, R.drawable.ssx_course_click_retry,
                            View.OnClickListener { initData() })
                }
                else -> {
                    ssx_course_rv.visibility = View.VISIBLE
                    hideEmptyHint()
                }
            }
        })

        // Banner
        bannerViewModel.banners.observe(viewLifecycleOwner, Observer { data ->
            if (data == null || data.isEmpty()) {
                // A null or empty banner list hides both the carousel and its indicator.
                ssx_course_bn.visibility = View.GONE
                ssx_course_indicator.visibility = View.GONE
            } else {
                ssx_course_bn.visibility = View.VISIBLE
                ssx_course_indicator.visibility = View.VISIBLE
                context?.let {
                    // Each non-empty delivery builds a new adapter, so the listener has to be
                    // attached again before the carousel is restarted.
                    bannerAdapter = BannerAdapter(it, data)
                    bannerAdapter.setListener(this@PublicClassFragment)
                    ssx_course_bn.setAdapter(bannerAdapter)
                    bannerAdapter.notifyDataSetChanged()
                    ssx_course_bn.start()
                }
            }
        })

        // 直播状态查询
        viewModel.liveClass.observe(viewLifecycleOwner, Observer { data ->
            if (isPendingLiveStart() && data.states == 1) {
                onLiveClick(data)
            }
            setPendingLiveStart(false)
        })
    }

    // Relies on the sku id the banner factory was built with and does not call setSkuId again.
    private fun loadData() {
        context?.let {
            viewModel.loadPublicClasses(DeviceInfo2.getSkuId(it).toInt())
            bannerViewModel.refresh()
        }
    }

    override fun onDetail(data: OpenClassesEntity) {
        val intent = Intent(activity, OpenCourseDetailActivity::class.java)
        intent.putExtra("open_course", Gson().toJson(data))
        startActivityForResult(intent, 27)
    }

    /**
     * 用户预约课程
     */
    override fun onSubscribeClick(data: OpenClassesEntity, position: Int) {
        // Logged in: sends the request, books the reminder, then marks the row subscribed and adds
        // one to its count. Logged out: only broadcasts a login request and changes nothing
        // locally.
        val isLogin = UserSession.isLogin()
        if (isLogin) {
            // Must run before the local update below, so the snapshot taken inside holds the
            // values from before the click.
            subscribeClass(data, position)
            requestCalendarPermission(data)
            data.state = 1
            data.subscribeNum += 1
            adapter.notifyDataSetChanged()
        } else if (!isLogin) {
            val intent = Intent("COURSE_LOGIN_ACTION")
            context?.let {
                LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
            }
        }
    }

    private fun subscribeClass(data: OpenClassesEntity, position: Int) {
        // Example: a count of 10 shows 11 at once; if the request fails, it goes back to 10 and
        // the state returns to its previous value.
        val previousState = data.state
        val previousNum = data.subscribeNum
        val disposable = CourseManager.getCourseApi()
                .requestSubscribe(data.id, 0, UserSession.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { event ->
                    data.subscribeNum = event.data!!
                    // On success the server's count replaces the local guess, and only this row is
                    // redrawn.
                    adapter.notifyItemChanged(position)
                    notifySubscribed()
                }, Consumer<Throwable> {
                    it.printStackTrace()
                    data.state = previousState
                    data.subscribeNum = previousNum
                    adapter.notifyDataSetChanged()
                    context?.let { ctx ->
                        Toast.makeText(ctx, R.string.ssx_course_net_error, Toast.LENGTH_SHORT).show()
                    }
                })
        addDisposable(disposable)
    }

    /**
     * 直播点击 -> 跳转直播间
     */
    override fun onLiveClick(data: OpenClassesEntity) {
        val intent = Intent("COURSE_ACTION")
        val bundle = Bundle()
        // Same envelope as banner clicks: action COURSE_ACTION with a bundle under
        // COURSE_BUNDLE_NAME, told apart by COURSE_EVENT_TYPE. Here the class travels as JSON
        // under COURSE_LIVE_EVENT.
        bundle.putString("COURSE_LIVE_EVENT", GsonBuilder().create().toJson(data, OpenClassesEntity::class.java))
        bundle.putInt("COURSE_EVENT_TYPE", CourseEventType.LIVING.type)
        intent.putExtra("COURSE_BUNDLE_NAME", bundle)
        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
    }

    /**
     * 添加日历提醒，之后发送学习计划广播（授权后延迟发送）
     */
    private fun addCalendarEvent(data: OpenClassesEntity, isPermissionDelay: Boolean) {
        val activity = activity
        // The start time of day is added to startDate; the end time is added to the same
        // startDate, so both ends of the reminder fall on that date.
        val beginTime = TimeUtils.parseHourMinuteToMillis(data.startTime) + data.startDate
        val title = AppNameUtils.getAppName(context) + "预约课程提醒"
        val description = "<" + data.title + ">开课了"
        // Removes any event with the same start, title and description first, so subscribing again
        // does not leave duplicate reminders.
        CalendarReminderUtils.deleteCalendarEvent(activity, beginTime, title, description)
        CalendarReminderUtils.addCalendarReminder(this.activity, title, description,
                beginTime, TimeUtils.parseHourMinuteToMillis(data.endTime) + data.startDate)
        if (isPermissionDelay) {
            // The delay comes from a string resource parsed as Long; a value that is not numeric
            // throws here. The delay is used only on the path after the permission request.
            val delay = resources.getString(R.string.post_delay_millisecond).toLong()
            Handler().postDelayed({ notifyLearningPlanner() }, delay)
        } else {
            notifyLearningPlanner()
        }
    }

    private fun notifySubscribed() {
        context?.let {
            val intent = Intent("COURSE_SUBSCRIBE_ACTION")
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
    }

    private fun notifyLearningPlanner() {
        context?.let {
            val intent = Intent("COURSE_SUBSCRIBE_LEARNING_PLANNER_ACTION")
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
    }

    private fun requestCalendarPermission(data: OpenClassesEntity) {
        // Below API 23, calendar access is granted at install, so the event is added directly.
        // Otherwise, if either permission is missing, the class is stored and both are requested
        // with request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val hasWritePermission = activity?.checkSelfPermission(Manifest.permission.WRITE_CALENDAR)
            val hasReadPermission = activity?.checkSelfPermission(Manifest.permission.READ_CALENDAR)
            if (hasWritePermission != PackageManager.PERMISSION_GRANTED || hasReadPermission != PackageManager.PERMISSION_GRANTED) {
                pendingPermissionClass = data
                requestPermissions(arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR), 1)
                return
            }
        }
        addCalendarEvent(data, false)
    }

    private var pendingPermissionClass: OpenClassesEntity? = null

    // Acts only for request code 1 while a class is stored, and adds its event with the delayed
    // learning-planner broadcast.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (pendingPermissionClass != null) {
            if (requestCode == 1 && pendingPermissionClass != null) {
                addCalendarEvent(pendingPermissionClass!!, true)
            }
        }
    }

    override fun onBannerClick(bannerItem: BannerItem?) {
        // 通过广播通知外部容器处理 banner 跳转
        val intent = Intent("COURSE_ACTION")
        val bundle = Bundle()
        val banner = GsonBuilder().create().toJson(bannerItem, BannerItem::class.java)
        bundle.putString("COURSE_JUMP_BANNER", banner)
        bundle.putInt("COURSE_EVENT_TYPE", CourseEventType.BANNER.type)
        // Also sends the banner position, so the receiver knows which carousel slot the click came
        // from.
        bundle.putInt("COURSE_BANNER_POSITION", CoursesMainFragment.getBannerPosition())
        intent.putExtra("COURSE_BUNDLE_NAME", bundle)
        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
    }

    // Has no members; it is only the type of the companion's pendingCallback.
    interface PublicClassCallback
}
