/*
 * Shows the question-bank home screen: two child fragments with top statistics, a list of practice
 * modules, entry links and a day/night switch. onCreateView recovers any existing child fragments,
 * binds views, wires listeners and builds the presenter. onResume asks the presenter for a full
 * load or a refresh, based on a timestamp stored under the class's simple name, and EventBus
 * messages received between onStart and onStop trigger reloads. The presenter answers through the
 * view callbacks, which fill the module adapter, toggle the no-network image, resize the top panes
 * and show the guide. Module taps go through startActivity overloads that check login, and VIP
 * where asked, before opening a screen.
 */
package com.evdanix.qbankbase.ui.home;

import android.animation.Animator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import util.DensityUtils;
import com.evdanix.base.utils.SharedPrefUtils;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.api.LoginManager;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.utils.FeatureFlag;
import com.evdanix.qbankbase.utils.ListUtils;
import com.evdanix.qbankbase.utils.QbankTypes;
import com.evdanix.qbankbase.utils.ThemeManager;
import com.evdanix.qbankbase.ui.base.QbankBaseFragment;
import com.evdanix.qbankbase.ui.home.contract.HomePageContract.HomePagePresenter;
import com.evdanix.qbankbase.ui.home.contract.HomePageContract.HomePageView;
import com.evdanix.qbankbase.ui.home.presenter.HomePagePresenterImpl;
import com.evdanix.qbank.ui.list.QbankBetActivity;
import com.evdanix.qbank.ui.list.QbankHistoryActivity;
import com.evdanix.qbank.ui.wrongset.QbankQuestionRecordActivity;
import com.evdanix.qbankbase.view.ErrorSubjectView;
import com.evdanix.qbankbase.view.MessageDialog;
import com.evdanix.qbankbase.view.QBankHomeTopViewPager;
import com.evdanix.qbankbase.view.guide.GuideBuilder;
import com.evdanix.qbankbase.view.guide.GuideHelper;
import com.evdanix.qbankbase.view.guide.GuideItem;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding2.view.RxView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * qbank 主页
 */

public class QBankHomePageFragment extends QbankBaseFragment implements View.OnClickListener,
        HomePageView {

    /**
     * Milliseconds that must pass since the stored timestamp before onResume does a full loadData
     * instead of refreshData.
     */
    public static int RESUME_REQUEST_SPACE = 10000;

    /**
     * Tags under which the two child fragments are added, so restoreInstanceState can find them
     * again after the fragment is recreated.
     */
    static String DAY_AND_SCORE_FRAGMENT_TAG = "DAY_AND_SCORE_FRAGMENT_TAG";
    static String QUESTION_NUM_AND_CORRECT_RATE_FRAGMENT_TAG = "QUESTION_NUM_AND_CORRECT_RATE_FRAGMENT_TAG";

    private MessageDialog mMessageDialog;

    private View view;
    private RecyclerView mHomePageModuleRv;
    private HomePageModuleAdapter mHomePageModuleAdapter;
    private ImageView mQbankHomePageChangeTopPageIv;
    private ImageView mQbankHomePageChangeThemeIv;
    private LinearLayout mQbankHomePageContentLl;
    private SimpleDraweeView mQbankHomePageNoNetIv;
    private FrameLayout mDayAndScoreFl;
    private FrameLayout mQuestionNumAndCorrectRateFl;
    private Fragment mDayAndScoreFragment;
    private Fragment mQuestionNumAndCorrectRateFragment;
    private Animator mSpruceAnimator;
    private View mHomePageTopPageLineV;
    private GuideHelper guide;//引导
    private LinearLayout mQbankHomeEntryWrongLl;
    private LinearLayout mQbankHomeEntryCollectLl;
    private LinearLayout mQbankHomeEntryRecordLl;
    private LinearLayout mQbankHomeEntryBar;
    /**
     * Defaults to true; only the QBANK_HOME_NEED_ENTRY_BAR argument read in initView can turn the
     * wrong/collect/record bar off.
     */
    private boolean isNeedEntryBar = true;

    private HomePagePresenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_qbank_home_page, container, false);
        // Must run before initView, because initView calls initFragment, which only creates and
        // adds fragments whose fields are still null; without this, a recreated fragment would add
        // a second copy of each pane.
        restoreInstanceState(savedInstanceState);
        initView(view);
        initListener();
        // The presenter is built after the views and listeners exist; in this class it is first
        // called from onResume.
        mPresenter = new HomePagePresenterImpl(this, mContext, this);
        return view;
    }

    /**
     * 恢复状态
     */
    private void restoreInstanceState(Bundle savedInstanceState) {
        // On first creation there is no saved state, so both fields stay null and initFragment
        // builds new fragments.
        if (savedInstanceState != null) {
            mDayAndScoreFragment = getChildFragmentManager().findFragmentByTag(DAY_AND_SCORE_FRAGMENT_TAG);
            mQuestionNumAndCorrectRateFragment = getChildFragmentManager().findFragmentByTag(QUESTION_NUM_AND_CORRECT_RATE_FRAGMENT_TAG);
        }
    }

    private void initView(View view) {
        mHomePageModuleRv = (RecyclerView) view.findViewById(R.id.qbank_home_page_module_rv);
        mQbankHomePageChangeTopPageIv = (ImageView) view.findViewById(R.id.qbank_home_page_change_top_page_iv);
        mQbankHomePageChangeThemeIv = (ImageView) view.findViewById(R.id.qbank_home_page_change_theme_iv);
        mQbankHomePageContentLl = (LinearLayout) view.findViewById(R.id.qbank_home_page_content_ll);
        mQbankHomePageNoNetIv = (SimpleDraweeView) view.findViewById(R.id.qbank_home_page_no_net_iv);
        mDayAndScoreFl = (FrameLayout) view.findViewById(R.id.qbank_home_page_day_and_score_fl);
        mQuestionNumAndCorrectRateFl = (FrameLayout) view.findViewById(R.id.qbank_home_page_question_num_and_correct_rate_fl);
        mHomePageTopPageLineV = (View) view.findViewById(R.id.qbank_home_page_top_page_line_v);
        mQbankHomeEntryWrongLl = (LinearLayout) view.findViewById(R.id.qbank_home_entry_wrong_ll);
        mQbankHomeEntryCollectLl = (LinearLayout) view.findViewById(R.id.qbank_home_entry_collect_ll);
        mQbankHomeEntryRecordLl = (LinearLayout) view.findViewById(R.id.qbank_home_entry_record_ll);
        mQbankHomeEntryBar = (LinearLayout) view.findViewById(R.id.qbank_home_entry_bar);

        // Mode 0 gets the sun icon and any other mode the night icon; onClick applies the same
        // rule after switching the theme.
        if(ThemeManager.getInstance(mContext).getThemeMode() == 0) {
            mQbankHomePageChangeThemeIv.setImageResource(R.drawable.qbank_home_page_theme_sun);
        }else {
            mQbankHomePageChangeThemeIv.setImageResource(R.drawable.qbank_home_page_theme_night);
        }

        // With no arguments, or without this key, the bar stays visible because the lookup also
        // defaults to true.
        if(getArguments() != null) {
            isNeedEntryBar = getArguments().getBoolean("QBANK_HOME_NEED_ENTRY_BAR",true);
        }
        if(isNeedEntryBar) {
            mQbankHomeEntryBar.setVisibility(View.VISIBLE);
        }else {
            mQbankHomeEntryBar.setVisibility(View.GONE);
        }

        // The list takes no focus, and nested scrolling is turned off below so it does not run its
        // own nested scroll inside the page layout.
        mHomePageModuleRv.setFocusable(false);
        // The override only calls super, so this manager lays out exactly like a plain vertical
        // LinearLayoutManager.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
            }
        };
        mHomePageModuleRv.setLayoutManager(mLayoutManager);
        mHomePageModuleRv.setNestedScrollingEnabled(false);
        initFragment();

        // Resets the stored timestamp to 0, so the next onResume sees elapsed time equal to the
        // current epoch millis, far above RESUME_REQUEST_SPACE, and does a full loadData.
        ListUtils.putLong(mContext, getClass().getSimpleName(), 0L);
    }

    public void initListener() {
        // Clicks are bound to the fragment lifecycle and throttled to one per top pager scroll
        // duration; the consumer is empty, so taps on this icon currently have no effect.
        RxView.clicks(mQbankHomePageChangeTopPageIv).compose(this.<Object>bindToLifecycle())
                .throttleFirst(QBankHomeTopViewPager.SCROLL_DURATION, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        // 点击暂无处理
                    }
                });

        // These four views share onClick, which tells them apart by view id.
        mQbankHomePageChangeThemeIv.setOnClickListener(this);
        mQbankHomeEntryWrongLl.setOnClickListener(this);
        mQbankHomeEntryCollectLl.setOnClickListener(this);
        mQbankHomeEntryRecordLl.setOnClickListener(this);
    }

    private void initFragment() {
        // Sizes both panes for the two-pane layout before the fragments are attached.
        showAllTopPage();
        // Only missing fragments are added, each into its own FrameLayout under its tag so
        // findFragmentByTag can recover it; both are then shown in one commit.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (mQuestionNumAndCorrectRateFragment == null) {
            mQuestionNumAndCorrectRateFragment = new QBankHomeQuestionNumAndCorrectRatePageFragment();
            transaction.add(R.id.qbank_home_page_question_num_and_correct_rate_fl, mQuestionNumAndCorrectRateFragment, QUESTION_NUM_AND_CORRECT_RATE_FRAGMENT_TAG);
        }
        if (mDayAndScoreFragment == null) {
            mDayAndScoreFragment = new QBankHomeDayAndScorePageFragment();
            transaction.add(R.id.qbank_home_page_day_and_score_fl, mDayAndScoreFragment, DAY_AND_SCORE_FRAGMENT_TAG);
        }

        transaction.show(mQuestionNumAndCorrectRateFragment)
                .show(mDayAndScoreFragment).commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so the fragment receives events only while started and
        // is never registered twice; EventBus rejects a second register of the same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: if the stored value is 0, elapsed time is the whole epoch time and loadData
        // runs; if a timestamp from 4000 ms ago is stored, 4000 is not above 10000, so only
        // refreshData runs.
        if (System.currentTimeMillis() - ListUtils.getLong(mContext, getClass().getSimpleName()) > RESUME_REQUEST_SPACE) {
            mPresenter.loadData();
        } else {
            mPresenter.refreshData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the timestamp again, so a new instance of this screen starts with a full load.
        ListUtils.putLong(mContext, getClass().getSimpleName(), 0L);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Analytics click hooks; every branch falls through to the matching exit call at the end
        // of the method.
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int i = v.getId();
        if (i == R.id.qbank_home_page_change_theme_iv) {//夜间模式与日间模式切换
            // Switches the theme first and then reads the new mode back to pick the icon and
            // message.
            ThemeManager.getInstance(mContext).switchTheme();

            // Clears Fresco's in-memory image caches, so images shown after the switch are decoded
            // again instead of taken from memory.
            Fresco.getImagePipeline().clearMemoryCaches();

            // Only on API levels below 21 are the resources refreshed through ListUtils.
            if (android.os.Build.VERSION.SDK_INT < 21) {
                ListUtils.refreshResources(getResources());
            }
            if(ThemeManager.getInstance(mContext).getThemeMode() == 0) {
                mQbankHomePageChangeThemeIv.setImageResource(R.drawable.qbank_home_page_theme_sun);
                showToast(mContext.getString(R.string.qbank_close_night_message));

            }else {
                mQbankHomePageChangeThemeIv.setImageResource(R.drawable.qbank_home_page_theme_night);
                showToast(mContext.getString(R.string.qbank_open_night_message));
            }
        }else if (i == R.id.qbank_home_entry_wrong_ll) {//错题
            // All three entries need login but no VIP check, so the two-argument overload passes
            // the code "other".
            startActivity(new Intent().setClassName(mContext, QbankScreens.WRONG_TOPIC_SET), true);
        }else if (i == R.id.qbank_home_entry_collect_ll) {//收藏
            startActivity(new Intent().setClassName(mContext, QbankScreens.COLLECT_SET), true);
        }else if (i == R.id.qbank_home_entry_record_ll) {//考试记录
            startActivity(new Intent(mContext, QbankQuestionRecordActivity.class), true);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Shorthand for no VIP requirement and the default login code "other".
     */
    public void startActivity(Intent intent, boolean needLogin) {
        startActivity(intent, needLogin, false, "other");
    }

    /**
     * Login is checked before VIP. A user id of 0 counts as logged out and goes to login with the
     * given code; a logged-in user is stopped only when needVip is true and isVip is false.
     * Example: needLogin true, id 42, needVip true, not VIP gives the VIP dialog and no activity
     * starts.
     */
    public void startActivity(Intent intent, boolean needLogin, boolean needVip, String code) {
        if (needLogin) {
            if (LoginManager.getUserId() == 0) {
                showNeedLoginDialog(code);
            } else {
                if (needVip && !LoginManager.isVip()) {
                    showNeedVipDialog();
                } else {
                    startActivity(intent);
                }
            }
        } else {
            startActivity(intent);
        }
    }

    /**
     * Same as the four-argument form with no VIP requirement, but with a caller-chosen login code.
     */
    public void startActivity(Intent intent, boolean needLogin, String code) {
        startActivity(intent, needLogin, false, code);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubjectChange(EventMsg eventMsg) {
        if (eventMsg.eventCode == EventMsg.SUBJECT_CHANGE_MSG_CODE ||
                eventMsg.eventCode == EventMsg.HOME_REFRESH_MSG_CODE) {
            mPresenter.loadData();
        }
    }

    @Override
    public void setModules(List<Subject.Module> moduleList) {
        // The first delivery creates the adapter and attaches it; later ones swap the data through
        // setNewData and keep the same adapter instance.
        if (mHomePageModuleAdapter == null) {
            mHomePageModuleAdapter = new HomePageModuleAdapter(moduleList);
            mHomePageModuleRv.setAdapter(mHomePageModuleAdapter);
        } else {
            mHomePageModuleAdapter.setNewData(moduleList);
        }
    }

    /**
     * Returning this compiles only because the base fragment is itself a LifecycleProvider, the
     * same source bindToLifecycle uses in initListener.
     */
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    @Override
    public void showNoNet() {
        // The no-network image and the content area are always toggled together, so exactly one of
        // them is visible; hideNoNet reverses both.
        mQbankHomePageNoNetIv.setVisibility(View.VISIBLE);
        mQbankHomePageContentLl.setVisibility(View.GONE);
    }

    @Override
    public void hideNoNet() {
        mQbankHomePageNoNetIv.setVisibility(View.GONE);
        mQbankHomePageContentLl.setVisibility(View.VISIBLE);
    }

    /**
     * 需要开通vip弹窗
     */
    public void showNeedVipDialog() {
        // A new dialog is built on each call and kept in the field so the confirm listener can
        // dismiss it.
        mMessageDialog = new MessageDialog(mContext);
        mMessageDialog.setMessage(mContext.getString(R.string.qbank_home_page_no_vip));
        mMessageDialog.setConfirmButton("点击咨询",new MessageDialog.OnConfirmClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                mMessageDialog.dismiss();
                // Dismisses before opening the consult screen with the c_guide_vip tag, so the
                // dialog is not left behind it.
                ListUtils.startConsult(mContext, "c_guide_vip");
            }
        });
        // Cancelable, so the back key closes the dialog without starting a consult.
        mMessageDialog.setCancelable(true);
        mMessageDialog.show();
    }

    public void showNeedLoginDialog(String code) {
        // Only forwards to the login screen; the code is passed through unchanged from
        // startActivity.
        ListUtils.jumpToLogin(mContext,code);
    }

    /**
     * 刷新完成回调至主页
     */
    @Override
    public void finishRefresh() {
        // Forwards to whichever ancestor implements RefreshCallback; if none does, the call does
        // nothing.
        RefreshCallback callback = getHelper();
        if (callback != null) {
            callback.finishRefresh();
        }
    }

    /**
     * 展示完整的顶部日正正确率与天数
     */
    @Override
    public void showAllTopPage() {
        // Integer division runs before the multiplication. Example: a 1080 px screen gives 1080 /
        // 7 = 154, times 6 = 924 px for each pane.
        ViewGroup.LayoutParams params = mQuestionNumAndCorrectRateFl.getLayoutParams();
        ViewGroup.LayoutParams params2 = mDayAndScoreFl.getLayoutParams();
        params.width = DensityUtils.getScreenWidth(mContext) / 7 * 6;
        params2.width = DensityUtils.getScreenWidth(mContext) / 7 * 6;
        mQuestionNumAndCorrectRateFl.setLayoutParams(params);
        mDayAndScoreFl.setLayoutParams(params2);
        // The divider between the panes is shown only in this two-pane layout.
        mHomePageTopPageLineV.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏日正确天数
     */
    @Override
    public void hideTopPage2() {
        // The first pane takes the whole screen width and the second gets width 0; its fragment
        // stays added and is only squeezed out of view.
        ViewGroup.LayoutParams params = mQuestionNumAndCorrectRateFl.getLayoutParams();
        ViewGroup.LayoutParams params2 = mDayAndScoreFl.getLayoutParams();
        params.width = DensityUtils.getScreenWidth(mContext);
        params2.width = 0;
        mQuestionNumAndCorrectRateFl.setLayoutParams(params);
        mDayAndScoreFl.setLayoutParams(params2);
        mHomePageTopPageLineV.setVisibility(View.GONE);
    }

    @Override
    public void showLeftScrollGuide() {
        //首页引导
        GuideBuilder builder = new GuideBuilder();
        // The guide highlights the view with this id; the chained settings fix its dimming, corner
        // radius and padding around the target.
        builder.setTargetViewId(R.id.qbank_home_page_set_target_score_ll)
                .setAlpha(150)
                .setCorner(20)
                .setOverlayTarget(false)
                .setPaddingTop(5)
                .setPaddingBottom(10)
                .setPaddingLeft(5)
                .setPadding(0)
                .setOutsideTouchable(false);
        // The visibility listener is the only link between the guide and the presenter.
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                // Lets the presenter react once the guide has actually appeared.
                mPresenter.onGuideShown();
            }

            @Override
            public void onDismiss() {
                // Clears the field on dismiss, so it holds a guide only while one is on screen.
                guide = null;
            }
        });
        // One component built from the left-scroll guide layout, placed by its anchor, position
        // and zero offsets.
        GuideItem item = new GuideItem();
        item.setLayoutId(R.layout.qbank_guide_home_left_scroll);
        item.setAnchor(1);
        item.setFitPosition(16);
        item.setXOffset(0);
        item.setYOffset(0);
        builder.addComponent(item);
        // Created, made cancelable and shown on the host activity; the field keeps it until
        // onDismiss clears it.
        guide = builder.create();
        guide.setCancelable(true);
        guide.show(mActivity);
    }

    /**
     * Binds one row per Subject.Module: icons and drawer colours cycle by row position, text comes
     * from the module id, and a wrong-answer badge is compared with a count saved per subject and
     * module. Its taps either open the module or, from the swiped-open drawer, the module's
     * wrong-question list.
     */
    class HomePageModuleAdapter extends BaseQuickAdapter<Subject.Module, BaseViewHolder> {
        /**
         * 模块名称 所需的资源
         */
        private int[] numTopIcons = new int[]{
                R.drawable.qbank_home_page_module_no1_top,
                R.drawable.qbank_home_page_module_no2_top,
                R.drawable.qbank_home_page_module_no3_top,
                R.drawable.qbank_home_page_module_no4_top,
                R.drawable.qbank_home_page_module_no5_top,
                R.drawable.qbank_home_page_module_no6_top
        };

        /**
         * The three arrays are indexed by row position modulo their length, so they must stay the
         * same size to keep icon and colour in step.
         */
        private int[] numIcons = new int[]{
                R.drawable.qbank_home_page_module_no1,
                R.drawable.qbank_home_page_module_no2,
                R.drawable.qbank_home_page_module_no3,
                R.drawable.qbank_home_page_module_no4,
                R.drawable.qbank_home_page_module_no5,
                R.drawable.qbank_home_page_module_no6
        };


        private int[] drawerColors = new int[]{
                R.color.qbank_color29,
                R.color.qbank_color30,
                R.color.qbank_color31,
                R.color.qbank_color32,
                R.color.qbank_color33,
                R.color.qbank_color49
        };

        public HomePageModuleAdapter(@Nullable List<Subject.Module> data) {
            super(R.layout.item_home_page_module, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final Subject.Module module) {
            // Example: a row at layout position 7 gives 7 % 6 = 1, the second icon and colour, so
            // lists with more than six modules reuse the set.
            helper.setImageResource(R.id.qbank_home_page_module_numtop_iv, numTopIcons[helper.getLayoutPosition() % numTopIcons.length]);
            helper.setImageResource(R.id.qbank_home_page_module_num_iv, numIcons[helper.getLayoutPosition() % numIcons.length]);

            helper.setBackgroundRes(R.id.qbank_home_page_module_drawer_rl, drawerColors[helper.getLayoutPosition() % drawerColors.length]);

            // Ids outside 10 to 15 get empty title and subtitle strings.
            helper.setText(R.id.qbank_home_page_module_title_tv, getModuleTitle(module.getModuleId()));
            helper.setText(R.id.qbank_home_page_module_subtitle_tv, getModuleSubtitle(module.getModuleId()));

            final int wrongNum = module.getWrongNum();
            // Returns -1 when nothing has been saved yet for this subject and module.
            final int savedWrongNum = getWrongNum(module.getModuleId());

            // Counts up to 98 are shown as they are; 99 or more show "99" plus the plus icon.
            // Example: 120 shows "99+", and 99 also shows "99+".
            if (wrongNum < 99) {
                helper.setText(R.id.qbank_home_page_module_wrong_num_tv, String.valueOf(wrongNum));
                helper.setVisible(R.id.qbank_home_page_module_wrong_num_plus_iv, false);
            } else {
                helper.setVisible(R.id.qbank_home_page_module_wrong_num_plus_iv, true);
                helper.setText(R.id.qbank_home_page_module_wrong_num_tv, "99");
            }

            final ErrorSubjectView view = helper.getView(R.id.qbank_home_page_module_item_esv);

            // 已登录、非vip模块或已开通vip、非作业模块且侧滑开关打开时才可侧滑
            if (LoginManager.getUserId() == 0) {
                view.setSwipeEnable(false);
            } else {
                if (!module.isVipModule() || LoginManager.isVip()) {
                    if (module.getModuleId() == 12) {
                        view.setSwipeEnable(false);
                    } else {
                        if (FeatureFlag.HOME_ITEM_SLIDE_ENABLE.isEnabled()) {
                            view.setSwipeEnable(true);
                        } else {
                            view.setSwipeEnable(false);
                        }
                    }
                } else {
                    view.setSwipeEnable(false);
                }
            }

            // Rows are recycled, so each bind starts collapsed and an earlier row's open drawer
            // does not carry over.
            view.setExpanded(false);

            // With no saved count, the current count is stored and the normal icon shown. With
            // swipe on, a lower count is saved at once, while a higher one shows the please-open
            // icon until the drawer is expanded. Example: saved 5, now 8 gives please-open; saved
            // 5, now 3 saves 3. With swipe off, nothing is saved.
            if (savedWrongNum == -1) {
                helper.setImageResource(R.id.qbank_home_page_module_next_iv, R.drawable.qbank_home_page_module_next);
                saveWrongNum(module.getModuleId(), wrongNum);
            } else if (wrongNum != savedWrongNum && view.isSwipeEnable()) {
                if (wrongNum < savedWrongNum) {
                    helper.setImageResource(R.id.qbank_home_page_module_next_iv, R.drawable.qbank_home_page_module_next);
                    saveWrongNum(module.getModuleId(), wrongNum);
                } else {
                    helper.setImageResource(R.id.qbank_home_page_module_next_iv, R.drawable.qbank_home_page_module_please_open);
                }
            } else {
                helper.setImageResource(R.id.qbank_home_page_module_next_iv, R.drawable.qbank_home_page_module_next);
            }

            ConstraintLayout itemLayout = helper.getView(R.id.qbank_home_page_module_item_cl);
            RelativeLayout drawerLayout = helper.getView(R.id.qbank_home_page_module_drawer_rl);

            // Expanding the drawer counts as having seen the new number: it stores the current
            // count and restores the normal icon, clearing the please-open state.
            view.setOnExpandListener(new ErrorSubjectView.OnExpandListener() {
                @Override
                public void onExpand() {
                    // Compares with the stored value instead of savedWrongNum, so a repeat expand
                    // after the save writes nothing.
                    if (wrongNum != getWrongNum(module.getModuleId())) {
                        saveWrongNum(module.getModuleId(), wrongNum);
                        helper.setImageResource(R.id.qbank_home_page_module_next_iv, R.drawable.qbank_home_page_module_next);
                    }
                }
            });

            // Taps are throttled so only the first within one second opens the module; the drawer
            // below uses the same throttle.
            RxView.clicks(itemLayout).throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                            startModuleActivity(module);
                        }
                    });

            RxView.clicks(drawerLayout).throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                            // Opens the module's wrong-question list and then closes the drawer.
                            openErrorList(module);
                            view.collapse();
                        }
                    });
        }

        /**
         * Maps module ids 10 to 15 to fixed titles; the same ids drive the subtitles, routing and
         * error-list types below.
         */
        private String getModuleTitle(int moduleId) {
            return moduleId == 10 ? "章节测试卷" :
                    moduleId == 11 ? "历年真题卷" :
                            moduleId == 12 ? "课后练习题" :
                                    moduleId == 13 ? "专项练习卷" :
                                            moduleId == 14 ? "内部押题卷" :
                                                    moduleId == 15 ? "考点练习卷" : "";
        }

        private String getModuleSubtitle(int moduleId) {
            return moduleId == 10 ? "阶段性测试，逐步提高，步步为营" :
                    moduleId == 11 ? "综合性摸底、查缺补漏、满满信心" :
                            moduleId == 12 ? "综合性摸底、查缺补漏、满满信心" :
                                    moduleId == 13 ? "颗粒度测试，以练为学，个个击破" :
                                            moduleId == 14 ? "综合性摸底、查缺补漏、满满信心" :
                                                    moduleId == 15 ? "颗粒度测试，以练为学，个个击破" : "";
        }

        /**
         * 获取上次加载的错误条数
         */
        private int getWrongNum(int moduleId) {
            // The key joins the subject code, module id and a suffix. Example: subject code 3 and
            // module 10 give "310_WRONG_NUM", so counts are kept per subject and module.
            return SharedPrefUtils.getInt(mContext,
                    String.valueOf(LoginManager.getSubject().getSubjectCode()) +
                            String.valueOf(moduleId) + "_WRONG_NUM", -1);
        }

        /**
         * 保存上次加载的错误条数
         */
        private void saveWrongNum(int moduleId, int wrongNum) {
            // Written under the same key that getWrongNum reads.
            SharedPrefUtils.putInt(mContext,
                    String.valueOf(LoginManager.getSubject().getSubjectCode()) +
                            String.valueOf(moduleId) + "_WRONG_NUM", wrongNum);
        }

        /**
         * Ids 10, 13 and 15 open the same list screen with codes 2, 8 and 10, 11 opens history and
         * 14 the bet list. These five pass the city-filter flag, require login and require VIP
         * only for VIP modules, each logging its own analytics event. Id 12 skips those checks,
         * and any other id only shows a toast.
         */
        private void startModuleActivity(Subject.Module module) {
            int moduleType = module.getModuleId();
            if (moduleType == 10) {
                Intent intent = new Intent().setClassName(mContext, QbankScreens.PSC_LIST).putExtra("code", 2);
                intent.putExtra("QBANK_CITY_FILTER_ENABLE", module.getCityFilterEnable());
                startActivity(intent, true, module.isVipModule(), "zj");
                MobclickAgent.onEvent(mContext, "qbank_home_chapter_test");
            } else if (moduleType == 11) {
                Intent intent = new Intent(mContext, QbankHistoryActivity.class);
                intent.putExtra("QBANK_CITY_FILTER_ENABLE", module.getCityFilterEnable());
                intent.putExtra("QBANK_PAPERTYPE", QbankTypes.PaperType.realQuestions());
                startActivity(intent, true, module.isVipModule(), "zt");
                MobclickAgent.onEvent(mContext, "qbank_home_real_questions");
            } else if (moduleType == 12) {
                // The homework event is posted before the host activity finishes, so subscribers
                // get it while this screen still exists.
                EventMsg message = new EventMsg();
                message.eventCode = EventMsg.GO_HOMEWORK_MSG_CODE;
                EventBus.getDefault().post(message);
                mActivity.finish();
                MobclickAgent.onEvent(mContext, "qbank_home_homework");
            } else if (moduleType == 13) {
                Intent intent = new Intent().setClassName(mContext, QbankScreens.PSC_LIST).putExtra("code", 8);
                intent.putExtra("QBANK_CITY_FILTER_ENABLE", module.getCityFilterEnable());
                startActivity(intent, true, module.isVipModule(), "zx");
                MobclickAgent.onEvent(mContext, "qbank_home_special_practice");
            } else if (moduleType == 14) {
                Intent intent = new Intent(mContext, QbankBetActivity.class);
                intent.putExtra("QBANK_CITY_FILTER_ENABLE", module.getCityFilterEnable());
                intent.putExtra("QBANK_PAPERTYPE", QbankTypes.PaperType.simulate());
                startActivity(intent, true, module.isVipModule(), "mn");
                MobclickAgent.onEvent(mContext, "qbank_home_simulate_questions");
            } else if (moduleType == 15) {
                Intent intent = new Intent().setClassName(mContext, QbankScreens.PSC_LIST).putExtra("code", 10);
                intent.putExtra("QBANK_CITY_FILTER_ENABLE", module.getCityFilterEnable());
                startActivity(intent, true, module.isVipModule(), "kd");
                MobclickAgent.onEvent(mContext, "qbank_home_exam_point");
            } else {
                showToast("模块暂未开通，敬请期待");
            }
        }

        /**
         * Every known id opens the wrong-topic screen with the city-filter flag and its paper type
         * as a string, starting it directly without the login check; unknown ids show a toast and
         * return before anything starts.
         */
        private void openErrorList(Subject.Module module) {
            int moduleType = module.getModuleId();
            Intent intent = new Intent().setClassName(mContext, QbankScreens.WRONG_TOPIC_SET);
            intent.putExtra("QBANK_CITY_FILTER_ENABLE", module.getCityFilterEnable());
            if (moduleType == 10) {
                intent.putExtra("QBANK_ERROR_LIST_CURRENT_TYPE",
                        String.valueOf(QbankTypes.PaperType.chapter()));
                MobclickAgent.onEvent(mContext, "qbank_home_chapter_error_list");
            } else if (moduleType == 11) {
                intent.putExtra("QBANK_ERROR_LIST_CURRENT_TYPE",
                        String.valueOf(QbankTypes.PaperType.realQuestions()));
                MobclickAgent.onEvent(mContext, "qbank_home_real_error_list");
            } else if (moduleType == 12) {
                intent.putExtra("QBANK_ERROR_LIST_CURRENT_TYPE",
                        String.valueOf(QbankTypes.PaperType.homework()));
                MobclickAgent.onEvent(mContext, "qbank_home_homework_error_list");
            } else if (moduleType == 13) {
                intent.putExtra("QBANK_ERROR_LIST_CURRENT_TYPE",
                        String.valueOf(QbankTypes.PaperType.special()));
                MobclickAgent.onEvent(mContext, "qbank_home_special_error_list");
            } else if (moduleType == 14) {
                intent.putExtra("QBANK_ERROR_LIST_CURRENT_TYPE",
                        String.valueOf(QbankTypes.PaperType.simulate()));
                MobclickAgent.onEvent(mContext, "qbank_home_simulate_error_list");
            } else if (moduleType == 15) {
                intent.putExtra("QBANK_ERROR_LIST_CURRENT_TYPE",
                        String.valueOf(QbankTypes.PaperType.examPoint()));
                MobclickAgent.onEvent(mContext, "qbank_home_point_error_list");
            } else {
                showToast("模块暂未开通，敬请期待");
                return;
            }
            startActivity(intent);
        }
    }

    /**
     * Implemented by a parent fragment or host activity that must be told when the presenter
     * finishes a refresh.
     */
    public interface RefreshCallback {
        void finishRefresh();
    }

    /**
     * The parent fragment is checked before the activity, so a parent implementing the interface
     * wins; if neither does, or a check throws, the method returns null.
     */
    private RefreshCallback getHelper() {
        RefreshCallback callback = null;
        try {
            if (getParentFragment() instanceof RefreshCallback) {
                callback = (RefreshCallback) getParentFragment();
            } else if (getActivity() instanceof RefreshCallback) {
                callback = (RefreshCallback) getActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callback;
    }
}
