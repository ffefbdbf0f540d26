/*
 * Shows a launch banner ad and closes itself after a countdown, a skip tap or a banner tap.
 * loadBanner fetches the banner from BannerLoader and reads the countdown length and skip
 * permission from online config. It then starts a daemon Timer whose task runs on a background
 * thread and posts button text updates through uiHandler. A tap on either image turns the banner's
 * click type and value into a BannerClickEvent posted on EventBus. If no click event was created
 * by the time onDestroy runs, a type -1 event is posted instead.
 */
package com.example.welcome_banner;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ui.thread.handler.Handler;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页展示的activity
 */
public class WelcomeBannerActivity extends Activity implements View.OnClickListener {

    public SimpleDraweeView bannerImage;

    public SimpleDraweeView bottomImage;

    public Button skipButton;

    /**
     * Seconds left on the skip button. The timer task decrements it, and the task sees a value of
     * 1 as the end of the countdown.
     */
    private int countDown = 3;

    /**
     * Cleared to null by cancelTimer, so repeated cancels from the timer, the skip button and
     * onDestroy do nothing after the first.
     */
    private Timer countDownTimer;

    private WelcomeBanner banner;

    /**
     * Stays null unless a banner image was tapped; onDestroy uses it to decide whether to post the
     * default event.
     */
    private BannerClickEvent clickEvent;

    private Handler uiHandler = new Handler();

    public WelcomeBannerActivity() {
        // This branch never executes because Boolean.FALSE unboxes to false; it only references
        // AntilazyLoad.class. The same pattern repeats in the anonymous classes below.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cet_w_b_activity_welcome_banner);
        bannerImage = (SimpleDraweeView) findViewById(R.id.cet_activity_welcome_banner_sdv);
        bottomImage = (SimpleDraweeView) findViewById(R.id.cet_activity_welcome_banner_buttom_sdv);
        skipButton = (Button) findViewById(R.id.cet_activity_welcome_banner_bt);
        loadBanner();
    }

    /**
     * 加载banner
     */
    public void loadBanner() {
        //获取启动页广告数据
        banner = BannerLoader.getBanner(getApplicationContext());
        // With no banner data the activity closes at once without setting any listeners; onDestroy
        // still posts the type -1 event.
        if (banner == null) {
            finish();
        } else {
            String countDownString = OnlineConfigAgent.getInstance().getParam(getApplicationContext(), "welcome_banner_count_down");
            String countDownAllowClick = OnlineConfigAgent.getInstance().getParam(getApplicationContext(), "welcome_banner_count_down_allow_click");
            // A missing allow-click setting defaults to "true". Only the exact string "true" later
            // attaches the skip listener, so "TRUE" or "1" leaves the button inert.
            if (TextUtils.isEmpty(countDownAllowClick)) {
                countDownAllowClick = "true";
            }
            if (TextUtils.isEmpty(countDownString)) {
                countDown = 3;
            } else {
                // A non-numeric setting falls back to the default of 3.
                try {
                    countDown = Integer.parseInt(countDownString);
                } catch (NumberFormatException e) {
                    countDown = 3;
                }
            }
            bannerImage.setImageURI(ImageUrlUtils.getImageUrl(getApplicationContext(), banner.getLogoImg()));
            skipButton.setText(countDown + "跳过");
            countDownTimer = new Timer(true);
            TimerTask timerTask = new TimerTask() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(AntilazyLoad.class);
                    }
                }

                @Override
                public void run() {
                    // With the default of 3, the ticks at 1 s and 2 s decrement to 2 and then 1,
                    // and the tick at 3 s finishes the activity.
                    if (countDown == 1) {
                        cancelTimer();
                        finish();
                    } else {
                        // The timer thread must not touch views directly, so the label change goes
                        // through the handler, which reads countDown when it runs.
                        uiHandler.post(new Runnable() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(AntilazyLoad.class);
                                }
                            }

                            @Override
                            public void run() {
                                skipButton.setText(countDown + "跳过");
                            }
                        });
                        countDown--;
                    }
                }
            };
            countDownTimer.schedule(timerTask, 1000, 1000);
            if (countDownAllowClick.equals("true")) {
                skipButton.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        // The analytics event name ends with the stored state value, falling back
                        // to 0 here, whereas banner taps fall back to -1.
                        MobclickAgent.onEvent(getApplicationContext(), "qidongyetg_" + AnalyticsUtils.getInt(getApplicationContext(),
                                AnalyticsUtils.KEY_STATE, 0));
                        cancelTimer();
                        finish();
                    }
                });
            }
            bottomImage.setOnClickListener(this);
            bannerImage.setOnClickListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        //禁止back键
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so that its task cannot fire again after the activity is gone.
        cancelTimer();
        //如果无点击事件默认需要发送点击为不点击状态
        if (clickEvent == null) {
            BannerClickEvent defaultEvent = new BannerClickEvent();
            defaultEvent.setType(-1);
            EventBus.getDefault().post(defaultEvent);
        }
        super.onDestroy();
    }

    /**
     * cancel定时器
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cet_activity_welcome_banner_buttom_sdv || v.getId() == R.id.cet_activity_welcome_banner_sdv) {
            MobclickAgent.onEvent(getApplicationContext(), "qidongyedj_" + AnalyticsUtils.getInt(getApplicationContext(), AnalyticsUtils.KEY_STATE, -1));
            cancelTimer();
            // clickEvent is set before the switch, so a tap counts as a click even when parsing
            // below fails or the type is not 1 to 6. In those cases no event is posted, and
            // onDestroy posts none either.
            int clickType = banner.getClickType();
            String value = banner.getToValue();
            clickEvent = new BannerClickEvent();
            clickEvent.setType(clickType);
            switch (clickType) {
                case 1:
                    EventBus.getDefault().post(clickEvent);
                    break;
                case 2:
                    try {
                        // For type 2 the value must be a plain integer, e.g. "12" becomes topic id
                        // 12. A non-numeric value posts nothing.
                        int learnStep = Integer.parseInt(value);
                        clickEvent.setTopicId(learnStep);
                        EventBus.getDefault().post(clickEvent);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        // For type 3 the value must be a JSON object with an integer categoryId,
                        // e.g. {"categoryId":5}. A missing key or malformed JSON posts nothing.
                        JSONObject object = new JSONObject(value);
                        int categoryId = object.getInt("categoryId");
                        clickEvent.setCategoryId(categoryId);
                        EventBus.getDefault().post(clickEvent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    clickEvent.setToValue(value);
                    EventBus.getDefault().post(clickEvent);
                    break;
                case 5:
                    clickEvent.setUrl(value);
                    EventBus.getDefault().post(clickEvent);
                    break;
                case 6:
                    EventBus.getDefault().post(clickEvent);
                    break;
            }
            finish();
        }
    }
}
