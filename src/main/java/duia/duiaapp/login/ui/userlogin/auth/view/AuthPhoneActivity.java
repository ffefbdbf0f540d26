/*
 * Hosts a pager of four verification steps under a title bar and an agreement row, and moves
 * between the steps through event bus messages. Back presses from the title arrow or the hardware
 * key post a JumpToIndexEvent for the previous page, or a target of -1 on page 0. jump2Index then
 * either moves the pager or finishes the activity. The page fragments post AuthCodeEvent and
 * AuthPasswordEvent with from/to indices, and their handlers move only while the pager still shows
 * the from page. Every handler calls setIsCanScroll(true) before calling setCurrentItem, and the
 * indicator's transition listener clears that flag again.
 */
package duia.duiaapp.login.ui.userlogin.auth.view;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import duia.duiaapp.login.R;
import com.evdanix.tool_core.base.DActivity;
import duia.duiaapp.login.core.helper.ClickHelper;
import duia.duiaapp.login.core.helper.EventBusHelper;
import duia.duiaapp.login.core.helper.LoginHelper;
import duia.duiaapp.login.core.util.CountDownUtil;
import duia.duiaapp.login.core.view.NormalWebViewActivity;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.userlogin.auth.adapter.AuthPagerAdapter;
import duia.duiaapp.login.ui.userlogin.auth.event.AuthCodeEvent;
import duia.duiaapp.login.ui.userlogin.auth.event.AuthPasswordEvent;
import duia.duiaapp.login.ui.userlogin.register.event.PasswordEvent;
import duia.duiaapp.login.ui.userlogin.login.event.LoginSuccessEvent;
import duia.duiaapp.login.ui.userlogin.register.event.JumpToIndexEvent;
import duia.duiaapp.login.ui.userlogin.view.NoFlyingViewPager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class AuthPhoneActivity extends DActivity implements TraceFieldInterface {

    private FixedIndicatorView fiview_auth;
    private NoFlyingViewPager viewpager_auth;

    private TitleView titleview;
    private LinearLayout ll_login_agreement;
    private TextView user_affair;
    /**
     * Couples the tab indicator with the pager. It is created in initView, so the back handlers
     * and the event subscribers rely on initView having run first.
     */
    IndicatorViewPager indicatorViewPager;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_login_auth;
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        fiview_auth = FBIA(R.id.fiview_auth);
        viewpager_auth = FBIA(R.id.viewpager_auth);

        titleview = FBIA(R.id.titleview);
        ll_login_agreement = FBIA(R.id.ll_login_agreement);
        user_affair = FBIA(R.id.user_affair);
    }

    @Override
    public void initDataAfterView() {
        LoginHelper.initLogin();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleview.setBgColor(R.color.white).setMiddleTitle("", R.color.cl_333333)
                .setLeftImageView(R.drawable.v3_0_title_back_img_black, new TitleView.OnLeftClickListener() {
                    @Override
                    public void onLeftClick(View v) {
                        // Steps back by posting an event instead of moving the pager directly, so
                        // the move goes through jump2Index, which also sets the scroll flag. For
                        // example, on page 2 it posts (2, 1).
                        if (indicatorViewPager.getCurrentItem() > 0) {
                            EventBusHelper.post(new JumpToIndexEvent(indicatorViewPager.getCurrentItem(), indicatorViewPager.getCurrentItem() - 1));
                        } else if (indicatorViewPager.getCurrentItem() == 0) {
                            // On the first page the target -1 makes jump2Index finish the
                            // activity.
                            EventBusHelper.post(new JumpToIndexEvent(0, -1));
                        }
                    }
                });

        // With four pages and a limit of 4, every step fragment stays alive, so input on earlier
        // steps survives going forward and back.
        viewpager_auth.setOffscreenPageLimit(4);//设置viewpager的缓存页面为4页
        fiview_auth.setAlpha(0.5f);
        indicatorViewPager = new IndicatorViewPager(fiview_auth, viewpager_auth);
        // The page count of 4 matches the indices 0 to 3 tested in onPageSelected.
        indicatorViewPager.setAdapter(new AuthPagerAdapter(getSupportFragmentManager(), getApplicationContext(), 4));

        fiview_auth.setOnTransitionListener(new com.shizhefei.view.indicator.Indicator.OnTransitionListener() {
            @Override
            public void onTransition(View view, int position, float progress) {
                // At full progress the pager's scroll flag is cleared. Each event handler sets it
                // again before its own setCurrentItem call.
                if (progress == 1.0) {
                    viewpager_auth.setIsCanScroll(false);
                }
            }
        });

        viewpager_auth.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                // Only page 0 shows the agreement row. The other pages use INVISIBLE, so the row
                // keeps its space in the layout.
                if (position == 0) {//请输入手机号
                    ll_login_agreement.setVisibility(View.VISIBLE);
                } else if (position == 3) {//设置密码

                    // No code in this class makes the title view visible again, so it stays hidden
                    // after page 3 has been selected.
                    titleview.setVisibility(View.GONE);
                    ll_login_agreement.setVisibility(View.INVISIBLE);
                } else {
                    ll_login_agreement.setVisibility(View.INVISIBLE);
                }
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initListener() {
        // Routes taps on the agreement link to onClick.
        ClickHelper.bindClick(user_affair, this);
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jump2Index(JumpToIndexEvent event) {
        viewpager_auth.setIsCanScroll(true);
        if (event != null) {
            // A negative target means leaving the flow rather than going to a page.
            if (event.targetIndex >= 0) {
                indicatorViewPager.setCurrentItem(event.targetIndex, true);
            } else {
                finish();
            }
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jump2Plan(PasswordEvent event) {
        viewpager_auth.setIsCanScroll(true);
        if (event != null) {
            // Works like jump2Index: a non-negative to moves the pager, and a negative one
            // finishes the activity.
            if (event.to >= 0) {
                indicatorViewPager.setCurrentItem(event.to, true);
            } else {
                finish();
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The tracing enter/exit calls bracket the handler, so every path must still reach
        // onClickEventExit.
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.user_affair) {
            // Opens the agreement page in the in-app web view and passes its title and address as
            // extras.
            Intent intent = new Intent(this, NormalWebViewActivity.class);
            intent.putExtra("title", "《用户注册协议》");
            intent.putExtra("url", app.config.ServerSetting.url("https://www.app.example/app/showYs"));
            startActivity(intent);
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jump2AuthCode(AuthCodeEvent event) {
        viewpager_auth.setIsCanScroll(true);
        // The from check drops stale events: if the pager has already left page event.from, no
        // move happens. The scroll flag is set either way. Unlike jump2Index, a negative to is
        // ignored here instead of finishing.
        if (event != null && viewpager_auth.getCurrentItem() == event.from) {
            if (event.to >= 0) {
                indicatorViewPager.setCurrentItem(event.to, true);
            }
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jump2AuthSetPW(AuthPasswordEvent event) {
        viewpager_auth.setIsCanScroll(true);
        // Same rule as jump2AuthCode: it acts only while the pager still shows event.from, and it
        // ignores negative targets.
        if (event != null && viewpager_auth.getCurrentItem() == event.from) {
            if (event.to >= 0) {
                indicatorViewPager.setCurrentItem(event.to, true);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first, non-repeated back press is handled, so holding the key does not skip
        // several pages. The key is consumed in both branches, and the logic mirrors the title bar
        // arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (indicatorViewPager.getCurrentItem() > 0) {
                EventBusHelper.post(new JumpToIndexEvent(indicatorViewPager.getCurrentItem(), indicatorViewPager.getCurrentItem() - 1));
            } else if (indicatorViewPager.getCurrentItem() == 0) {
                EventBusHelper.post(new JumpToIndexEvent(0, -1));
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginInSuccess(LoginSuccessEvent event) {
        // Avoids a second finish when the activity is already closing, for example after a back
        // press on page 0 followed by a login success.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fragment starts this countdown and reads its remaining time, so it ends together
        // with the activity.
        CountDownUtil.cancel();//销毁时清除倒计时
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // These lifecycle overrides report to the tracing agent before delegating to super.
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
