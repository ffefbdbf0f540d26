/*
 * Drives the class-list home screen, switching between four display modes (logged out, no classes,
 * class list, loading or error) through listState and updateStateViews. ClassListPresenter does
 * the loading and reports back through the ClassListView callbacks; refreshClassList is the main
 * entry for list data. That method filters the list, puts pinned classes first and posts the
 * result as an event for the pages inside the ViewPager. Item taps come back as
 * ClassListClickEvent and are routed by type code in handleClassClick. onResume decides what to
 * reload from the current user, the pendingRefresh flag and the display state, while the app bar
 * offset drives a title collapse animation and TabSlideBar slides indexBar under the four tab
 * icons.
 */
package com.evdanix.ai_class.ui.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.dialog.TwoBtContentDialog;
import com.evdanix.ai_class.dialog.TwoBtTitleDialog;
import com.evdanix.ai_class.entity.MockExamBean;
import com.evdanix.ai_class.hepler.AiClassHelper;
import com.evdanix.ai_class.hepler.ClassListFiltHelper;
import com.evdanix.ai_class.hepler.LivingVodHelperProxy;
import com.evdanix.ai_class.hepler.PayInstalmentHelper;
import com.evdanix.ai_class.hepler.SobotHelper;
import com.evdanix.ai_class.hepler.UrlHostHelper;
import com.evdanix.ai_class.ui.classaction.view.ActionsActivity;
import com.evdanix.ai_class.ui.home.event.ClassListBannerDataEvent;
import com.evdanix.ai_class.ui.home.event.ClassListClickEvent;
import com.evdanix.ai_class.ui.home.event.ClassListDataNewEvent;
import com.evdanix.ai_class.ui.home.event.ClassesTopEvent;
import com.evdanix.ai_class.ui.home.event.DelPastClassEvent;
import com.evdanix.ai_class.ui.home.event.HasPastCourseEvent;
import com.evdanix.ai_class.ui.home.view.ResumeEditDialog;
import com.evdanix.ai_class.ui.learningrecord.LearningRecordActivity;
import com.evdanix.ai_class.ui.mycertificate.view.MyCertificateActivity;
import com.evdanix.ai_class.ui.mynews.view.MyNewsActivity;
import com.evdanix.ai_class.ui.search.SearchClassesActivity;
import com.evdanix.ai_class.ui.studycalendar.StudyCalendarActivity;
import com.evdanix.ai_class.ui_new.course.view.special.SpecialActivity;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.module_frame.ai_class.ClassListFinishEvent;
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean;
import com.evdanix.module_frame.ai_class.TabIndexChangeEvent;
import com.evdanix.module_frame.integral.IntegralAExportHelper;
import com.evdanix.module_frame.integral.IntegralSignStateListener;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.tool_core.base.ClickCallback;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.base.DelayCallback;
import com.evdanix.tool_core.helper.ActionDispatcher;
import com.evdanix.tool_core.helper.ActivityTracker;
import com.evdanix.tool_core.helper.TimeHelper;
import com.evdanix.tool_core.helper.TongjiHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.tool_core.helper.UserPrefHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.xntongji.XnTongjiCall;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.tencent.mars.xlog.Log;

import classpresenter.ClassListPresenter;

import classview.ClassListView;
import share.ShareView;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import tabadapter.FragmentTabAdapter;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import androidx.core.content.ContextCompat;
import dialogstate.DialogStateHelper;
import network.NetworkUtils2;
import util.DensityUtils;
import device.DeviceInfo2;
import com.evdanix.tool_core.helper.UserSession;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.freelogin.WapJumpUtils;

import app.utils.StringUtils2;
import util.DateUtil;

/**
 * Implements ClassListView so the presenter created in initDataBeforeView can push loading, error
 * and list results straight into this fragment.
 */
public class ClassListNewFragment extends DFragment implements ClassListView, ShareView {
    private View noClassLayout;
    private View noLoginLayout;
    private TextView loginChangeCourseText;
    private TextView changeCourseText;
    private View noClassButton;
    private View noClassPastButton;
    private View noLoginButton;
    private TextView moreClassText;
    private View titleLayout;
    private TextView adminText;
    private View classListLayout;
    private ViewPager viewPager;
    private ProgressFrameLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private View toolbar;
    private View replaceIndexView;
    private View titleRedDot;
    private View moreIcon;
    private View searchIcon;
    private View recordText;
    private View recordIcon;
    private ScrollIndicatorView indicatorView;
    private View titleBgView;
    private ImageView allListIcon;
    private ImageView sysListIcon;
    private ImageView freeListIcon;
    private ImageView addListIcon;
    private ImageView calendarIcon;
    private TextView allListText;
    private TextView sysListText;
    private TextView freeListText;
    private TextView addListText;
    private AppBarLayout appBarLayout;
    private ExpectAnim titleAnim;
    private View dakaIcon;
    private TextView dakaText;
    private View addTipIcon;
    private View indexBar;
    // 状态
    private int listState;

    /**
     * Built lazily by togglePopupMenu and set back to null by its dismiss listener, so it is
     * non-null only between creation and dismissal.
     */
    private PopupWindow popupWindow;
    private View popRedDot;
    /**
     * Recomputed from UserSession.getAdminId() on each user change; read by updateStateViews and
     * by createTitlePopup when it builds the admin row.
     */
    private boolean isAdmin;

    /**
     * Height last given to the ViewPager by adjustListHeight, equal to the list area's measured
     * height minus 44dp.
     */
    private int listHeight;

    // 第一次加载班级列表成功
    private boolean listInitialized;
    /**
     * Modal progress dialog shown by showLoading and dismissed by dismissLoading, both on request
     * of the presenter.
     */
    private ProgressDialog loadingDialog;
    /**
     * Created on first use by showShareLoading; the sign-in request in onClick reuses it as its
     * progress indicator.
     */
    private ProgressDialog shareDialog;
    /**
     * Current list as shown: filtered and pinned-first after refreshClassList, replaced with a new
     * empty list whenever the user changes.
     */
    private List<ClassListBean> classList;
    private ClassListPresenter presenter;
    /**
     * Class-student ids of pinned classes taken from AiClassFrameHelper; their order decides the
     * order of pinned entries at the top of the list.
     */
    private List<Integer> classTopIds;
    /**
     * Kept so a popup built later by createTitlePopup starts with the same red dot state as the
     * title bar.
     */
    private boolean showRedDot;
    /**
     * Last poster list sent to the banner; set to null by clearBanners.
     */
    private List<PosterBean> posters;
    /**
     * True once a sign callback reports state 1 or 2; onResume fetches sign info again only while
     * this is false, and updateStateViews clears it outside the list state.
     */
    private boolean checkedIn;
    private int currentTabIndex = 0;

    /**
     * Starts at -1 so that the first refreshOnUserChange normally sees a changed id and runs the
     * full reset and initial load.
     */
    private long currentUserId = -1;
    /**
     * SKU id seen by the last checkSkuUpdate; starting at 0 means the buy buttons are refreshed
     * the first time a non-zero SKU is seen.
     */
    private long lastCheckedId;
    /**
     * Set when a finish event arrives while the class fragment is not on screen; onResume then
     * reloads the list and clears it.
     */
    private boolean pendingRefresh;

    /**
     * Set in onPause and cleared in onResume; showResumeDialogIfNeeded does not open the renewal
     * dialog while it is true.
     */
    private boolean paused;
    /**
     * Loaded per user from preferences on the first successful list load; true means the renewal
     * prompt has already been shown for that user.
     */
    private boolean resumeDialogShown;
    // 续报提示最晚显示时间
    private long resumeDeadline;

    /**
     * Hides every mode view and then shows one set by listState: 4 shows the loading or error
     * layout, 3 the list, 2 the title with the no-class layout, and anything else (1 after logout,
     * or the initial 0) the title with the no-login layout.
     */
    private void updateStateViews() {
        this.noClassLayout.setVisibility(View.GONE);
        this.noLoginLayout.setVisibility(View.GONE);
        this.titleLayout.setVisibility(View.GONE);
        this.classListLayout.setVisibility(View.GONE);
        this.stateLayout.setVisibility(View.GONE);

        // Leaving the list state hides both sign-in views and resets checkedIn, so the next time
        // state 3 is reached onResume fetches sign info again.
        if (this.listState != 3) {
            this.checkedIn = false;
            this.dakaIcon.setVisibility(View.GONE);
            this.dakaText.setVisibility(View.GONE);
        }

        switch (this.listState) {
            case 4:
                this.stateLayout.setVisibility(View.VISIBLE);
                return;
            case 3:
                this.classListLayout.setVisibility(View.VISIBLE);
                return;
            case 2:
                this.titleLayout.setVisibility(View.VISIBLE);
                this.noClassLayout.setVisibility(View.VISIBLE);
                // In the no-class state the admin entry follows isAdmin; in the logged-out branch
                // below it is always hidden.
                this.adminText.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
                return;
            default:
                this.titleLayout.setVisibility(View.VISIBLE);
                this.noLoginLayout.setVisibility(View.VISIBLE);
                this.adminText.setVisibility(View.GONE);
                return;
        }
    }

    /**
     * Last signAndWriteState received from either sign-info callback.
     */
    int signState;

    /**
     * Asks the integral module for today's sign state and updates the sign icon and text in the
     * callback; the error callback is empty, so on failure the views keep whatever they showed
     * before.
     */
    private void loadSignInfo() {
        IntegralAExportHelper.getInstance().signInfo(new IntegralSignStateListener() {
            @Override
            public void signErroOrException(StateInfo stateInfo, String erro) {
            }

            @Override
            public void signInfo(int signMode, int signAndWriteState, int totalDays, int allContinuousDays) {
                signState = signAndWriteState;
                // States 1 and 2 count as signed in: the icon is replaced by the running total,
                // e.g. allContinuousDays 5 gives the text "累计签到5天"; any other state shows the
                // tappable icon instead.
                if (signAndWriteState == 1 || signAndWriteState == 2) {
                    dakaText.setVisibility(View.VISIBLE);
                    dakaIcon.setVisibility(View.GONE);
                    dakaText.setText("累计签到" + allContinuousDays + "天");
                    checkedIn = true;
                } else {
                    dakaText.setVisibility(View.GONE);
                    dakaIcon.setVisibility(View.VISIBLE);
                    checkedIn = false;
                }
            }
        }, getLayoutInflater());
    }

    /**
     * Builds the collapse animation once; its progress is set by the app bar offset listener in
     * initListener, which calls setPercent without a null check, so this must run before the app
     * bar first reports an offset.
     */
    private void setupTitleAnimation() {
        if (this.titleAnim == null) {
            // Describes the fully collapsed title: the placeholder and record views become 48
            // high, the record views and all four tab icons and labels fade out and shrink to 0.2
            // scale along the title background, and the indicator fades in.
            this.titleAnim = new ExpectAnim()
                    .expect(this.replaceIndexView).toBe(Expectations.height(48))
                    .expect(this.recordText).toBe(Expectations.alpha(0.0F), Expectations.height(48))
                    .expect(this.recordIcon).toBe(Expectations.alpha(0.0F), Expectations.height(48))
                    .expect(this.indicatorView).toBe(Expectations.alpha(1.0F))
                    .expect(this.allListIcon).toBe(Expectations.alpha(0.0F), Expectations.alignTop(this.titleBgView).withMarginDp(24.0F), Expectations.leftOfParent().withMarginDp(26.0F), Expectations.scale(0.2F, 0.2F))
                    .expect(this.sysListIcon).toBe(Expectations.alpha(0.0F), Expectations.alignTop(this.titleBgView).withMarginDp(24.0F), Expectations.toRightOf(this.allListIcon).withMarginDp(45.0F), Expectations.scale(0.2F, 0.2F))
                    .expect(this.freeListIcon).toBe(Expectations.alpha(0.0F), Expectations.alignTop(this.titleBgView).withMarginDp(24.0F), Expectations.toRightOf(this.sysListIcon).withMarginDp(45.0F), Expectations.scale(0.2F, 0.2F))
                    .expect(this.addListIcon).toBe(Expectations.alpha(0.0F), Expectations.alignTop(this.titleBgView).withMarginDp(24.0F), Expectations.toRightOf(this.freeListIcon).withMarginDp(45.0F), Expectations.scale(0.2F, 0.2F))
                    .expect(this.addTipIcon).toBe(Expectations.alpha(0.0F), Expectations.alignTop(this.freeListIcon), Expectations.toRightOf(this.sysListIcon).withMarginDp(60.0F), Expectations.scale(0.2F, 0.2F))
                    .expect(this.allListText).toBe(Expectations.alpha(0.0F), Expectations.belowOf(this.allListIcon).withMarginDp(4.0F), Expectations.leftOfParent().withMarginDp(29.0F), Expectations.scale(0.2F, 0.2F))
                    .expect(this.sysListText).toBe(Expectations.alpha(0.0F), Expectations.belowOf(this.sysListIcon).withMarginDp(4.0F), Expectations.toRightOf(this.allListText).withMarginDp(48.0F), Expectations.scale(0.2F, 0.2F))
                    .expect(this.freeListText).toBe(Expectations.alpha(0.0F), Expectations.belowOf(this.freeListIcon).withMarginDp(4.0F), Expectations.toRightOf(this.sysListText).withMarginDp(48.0F), Expectations.scale(0.2F, 0.2F))
                    .expect(this.addListText).toBe(Expectations.alpha(0.0F), Expectations.belowOf(this.addListIcon).withMarginDp(4.0F), Expectations.toRightOf(this.freeListText).withMarginDp(48.0F), Expectations.scale(0.2F, 0.2F))
                    .toAnimation();
        }
    }

    /**
     * Binds the scroll indicator to the pager: the selected tab text is 18 in the dark color and
     * the others 14 in the light color, with TabSlideBar as the moving bar.
     */
    private void setupTabIndicator(ScrollIndicatorView view, ViewPager pager) {
        int colorSelect = StringUtils2.getResColor(R.color.cl_333333);
        int colorUnSelect = StringUtils2.getResColor(R.color.cl_999999);

        view.setOnTransitionListener(new OnTransitionTextListener(18.0F, 14.0F, colorSelect, colorUnSelect));
        view.setScrollBar(new TabSlideBar(activity, R.layout.ai_tab_bottom_layout, ScrollBar.Gravity.BOTTOM_FLOAT));

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(view, pager);
        // Pages come from FragmentTabAdapter using the child fragment manager, so the page
        // fragments live and die with this fragment.
        indicatorViewPager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), getActivity()));
        indicatorViewPager.setPageOffscreenLimit(5);

        // Keeps the selected tab title bold and the previous one normal as pages change;
        // Typeface.defaultFromStyle(1) is the bold style and 0 the normal style.
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // preItem is checked before use so that a negative value, which is not a valid
                // item position, never reaches getItemView.
                if (preItem >= 0) {
                    ((TextView) indicatorViewPager.getIndicatorView().getItemView(preItem)).setTypeface(Typeface.defaultFromStyle(0));
                }
                ((TextView) indicatorViewPager.getIndicatorView().getItemView(currentItem)).setTypeface(Typeface.defaultFromStyle(1));
            }
        });

        ((TextView) indicatorViewPager.getIndicatorView().getItemView(pager.getCurrentItem())).setTypeface(Typeface.defaultFromStyle(1));
    }

    /**
     * Builds the drop-down menu behind the more icon; every row routes to onClick, and the admin
     * row and its divider are shown only when isAdmin is true at build time.
     */
    private void createTitlePopup() {
        View contentView = View.inflate(this.activity.getApplicationContext(), R.layout.ai_pop_class_title_right, null);

        // Kept in a field so setRedDotVisible can update the dot while the popup exists.
        this.popRedDot = contentView.findViewById(R.id.iv_title_pop_red);

        if (this.isAdmin) {
            contentView.findViewById(R.id.ll_admin).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.v_line0).setVisibility(View.VISIBLE);
            ViewClickHelper.setOnClick(contentView.findViewById(R.id.ll_admin), this);
        } else {
            contentView.findViewById(R.id.ll_admin).setVisibility(View.GONE);
            contentView.findViewById(R.id.v_line0).setVisibility(View.GONE);
        }

        ViewClickHelper.setOnClick(contentView.findViewById(R.id.ll_zhengshu), this);
        ViewClickHelper.setOnClick(contentView.findViewById(R.id.ll_message), this);
        ViewClickHelper.setOnClick(contentView.findViewById(R.id.ll_guide), this);
        ViewClickHelper.setOnClick(contentView.findViewById(R.id.ll_class_activity), this);
        ViewClickHelper.setOnClick(contentView.findViewById(R.id.ll_class_course), this);

        // Focusable and outside-touchable with a background drawable, so a tap outside the popup
        // or the back key closes it and fires the dismiss listener.
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Dropping the reference on dismiss makes the next togglePopupMenu build a fresh popup
        // that reflects the current admin state and red dot.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
            }
        });
    }

    /**
     * Returns false and does nothing more when the session user matches currentUserId; otherwise
     * resets presenter and local lists, chooses the new state and starts the loads, then returns
     * true so onResume skips its own reload steps.
     */
    private boolean refreshOnUserChange() {
        // A logged-in user without a student id triggers a network fetch with no callback; nothing
        // here waits for its result.
        if (UserSession.isLogin() && UserSession.getStudentId() <= 0) {
            AiClassFrameHelper.getInstance().getStduentIdByNet(null);
        }

        if (this.currentUserId == UserSession.getUserId()) {
            return false;
        }

        // Presenter state and both local lists are cleared first so no data from the previous user
        // survives into the new state.
        this.presenter.reset();

        this.classList = new ArrayList<>();
        this.classTopIds = new ArrayList<>();
        this.listInitialized = false;

        this.currentUserId = UserSession.getUserId();

        isAdmin = UserSession.getAdminId() != 0;

        // 根据用户ID判断登录状态
        if (this.currentUserId == 0) {
            this.listState = 1;
        } else {
            this.listState = 4;
            this.presenter.loadClassList(true);
            this.presenter.loadPastClass();
            this.presenter.loadNoticeState();

            // The roll-fill flag is fetched from the network only when the cached value is not
            // positive.
            int isRollFill = ClassListFiltHelper.getInstance().getIsRollFill();

            if (isRollFill <= 0) {
                ClassListFiltHelper.getInstance().getRollFillByNet(null, null);
            }
        }

        // init runs for both logged-in and logged-out users here, whereas initDataAfterView calls
        // it only for a logged-in session.
        this.presenter.init();
        updateStateViews();
        return true;
    }

    /**
     * Pull-to-refresh handler: when offline it shows the network toast and ends the spinner at
     * once; when online it starts four loads and leaves the header up until stopRefreshing is
     * called.
     */
    private void refreshData() {
        if (!NetworkUtils2.isConnected(this.activity.getApplicationContext())) {
            ToastUtil.show(getString(R.string.ai_str_duia_d_net_error_tip));
            stopRefreshing();
        } else {
            this.presenter.loadPastClass();
            this.presenter.loadNoticeState();
            this.presenter.loadPosters();
            this.presenter.loadClassList();
        }
    }

    /**
     * Refreshes the buy buttons only when the device SKU id differs from the one seen last, so
     * repeated resumes on the same SKU do no work.
     */
    private void checkSkuUpdate() {
        if (this.activity != null && this.lastCheckedId != DeviceInfo2.getSkuId(this.activity)) {
            updateBaobanButton();
            this.lastCheckedId = DeviceInfo2.getSkuId(this.activity);
        }
    }

    private void updateBaobanButton() {
        // Both the no-class buy button and the underlined more-classes link follow the same
        // isSkuHasBaoban result.
        int visibility = AiClassFrameHelper.getInstance().isSkuHasBaoban() ? View.VISIBLE : View.GONE;

        this.noClassButton.setVisibility(visibility);
        this.moreClassText.setVisibility(visibility);
    }

    //region 小标签
    private int currentTabId = 0;

    /**
     * Resets all four tab icons and labels to their default look, then highlights only the one at
     * tabIndex; an index outside 0 to 3 leaves every tab in the default look.
     */
    private void selectTab(int tabIndex) {
        this.currentTabId = tabIndex;

        this.allListIcon.setImageResource(R.drawable.ai_v468_ic_class_list_all_def);
        this.sysListIcon.setImageResource(R.drawable.ai_v468_ic_class_list_sys_def);
        this.freeListIcon.setImageResource(R.drawable.ai_v468_ic_class_list_free_def);
        this.addListIcon.setImageResource(R.drawable.ai_v518_ic_class_list_add_def);
        this.allListText.setTextColor(ContextCompat.getColor(this.activity, R.color.cl_999999));
        this.sysListText.setTextColor(ContextCompat.getColor(this.activity, R.color.cl_999999));
        this.freeListText.setTextColor(ContextCompat.getColor(this.activity, R.color.cl_999999));
        this.addListText.setTextColor(ContextCompat.getColor(this.activity, R.color.cl_999999));

        switch (tabIndex) {
            case 0:
                this.allListIcon.setImageResource(R.drawable.ai_v468_ic_class_list_all_select);
                this.allListText.setTextColor(ContextCompat.getColor(this.activity, R.color.cl_333333));
                return;
            case 1:
                this.sysListIcon.setImageResource(R.drawable.ai_v468_ic_class_list_sys_select);
                this.sysListText.setTextColor(ContextCompat.getColor(this.activity, R.color.cl_333333));
                return;
            case 2:
                this.freeListIcon.setImageResource(R.drawable.ai_v468_ic_class_list_free_select);
                this.freeListText.setTextColor(ContextCompat.getColor(this.activity, R.color.cl_333333));
                return;
            case 3:
                this.addListIcon.setImageResource(R.drawable.ai_v518_ic_class_list_add_select);
                this.addListText.setTextColor(ContextCompat.getColor(this.activity, R.color.cl_333333));
                return;
            default:
                return;
        }
    }
    //endregion

    private void adjustListHeight() {
        // Sizes the ViewPager to fill the list area minus 44dp; e.g. a measured height of 1600px
        // at density 3 gives 1600 - 132 = 1468px.
        if (this.viewPager != null && this.activity != null) {
            ViewGroup.LayoutParams params = this.viewPager.getLayoutParams();

            // 列表区域尚未测量完成时稍后重试
            if (this.classListLayout == null || this.classListLayout.getMeasuredHeight() <= 0) {
                // When the list layout has no positive measured height yet, the same method is
                // scheduled again after 300 ms and keeps retrying until a height is available.
                ViewClickHelper.delay(TimeUnit.MILLISECONDS, 300L, null, new DelayCallback() {
                    @Override
                    public void onDelay(Long t) {
                        adjustListHeight();
                    }
                });
                return;
            }

            this.listHeight = this.classListLayout.getMeasuredHeight() - DensityUtils.dip2px(this.activity, 44.0F);
            params.height = this.listHeight;
            this.viewPager.setLayoutParams(params);
        }
    }

    //region 视图点击
    private void showDeleteClassDialog(ClassListBean classBean) {
        // Prompts about an expired class; the show and dismiss calls to DialogStateHelper are
        // paired so showResumeDialogIfNeeded can see that another dialog is on screen.
        TwoBtContentDialog dialog = TwoBtContentDialog.getInstance(false, false, Gravity.CENTER);

        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogStateHelper.getInstance().onDialogDismiss();
            }
        });

        dialog.setContentText("该班级已过期，不能继续学习").setLeftText("取消").setRightText("删除班级").setRightTextColor(R.color.cl_E1BB69).setOnRightClickListener(new ClickCallback() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Deletion is keyed by the class-student id, and the presenter reports the outcome
                // through onClassDeleted.
                presenter.deleteClass(classBean.getClassStudentId());
            }
        }).show(getChildFragmentManager(), "");

        DialogStateHelper.getInstance().onDialogShow();
    }

    /**
     * Opens the title menu if it is hidden and closes it if it is showing, building it first when
     * the previous one was dismissed.
     */
    private void togglePopupMenu() {
        if (this.popupWindow == null) {
            createTitlePopup();
        }

        if (!this.popupWindow.isShowing()) {
            this.popRedDot.setVisibility((showRedDot ? View.VISIBLE : View.GONE));

            // The x offset is the screen width minus 97.5dp; on a 1080px-wide screen at density 3
            // that is about 1080 - 292 = 788px, which places the menu near the right edge under
            // the toolbar.
            this.popupWindow.showAsDropDown(
                    this.toolbar,
                    DensityUtils.getScreenWidth(this.activity.getApplicationContext()) - DensityUtils.dip2px(this.activity.getApplicationContext(), 97.5F),
                    0
            );
        } else {
            this.popupWindow.dismiss();
        }
    }
    //endregion

    private void showResumeDialogIfNeeded() {
        // Renewal prompt logic in two branches: if the prompt was never shown, it appears only
        // when every listed class has expired; if it was shown, it may be reset once the stored
        // deadline has passed, and the method then runs again.
        if (!AiClassFrameHelper.getInstance().isClassFragmentShow()) return;

        if (!resumeDialogShown) {
            boolean allExpired = true;

            // An empty or null list returns without showing anything and without touching the
            // flags.
            if (StringUtils2.isNotEmpty(classList)) {
                for (ClassListBean cls : classList) {
                    // A single class whose stop time is still in the future is enough to skip the
                    // prompt; e.g. stop times of yesterday and next week give allExpired false.
                    if (cls.getClassStudentStopTime() > TimeHelper.now()) {
                        allExpired = false;
                        break;
                    }
                }
            } else {
                return;
            }

            if (!allExpired) {
                return;
            }

            ResumeEditDialog dlg = ResumeEditDialog.getInstance();

            // Choosing later stores a deadline of the start of today plus 3 days (3 * 24 * 3600000
            // = 259200000 ms) in preferences; the in-memory resumeDeadline only picks it up on the
            // next first load for this user.
            dlg.setOnLaterListener(new ClickCallback() {
                @Override
                public void onClick(View v) {
                    UserPrefHelper.setResumeDeadline(UserSession.getUserId() + "", DateUtil.getDayStart(TimeHelper.now()) + 3 * 24 * 3600000);
                }
            }).setOnResumeListener(new ClickCallback() {
                @Override
                public void onClick(View v) {
                    // With a non-empty resume flag, the first action needs both the flag "0" and
                    // the per-user flag; with an empty flag the per-user flag alone decides; every
                    // other case dispatches the second action code.
                    String resumeFlag = UserPrefHelper.getResumeFlag(activity, null);
                    int userId = (int) UserSession.getUserId();
                    if (StringUtils2.hasText(resumeFlag) ? (resumeFlag.equals("0") && UserPrefHelper.hasUserFlag(activity, userId)) : UserPrefHelper.hasUserFlag(activity, userId)) {
                        ActionDispatcher.dispatch(61588, null);
                    } else {
                        ActionDispatcher.dispatch(61589, null);
                    }
                }
            });

            // 如果没有在显示就弹窗提示
            if (!AiClassFrameHelper.getInstance().isClassFragmentShow() || this.paused || DialogStateHelper.getInstance().isDialogShowing()) {
                return;
            }

            // The shown flag is saved to preferences before the dialog opens, so it is not offered
            // again to this user until the deadline branch below clears it.
            UserPrefHelper.setResumeDialogShown(UserSession.getUserId() + "", true);
            resumeDialogShown = true;

            dlg.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    DialogStateHelper.getInstance().onDialogDismiss();
                }
            });

            // The dialog goes through getChildFragmentManager, which needs the fragment to be
            // attached, hence the isAdded check.
            if (isAdded()) {
                dlg.show(getChildFragmentManager(), "");
                DialogStateHelper.getInstance().onDialogShow();
            }
        } else {
            // A deadline of 0 or -1 means none was set; once a real deadline is in the past both
            // the flag and the deadline are cleared, and the recursive call takes the first branch
            // with the expiry check.
            if (this.resumeDeadline > 0 && TimeHelper.now() > this.resumeDeadline) {
                UserPrefHelper.setResumeDialogShown(UserSession.getUserId() + "", false);
                this.resumeDialogShown = false;
                UserPrefHelper.setResumeDeadline(UserSession.getUserId() + "", -1);
                this.resumeDeadline = -1;
                this.showResumeDialogIfNeeded();
            }
        }
    }

    /**
     * Runs from the runnable posted in refreshClassList, once the list event has been sent, and
     * returns early unless the class fragment is currently shown.
     */
    private void onClassFragmentShown() {
        if (!AiClassFrameHelper.getInstance().isClassFragmentShow()) {
            return;
        }

        showResumeDialogIfNeeded();
    }

    // region 接口实现
    @Override
    public void showNoClass() {
        // Puts the screen into the no-class mode (state 2).
        listState = 2;
        updateStateViews();
    }

    @Override
    public void playMockLive(ClassListBean classListBean, MockExamBean mockExamBean, boolean isInteractClass) {
        // Copies today's course time, id and name from the class into the passed mock exam bean,
        // changing that object, before the launch check.
        mockExamBean.setClassId(classListBean.getClassId());
        mockExamBean.setClassStartTime(DateUtil.format(classListBean.getTodayCourseStartTime(), "HH:mm"));
        mockExamBean.setClassEndTime(DateUtil.format(classListBean.getTodayCourseEndTime(), "HH:mm"));
        mockExamBean.setId(classListBean.getTodayCourseId());
        mockExamBean.setName(classListBean.getTodayCourseName());
        // Type 1 needs a non-empty cc room id and type 2 a non-empty live room id; any other
        // combination, including an unknown type, shows the failure toast instead.
        if ((mockExamBean.getType() == 1 && StringUtils2.hasText(mockExamBean.getCcRoomId()))
                || (mockExamBean.getType() == 2 && StringUtils2.hasText(mockExamBean.getLiveRoomId()))) {
            AiClassFrameHelper.playMockLiving(
                    mockExamBean.getClassStartTime(),
                    mockExamBean.getClassEndTime(),
                    mockExamBean.getClassId(),
                    mockExamBean.getId(),
                    mockExamBean.getType(),
                    mockExamBean.getCcRoomId(),
                    mockExamBean.getPlayPass(),
                    mockExamBean.getGenseeId(),
                    mockExamBean.getName(),
                    mockExamBean.getAuthorityUserId(),
                    mockExamBean.getTeacherName(),
                    mockExamBean.getLiveRoomSignature(),
                    1,
                    isInteractClass,
                    mockExamBean.getRedpackNotice(),
                    classListBean.getSkuId()
            );
        } else {
            ToastUtil.showLong("打开直播失败！");
        }
    }

    @Override
    public void onClassDeleted(long classId, String message) {
        // An empty message means the delete succeeded; any text is an error message shown as a
        // toast, and the list is left as it is.
        if (!StringUtils2.hasText(message)) {
            ToastUtil.show("删除成功");
            // Other screens hear about the deletion through the posted event, while the local copy
            // is updated below.
            ActivityTracker.post(new DelPastClassEvent(classId));

            // 已删除班级
            ClassListBean classBean = null;

            // The passed id is compared with getClassStudentId, matching the id that
            // showDeleteClassDialog sent to the presenter; the first match is removed.
            for (ClassListBean cls : classList) {
                if (cls.getClassStudentId() == classId) {
                    classBean = cls;
                    break;
                }
            }

            if (classBean != null) {
                classList.remove(classBean);
            }

            // Deleting the last class switches to no-class mode and reloads past classes and
            // notice state; otherwise the pager height is recomputed after 50 ms so the layout has
            // changed first.
            if (classList.size() == 0) {
                showNoClass();
                presenter.loadPastClass();
                presenter.loadNoticeState();
            } else {
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adjustListHeight();
                    }
                }, 50);
            }
        } else {
            ToastUtil.show(message);
        }
    }

    @Override
    public void stopRefreshing() {
        // finishRefresh is called only while the header is actually refreshing, so calling this at
        // other times has no effect.
        if (this.refreshLayout.getState() == RefreshState.Refreshing) {
            this.refreshLayout.finishRefresh();
        }
    }

    @Override
    public void setRedDotVisible(boolean visible) {
        // The flag is stored so a popup created later can show the same dot state.
        showRedDot = visible;

        this.titleRedDot.setVisibility((visible ? View.VISIBLE : View.GONE));

        if (this.popRedDot != null) {
            this.popRedDot.setVisibility((visible ? View.VISIBLE : View.GONE));
        }
    }

    @Override
    public void updateNoClassPastButton() {
        // In no-class mode the past-classes button follows hasPastClass; in list mode the same
        // fact is posted as an event for the list pages; other modes ignore the call.
        if (this.listState == 2) {
            this.noClassPastButton.setVisibility(this.presenter.hasPastClass() ? View.VISIBLE : View.GONE);
        } else if (this.listState == 3) {
            ActivityTracker.post(new HasPastCourseEvent(this.presenter.hasPastClass()));
        }
    }

    @Override
    public void showLoadingState() {
        // Moves to state 4 so the state layout is visible before it switches to its loading view.
        listState = 4;
        updateStateViews();
        stateLayout.showLoading();
    }
    // endregion

    // region 视图点击
    public void handleClassClick(int position, Object entity, int type) {
        // The entity is cast to ClassListBean without a check, so every click event sent here must
        // carry one; the type codes pick the action.
        ClassListBean classBean = (ClassListBean) entity;

        // These two codes only show a toast and open nothing.
        if (type == 16711940) {
            ToastUtil.show(getString(R.string.ai_class_leave_class_tip));
        } else if (type == 16711942) {
            ToastUtil.show(getString(R.string.ai_class_pay_past_tip));
        } else if ((type == 16711939 && classBean.getCourseType() == 1) || type == 16711957) {
            if (classBean.getClassCourseType() == 8) {
                presenter.requestConsultAlert(classBean);
            } else {
                showDeleteClassDialog(classBean);
            }
        } else {
            // This code opens the payment order page and does not return, so the intercept check
            // below can still send the user to the course home.
            if (type == 16711956) {
                PayInstalmentHelper.jumpToPaymentOrder(activity, "" + classBean.getOrderId());
            }

            // For course type 0, a non-zero result from isNeedIntercept sends the user to the
            // course home no matter which type code was clicked.
            if (
                    classBean.getCourseType() == 0 && ClassListFiltHelper.getInstance().isNeedIntercept(
                            classBean.getClassStudentId(),
                            classBean.getClassOpenNoticeStatus(),
                            classBean.getAgreementStatus(),
                            classBean.getAgreementType(),
                            classBean.getInsuranceId()
                    ) != 0
            ) {
                AiClassFrameHelper.jumpSysCourseHomeActivity(classBean);
            } else if (type == 16715793 || type == 16711939) {
                if (classBean.getCourseType() == 1) {
                    Intent intent = new Intent(activity, SpecialActivity.class);
                    intent.putExtra("classId", classBean.getClassId());
                    intent.putExtra("classBean", classBean);
                    startActivity(intent);
                } else {
                    AiClassFrameHelper.jumpSysCourseHomeActivity(classBean);
                }
            } else if (type == 16711941) {
                // Poster sharing and both live actions need a connection; offline taps only show
                // the network toast.
                if (NetworkUtils2.isConnected(activity)) {
                    presenter.loadPosterShare(classBean);
                } else {
                    ToastUtil.show(getString(R.string.ai_str_duia_d_net_error_tip));
                }
            } else if (type == 16711937) {
                if (NetworkUtils2.isConnected(activity)) {
                    presenter.playLive(classBean, true);
                } else {
                    ToastUtil.show(getString(R.string.ai_str_duia_d_net_error_tip));
                }
            } else if (type == 16711938) {
                if (NetworkUtils2.isConnected(activity)) {
                    presenter.playLive(classBean, false);
                } else {
                    ToastUtil.show(getString(R.string.ai_str_duia_d_net_error_tip));
                }
            } else if (type == 16711945) {//预约详情
                // Appointment detail and list pages both take the class-student id as a string.
                UrlHostHelper.jumpToAppointmentDetail(activity, "" + classBean.getClassStudentId());

            } else if (type == 16711944) {//预约列表
                UrlHostHelper.jumpToAppointmentList(activity, "" + classBean.getClassStudentId());

            } else if (type == 16711943) {
                if (NetworkUtils2.isConnected(activity)) {
                    // Service chat opens only for classes with hasService equal to 1; any other
                    // value shows a not-available toast.
                    if (classBean.getHasService() == 1) {
                        SobotHelper.serviceByNet(activity, 15855875, classBean.getSkuId(), this, "" + classBean.getClassScheduleId());
                    } else {
                        ToastUtil.show("暂未开通教务服务");
                    }
                } else {
                    ToastUtil.show(getString(R.string.ai_str_duia_d_net_error_tip));
                }
            }
        }
    }
    // endregion

    // region 覆盖
    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        // Every view the fragment uses is cached once here; each cast must match the widget type
        // in the layout.
        this.noClassLayout = FBIF(R.id.cl_class_noclass);
        this.noLoginLayout = FBIF(R.id.cl_class_nologin);
        this.loginChangeCourseText = (TextView) FBIF(R.id.tv_aiclass_lgochangecourse);
        this.changeCourseText = (TextView) FBIF(R.id.tv_aiclass_gochangecourse);
        this.noClassButton = FBIF(R.id.tv_class_noclass_bt);
        this.noClassPastButton = FBIF(R.id.tv_class_noclass_past);
        this.noLoginButton = FBIF(R.id.tv_class_nologin_bt);
        this.moreClassText = (TextView) FBIF(R.id.tv_class_more_class);
        this.titleLayout = FBIF(R.id.cl_class_title);
        this.adminText = (TextView) FBIF(R.id.tv_class_admin);
        this.classListLayout = FBIF(R.id.cl_class_list);
        this.viewPager = (ViewPager) FBIF(R.id.vp_class_list);
        this.stateLayout = (ProgressFrameLayout) FBIF(R.id.state_class_root);
        this.refreshLayout = (SmartRefreshLayout) FBIF(R.id.rfl_class_list);
        this.toolbar = FBIF(R.id.tb_class_list);
        this.replaceIndexView = FBIF(R.id.v_replace_idx);
        this.titleRedDot = FBIF(R.id.iv_list_title_red);
        this.moreIcon = FBIF(R.id.iv_list_more);
        this.searchIcon = FBIF(R.id.iv_list_search);
        this.recordText = FBIF(R.id.tv_list_record);
        this.recordIcon = FBIF(R.id.iv_list_record);
        this.indicatorView = (ScrollIndicatorView) FBIF(R.id.idx_class_list);
        this.titleBgView = FBIF(R.id.v_title_bg);
        this.allListIcon = (ImageView) FBIF(R.id.iv_all_list);
        this.sysListIcon = (ImageView) FBIF(R.id.iv_sys_list);
        this.freeListIcon = (ImageView) FBIF(R.id.iv_free_list);
        this.addListIcon = (ImageView) FBIF(R.id.iv_add_list);
        this.calendarIcon = (ImageView) FBIF(R.id.iv_list_days);
        this.allListText = (TextView) FBIF(R.id.tv_all_list);
        this.sysListText = (TextView) FBIF(R.id.tv_sys_list);
        this.freeListText = (TextView) FBIF(R.id.tv_free_list);
        this.addListText = (TextView) FBIF(R.id.tv_add_list);
        this.appBarLayout = (AppBarLayout) FBIF(R.id.abl_class_list);
        this.dakaIcon = FBIF(R.id.iv_class_list_daka);
        this.dakaText = (TextView) FBIF(R.id.tv_class_list_daka);
        this.addTipIcon = FBIF(R.id.iv_add_tip);
        this.indexBar = FBIF(R.id.v_idx_bar);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_fragment_class_list_new_layout;
    }

    @Override
    public void showEmpty() {
        // Sets list mode (state 3) and tells the state layout to show its content.
        listState = 3;
        updateStateViews();
        stateLayout.showContent();
    }

    @Override
    public void hideShareLoading() {
        // The dialog is only built on the first showShareLoading, so it may still be null here.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    @Override
    public void initDataAfterView() {
        // The presenter is initialised here only for a logged-in session; refreshOnUserChange
        // calls init again on every user change.
        if (UserSession.isLogin()) {
            presenter.init();
        }
    }

    @Override
    public void initDataBeforeView() {
        // Lists and presenter exist before any view callback, so presenter results never find null
        // lists.
        this.classList = new ArrayList<>();
        this.classTopIds = new ArrayList<>();
        this.presenter = new ClassListPresenter(this);
        this.loadingDialog = new ProgressDialog();
    }

    /**
     * The lint warning is suppressed because the pager touch listener below observes events
     * without calling performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListener() {
        ViewClickHelper.setOnClick(this.noClassButton, this);
        ViewClickHelper.setOnClick(this.noClassPastButton, this);
        ViewClickHelper.setOnClick(this.loginChangeCourseText, this);
        ViewClickHelper.setOnClick(this.changeCourseText, this);
        ViewClickHelper.setOnClick(this.searchIcon, this);
        ViewClickHelper.setOnClick(this.noLoginButton, this);
        ViewClickHelper.setOnClick(this.moreClassText, this);
        ViewClickHelper.setOnClick(this.recordText, this);
        ViewClickHelper.setOnClick(this.recordIcon, this);
        ViewClickHelper.setOnClick(this.allListIcon, this);
        ViewClickHelper.setOnClick(this.allListText, this);
        ViewClickHelper.setOnClick(this.sysListIcon, this);
        ViewClickHelper.setOnClick(this.sysListText, this);
        ViewClickHelper.setOnClick(this.freeListIcon, this);
        ViewClickHelper.setOnClick(this.freeListText, this);
        ViewClickHelper.setOnClick(this.addListIcon, this);
        ViewClickHelper.setOnClick(this.addListText, this);
        ViewClickHelper.setOnClick(this.calendarIcon, this);
        ViewClickHelper.setOnClick(this.dakaIcon, this);
        ViewClickHelper.setOnClick(this.dakaText, this);
        ViewClickHelper.setOnClick(this.adminText, this);
        ViewClickHelper.setOnClick(this.moreIcon, this);

        // verticalOffset is 0 when expanded and negative as the bar collapses; dividing its
        // negation by 94dp gives the animation progress, e.g. -141px at density 3 (94dp = 282px)
        // gives 0.5.
        this.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                float offset = -(verticalOffset * 1.0f) / (StringUtils2.dpToPx(94.0F));

                titleAnim.setPercent(offset);
            }
        });

        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });

        // Only page selection matters here: it mirrors the pager position onto the tab icons
        // through selectTab.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Once a drag moves more than 20px sideways, pull-to-refresh is disabled and the parents
        // are told not to intercept, so the swipe stays with the pager; both are restored on
        // ACTION_UP. Returning false leaves the event for the pager itself.
        this.viewPager.setOnTouchListener(new View.OnTouchListener() {
            float startX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    startX = event.getX();
                }
                if (action == MotionEvent.ACTION_MOVE) {
                    float moveX = Math.abs(event.getX() - startX);
                    if (moveX > 20) {
                        //让父类不拦截该scrollview的触摸事件
                        refreshLayout.setEnabled(false);
                        viewPager.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (action == MotionEvent.ACTION_UP) {
                    viewPager.requestDisallowInterceptTouchEvent(false);
                    refreshLayout.setEnabled(true);
                }
                return false;
            }
        });
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        this.moreClassText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.moreClassText.getPaint().setAntiAlias(true);

        // With three offscreen pages on each side, all four tab pages stay alive while swiping.
        this.viewPager.setOffscreenPageLimit(3);

        selectTab(0);
        viewPager.setCurrentItem(0);
        setupTabIndicator(indicatorView, viewPager);

        refreshLayout.setHeaderMaxDragRate(1.8f);
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(true);

        this.setupTitleAnimation();
    }

    @Override
    public void clearBanners() {
        // Posting null tells the banner subscribers to clear what they show.
        this.posters = null;
        ActivityTracker.post(new ClassListBannerDataEvent(null));
    }

    @Override
    public void playCourse(ClassListBean classBean, CourseExtraInfoBean courseBean) {
        if (courseBean == null) {
            return;
        }
        if ("INTERVIEW_CLASS".equalsIgnoreCase(courseBean.getClassType())) {
            if (courseBean.getType() == 2) {
                ToastUtil.show("请到官网上课");
                return;
            }
            LivingVodHelperProxy.toMNChapterLiving(classBean.getClassId(), classBean.getTodayCourseId(), courseBean);
        } else {
            AiClassFrameHelper.playCourseLiving(
                    false,
                    0,
                    classBean.getClassId(),
                    classBean.getTodayCourseId(),
                    classBean.getClassTypeTitle(),
                    courseBean.getScheduleChapterName(),
                    courseBean.getScheduleLectureName(),
                    courseBean.getStartTime(),
                    courseBean.getEndTime(),
                    classBean.getClassTypeId() + "",
                    classBean.getClassChat() == 1,
                    classBean.getRedpackNotice(),
                    courseBean.getType(),
                    courseBean,
                    classBean.getSkuId()
            );
        }

        // The live-entry statistic is recorded only for launches that did not return early above.
        TongjiHelper.onLiveEntry("班级列表", "1");
    }

    @Override
    public void refreshClassList(List<ClassListBean> bkList) {
        AiClassFrameHelper.getInstance().notifyListDataRefresh();

        List<ClassListBean> classes = new ArrayList<>();

        if (StringUtils2.isNotEmpty(bkList)) {
            for (ClassListBean cls : bkList) {
                // Entries with isShow equal to 1 are dropped; e.g. isShow values 0, 1, 2 keep the
                // first and third entries.
                if (cls.getIsShow() != 1) {
                    classes.add(cls);
                }
            }
        }

        if (!StringUtils2.isNotEmpty(classes)) {
            showNoClass();
            return;
        }

        // 只有在首次加载班级列表成功后才去请求其余数据
        if (!this.listInitialized) {
            // Per-user renewal flags are read only once per user, because listInitialized is reset
            // only in refreshOnUserChange.
            this.resumeDialogShown = UserPrefHelper.isResumeDialogShown(UserSession.getUserId() + "");
            this.resumeDeadline = UserPrefHelper.getResumeDeadline(UserSession.getUserId() + "");
            this.loadSignInfo();
            this.presenter.loadPosters();
            // The follow-up list request uses the no-argument form, alongside the poster and
            // sign-info requests.
            this.presenter.loadClassList();
            this.listInitialized = true;
        }

        // 刷新班级置顶标志
        boolean isTopChanged = false;

        // && binds tighter than ||, so this is true whenever the helper's pinned list is
        // non-empty, or when the local ids are non-null and differ from it; e.g. helper [12] and
        // local [12] still count as changed.
        if (classTopIds != null && !classTopIds.equals(AiClassFrameHelper.getInstance().getClassTopIds()) || StringUtils2.isNotEmpty(AiClassFrameHelper.getInstance().getClassTopIds())){
            classTopIds = AiClassFrameHelper.getInstance().getClassTopIds();
            isTopChanged = true;
        }

        // 数据未变化不刷新
        if (!isTopChanged && StringUtils2.isNotEmpty(this.classList) && this.classList.equals(classes)) {
            Log.e("LG", "班级列表数据重复，界面不刷新");
            return;
        }

        AiClassFrameHelper.getInstance().handleClassHomeTip();

        this.listState = 3;
        updateStateViews();
        // classList holds the filtered order first; the block below replaces it with the
        // pinned-first order.
        this.classList = classes;

        //给置顶的班级列表重新排序
        if (classTopIds != null && StringUtils2.isNotEmpty(classes)){
            List<ClassListBean> topList = new ArrayList<>();
            for (Integer classId:classTopIds){
                for (ClassListBean bean : classList){
                    if (bean.getClassStudentId() == classId){
                        bean.setTop(1);
                        topList.add(bean);
                        break;
                    }
                }
            }

            for (ClassListBean bean : classList){
                if (!classTopIds.contains(bean.getClassStudentId())){
                    bean.setTop(0);
                    topList.add(bean);
                }
            }

            classList = topList;
        }


        // Posting to the pager's queue lets the view updates above go through first; the event
        // carries the final reordered list and the past-class flag, then the renewal prompt check
        // runs.
        this.viewPager.post(new Runnable() {
            @Override
            public void run() {
                ActivityTracker.post(new ClassListDataNewEvent(classList, presenter.hasPastClass()));
                onClassFragmentShown();
            }
        });

        // When every class has type 6, the sign views and study calendar are hidden; one class of
        // another type is enough to show the calendar.
        boolean isAllSys = true;
        for (ClassListBean cls : classList) {
            if (cls.getType() != 6) {
                isAllSys = false;
                break;
            }
        }

        if (isAllSys) {
            dakaText.setVisibility(View.GONE);
            dakaIcon.setVisibility(View.GONE);
            calendarIcon.setVisibility(View.GONE);
        } else {
            calendarIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * EventBus delivers on the main thread, so the click can touch views and start activities
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassListClickEvent(ClassListClickEvent event) {
        handleClassClick(event.getPosition(), event.getEntity(), event.getType());
    }

    /**
     * If the class fragment is on screen, the list reloads at once; if not, the helper is notified
     * and the reload waits for onResume through pendingRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassListFinishEvent(ClassListFinishEvent event) {
        // 页面不可见时延后到 onResume 再刷新
        if (AiClassFrameHelper.getInstance().isClassFragmentShow()) {
            presenter.loadClassList(false);
            pendingRefresh = false;
        } else {
            AiClassFrameHelper.getInstance().notifyListDataRefresh();
            pendingRefresh = true;
        }
    }

    /**
     * A pin change reruns the full list update using the helper's current work list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassesTopEvent(ClassesTopEvent event) {
        refreshClassList(AiClassFrameHelper.getInstance().getWorkLists());
    }

    /**
     * Single click handler for the fragment's own views (wired in initListener) and the popup rows
     * (wired in createTitlePopup); popup rows dismiss the popup first, which also clears the field
     * through its dismiss listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tv_class_nologin_bt) {
            Bundle bundle = new Bundle();

            bundle.putString("type", "duiaapp");
            bundle.putString("task", "finish");
            bundle.putString("scene", "other");
            bundle.putString("position", "r_bjyzc_otherregister");
            // The bundle values are passed to the action dispatcher unchanged; only the action
            // code selects the target.
            ActionDispatcher.dispatch(61591, bundle);
        } else if (id == R.id.tv_list_record || id == R.id.iv_list_record) {
            Intent intent = new Intent(getActivity(), LearningRecordActivity.class);

            startActivity(intent);
            TongjiHelper.onLearningRecordClick();
        } else if (id == R.id.tv_class_noclass_past) {
            ActionDispatcher.dispatch(61544, null);
        } else if (id == R.id.tv_class_noclass_bt) {
            // Both buy entries open the goods list for the device SKU and differ only in the
            // source tag.
            WapJumpUtils.jumpToGoodsList(activity, (int) DeviceInfo2.getSkuId(activity), "study_index");
        } else if (id == R.id.tv_class_more_class) {
            WapJumpUtils.jumpToGoodsList(activity, (int) DeviceInfo2.getSkuId(activity), "home_page");
        } else if (id == R.id.iv_all_list || id == R.id.tv_all_list) {
            // Tab clicks only move the pager; the highlight follows through onPageSelected and
            // selectTab.
            this.viewPager.setCurrentItem(0);
        } else if (id == R.id.iv_sys_list || id == R.id.tv_sys_list) {
            this.viewPager.setCurrentItem(1);
        } else if (id == R.id.iv_free_list || id == R.id.tv_free_list) {
            this.viewPager.setCurrentItem(2);
        } else if (id == R.id.iv_add_list || id == R.id.tv_add_list) {
            this.viewPager.setCurrentItem(3);
        } else if (id == R.id.iv_list_days) {
            Intent intent = new Intent(this.activity, StudyCalendarActivity.class);
            startActivity(intent);
        } else if (id == R.id.iv_class_list_daka) {
            // Signing in needs a connection; offline taps show a long toast and send no request.
            if (!NetworkUtils2.isConnected(getActivity())) {
                ToastUtil.showLong("打卡失败，请检查网络设置");
                return;
            }

            this.showShareLoading();

            // Both outcomes hide the progress dialog; a successful reply updates the views and
            // checkedIn with the same rules as loadSignInfo.
            IntegralAExportHelper.getInstance().reflex_integralSign(getLayoutInflater(), getFragmentManager(),
                    new IntegralSignStateListener() {
                        @Override
                        public void signErroOrException(StateInfo signModule, String erro) {
                            hideShareLoading();
                        }

                        @Override
                        public void signInfo(int signMode, int signAndWriteState, int totalDays, int allContinuousDays) {
                            hideShareLoading();
                            signState = signAndWriteState;
                            if (signAndWriteState == 1 || signAndWriteState == 2) {
                                dakaText.setVisibility(View.VISIBLE);
                                dakaIcon.setVisibility(View.GONE);
                                dakaText.setText("累计签到" + allContinuousDays + "天");
                                checkedIn = true;
                            } else {
                                dakaText.setVisibility(View.GONE);
                                dakaIcon.setVisibility(View.VISIBLE);
                                checkedIn = false;
                            }
                        }
                    }
            );
        } else if (id == R.id.tv_class_admin || id == R.id.ll_admin) {
            // The admin entry can come from the title text while no popup exists, so the popup is
            // dismissed only when present.
            if (this.popupWindow != null) {
                this.popupWindow.dismiss();
            }

            AiClassFrameHelper.getInstance().setUserAdminRole();
            AiClassFrameHelper.jumpAiAdminActivity();
        } else if (id == R.id.ll_class_activity) {
            popupWindow.dismiss();
            TongjiHelper.onClassActivityClick();

            // The daily statistic is sent only when the saved time falls on a different day from
            // now; the new time is then saved for this user.
            long redTime = UserPrefHelper.getClassActivityTime((int) UserSession.getUserId());
            long now = TimeHelper.now();

            if (!DateUtil.isSameDay(now, redTime)) {
                TongjiHelper.onClassActivityDailyClick();
                UserPrefHelper.setClassActivityTime(now, (int) UserSession.getUserId());
            }

            // 直接跳转活动页
            startActivity(new Intent(activity, ActionsActivity.class));
        } else if (id == R.id.iv_list_search) {
            Intent intent = new Intent(this.activity, SearchClassesActivity.class);
            this.startActivity(intent);
        } else if (id == R.id.iv_list_more) {
            togglePopupMenu();
        } else if (id == R.id.ll_zhengshu) {
            popupWindow.dismiss();

            Intent intent = new Intent(this.activity.getApplicationContext(), MyCertificateActivity.class);

            startActivity(intent);
        } else if (id == R.id.ll_message) {
            popupWindow.dismiss();

            Intent intent = new Intent(this.activity.getApplicationContext(), MyNewsActivity.class);

            startActivity(intent);
        } else if (id == R.id.ll_guide) {
            popupWindow.dismiss();

            UrlHostHelper.jumpToWebByType(getActivity(), "18");
            TongjiHelper.onGuideClick();
        } else if (id == R.id.tv_class_list_daka) {
            // Tapping the running total opens the day sign dialog instead of signing again.
            IntegralAExportHelper.getInstance().showDaySignDialog(getFragmentManager(), getLayoutInflater());
        } else if (id == R.id.tv_aiclass_gochangecourse || id == R.id.tv_aiclass_lgochangecourse) {
            AiClassHelper.jumpClassChangeActivity(getContext());
        } else if (id == R.id.ll_class_course) {
            popupWindow.dismiss();

            AiClassHelper.jumpClassChangeActivity(getContext());
        }
    }

    /**
     * The presenter is destroyed in onDetach rather than with the view.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.presenter.destroy();
    }

    @Override
    public void onPause() {
        // Setting paused stops showResumeDialogIfNeeded from opening the renewal dialog while the
        // fragment is in the background.
        super.onPause();
        paused = true;
    }

    /**
     * After a user change the reset in refreshOnUserChange is enough. Otherwise: state 1 only
     * checks the SKU; state 2 runs a pending reload and the SKU check; state 3 runs a pending
     * reload, fetches sign info if not signed in and reloads the list; state 4 only runs a pending
     * reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;

        if (!this.refreshOnUserChange()) {
            if (this.listState != 1) {
                if (pendingRefresh) {
                    presenter.loadClassList(false);
                    pendingRefresh = false;
                }

                if (this.listState >= 3) {
                    if (this.listState == 3) {
                        if (!checkedIn) {
                            loadSignInfo();
                        }
                        this.presenter.loadClassList();
                    }
                } else {
                    this.checkSkuUpdate();
                }
            } else {
                this.checkSkuUpdate();
            }
        }

        // The pager height is recomputed after the current layout pass on every resume, whatever
        // branch ran above.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                adjustListHeight();
            }
        });
    }

    @Override
    public void onShareSubscribe(Disposable disposable) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabIndexChangeEvent(TabIndexChangeEvent event) {
        this.viewPager.setCurrentItem(AiClassFrameHelper.getInstance().getClassListTabIndex());
    }
    // endregion

    // region 对话框类
    @Override
    public void dismissLoading() {
        // Closes the modal dialog opened by showLoading.
        this.loadingDialog.dismiss();
    }

    @Override
    public void showErrorState() {
        this.listState = 4;
        updateStateViews();
        stateLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils2.isConnected(activity.getApplicationContext())) {
                    ToastUtil.show(getString(R.string.ai_str_duia_d_net_error_tip));
                } else {
                    showLoadingState();
                    presenter.loadPastClass();
                    presenter.loadNoticeState();
                }
            }
        });
    }

    @Override
    public void showLoading() {
        // Shown through the child fragment manager, so the dialog is tied to this fragment.
        this.loadingDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showShareLoading() {
        if (shareDialog == null) {
            shareDialog = new ProgressDialog();
            shareDialog.setShowText(true);
            shareDialog.setMessage("加载中...");
        }
        shareDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showPosters(List<PosterBean> posters) {
        this.posters = posters;
        ActivityTracker.post(new ClassListBannerDataEvent(posters));
    }

    @Override
    public void refreshClassListFromWork() {
        refreshClassList(AiClassFrameHelper.getInstance().getWorkLists());
    }

    @Override
    public void showPlannerDialog(boolean isInternational) {
        if (isInternational) {
            TwoBtTitleDialog dialog = TwoBtTitleDialog.getInstance(false, false, Gravity.CENTER);

            dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    DialogStateHelper.getInstance().onDialogDismiss();
                }
            });

            dialog.setTitleText("联系学习规划师\n课程服务期可延长7天")
                    .setLeftText("取消")
                    .setRightText("联系规划师")
                    .setTitleLines(2)
                    .setRightTextColor(R.color.cl_e3be77)
                    .setOnLeftClickListener(new ClickCallback() {
                        @Override
                        public void onClick(View v) {
                            // The left handler logs the consultation with final argument 2 and
                            // does not call dismiss itself; the right handler dismisses, shows a
                            // toast and logs with final argument 1.
                            if (presenter.getCurrentClass() != null) {
                                XnTongjiCall.consultation(activity, presenter.getCurrentClass().getSkuId(), "study_index",
                                        "c_lbbjgqzx_studyconsult", "econsult",
                                        "" + TimeHelper.now(), "" + UserSession.getUserId(), UserSession.getPhone(), "-1", 5,
                                        presenter.getCurrentClass().getClassId(), presenter.getCurrentClass().getClassTypeTitle(), 2);
                            }
                        }
                    })
                    .setOnRightClickListener(new ClickCallback() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            ToastUtil.show("3小时内学习规划师会联系你");

                            if (presenter.getCurrentClass() != null) {
                                XnTongjiCall.consultation(activity, presenter.getCurrentClass().getSkuId(), "study_index",
                                        "c_lbbjgqzx_studyconsult", "econsult",
                                        "" + TimeHelper.now(), "" + UserSession.getUserId(), UserSession.getPhone(), "-1", 5,
                                        presenter.getCurrentClass().getClassId(), presenter.getCurrentClass().getClassTypeTitle(), 1);
                            }
                        }
                    });

            dialog.show(getChildFragmentManager(), "");
            DialogStateHelper.getInstance().onDialogShow();
        } else {
            if (presenter.getCurrentClass() != null) {
                showDeleteClassDialog(presenter.getCurrentClass());
            }
        }
    }
    // endregion

    class TabSlideBar implements ScrollBar {
        private float topOffset = StringUtils2.dpToPx(5.0F);
        private float bottomOffset = StringUtils2.dpToPx(3.0F);
        /**
         * stepDistance and itemWidth are the per-tab travel distances used by onPageScrolled, both
         * given in dp and converted to pixels.
         */
        private float stepDistance = StringUtils2.dpToPx(55.0F);
        private float itemWidth = StringUtils2.dpToPx(64.0F);
        /**
         * Distance from tab 0 to tab 1 for the bar.
         */
        private float startOffset = StringUtils2.dpToPx(55.0F);

        protected int layoutId;
        protected int fixedHeight;
        protected int fixedWidth;

        protected Context context;
        protected View slideView;
        protected ScrollBar.Gravity slideGravity;

        private ViewGroup.LayoutParams slideLayoutParams;

        /**
         * Inflates the bar layout against a throwaway LinearLayout without attaching it, so the
         * root keeps LayoutParams from which the fixed width and height are read.
         */
        public TabSlideBar(Context context, int layoutId, ScrollBar.Gravity gravity) {
            this.context = context;
            this.layoutId = layoutId;
            this.slideView = LayoutInflater.from(context).inflate(layoutId, new LinearLayout(context), false);
            this.slideLayoutParams = this.slideView.getLayoutParams();

            this.fixedHeight = this.slideView.getLayoutParams().height;
            this.fixedWidth = this.slideView.getLayoutParams().width;
            this.slideGravity = gravity;
        }

        /**
         * A positive height from the layout is fixed; otherwise the value the indicator offers is
         * stored in the layout params and returned.
         */
        @Override
        public int getHeight(int height) {
            if (this.fixedHeight > 0) {
                return this.fixedHeight;
            } else {
                this.slideLayoutParams.height = height;
                return height;
            }
        }

        /**
         * Same rule as getHeight, applied to the width.
         */
        @Override
        public int getWidth(int width) {
            if (this.fixedWidth > 0) {
                return this.fixedWidth;
            } else {
                this.slideLayoutParams.width = width;
                return width;
            }
        }

        @Override
        public ScrollBar.Gravity getGravity() {
            return this.slideGravity;
        }

        @Override
        public View getSlideView() {
            return this.slideView;
        }

        /**
         * Moves the fragment's indexBar, not slideView, by translationX. At density 3, startOffset
         * and stepDistance are 165px and itemWidth 192px: position 1 halfway through gives 165 +
         * 96 = 261px, and position 3 stays at 165 + 192 + 165 = 522px.
         */
        @Override
        public void onPageScrolled(int position, float movePercent, int positionOffsetPixels) {
            ObjectAnimator oa = null;
            AnimatorSet animatorSet = null;

            switch (position) {
                case 0:
                    oa = ObjectAnimator.ofPropertyValuesHolder(
                            indexBar,
                            PropertyValuesHolder.ofFloat("translationX", startOffset * movePercent),
                            PropertyValuesHolder.ofFloat("translationY", 0f)
                    );
                    animatorSet = new AnimatorSet();
                    break;
                case 1:
                    oa = ObjectAnimator.ofPropertyValuesHolder(
                            indexBar,
                            PropertyValuesHolder.ofFloat("translationX", startOffset + itemWidth * movePercent),
                            PropertyValuesHolder.ofFloat("translationY", 0f)
                    );
                    animatorSet = new AnimatorSet();
                    break;
                case 2:
                    oa = ObjectAnimator.ofPropertyValuesHolder(
                            indexBar,
                            PropertyValuesHolder.ofFloat("translationX", startOffset + itemWidth + stepDistance * movePercent),
                            PropertyValuesHolder.ofFloat("translationY", 0f)
                    );
                    animatorSet = new AnimatorSet();
                    break;
                case 3:
                    oa = ObjectAnimator.ofPropertyValuesHolder(
                            indexBar,
                            PropertyValuesHolder.ofFloat("translationX", startOffset + itemWidth + stepDistance),
                            PropertyValuesHolder.ofFloat("translationY", 0f)
                    );
                    animatorSet = new AnimatorSet();
                    break;
                default:
                    break;
            }

            // Positions outside 0 to 3 leave oa null and move nothing; for the others a
            // zero-duration set applies the translation at once.
            if (oa != null) {
                animatorSet.play(oa);
                animatorSet.setDuration(0);
                animatorSet.start();
            }
        }
    }
}
