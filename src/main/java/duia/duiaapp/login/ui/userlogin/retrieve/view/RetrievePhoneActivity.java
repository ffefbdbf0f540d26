/*
 * Hosts the password-retrieval steps in a pager joined to a fixed indicator, with page changes
 * driven by EventBus events rather than by swiping. The title-bar back button and the hardware
 * back key both post a JumpToIndexEvent built from the current page. jump2Index turns that event
 * into a move one page back or, from the first page, into closing the activity. InputPhoneEvent
 * and VcodeEvent move forward only when their currentIndex matches the shown page. Every handler
 * unlocks pager scrolling before moving, and the indicator's transition listener locks it again.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.view;

import android.os.Bundle;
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
import duia.duiaapp.login.core.util.CountDownUtil;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.userlogin.register.event.JumpToIndexEvent;
import duia.duiaapp.login.ui.userlogin.retrieve.adapter.RetrievePagerAdapter;
import duia.duiaapp.login.ui.userlogin.retrieve.event.InputPhoneEvent;
import duia.duiaapp.login.ui.userlogin.retrieve.event.VcodeEvent;
import duia.duiaapp.login.ui.userlogin.view.NoFlyingViewPager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 找回密码页面容器
 */
@NBSInstrumented
public class RetrievePhoneActivity extends DActivity implements TraceFieldInterface {

    /**
     * Indicator strip above the pager; it is shown at half opacity and is what reports transition
     * progress back to this activity.
     */
    private FixedIndicatorView fiview_bindphone;
    /**
     * Pager whose scrolling is switched on only around programmatic moves; see the transition
     * listener in initView and the three event handlers.
     */
    private NoFlyingViewPager viewpager_bindphone;
    private TitleView titleview;
    /**
     * Created in initView; the back handlers and event subscribers read and set the current page
     * through it, so none of them may run before initView has finished.
     */
    IndicatorViewPager indicatorViewPager;

    /**
     * Only reports the click to the two tracking SDKs; the activity does no click handling of its
     * own here.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        NBSEventTraceEngine.onClickEventEnter(view, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_login_bindphone;
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void findView(View sourceView, Bundle savedInstanceState) {
        fiview_bindphone = (FixedIndicatorView) FBIA(R.id.fiview_bindphone);
        viewpager_bindphone = (NoFlyingViewPager) FBIA(R.id.viewpager_bindphone);
        titleview = (TitleView) FBIA(R.id.titleview);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initView(View sourceView, Bundle savedInstanceState) {
        titleview.setBgColor(R.color.white)
                .setMiddleTitle("", R.color.cl_333333)
                .setLeftImageView(R.drawable.v3_0_title_back_img_black, new TitleView.OnLeftClickListener() {
                    @Override
                    public void onClick(View v) {
                        // From any later page, step back one page; on page 2, for example, this
                        // posts JumpToIndexEvent(2, 1).
                        if (indicatorViewPager.getCurrentItem()>0) {
                            EventBusHelper.post(new JumpToIndexEvent(indicatorViewPager.getCurrentItem(), indicatorViewPager.getCurrentItem() - 1));
                        }else if (indicatorViewPager.getCurrentItem()==0){
                            // The first page has no earlier step, so -1 is posted; jump2Index
                            // treats a negative target as a request to finish the activity.
                            EventBusHelper.post(new JumpToIndexEvent(0,-1));
                        }
                    }
                });

        // Keeps up to four pages on each side of the current one alive, so earlier steps are not
        // destroyed while the user moves on. Those pages keep their subscriptions and their stored
        // phone and code.
        viewpager_bindphone.setOffscreenPageLimit(4);
        fiview_bindphone.setAlpha(0.5f);
        // Must be built before the adapter is set and before any back press or event arrives,
        // because those paths dereference it.
        indicatorViewPager=new IndicatorViewPager(fiview_bindphone, viewpager_bindphone);
        indicatorViewPager.setAdapter(new RetrievePagerAdapter(getSupportFragmentManager(), getApplicationContext(),3));
        fiview_bindphone.setOnTransitionListener(new Indicator.OnTransitionListener() {
            @Override
            public void onTransition(View view, int position, float progress) {
                // Locks the pager only once a transition has fully completed (progress 1), so a
                // move already under way is not cut short and the user cannot swipe afterwards.
                if (progress==1){
                    viewpager_bindphone.setIsCanScroll(false);
                }
            }
        });
    }

    @Override
    public void initListener() {

    }

    /**
     * 跳转index监听
     * @param jump
     */
    @Subscribe(priority=100,threadMode= ThreadMode.MAIN)
    public void jump2Index(JumpToIndexEvent jump) {
        // Unlock before moving so the programmatic page change is allowed; the transition listener
        // locks it again when the move completes.
        viewpager_bindphone.setIsCanScroll(true);
        if (jump!=null){
            // Any non-negative target moves the pager; a negative one, as posted from the first
            // page, closes the retrieval flow.
            if (jump.targetIndex >= 0) {
                indicatorViewPager.setCurrentItem(jump.targetIndex,true);
            }else {
                finish();
            }
        }
    }

    /**
     * 跳转vcode 监听
     * @param jump
     */
    @Subscribe(priority=100,threadMode= ThreadMode.MAIN)
    public void jump2Vcode(InputPhoneEvent jump) {
        viewpager_bindphone.setIsCanScroll(true);
        // The index check drops events posted for a step other than the one on screen, so a late
        // or repeated event cannot skip pages.
        if (jump!=null&&viewpager_bindphone.getCurrentItem()==jump.currentIndex){
            if (jump.targetIndex >= 0) {
                indicatorViewPager.setCurrentItem(jump.targetIndex,true);
            }
        }
    }

    /**
     * 跳转setpw 监听
     * @param jump
     */
    @Subscribe(priority=100,threadMode= ThreadMode.MAIN)
    public void jump2SetPW(VcodeEvent jump) {
        viewpager_bindphone.setIsCanScroll(true);
        // Same guard as jump2Vcode, for the step that leads to setting the new password.
        if (jump!=null&&viewpager_bindphone.getCurrentItem()==jump.currentIndex){
            if (jump.targetIndex >= 0) {
                indicatorViewPager.setCurrentItem(jump.targetIndex,true);
            }
        }
    }

    /**
     * 事件分发
     * 为了处理重写后退按钮
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacts only to the first press and not to auto-repeats from a held key, so holding back
        // cannot unwind several pages at once.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (indicatorViewPager.getCurrentItem() > 0) {
                EventBusHelper.post(new JumpToIndexEvent(indicatorViewPager.getCurrentItem(), indicatorViewPager.getCurrentItem() - 1));
            }else if (indicatorViewPager.getCurrentItem()==0){
                EventBusHelper.post(new JumpToIndexEvent(0,-1));
            }
            // Consuming the key stops the default back behaviour from finishing the activity;
            // leaving is decided by jump2Index instead.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is static and shared with the phone step, which reuses its remaining time;
        // cancelling it here stops it outliving the flow.
        CountDownUtil.cancel();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // This and the following lifecycle hooks tell the NBS monitoring agent about the event, by
        // class name, before delegating to the superclass.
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
