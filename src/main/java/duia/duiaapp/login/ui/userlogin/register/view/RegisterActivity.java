/*
 * Hosts the phone registration steps as pages of a view pager with an indicator, and moves between
 * pages only in answer to event-bus events. Each step fragment posts its result event carrying a
 * target page. The matching subscriber here checks that the adapter's current fragment is the
 * expected step, unlocks scrolling and jumps. The indicator's transition listener locks scrolling
 * again once the move completes. Back presses and the title's back button post a JumpToIndexEvent
 * for the previous page, and on page 0 that turns into closing the screen. The "jump" and "task"
 * extras let a caller open the flow at a later page.
 */
package duia.duiaapp.login.ui.userlogin.register.view;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import duia.duiaapp.login.core.helper.ClickHelper;
import duia.duiaapp.login.core.helper.EventBusHelper;
import duia.duiaapp.login.core.helper.LoginHelper;
import duia.duiaapp.login.core.util.CountDownUtil;
import duia.duiaapp.login.core.view.NormalWebViewActivity;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.userlogin.login.event.LoginSuccessEvent;
import duia.duiaapp.login.ui.userlogin.register.adapter.RegisterIndicatorAdapter;
import duia.duiaapp.login.ui.userlogin.register.event.CodeEvent;
import duia.duiaapp.login.ui.userlogin.register.event.JumpToIndexEvent;
import duia.duiaapp.login.ui.userlogin.register.event.NickEvent;
import duia.duiaapp.login.ui.userlogin.register.event.PasswordEvent;
import duia.duiaapp.login.ui.userlogin.register.event.PhoneEvent;
import duia.duiaapp.login.ui.userlogin.view.NoFlyingViewPager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册页
 */
@NBSInstrumented
public class RegisterActivity extends DActivity implements TraceFieldInterface {
    private TitleView titleview;
    private FixedIndicatorView fiview_register;
    private NoFlyingViewPager viewpager_register;

    IndicatorViewPager indicatorViewPager;

    RegisterIndicatorAdapter registerIndicatorAdapter;

    /**
     * Page index from the "jump" extra, or -1 when absent. When set, the screen opens at that
     * page, and back on that page may close the screen (see mTask).
     */
    private int mJump;
    /**
     * Value of the "task" extra, -1 when absent. Only 11 makes back on the mJump page finish the
     * activity.
     */
    private int mTask;

    /**
     * The agreement checkbox sits in the activity layout; RegisterPhoneFragment looks it up
     * through the activity and only requests codes while it is checked.
     */
    public CheckBox cb_login_agreement;
    private LinearLayout ll_login_agreement;

    private TextView user_affair;
    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_login_register;
    }


    @Override
    public void initDataBeforeView() {
        Intent intent = getIntent();
        mJump =  intent.getIntExtra("jump",-1);
        mTask =  intent.getIntExtra("task",-1);
    }

    @Override
    public void findView(View mRootView,Bundle savedInstanceState) {
        fiview_register = FBIA(R.id.fiview_register);
        viewpager_register = FBIA(R.id.viewpager_register);
        titleview = FBIA(R.id.titleview);
        cb_login_agreement = FBIA(R.id.cb_login_agreement);
        ll_login_agreement = FBIA(R.id.ll_login_agreement);
        user_affair = FBIA(R.id.user_affair);
    }

    @Override
    public void initDataAfterView() {
        LoginHelper.init();
    }

    @Override
    public void initView(View mRootView, Bundle savedInstanceState) {
        titleview.setBgColor(R.color.white).setTitle("", R.color.cl_333333).setLeftButton(R.drawable.v3_0_title_back_img_black, new TitleView.OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                // Opened directly at a page for task 11: back on that page closes the screen
                // instead of showing earlier steps. Example: jump=2, task=11, current page 2 gives
                // finish().
                if (indicatorViewPager.getCurrentItem() == mJump && mTask != -1 && mTask == 11) {
                    finish();
                } else if (indicatorViewPager.getCurrentItem() > 0) {
                    // Otherwise step back through the same event path as the forward moves, so
                    // eJump2Index does the unlock and the jump.
                    EventBusHelper.post(new JumpToIndexEvent(indicatorViewPager.getCurrentItem(), indicatorViewPager.getCurrentItem() - 1));
                } else if (indicatorViewPager.getCurrentItem() == 0) {
                    // On the first page the event carries -1, which eJump2Index reads as a
                    // negative target and answers with finish().
                    EventBusHelper.post(new JumpToIndexEvent(0, -1));
                }
            }
        });
        // Keeps pages up to four away from the current one alive, so pages 0 through 4 stay
        // created and keep their state across jumps.
        viewpager_register.setOffscreenPageLimit(4);
        fiview_register.setAlpha(0.5f);
        indicatorViewPager = new IndicatorViewPager(fiview_register, viewpager_register);
        registerIndicatorAdapter = new RegisterIndicatorAdapter(getSupportFragmentManager(), getApplicationContext());
        indicatorViewPager.setAdapter(registerIndicatorAdapter);
        // Relocks swiping when a transition reaches full offset. Every move in this class unlocks
        // first, so swiping stays locked except while a move started by the code is running.
        fiview_register.setOnTransitionListener( new Indicator.OnTransitionListener(){
            @Override
            public void onTransition(View view, int position,  float positionOffset) {
                if (positionOffset == 1f) {
                    viewpager_register.setIsCanScroll(false);
                }
            }
        });
        //如果需要跳转
        if (mJump != -1) {
            // Unlocked first, like every move here; the transition listener relocks it once the
            // page settles.
            viewpager_register.setIsCanScroll(true);
            indicatorViewPager.setCurrentItem(mJump, true);
            // The agreement row belongs to the first page, so it is hidden when the screen starts
            // elsewhere.
            ll_login_agreement.setVisibility(View.INVISIBLE);
        }
        viewpager_register.addOnPageChangeListener( new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                // Page 4 also hides the title bar and with it the back button; the hardware back
                // key still goes through onKeyDown.
                if(position==0){
                    //第一页才能选择用户协议
                    ll_login_agreement.setVisibility(View.VISIBLE);
                }else if(position==4){
                    //最后一页不能选择用户协议
                    titleview.setVisibility(View.GONE);
                    ll_login_agreement.setVisibility(View.INVISIBLE);
                }else{
                    ll_login_agreement.setVisibility(View.INVISIBLE);
                }
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void initListener() {
        ClickHelper.setOnClick(user_affair,this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Opens the registration agreement in the in-app web view, passing a title and a URL
        // resolved through ServerSetting.
        if(v.getId()== R.id.user_affair){
            Intent intent = new Intent(RegisterActivity.this, NormalWebViewActivity.class);
            intent.putExtra("title", "《用户注册协议》");
            intent.putExtra("url", app.config.ServerSetting.url("https://www.app.example/app/showYs"));
            startActivity(intent);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 监听跳转的事件
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void eJump2Index(JumpToIndexEvent jie) {
        viewpager_register.setIsCanScroll(true);
        if (null != jie) {
            //<0表示返回退出
            if (jie.targetIndex >= 0) {
                // A non-negative target is used as a page index for an animated jump.
                indicatorViewPager.setCurrentItem(jie.targetIndex, true);
            } else {
                finish();
            }
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void eJump2Vcode(PhoneEvent pe) {
        if (null != pe && null != pe.phone) {
            // Acts only while the phone page is current. A PhoneEvent posted while another page
            // shows, such as one from a resend requested on a later page, does not move the pager.
            Fragment fragment = registerIndicatorAdapter.getCurrentFragment();
            if (null != fragment && fragment instanceof RegisterPhoneFragment) {
                viewpager_register.setIsCanScroll(true);
                indicatorViewPager.setCurrentItem(pe.to, true);
            }
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void eJump2SetNick(PasswordEvent pe) {
        if (null != pe && null != pe.password) {
            // Same guard: only the set-password page may advance on a PasswordEvent.
            Fragment fragment = registerIndicatorAdapter.getCurrentFragment();
            if (null != fragment && fragment instanceof RegisterSetPWFragment) {
                viewpager_register.setIsCanScroll(true);
                indicatorViewPager.setCurrentItem(pe.to, true);
            }
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void toSetPw(CodeEvent ce) {
        if (null != ce && null != ce.code) {
            // Same guard for the verification-code page and CodeEvent.
            Fragment fragment = registerIndicatorAdapter.getCurrentFragment();
            if (null != fragment && fragment instanceof RegisterVcodeFragment) {
                viewpager_register.setIsCanScroll(true);
                indicatorViewPager.setCurrentItem(ce.to, true);
            }
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void eRegister2PlanJump(NickEvent pe) {
        // Unlike the other handlers, this one does not check the nickname, so a NickEvent with no
        // nick still advances from the nickname page.
        if (null != pe) {
            Fragment fragment = registerIndicatorAdapter.getCurrentFragment();
            if (null != fragment && fragment instanceof RegisterSetNickFragment) {
                viewpager_register.setIsCanScroll(true);
                indicatorViewPager.setCurrentItem(pe.to, true);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first press of back, not auto-repeats. It returns true so the default
        // back handling does not run, and navigation goes through JumpToIndexEvent as the title
        // button does.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (indicatorViewPager.getCurrentItem() == mJump && mTask!=-1 && mTask == 11 ) {
                finish();
            }
            if (indicatorViewPager.getCurrentItem() > 0) {
                EventBusHelper.post(new JumpToIndexEvent(indicatorViewPager.getCurrentItem(), indicatorViewPager.getCurrentItem() - 1));
            } else if (indicatorViewPager.getCurrentItem() == 0) {
                EventBusHelper.post(new JumpToIndexEvent(0, -1));
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 登录成功后关闭注册页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginInSuccess(LoginSuccessEvent lse) {
        // The guard avoids calling finish() again on a screen that is already closing.
        if (!isFinishing())
            finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown started by RegisterPhoneFragment when the registration screen is
        // destroyed.
        CountDownUtil.cancel();
    }

    /**
     * Like the other lifecycle overrides below, this reports the step to the performance-tracing
     * engine under the class's simple name, then calls super.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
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
