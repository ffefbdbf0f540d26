/*
 * Runs the phone-binding flow as pages of an IndicatorViewPager, and page changes go through
 * event-bus events. The title back icon and the hardware back key both post a JumpToIndexEvent
 * that points one page back. From page 0 that target is -1, which jump2Index turns into finish().
 * BindPhoneEvent and BindSuccessEvent move the pager forward only while it still shows the event's
 * fromIndex. The "jump" intent extra can pick a starting page. On destroy, a cached user missing a
 * username or mobile is cleared and the shared countdown is stopped.
 */
package duia.duiaapp.login.ui.userlogin.bind.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

import duia.duiaapp.login.R;
import com.evdanix.tool_core.base.DActivity;
import duia.duiaapp.login.core.helper.EventBusHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.util.CountDownUtil;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.userlogin.bind.adapter.BindPagerAdapter;
import duia.duiaapp.login.ui.userlogin.bind.event.BindPhoneEvent;
import duia.duiaapp.login.ui.userlogin.bind.event.BindSuccessEvent;
import duia.duiaapp.login.ui.userlogin.login.event.LoginSuccessEvent;
import duia.duiaapp.login.ui.userlogin.register.event.JumpToIndexEvent;
import duia.duiaapp.login.ui.userlogin.view.NoFlyingViewPager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述： 提供绑定手机、绑定成功设置昵称功能
 */
@NBSInstrumented
public class BindPhoneActivity extends DActivity implements TraceFieldInterface {

    private TitleView titleview;
    private FixedIndicatorView fiview_bindphone;
    private NoFlyingViewPager viewpager_bindphone;
    /**
     * Created in initView. The back handlers and the subscribers read its current item, so they
     * rely on initView having run first.
     */
    IndicatorViewPager indicatorViewPager;

    // 初始跳转页，-1 表示不跳转
    private int mJump;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_login_bindphone;
    }

    @Override
    public void initDataBeforeView() {
        // Without the extra, mJump stays -1 and initView leaves the pager on the page it starts
        // with.
        mJump = getIntent().getIntExtra("jump", -1);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        fiview_bindphone = (FixedIndicatorView) FBIA(R.id.fiview_bindphone);
        viewpager_bindphone = (NoFlyingViewPager) FBIA(R.id.viewpager_bindphone);
        titleview = (TitleView) FBIA(R.id.titleview);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        //绑定功能顶部显示样式
        titleview.setBgColor(R.color.white).
                setTitle("", R.color.cl_333333)
                .setLeftIcon(R.drawable.v3_0_title_back_img_black, new TitleView.OnLeftClickListener() {
                    @Override
                    public void onLeftClick(View view) {
                        // From page 2 this posts JumpToIndexEvent(2, 1). From page 0 it posts a
                        // target of -1, which jump2Index answers with finish().
                        if (indicatorViewPager.getCurrentItem() > 0) {
                            EventBusHelper.post(new JumpToIndexEvent(indicatorViewPager.getCurrentItem(), indicatorViewPager.getCurrentItem() - 1));
                        } else if (indicatorViewPager.getCurrentItem() == 0) {
                            EventBusHelper.post(new JumpToIndexEvent(0, -1));
                        }
                    }
                });
        viewpager_bindphone.setOffscreenPageLimit(4);//设置viewpager预加载个数
        //IndicatorViewPager的互动，绑定ViewPager的顶部tab栏和内容区域
        fiview_bindphone.setAlpha(0.5f);
        indicatorViewPager = new IndicatorViewPager(fiview_bindphone, viewpager_bindphone);
        indicatorViewPager.setAdapter(new BindPagerAdapter(getSupportFragmentManager(), getApplicationContext(), 3));
        fiview_bindphone.setOnTransitionListener(new Indicator.OnTransitionListener() {
            @Override
            public void onTransition(View view, int position, float positionOffset) {
                // A transition that reports a full offset of 1.0 calls setIsCanScroll(false). Each
                // jump handler below calls setIsCanScroll(true) just before moving the pager.
                if (positionOffset == 1.0) {
                    //在这里设置ViewPager为不可以滑动状态(禁止滑动)
                    viewpager_bindphone.setIsCanScroll(false);
                }
            }
        });
        // Only a supplied extra moves the pager here, and the true flag asks for an animated
        // change.
        if (mJump != -1) {
            indicatorViewPager.setCurrentItem(mJump, true);
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        NBSEventTraceEngine.onClickEventEnter(view, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 页面跳转，目标页小于0时关闭界面
     *
     * @param event object
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jump2Index(JumpToIndexEvent event) {
        // Scrolling is turned back on before the move. A null event does nothing, a target of 0 or
        // more selects that page, and a negative target, as posted from page 0, closes the
        // activity.
        viewpager_bindphone.setIsCanScroll(true);
        if (event != null) {
            if (event.targetIndex >= 0) {
                indicatorViewPager.setCurrentItem(event.targetIndex, true);
            } else {
                finish();
            }
        }
    }

    /**
     * 验证码发送成功，跳转到指定页面
     *
     * @param event object
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jumpBind2Code(BindPhoneEvent event) {
        viewpager_bindphone.setIsCanScroll(true);
        // The move happens only while the pager still shows event.fromIndex, so an event posted
        // for a page the user has left is ignored. For example, BindPhoneEvent(phone, 0, 1) moves
        // from 0 to 1 only while page 0 is shown.
        if (event != null && viewpager_bindphone.getCurrentItem() == event.fromIndex && event.targetIndex >= 0) {
            indicatorViewPager.setCurrentItem(event.targetIndex, true);
        }
    }

    /**
     * 跳转到设置昵称页面
     *
     * @param event object
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jumpBind2SetNick(BindSuccessEvent event) {
        viewpager_bindphone.setIsCanScroll(true);
        // Same guard as jumpBind2Code: the pager must still be on fromIndex, and the target must
        // not be negative.
        if (event != null && viewpager_bindphone.getCurrentItem() == event.fromIndex && event.targetIndex >= 0) {
            indicatorViewPager.setCurrentItem(event.targetIndex, true);
        }
    }

    /**
     * 键盘返回事件
     *
     * @param keyCode keyCode
     * @param event   KeyEvent
     * @return key状态
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is consumed by returning true, so the default back handling never
        // runs for it, and the page-0 case closes the activity through jump2Index. Repeats of a
        // held key fall through to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (indicatorViewPager.getCurrentItem() > 0) {
                EventBusHelper.post(new JumpToIndexEvent(indicatorViewPager.getCurrentItem(), indicatorViewPager.getCurrentItem() - 1));
            } else if (indicatorViewPager.getCurrentItem() == 0) {
                EventBusHelper.post(new JumpToIndexEvent(0, -1));
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 登录成功后关闭界面
     *
     * @param event 登录事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginInSuccess(LoginSuccessEvent event) {
        // Skips finish() when the activity is already closing, for example after jump2Index.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A cached user is kept only if both username and mobile are non-empty; a null user is
        // left alone.
        super.onDestroy();
        // 用户名或手机号为空时清除用户信息
        if (LoginUserInfoHelper.getInstance().getUser() != null
                && (TextUtils.isEmpty(LoginUserInfoHelper.getInstance().getUser().getUsername())
                || TextUtils.isEmpty(LoginUserInfoHelper.getInstance().getUser().getMobile()))) {
            LoginUserInfoHelper.getInstance().clearUser();
        }
        CountDownUtil.stop();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each tracing hook runs before the matching super lifecycle call.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }

}
