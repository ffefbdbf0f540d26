/*
 * Builds a horizontally scrolling row of tagged tab buttons in the course header and routes each
 * tab click, by its tag, to a dialog, an activity launch or a helper jump. The
 * SpecialCoursePresenter created in initDataBeforeView answers through the SpecialCourseView
 * callbacks. Class info sets the share-lock header layout and decides between a home dialog and a
 * refresh. The pro-up parameter decides whether the 专属特权 tab shows and which WeChat dialog opens.
 * The receive token feeds the share-lock dialog and the textbook intent, and needsRefresh, set
 * when a WeChat bind succeeds, triggers a presenter refresh in onResume.
 */
package com.evdanix.ai_class.ui_new.course.view.special;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.dialog.ClassExpireDateDialog;
import com.evdanix.ai_class.dialog.ShareLockDialog;
import com.evdanix.ai_class.dialog.SpecialClassBindWeChatDialog;
import com.evdanix.ai_class.dialog.SpecialClassBoundWeChatDialog;
import com.evdanix.ai_class.entity.ClassShortInfo;
import com.evdanix.ai_class.entity.ProUpParamBean;
import com.evdanix.ai_class.entity.ShareLockEntity;
import com.evdanix.ai_class.entity.UserReceiveTokenEntity;
import com.evdanix.ai_class.event.HandleDownShowEvent;
import com.evdanix.ai_class.event.ShareSaleLockEvent;
import com.evdanix.ai_class.event.ShareSaleLockViewEvent;
import com.evdanix.ai_class.hepler.SharePreHelper;
import com.evdanix.ai_class.hepler.UrlHostHelper;
import com.evdanix.ai_class.ui.textdown.ui.TextbookActivity;
import com.evdanix.ai_class.ui_new.course.view.base.ClassBaseFragment;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.module_frame.ai_class.TeacherInfoBean;
import com.evdanix.tool_core.helper.ActionDispatcher;
import com.evdanix.tool_core.helper.ActivityTracker;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.tool_core.helper.TipUtil;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import network.NetworkUtils2;
import com.evdanix.tool_core.helper.UserSession;
import util.DateUtil;
import util.UrlBuilder;
import app.utils.StringUtils2;

/**
 * Presenter-driven course screen that needs a host activity implementing SpecialInteraction and a
 * populated classListBean before its header is built.
 */
public class SpecialCourseFragment extends ClassBaseFragment implements SpecialCourseView {
    /**
     * Created in initDataBeforeView, so every path that calls the presenter must run after that
     * point.
     */
    protected SpecialCoursePresenter presenter;
    /**
     * Holds one view per tab in insertion order plus a trailing untagged spacer; index 0 is always
     * 模考入口 and index 1 is always 专属特权.
     */
    private LinearLayout topScrollLayout;
    /**
     * Set in onAttach from the host activity; the null checks cover calls made before attachment.
     */
    private SpecialInteraction specialInteraction;
    private View topView;
    private View shareLockView;
    HorizontalScrollView scrollLayout;
    ClassShortInfo classInfo;
    UserReceiveTokenEntity receiveTokenEntity;
    ProUpParamBean proUpParam;
    SpecialClassBindWeChatDialog bindWeChatDialog;
    SpecialClassBoundWeChatDialog boundWeChatDialog;
    /**
     * Selects exclusive_privilege_anim_style2 for both WeChat dialogs; becomes true only when
     * setMockEntryVisible reveals the mock tab.
     */
    boolean useAltAnimStyle = false;
    /**
     * Set by either WeChat dialog's bind-success callback and cleared only when a new pro-up
     * parameter arrives, so every resume in between refreshes again.
     */
    private boolean needsRefresh = false;

    /**
     * Built lazily on the first header scroll and then reused, so it stays bound to the views it
     * found at that first call.
     */
    private ExpectAnim expectAnim;

    @Override
    protected int getLayoutType() {
        return 1;
    }

    @Override
    protected View createHeaderView() {
        View inflate = LayoutInflater.from(activity).
                inflate(R.layout.ai_special_course_layout, null);
        // Fills topScrollLayout here, which must happen before the visibility setters run, because
        // they return early while it is null.
        initTopTabs(inflate);
        return inflate;
    }

    @Override
    protected int getHeaderHeight() {
        return StringUtils2.dp2px(100);
    }

    @Override
    protected void onScrollOffset(float scrollY) {
    }

    @Override
    public void onClassInfoLoaded(ClassShortInfo info) {
        classInfo = info;
        if (specialInteraction != null) {
            specialInteraction.setClassInfo(info);
        }
        // Resizes the header for share-locked courses before the lock-view event is posted, so
        // that event is sent after the header has been resized.
        updateShareLockView(info);
        ActivityTracker.post(new ShareSaleLockViewEvent(info));
        //展示首页弹窗
        if (classInfo != null && StringUtils2.isNotEmpty(classInfo.getStudyQrImgs())) {
            showHomeDialog();
        } else {
            presenter.refresh();
        }

        ActivityTracker.post(new HandleDownShowEvent());
    }

    @Override
    public void onProUpParam(ProUpParamBean bean) {
        // Fresh bind state has arrived, so a pending refresh on resume is no longer needed.
        needsRefresh = false;
        proUpParam = bean;
        // Example: openProPu "1" marks the helper flag, opens the bound dialog and shows the tab;
        // openProPu "0" shows the tab only if that flag was set earlier; a non-empty noOpenProPu
        // always shows the tab and opens the bind dialog only for "1"; both empty leaves the tab
        // as it was.
        if (StringUtils2.isNotEmpty(bean.getOpenProPu())) {
            //已开通
            if (proUpParam.getOpenProPu().equals("1")) {
                // The flag lives on the shared helper instance, so later responses with a
                // different value keep the tab visible.
                AiClassFrameHelper.getInstance().setHasSepecialExit(true);
                showBoundWeChatDialog();
                setExclusiveVisibility(View.VISIBLE);
            } else {
                if (AiClassFrameHelper.getInstance().isHasSepecialExit()) {
                    setExclusiveVisibility(View.VISIBLE);
                } else {
                    setExclusiveVisibility(View.GONE);
                }
            }
        } else if (StringUtils2.isNotEmpty(proUpParam.getNoOpenProPu())) {
            //未开通
            setExclusiveVisibility(View.VISIBLE);
            if (proUpParam.getNoOpenProPu().equals("1")) {
                showBindWeChatDialog();
            }
        }
    }

    @Override
    public void onReceiveToken(UserReceiveTokenEntity entity) {
        receiveTokenEntity = entity;
    }

    @Override
    public void setMockEntryVisible(boolean visible) {
        // Reset first, so a missing tab or a hidden mock entry leaves the default animation style.
        useAltAnimStyle = false;
        if (topScrollLayout != null) {
            View findView = null;
            // Scans by tag rather than by index and keeps the last match.
            for (int index = 0; index < topScrollLayout.getChildCount(); index++) {
                if ("模考入口".equals((String) topScrollLayout.getChildAt(index).getTag())) {
                    findView = topScrollLayout.getChildAt(index);
                }
            }
            if (findView == null) {
                return;
            }
            if (!visible) {
                findView.setVisibility(View.GONE);
            } else {
                findView.setVisibility(View.VISIBLE);
                useAltAnimStyle = true;
            }
        }
    }

    @Override
    public void setHeaderExpanded(boolean expanded) {
        // For course type 8 with userShare 0, the header is moved directly instead of using the
        // base behaviour.
        if (classInfo != null
                && classInfo.getClassCourseType() == 8
                && classInfo.getUserShare() == 0) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            CoordinatorLayout.Behavior abl = params.getBehavior();
            // Collapsing leaves 106dp showing, the same height updateShareLockView gives the
            // header container. Example: a 400px bar with 106dp equal to 318px gets offset -82px.
            // Any other behaviour type leaves the bar untouched.
            if (abl instanceof AppBarLayout.Behavior) {
                ((AppBarLayout.Behavior) abl).setTopAndBottomOffset(expanded ? 0 : -(appBarLayout.getHeight() - StringUtils2.dp2px(106)));
            }
        } else {
            super.setHeaderExpanded(expanded);
        }
    }

    @Override
    public void initDataAfterView() {
        super.initDataAfterView();
        // Class info and class data load as two independent presenter requests.
        presenter.loadClassInfo(classListBean.getClassId(), classListBean.getSkuId(), UserSession.getUserId());
        requestData();
    }

    @Override
    public void initDataBeforeView() {
        super.initDataBeforeView();
        presenter = new SpecialCoursePresenter(this);
    }

    private void showHomeDialog() {
        // Needs fewer than three recorded showings for this class student id, an attached host and
        // the home-dimension flag still set. Only the dismiss listener is installed here; the host
        // shows the dialog.
        if (SharePreHelper.getClassShowDialog(classListBean.getClassStudentId()) < 3 && specialInteraction != null && SharePreHelper.getClassShowDialogHomeDimension()) {
            specialInteraction.setHomeDialogListener(new HomeDialogListener() {
                @Override
                public void onDismiss() {
                    presenter.refresh();
                }
            });
            // Records this showing and clears the flag so the next load is checked against updated
            // values.
            SharePreHelper.setClassShowDialog(classListBean.getClassStudentId());
            SharePreHelper.setClassShowDialogHomeDimension(false);
        } else {
            presenter.refresh();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement SpecialInteraction. Attaching to any other activity throws an
        // IllegalArgumentException.
        if (!(activity instanceof SpecialInteraction)) {
            throw new IllegalArgumentException("activity must implements specialInteraction");
        }
        specialInteraction = (SpecialInteraction) activity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tabs carry their title as a tag; untagged views such as the trailing spacer fall
        // through, after the base class has handled the click.
        String title = (String) v.getTag();
        if (title == null) return;

        if (title.equals("专属特权")) {
            // Ignored until onProUpParam has delivered a value.
            if (proUpParam != null) {
                handleProUp(proUpParam);
            }
        } else if (title.equals("班级信息")) {
            showClassExpireDialog();
        } else if (title.equals("电子教材")) {
            openTextbook();
        } else if (title.equals("课程评价")) {
            openEvaluation();
        } else if (title.equals("投诉建议")) {
            openComplaint();
        } else if (title.equals("模考入口")) {
            openMockExam();
        } else if (title.equals("积分中心")) {
            AiClassFrameHelper.getInstance().jumpIntegralHomeAction();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter check covers a resume that comes before initDataBeforeView.
        if (needsRefresh && presenter != null) {
            presenter.refresh();
        }
    }

    public void requestData() {
        presenter.loadClassData((int) UserSession.getUserId(), UserSession.getStudentId(), classListBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ShareSaleLock(ShareSaleLockEvent event) {
        // Does nothing until onReceiveToken has stored a token. This dialog uses the activity's
        // fragment manager, unlike the other dialogs here.
        if (event != null && receiveTokenEntity != null) {
            ShareLockDialog.newInstance()
                    .setData(activity,
                            classListBean.getSkuId(),
                            UrlBuilder.Companion.buildImageUrl(classListBean.getClassTypeCoverAppUrl()),
                            receiveTokenEntity.getPrice(),
                            receiveTokenEntity.getShareToken(),
                            "" + receiveTokenEntity.getComId())
                    .show(getFragmentManager(), null);
        }
    }

    /**
     * 专属特权弹窗
     */
    private void handleProUp(ProUpParamBean bean) {
        // Unlike onProUpParam, this ignores the "1" values and picks the dialog only by which
        // field is non-empty, checking openProPu first.
        if (StringUtils2.isNotEmpty(bean.getOpenProPu())) {
            //已开通
            showBoundWeChatDialog();
        } else if (StringUtils2.isNotEmpty(bean.getNoOpenProPu())) {
            //未开通
            showBindWeChatDialog();
        }
    }

    private void showBoundWeChatDialog() {
        // Scrolls the tab row back to its start before the dialog appears. The dialog instance is
        // reused, but its animation style is recomputed on every call.
        scrollLayout.scrollTo(0, 0);
        if (boundWeChatDialog == null) {
            boundWeChatDialog = SpecialClassBoundWeChatDialog.newInstance();
        }
        boundWeChatDialog.setAnimStyle(useAltAnimStyle ? R.style.exclusive_privilege_anim_style2 : R.style.exclusive_privilege_anim_style);
        boundWeChatDialog.setData(new SpecialClassBindWeChatDialog.OnBindSuccessListener() {
            @Override
            public void onBindSuccess() {
                needsRefresh = true;
            }
        }, ((TeacherInfoBean) classListBean.getTeacherInfo().get(0)).getTeacherPicUrl());
        boundWeChatDialog.show(getChildFragmentManager(), "");
    }

    /**
     * 班级信息弹窗
     */
    private void showClassExpireDialog() {
        // Nothing to show until class info has loaded.
        if (classInfo == null) return;
        // Example: hasAllCourseStatus 2 with type 5 is VIP, so the live-course end line is
        // omitted; the same status with type 6 is not VIP.
        boolean isVip = classListBean.getHasAllCourseStatus() == 2 && classListBean.getType() != 6;
        String classEnd = "";
        // Stays empty for VIP classes or when no end time is set, that is, a value of 0 or less.
        if (!isVip && classInfo.getClassEnd() > 0L) {
            classEnd = "直播课至" + DateUtil.formatDate(classInfo.getClassEnd()) + "结课";
        }
        String classStop = "服务期至" + DateUtil.formatDate(classInfo.getClassStopTime());
        // An allowGua value of 1 appends the deadline to which the service can be extended.
        if (classInfo.getAllowGua() == 1) {
            classStop += ",到期符合条件可逐年延期至" + DateUtil.formatDate(classInfo.getDeadLine());
        }
        ClassExpireDateDialog dialog = ClassExpireDateDialog.newInstance();
        // The third argument joins the class type title and class number with a hyphen.
        dialog.setContent(classEnd, classStop, classInfo.getClassTypeTitle() + "-" + classInfo.getClassNo());
        dialog.show(getChildFragmentManager(), "");
    }

    private void openTextbook() {
        // A skuId of 0 opens nothing.
        if (classListBean != null && classListBean.getSkuId()!=0) {
            TipUtil.setSkuName(AiClassFrameHelper.getInstance().getSkuNameById(classListBean.getSkuId())) ;
            Intent intent = new Intent(activity, TextbookActivity.class);
            intent.putExtra("skuId", String.valueOf(classListBean.getSkuId()));
            intent.putExtra("classTypeId", String.valueOf(classListBean.getClassTypeId()));
            intent.putExtra("classId", classListBean.getClassId());
            intent.putExtra("classNo", classListBean.getClassNo());
            intent.putExtra("coverUrl", "" + classListBean.getClassTypeCoverAppUrl());
            intent.putExtra("title", "" + classListBean.getClassTypeTitle());
            intent.putExtra("vipStatus", UserSession.getVipStatus(classListBean.getSkuId()));
            // The share-lock extra is attached only once a token exists; it combines class, token
            // and session fields, with userShare read from classInfo.
            if (receiveTokenEntity != null) {
                ShareLockEntity lock = new ShareLockEntity();
                lock.setClassCourseType(classListBean.getCourseType());
                lock.setComId(receiveTokenEntity.getComId());
                lock.setPrice(receiveTokenEntity.getPrice());
                lock.setShareToken(receiveTokenEntity.getShareToken());
                lock.setUserShare(classInfo.getUserShare());
                lock.setUserId((int) UserSession.getUserId());
                lock.setAdminId(receiveTokenEntity.getAdminId());
                intent.putExtra("shareLock", lock);
            }
            startActivity(intent);
        }
    }

    private void openEvaluation() {
        UrlHostHelper.jumpToPingjia(activity,
                String.valueOf(classListBean.getClassTypeId()),
                String.valueOf(classListBean.getClassId()),
                String.valueOf(classListBean.getClassStudentId()));
    }

    private void openComplaint() {
        // Checks connectivity first and shows a toast instead of opening the complaint page when
        // offline.
        if (NetworkUtils2.isNetworkConnected(activity)) {
            UrlHostHelper.jumpToComplaint(activity, "" + classListBean.getClassId());
        } else {
            ToastUtil.showToast("网络连接异常，请检查您的网络");
        }
    }

    /**
     * 跳转模考
     */
    private void openMockExam() {
        // Builds the intent from the action code alone and adds only the class and sku ids.
        Intent intent = ActionDispatcher.createIntent(61576, null);
        intent.putExtra("classId", classListBean.getClassId());
        intent.putExtra("skuId", classListBean.getSkuId());
        startActivity(intent);
    }

    /**
     * 显示顶部视图
     */
    private void showTopViews() {
        primaryHeaderView.setVisibility(View.VISIBLE);
        secondaryHeaderView.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化 Top 区域
     */
    private void initTopTabs(View view) {
        topScrollLayout = view.findViewById(R.id.ll_top_scroll_layout);
        topView = view.findViewById(R.id.view_top);
        shareLockView = view.findViewById(R.id.view_share_lock);
        scrollLayout = view.findViewById(R.id.hsv_layout);
        List<TopTabItem> list = new ArrayList<>();
        list.add(new TopTabItem("模考入口", R.drawable.ai_special_course_mkds));
        list.add(new TopTabItem("专属特权", R.drawable.ai_exclusive_privilege));
        list.add(new TopTabItem("班级信息", R.drawable.ai_special_course_bjxx));
        // The 积分中心 tab is added only for skus with JF, which shifts the positions of the later
        // tabs; the first two tab positions stay fixed.
        boolean hasJF = AiClassFrameHelper.getInstance().isSkuHasJF(classListBean.getSkuId());
        if (hasJF)
            list.add(new TopTabItem("积分中心", R.drawable.ai_special_course_jfzx));
        list.add(new TopTabItem("电子教材", R.drawable.ai_special_course_dzjc));
        list.add(new TopTabItem("课程评价", R.drawable.ai_special_course_kepj));
        list.add(new TopTabItem("投诉建议", R.drawable.ai_special_course_tsjy));
        // Each tab gets two ninths of the screen width minus 25dp. Example: 1080px with 25dp equal
        // to 75px gives 1005*2/9 = 223px, so about four and a half tabs fit on screen.
        int paddingWith = (StringUtils2.getScreenWidth() - StringUtils2.dp2px(25)) * 2 / 9;
        for (int index = 0; index < list.size(); index++) {
            TopTabItem item = list.get(index);
            View inflate = LayoutInflater.from(activity).
                    inflate(R.layout.ai_special_top_item_layout, null);
            ImageView ivTopItem = inflate.findViewById(R.id.iv_top_item);
            TextView tvTopItem = inflate.findViewById(R.id.tv_top_item);
            ivTopItem.setImageResource(item.getIconRes());
            tvTopItem.setText(item.getTitle());
            // The title tag is the key that onClick and both visibility setters match on.
            inflate.setTag(item.getTitle());
            ViewClickHelper.setOnClickListener(inflate, this);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.MATCH_PARENT);
            // The last tab gets a 25dp right margin, and a 25dp spacer follows it.
            if (index == list.size() - 1) {
                layoutParams.rightMargin = StringUtils2.dp2px(25);
            }
            // Replaces the WRAP_CONTENT width given above.
            layoutParams.width = paddingWith;
            topScrollLayout.addView(inflate, layoutParams);
        }

        // The spacer has no tag, so clicks and tag scans skip it.
        View divider = new View(activity);
        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        dividerLayoutParams.width = StringUtils2.dp2px(25);
        topScrollLayout.addView(divider, dividerLayoutParams);

        // Hides the 模考入口 and 专属特权 tabs by their fixed positions; setMockEntryVisible and
        // setExclusiveVisibility reveal them later.
        topScrollLayout.getChildAt(0).setVisibility(View.GONE);
        topScrollLayout.getChildAt(1).setVisibility(View.GONE);

        showTopViews();
    }

    /**
     * 显示或隐藏专属特权按钮
     */
    private void setExclusiveVisibility(int visibility) {
        // Before initTopTabs has run this is a no-op; it also returns early if no tab with that
        // tag exists.
        if (topScrollLayout != null) {
            View findView = null;
            for (int index = 0; index < topScrollLayout.getChildCount(); index++) {
                if ("专属特权".equals((String) topScrollLayout.getChildAt(index).getTag())) {
                    findView = topScrollLayout.getChildAt(index);
                }
            }
            if (findView == null) {
                return;
            }
            findView.setVisibility(visibility);
        }
    }

    private void showBindWeChatDialog() {
        scrollLayout.scrollTo(0, 0);
        if (bindWeChatDialog == null) {
            bindWeChatDialog = SpecialClassBindWeChatDialog.newInstance();
        }
        bindWeChatDialog.setAnimStyle(useAltAnimStyle ? R.style.exclusive_privilege_anim_style2 : R.style.exclusive_privilege_anim_style);
        bindWeChatDialog.setData(new SpecialClassBindWeChatDialog.OnBindSuccessListener() {
            @Override
            public void onBindSuccess() {
                needsRefresh = true;
            }
        }, ((TeacherInfoBean) classListBean.getTeacherInfo().get(0)).getTeacherPicUrl());
        bindWeChatDialog.show(getChildFragmentManager(), "");
    }

    private void updateShareLockView(ClassShortInfo info) {
        // Only course type 8 changes the header; any other type or a null info leaves it as built.
        if (info != null
                && info.getClassCourseType() == 8) {
            if (specialInteraction != null) {
                specialInteraction.setCourseType(8);
            }
            // userShare 0 means locked: 106dp header, lock views shown and the share-lock data
            // requested. Any other value gives a 46dp header with the lock views hidden.
            if (info.getUserShare() == 0) {
                headerContainer.getLayoutParams().height = StringUtils2.dp2px(106);
                shareLockView.setVisibility(View.VISIBLE);
                shareLockTipView.setVisibility(View.VISIBLE);
                presenter.loadShareLock(classListBean.getClassStudentId(), (int) UserSession.getUserId());
            } else {
                headerContainer.getLayoutParams().height = StringUtils2.dp2px(46);
                shareLockView.setVisibility(View.GONE);
                shareLockTipView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onHeaderScrolled(float percentage, View headerView) {
        if (headerView != null) {
            // Interpolates each ARGB channel. A percentage of 0 gives startColor, 1 gives
            // endColor, and 0.5 lies halfway between them.
            headerView.setBackgroundColor((Integer) new ArgbEvaluator().evaluate(percentage, startColor, endColor));
            // Only headers that contain view_top also get the fade.
            if (headerView.findViewById(R.id.view_top) != null) {
                if (expectAnim == null) {
                    expectAnim = new ExpectAnim()
                            .expect(headerView.findViewById(R.id.view_top))
                            .toBe(Expectations.alpha(1F), Expectations.alpha(0F))
                            .expect(primaryHeaderView)
                            .toBe(Expectations.alpha(1F), Expectations.alpha(0F))
                            .expect(secondaryHeaderView)
                            .toBe(Expectations.alpha(1F), Expectations.alpha(0F)).toAnimation();
                }
                // As the percentage goes from 0 to 1, view_top and both header views fade from
                // opaque to transparent.
                expectAnim.setPercent(percentage);
            }
        }
    }

    /**
     * Title and icon pair used only to build the tab row.
     */
    private class TopTabItem {
        private String title;
        private int iconRes;

        public TopTabItem(String title, int iconRes) {
            this.iconRes = iconRes;
            this.title = title;
        }

        public int getIconRes() {
            return this.iconRes;
        }

        public String getTitle() {
            // A null title becomes an empty string, so the tag and label are never null.
            return this.title == null ? "" : this.title;
        }
    }
}
