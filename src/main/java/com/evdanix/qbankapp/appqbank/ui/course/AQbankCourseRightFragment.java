/*
 * Shows the signed-in user's class list in a RecyclerView, with an optional poster row at the top,
 * and switches between loading, list, no-class and not-logged-in panels based on viewState.
 * ClassListPresenter does the loading and reports back through the ClassListView callbacks here,
 * which update classList, posterList and the adapter's mixed data list. In that list, index 0
 * holds posterList whenever posters exist, followed by the ClassListBean items. onResume and the
 * EventBus ReceiverEvent handler first run checkUserChanged, which resets per-user state and
 * starts a reload before any other refresh logic runs. Row taps are dispatched by an integer type
 * code to toasts, dialogs, sharing, payment or course screens.
 */
package com.evdanix.qbankapp.appqbank.ui.course;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.dialog.TwoBtContentDialog;
import com.evdanix.ai_class.dialog.TwoBtTitleDialog;
import com.evdanix.ai_class.entity.MockExamBean;
import com.evdanix.ai_class.hepler.ClassListFiltHelper;
import com.evdanix.ai_class.hepler.LivingVodHelperProxy;
import com.evdanix.ai_class.hepler.PayInstalmentHelper;
import com.evdanix.ai_class.hepler.SobotHelper;
import com.evdanix.ai_class.hepler.UrlHostHelper;
import com.evdanix.ai_class.ui.home.event.ClassListBannerDataEvent;
import com.evdanix.ai_class.ui.mycertificate.bean.OnItemClickListener;
import com.evdanix.ai_class.ui.mycertificate.bean.OnItemLongClickListener;
import com.evdanix.ai_class.ui_new.course.view.special.SpecialActivity;
import com.evdanix.ai_class.ui_new.course_home.CourseHomeActivity;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.qbankapp.appqbank.bean.event.ReceiverEvent;
import com.evdanix.tool_core.base.ClickCallback;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.ActionDispatcher;
import com.evdanix.tool_core.helper.ActivityTracker;
import com.evdanix.tool_core.helper.StatHelper;
import com.evdanix.tool_core.helper.TimeHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.view.BaseBanner;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.xntongji.XnTongjiCall;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import alert.AlertHelper;

import adapter.ClassListAdapter;

import classpresenter.ClassListPresenter;

import classview.ClassListView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import network.NetworkUtils2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.freelogin.WapJumpUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import device.DeviceInfo2;
import com.evdanix.tool_core.helper.UserSession;

import share.ShareView;

import util.DateUtil;
import app.utils.StringUtils2;

//科目库班级列表
public class AQbankCourseRightFragment extends DFragment implements ClassListView, ShareView, OnItemClickListener, BaseBanner.BannerCallback, OnItemLongClickListener<ClassListBean> {

    /**
     * Created on the first non-empty class list and reused after that. Its data list holds
     * posterList as one object at index 0 when posters exist, followed by ClassListBean rows.
     */
    private ClassListAdapter adapter;

    /**
     * stateLayout is the panel for viewState 4, and refreshLayout wraps the list shown for
     * viewState 3.
     */
    private ProgressFrameLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * The no-login and no-class panels each have a button that onClick handles by view id.
     */
    private View noLoginLayout, noLoginButton;
    private View noClassLayout, noClassButton;
    private TextView moreClassText;

    /**
     * Null means no poster row. When non-null, the whole list is inserted into the adapter as a
     * single item.
     */
    private List<PosterBean> posterList;
    /**
     * Filtered copy of the last class list shown. It is used to skip identical server updates and
     * to track deletions.
     */
    private List<ClassListBean> classList;

    /**
     * Read by updateViewState: 4 loading, 3 list, 2 no class, and any other value, including the
     * initial 0 and the 1 set on logout, shows the no-login panel.
     */
    private int viewState;
    private ProgressDialog loadingDialog;
    private ProgressDialog shareLoadingDialog;

    private boolean paused;
    private ClassListPresenter presenter;
    /**
     * Makes onClassListLoaded request posters only once per user. checkUserChanged sets it back to
     * false.
     */
    private boolean classListLoaded;
    /**
     * Starts at -1, so the first checkUserChanged treats the session as changed unless the session
     * user id is also -1.
     */
    private long lastUserId = -1;
    /**
     * Starts at 0 and holds the sku last seen by refreshIfSiteChanged.
     */
    private long lastSiteId;
    private List<PosterBean> bannerPosters;

    /**
     * The layout holds all four panels that updateViewState toggles.
     */
    @Override
    public int getCreateViewLayoutId() {
        return R.layout.aqbank_fragment_class_list_comm_layout;
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        // The casts below rely on the layout declaring these exact view types for these ids.
        noClassLayout = FBIF(R.id.cl_ai_comm_list_noclass);
        noClassButton =   FBIF(R.id.tv_ai_comm_list_noclass_bt);

        noLoginLayout = FBIF(R.id.cl_ai_comm_list_nologin);
        noLoginButton =  FBIF(R.id.tv_ai_comm_list_nologin_bt);

        moreClassText = (TextView) FBIF(R.id.tv_ai_comm_list_more_class);
        stateLayout = (ProgressFrameLayout) FBIF(R.id.state_ai_comm_list);
        refreshLayout = (SmartRefreshLayout) FBIF(R.id.rfl_ai_comm_list);
        recyclerView = (RecyclerView) FBIF(R.id.rlv_ai_comm_list_data);
    }

    @Override
    public void initDataBeforeView() {
        // The presenter gets this fragment as its view, so every load result comes back through
        // the callbacks in this class.
        presenter = new ClassListPresenter(this);
        loadingDialog = new ProgressDialog();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        moreClassText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        moreClassText.getPaint().setAntiAlias(true);// 抗锯齿

        // Only pull-down refresh is enabled. Load-more stays off, so the whole list comes from a
        // single loadClassList call.
        refreshLayout.setHeaderMaxDragRate(1.8f);
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setFocusableInTouchMode(false);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initListener() {
        // All three clickable views route to onClick, which tells them apart by id.
        ViewClickHelper.setOnClick(noClassButton, this);
        ViewClickHelper.setOnClick(noLoginButton, this);
        ViewClickHelper.setOnClick(moreClassText, this);

        // A pull-down refresh reloads both the class list and the posters, but only if the device
        // is online.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadIfNetworkAvailable();
            }
        });
    }

    /**
     * When offline, the spinner is finished here through stopRefresh so it does not stay stuck.
     * When online, both loads start in parallel through the presenter.
     */
    private void loadIfNetworkAvailable() {
        if (!NetworkUtils2.isConnected(activity.getApplicationContext())) {
            ToastUtil.show(getString(R.string.ai_str_duia_d_net_error_tip));
            stopRefresh();
            return;
        }
        presenter.loadClassList();
        presenter.loadPosters();
    }

    @Override
    public void stopRefresh() {
        // Finishes only an active refresh, so a call made while the layout is idle does nothing.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void OnItemClick(int position, Object itemT, int type) {
        ClassListBean bean = (ClassListBean) itemT;

        //单纯展示的特殊行为
        if (type == 16711940) {
            ToastUtil.show(getString(R.string.ai_class_leave_class_tip));
            return;
        }
        if (type == 16711942) {//点击这个部分 提示
            ToastUtil.show(getString(R.string.ai_class_pay_past_tip));
            return;
        }
        // Both type codes take the same path. Classes with classCourseType 8 go through the
        // presenter's consult alert flow, and all others get the expired-class dialog directly.
        if (type == 16711939 || type == 16711957) {
            if(bean.getClassCourseType()==8){
                presenter.requestConsultAlert(bean);
            }else{
                showExpiredClassDialog(bean);
            }
            return;
        }
        if (type == 16711956) {//去支付尾款
            // The order id is turned into a string by concatenation before the payment helper
            // receives it.
            PayInstalmentHelper.jumpToPaymentOrder(activity,""+bean.getOrderId());
            return;
        }
        //走到这里 说明是正常的班级

        if (bean.getCourseType() == 0 &&
                ClassListFiltHelper.getInstance().isNeedIntercept(
                        bean.getClassStudentId(), bean.getClassOpenNoticeStatus(),
                        bean.getAgreementStatus(), bean.getAgreementType(),
                        bean.getInsuranceId()) != 0) {
            // Any remaining type reaches this point when courseType is 0 and isNeedIntercept
            // returns a nonzero value. In that case the course home screen opens with the class id
            // and the whole bean as extras.
            Intent intent = new Intent(getActivity(), CourseHomeActivity.class);
            intent.putExtra("classId", bean.getClassId());
            intent.putExtra("classBean", bean);
            startActivity(intent);
            return;
        }

        //点击课程
        if (type == 16715793) {
            // Both target activities receive the same classId and classBean extras. Only
            // courseType 1 goes to SpecialActivity.
            Intent intent;
            if (bean.getCourseType() == 1){
                intent = new Intent(activity, SpecialActivity.class);
            } else{
                intent = new Intent(activity, CourseHomeActivity.class);
            }
            intent.putExtra("classId", bean.getClassId());
            intent.putExtra("classBean", bean);
            startActivity(intent);
        } else if (type == 16711941) {
            // The network is checked here, before the presenter call, so an offline tap only shows
            // a toast.
            boolean connected = NetworkUtils2.isConnected(activity);
            if (!connected) {
                ToastUtil.show(getString(R.string.ai_str_duia_d_net_error_tip));
                return;
            }
            presenter.loadPosterShare(bean);
        } else if (type == 16711938) {
            boolean connected = NetworkUtils2.isConnected(activity);
            if (!connected) {
                ToastUtil.show(getString(R.string.ai_str_duia_d_net_error_tip));
                return;
            }
            // Uses the same offline guard as the poster share branch, then hands the class to
            // presenter.shareClass with false.
            presenter.shareClass(bean, false);
        } else if (type == 16711945) { //查看约课结果
            UrlHostHelper.jumpToAppointmentDetail(activity, ""+bean.getClassStudentId());
        } else if (type == 16711944) {//重新约课
            UrlHostHelper.jumpToAppointmentList(activity, ""+bean.getClassStudentId());
        } else if (type == 16711943){//教务服务
            boolean connected = NetworkUtils2.isConnected(activity);
            if (!connected) {
                ToastUtil.show(getString(R.string.ai_str_duia_d_net_error_tip));
                return;
            }
            // A service session starts only when hasService is 1. Any other value shows a
            // not-yet-opened toast, so no request is sent.
            if (bean.getHasService() == 1) {
                // The schedule id is passed as a string, and this fragment is passed as the
                // helper's callback argument.
                SobotHelper.serviceByNet(activity,
                        15855875, bean.getSkuId(), this, bean.getClassScheduleId() + "");
            } else {
                ToastUtil.show("暂未开通教务服务");
            }
        }
    }

    /**
     * Long presses are accepted but have no effect.
     */
    @Override
    public void OnItemLongClick(int position, ClassListBean bean, int type) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // The paused flag is true while the fragment is between onPause and onResume.
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // When the user changed, checkUserChanged has already set the state and started any load,
        // so this method stops there.
        if (checkUserChanged()) return;
        // With no user change, the list reloads on every resume except in state 1, the logged-out
        // state.
        if (viewState != 1) {
            presenter.loadClassList();
        }
    }

    /**
     * 判断userId是否改变，用来做页面刷新的依据
     */
    private boolean checkUserChanged() {
        // If the previous user id was not 0 and no positive student id is stored, the student id
        // is requested from the network with no callback.
        if (lastUserId != 0 && UserSession.getStudentId() <= 0) {
            AiClassFrameHelper.getInstance().getStduentIdByNet(null);
        }
        // Example: switching from user 123 to 0 clears the list and shows the no-login panel.
        // Switching to user 456 instead shows the loading panel, marks posters for reload and
        // loads the list. Either way the method returns true, so callers skip their own refresh.
        if (lastUserId != UserSession.getUserId()) {
            presenter.reset();
            classList = new ArrayList<>();
            classListLoaded = false;
            lastUserId = UserSession.getUserId();
            if (lastUserId == 0) {
                viewState = 1;
            } else {
                viewState = 4;
                presenter.setReloadPoster(true);
                presenter.loadClassList();
            }
            updateViewState();
            return true;
        }
        return false;
    }

    @Override
    public void showLoading() {
        // Uses the child fragment manager, so the dialog is tied to this fragment rather than the
        // host activity.
        loadingDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void dismissLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showEmpty() {
        // Switches to the state panel and shows its loading indicator.
        viewState = 4;
        updateViewState();
        stateLayout.showLoading();
    }

    @Override
    public void showNetError() {
        // The retry handler checks the network again on each tap. Only when online does it return
        // to the loading state and reload the class list; posters are not reloaded here.
        viewState = 4;
        updateViewState();
        stateLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean connected = NetworkUtils2.isConnected(activity.getApplicationContext());
                if (!connected) {
                    ToastUtil.show(getString(R.string.ai_str_duia_d_net_error_tip));
                } else {
                    showEmpty();
                    presenter.loadClassList();
                }
            }
        });
    }

    @Override
    public void showContent() {
        // Shows the list panel and the content view inside stateLayout.
        viewState = 3;
        updateViewState();
        stateLayout.showContent();
    }

    @Override
    public void onEmptyChanged(boolean isEmpty) {

    }

    @Override
    public void onPosterLoaded(List<PosterBean> posters) {
        if (posters == null) {
            // A null result while no posters are held changes nothing and skips the adapter
            // refresh.
            if (posterList == null) return;
            posterList = null;
            //第一个元素存放的是广告
            if (adapter == null || adapter.getmDataArrayList().get(0) instanceof ClassListBean) return;
            adapter.getmDataArrayList().remove(0);
        } else {
            posterList = posters;
            // With no adapter yet, the posters are only stored, and onClassListLoaded adds them as
            // the first row when it builds the adapter.
            if (adapter == null) return;
            //第一个元素存放的是广告
            if (adapter.getmDataArrayList().get(0) instanceof ClassListBean) {
                adapter.getmDataArrayList().add(0, posterList);
            } else {
                // When the new list's toString matches the row already at index 0, the replacement
                // and refresh are skipped.
                if (adapter.getmDataArrayList().get(0).toString()
                        .equals(posterList.toString())) return;
                adapter.getmDataArrayList().remove(0);
                adapter.getmDataArrayList().add(0, posterList);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearBanner() {
        // Clears the local banner list and posts a ClassListBannerDataEvent with null data through
        // ActivityTracker.
        bannerPosters = null;
        ActivityTracker.post(new ClassListBannerDataEvent(null));
    }
//  <editor-fold   desc="展示课程模块">

    @Override
    public void onClassListLoaded(final List<ClassListBean> list) {
        // Only the first list result per user starts a poster load. Later results, such as those
        // from onResume, leave the posters alone.
        if (!classListLoaded) {
            presenter.loadPosters();
            classListLoaded = true;
        }

        //去除 isShow 为 1 的班级
        List<ClassListBean> realList = new ArrayList<>();

        // Example: from three classes where one has isShow 1, two remain in realList.
        for (ClassListBean bean : list) {
            if (bean.getIsShow() != 1) {
                realList.add(bean);
            }
        }

        if (!StringUtils2.hasItems(realList)) {
            showNoClass();
            return;
        }
        if (StringUtils2.hasItems(classList)) {
            //服务器给的数据和本地数据是一致的
            if (classList.size() == realList.size() && classList.containsAll(realList)) {
                return;
            }
        }

        classList = new ArrayList<>();
        classList.addAll(realList);

        // The adapter is updated in a posted runnable. It reads classList and posterList when it
        // runs, so changes made in between are what gets displayed.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (StringUtils2.hasItems(classList)) {
                    List<Object> arrayList = new ArrayList<>();
                    if (posterList != null) {
                        arrayList.add(posterList);
                    }

                    arrayList.addAll(classList);
                    // The first non-empty list creates the adapter with this fragment as both item
                    // listeners. Later lists replace the adapter's contents in place.
                    if (adapter == null) {
                        adapter = new ClassListAdapter(activity, arrayList,
                                AQbankCourseRightFragment.this, AQbankCourseRightFragment.this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.getmDataArrayList().clear();
                        adapter.getmDataArrayList().addAll(arrayList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showNoClass();
                }
            }
        });
        AiClassFrameHelper.getInstance().handleClassHomeTip();
        // The list panel is shown right away, before the posted adapter update has run.
        viewState = 3;
        updateViewState();
    }

    @Override
    public void showNoClass() {
        // Shows the no-class panel; the list data is left as it is.
        viewState = 2;
        updateViewState();
    }

    @Override
    public void onEmptyStateShown() {

    }

    @Override
    public void onPageIdle() {

    }

    private void updateViewState() {
        // All four panels are hidden first, so exactly one is visible after each call.
        noClassLayout.setVisibility(View.GONE);
        noLoginLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        stateLayout.setVisibility(View.GONE);

        View show;
        switch (viewState) {
            case 4: // 加载中
                show = stateLayout;
                break;
            case 3: // 班级列表
                show = refreshLayout;
                break;
            case 2: // 没有班级
                show = noClassLayout;
                break;
            default: // 未登录
                show = noLoginLayout;
                break;
        }
        show.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ai_comm_list_nologin_bt) {
            // The login action is dispatched with fixed type, task, scene and position extras.
            Bundle extras = new Bundle();
            extras.putString("type", "duiaapp");
            extras.putString("task", "finish");
            extras.putString("scene", "other");
            extras.putString("position", "r_bjyzc_otherregister");
            ActionDispatcher.dispatch(ActionDispatcher.LOGIN, extras);
        } else if (id == R.id.tv_ai_comm_list_noclass_bt) {
            // Both buy buttons open the goods list for the current sku, cast to int, and differ
            // only in the source tag passed.
            WapJumpUtils.jumpToGoodsList(activity, (int) DeviceInfo2.getSkuId(activity), "study_index");
        } else if (id == R.id.tv_ai_comm_list_more_class) {
            //点击购买更多
            WapJumpUtils.jumpToGoodsList(activity, (int) DeviceInfo2.getSkuId(activity), "home_page");
        }
    }

    @Override
    public void playMockLive(ClassListBean classInfoBean, MockExamBean bean, boolean isClickBanner) {
        // Copies today's course id, name and start/end times, formatted as HH:mm, from the class
        // onto the mock exam bean before the room check.
        bean.setClassId(classInfoBean.getClassId());
        bean.setClassStartTime(DateUtil.format(classInfoBean.getTodayCourseStartTime(), "HH:mm"));
        bean.setClassEndTime(DateUtil.format(classInfoBean.getTodayCourseEndTime(), "HH:mm"));
        bean.setId(classInfoBean.getTodayCourseId());
        bean.setName(classInfoBean.getTodayCourseName());
        // The && conditions bind first: type 1 needs a ccRoomId and type 2 needs a liveRoomId. Any
        // other type, or a missing room id, shows the failure toast.
        if (bean.getType() == 1 && StringUtils2.hasText(bean.getCcRoomId()) ||
                bean.getType() == 2 && StringUtils2.hasText(bean.getLiveRoomId())) {
            AiClassFrameHelper.playMockLiving(bean.getClassStartTime(), bean.getClassEndTime(),
                    bean.getClassId(), bean.getId(), bean.getType(), bean.getCcRoomId(),
                    bean.getPlayPass(), bean.getGenseeId(), bean.getName(),
                    bean.getAuthorityUserId(), bean.getTeacherName(), bean.getLiveRoomSignature(),
                    1, false, bean.getRedpackNotice(), classInfoBean.getSkuId());

        } else {
            ToastUtil.showLong("打开直播失败！");
        }
    }

    @Override
    public void onDeleteResult(long classStudentId, String errorMsg) {
        // An empty error message means the delete succeeded. Otherwise only the error text is
        // shown as a toast.
        if (!StringUtils2.hasText(errorMsg)) {
            ToastUtil.show("删除成功");
            //查看是不是只有这一个班级
            int position = adapter.removeClassByStudentId((int) classStudentId);
            // Counts the poster row offset; posterList is passed to the adapter as one list item.
            int dataSize = posterList != null ? 1 : 0;
            // Example: with a poster row, dataSize is 1, so a returned position of 1 shows the
            // no-class panel; without posters, the value compared is 0.
            if (position == dataSize) {
                showNoClass();
            }
            ClassListBean theClass = null;
            // The deleted class is also removed from classList. This keeps the next server
            // comparison in onClassListLoaded consistent.
            for (ClassListBean bean : classList) {
                if (bean.getClassStudentId() == classStudentId) {
                    theClass = bean;
                    break;
                }
            }
            if (theClass != null)
                classList.remove(theClass);
            // Once no class is left locally, the no-class panel is shown and a fresh list is
            // requested from the server.
            if (classList.size() == 0) {
                showNoClass();
                presenter.loadClassList();
            }
        } else {
            ToastUtil.show(errorMsg);
        }
    }




    private void refreshIfSiteChanged() {
        // Returns early when the fragment has no activity. Otherwise visibility is updated only
        // when the sku differs from the one last recorded, and the new sku is stored afterward.
        if (activity == null) return;
        if (lastSiteId != DeviceInfo2.getSkuId(activity)) {
            updateBaobanVisibility();
            lastSiteId = DeviceInfo2.getSkuId(activity);
        }
    }

    private void updateBaobanVisibility() {
        // Both buy entry points, the no-class button and the more-classes link, follow the same
        // isSkuHasBaoban flag.
        boolean isBaoban = AiClassFrameHelper.getInstance().isSkuHasBaoban();
        noClassButton.setVisibility(isBaoban ? View.VISIBLE : View.GONE);
        moreClassText.setVisibility(isBaoban ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showShareLoading() {
        // The dialog is built once, can be cancelled by tapping outside, and is reused for later
        // shares.
        if (shareLoadingDialog == null) {
            shareLoadingDialog = new ProgressDialog();
            shareLoadingDialog.setCancelOutside(true);
            shareLoadingDialog.setMessage("加载中...");
        }
        shareLoadingDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void hideShareLoading() {
        // The null check covers a hide call made before any share loading was shown.
        if (shareLoadingDialog != null) shareLoadingDialog.dismiss();
    }

    @Override public void onShareSubscribe(Disposable d) {

    }

    @Override
    public void startPlayback(ClassListBean classBean, CourseExtraInfoBean courseExtraInfoBean) {
        // With no extra course info, nothing is played and no stat is recorded.
        if (courseExtraInfoBean == null) return;
        // The class type match ignores case. For interview classes, type 2 only shows a toast and
        // returns, and other types go to the chapter living helper.
        if ("INTERVIEW_CLASS".equalsIgnoreCase(courseExtraInfoBean.getClassType())) {
            if (courseExtraInfoBean.getType() == 2) {
                ToastUtil.show("请到官网上课");
                return;
            } else {
                LivingVodHelperProxy.toMNChapterLiving(classBean.getClassId(),
                        classBean.getTodayCourseId(), courseExtraInfoBean);
            }
        } else {
            // All non-interview classes use the course living player. Chat is enabled only when
            // classChat is 1.
            AiClassFrameHelper.playCourseLiving(false, 0, classBean.getClassId(),
                    classBean.getTodayCourseId(),
                    classBean.getClassTypeTitle(),
                    courseExtraInfoBean.getScheduleChapterName(),
                    courseExtraInfoBean.getScheduleLectureName(),
                    courseExtraInfoBean.getStartTime(), courseExtraInfoBean.getEndTime(),
                    String.valueOf(classBean.getClassTypeId()),
                    classBean.getClassChat() == 1, classBean.getRedpackNotice(),
                    courseExtraInfoBean.getType(), courseExtraInfoBean, classBean.getSkuId());
        }
        // The stat is recorded only after one of the two player calls has been made.
        StatHelper.track("班级列表", "1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed after super.onDestroy, so no further callbacks reach this
        // view through it.
        presenter.destroy();
    }

    @Override
    public void showConsultDialog(boolean isFirstAlert1) {
        // The first alert shows a consult dialog, and the other case shows the expired dialog for
        // the presenter's current class. Both dialogs pair AlertHelper.onAlertShown with
        // onAlertDismissed through their dismiss listeners.
        if (isFirstAlert1) {
            //显示第一次弹窗
            TwoBtTitleDialog dialog = TwoBtTitleDialog.newInstance(false, false, Gravity.CENTER);
            dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AlertHelper.getInstance().onAlertDismissed();
                }
            });
            dialog.setTitleText("联系学习规划师\n课程质保期可延长7天")
                    .setLeftText("取消")
                    .setRightText("联系规划师")
                    .setTitleLines(2)
                    .setRightTextColor(R.color.cl_e3be77)
                    .setOnLeftClickListener(new ClickCallback() {
                        @Override
                        public void onClick(View v) {
                            // The left button logs the consultation with a final argument of 2 and
                            // does not call dismiss here. The right button dismisses the dialog,
                            // shows a toast and logs with 1. Both skip logging when there is no
                            // current class.
                            if (presenter.getCurrentClass() != null) {
                                XnTongjiCall.consultation(activity,
                                        presenter.getCurrentClass().getSkuId(), "study_index",
                                        "c_lbbjgqzx_studyconsult", "econsult",
                                        "" + TimeHelper.getCurrentTime(), "" + UserSession.getUserId(),
                                        UserSession.getUserName(), "-1", 5, presenter.getCurrentClass().getClassId(), presenter.getCurrentClass().getClassTypeTitle(), 2);
                            }
                        }
                    }).setOnRightClickListener(new ClickCallback() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ToastUtil.show("3小时内学习规划师会联系你");
                    if (presenter.getCurrentClass() != null) {
                        XnTongjiCall.consultation(activity,
                                presenter.getCurrentClass().getSkuId(), "study_index",
                                "c_lbbjgqzx_studyconsult", "econsult",
                                "" + TimeHelper.getCurrentTime(), "" + UserSession.getUserId(),
                                UserSession.getUserName(), "-1", 5, presenter.getCurrentClass().getClassId(), presenter.getCurrentClass().getClassTypeTitle(), 1);
                    }
                }
            }).show(getChildFragmentManager(), "");
            AlertHelper.getInstance().onAlertShown();
        } else {
            //显示第二次弹窗
            if (presenter.getCurrentClass() != null)
                showExpiredClassDialog(presenter.getCurrentClass());
        }
    }

    private void showExpiredClassDialog(ClassListBean bean) {
        // The right button dismisses the dialog and asks the presenter to delete the class by
        // classStudentId. The result comes back through onDeleteResult.
        TwoBtContentDialog dialog = TwoBtContentDialog.newInstance(false, false, Gravity.CENTER);
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AlertHelper.getInstance().onAlertDismissed();
            }
        });
        dialog.setContentText("该班级已过期，不能继续学习")
                .setLeftText("取消")
                .setRightText("删除班级")
                .setRightTextColor(R.color.cl_E1BB69)
                .setOnRightClickListener(new ClickCallback() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        presenter.deleteClass(bean.getClassStudentId());
                    }
                }).show(getChildFragmentManager(), "");
        AlertHelper.getInstance().onAlertShown();
    }

    //    </editor-fold>
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverEvent(ReceiverEvent receiverEvent) {
        // Only event type 6 is handled. The presenter check covers events that arrive before
        // initDataBeforeView has run.
        if (receiverEvent.eventType != 6) return;
        if (presenter == null) return;
        if (checkUserChanged()) return;
        // A user change takes priority. The sku check runs only in states below 3, that is, the
        // no-class and no-login panels.
        if (viewState >= 3) return;
        refreshIfSiteChanged();
    }
}
