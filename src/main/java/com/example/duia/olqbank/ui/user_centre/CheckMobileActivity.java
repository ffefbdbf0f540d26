/*
 * Runs a screen where the signed-in user attaches a mobile number, showing the session user's name
 * and avatar. It sends a verification code to the typed number, then binds that number to the user
 * with the code. onCreate stores the session user in sessionUser and sets the "is_login"
 * preference to false before initViews and loadAvatar read that user. A successful code request
 * starts a 120-second countdown on the code button. A successful bind closes the screen and writes
 * "is_login" true and the number to preferences; listed non-zero server states become toasts.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.example.duia.olqbank.R;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.example.duia.olqbank.bean.Mobile;
import com.example.duia.olqbank.bean.Users;
import com.example.duia.olqbank.api.ApiClient;
import com.example.duia.olqbank.utils.ImageLoader;
import com.example.duia.olqbank.utils.PrefsUtil;
import com.example.duia.olqbank.session.UserSession;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 验证手机号码界面
 */
public class CheckMobileActivity extends Activity implements TextWatcher, View.OnClickListener{
    private SimpleDraweeView photoView;
    private EditText nameEdit, mobileEdit, passEdit;
    /**
     * getCodeButton is driven from two places: the TextWatcher toggles its enabled state and
     * background, while the countdown toggles its clickable state and text.
     */
    private Button getCodeButton, startStudyButton;
    private LinearLayout backLayout;
    private TextView titleView ;
    /**
     * Read once in onCreate and reused by initViews, loadAvatar and the bind request instead of
     * asking UserSession again.
     */
    private Users sessionUser;

    public CheckMobileActivity() {
        // Never runs; only keeps a reference to AntilazyLoad in this class
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 头像用Fresco显示：页面不是题库基类的子类，自己保证Fresco已初始化
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(getApplicationContext());
        }
        // Fresco has to be ready before this inflation, because the layout contains the
        // SimpleDraweeView used for the avatar.
        setContentView(R.layout.activity_checkmobile);
        // The user is taken from the session before the login flag is cleared, which ends the session.
        sessionUser = UserSession.getUser();
        PrefsUtil.putBoolean(this.getApplicationContext(),"is_login", false);
        // Must run after sessionUser is set, since it pre-fills the name field from that user.
        initViews();
        loadAvatar();
    }

    /**
     * Binds the layout views and registers the activity itself as the click listener for the two
     * buttons and the back bar, and as the text watcher of the mobile field.
     */
    private void initViews() {

        backLayout = (LinearLayout) findViewById(R.id.action_bar_back);


        getCodeButton = (Button) findViewById(R.id.bt_getcode);
        startStudyButton = (Button) findViewById(R.id.bt_startstudy);

        nameEdit = (EditText) findViewById(R.id.perfect_name);
        mobileEdit = (EditText) findViewById(R.id.perfect_mobile);
        passEdit = (EditText) findViewById(R.id.perfect_pass);
        photoView = (SimpleDraweeView) findViewById(R.id.perfect_photo);

        getCodeButton.setOnClickListener(this);
        startStudyButton.setOnClickListener(this);

        nameEdit.setText(sessionUser.getUsername());

        titleView = (TextView) findViewById(R.id.bar_title);
        titleView.setText("完善信息");

        // Until the first edit, afterTextChanged has not run, so the code button keeps the enabled
        // state and background given by the layout.
        mobileEdit.addTextChangedListener(this);

        backLayout.setOnClickListener(this);
    }

    /**
     * One handler serves all three clickable views; the branch is chosen by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_getcode) {//获取验证码
                 //验证手机号码是否合法
            if(mobileEdit.getText().toString().length()==11){
                final String mobile = mobileEdit.getText().toString();
                // Retrofit delivers these callbacks on the Android main thread, so the toasts and
                // the countdown can update views directly.
                Call<BaseModle<Mobile>> call = ApiClient.getService().sendMobileCode(mobile);
                call.enqueue(new Callback<BaseModle<Mobile>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.class);
                        }
                    }

                    @Override
                    public void onResponse(Call<BaseModle<Mobile>> call, Response<BaseModle<Mobile>> response) {
                        // A response without a body shows nothing. State 0 starts the countdown;
                        // -3, -1, -8 and -2 each map to a fixed toast; -4 inspects ResInfo; any
                        // other state is ignored.
                        if (response != null && response.body() != null){
                             if (response.body().getState() == 0){
                                 startCountdown();
                             }  else if (response.body().getState() == -3){
                                    Toast.makeText(CheckMobileActivity.this,"此手机号已经注册",Toast.LENGTH_SHORT).show();
                             } else if (response.body().getState() == -1){
                                    Toast.makeText(CheckMobileActivity.this,"数据异常",Toast.LENGTH_SHORT).show();
                             } else if (response.body().getState() == -8){
                                    Toast.makeText(CheckMobileActivity.this,"手机号码有误",Toast.LENGTH_SHORT).show();
                             } else if (response.body().getState() == -2){
                                    Toast.makeText(CheckMobileActivity.this,"手机号格式错误",Toast.LENGTH_SHORT).show();
                             } else if (response.body().getState() == -4){
                                    // For -4 the message falls back in steps: code 160040 gets the
                                    // daily-limit text, else a non-empty server message is shown
                                    // as is, else a generic retry text, which is also used when
                                    // ResInfo is null.
                                    if(response.body().getResInfo() != null){
                                        if(response.body().getResInfo().getCode() == 160040){
                                            Toast.makeText(CheckMobileActivity.this,"该手机号已达当天发送数量上限",Toast.LENGTH_SHORT).show();
                                        } else if(!TextUtils.isEmpty(response.body().getResInfo().getMsg())){
                                            Toast.makeText(CheckMobileActivity.this,response.body().getResInfo().getMsg(),Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(CheckMobileActivity.this,"获取验证码失败，请稍后重试",Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        Toast.makeText(CheckMobileActivity.this,"获取验证码失败，请稍后重试",Toast.LENGTH_SHORT).show();
                                    }

                             }
                        }
                    }
                    // A failed request shows nothing and leaves the button clickable, since the
                    // countdown has not started.
                    @Override
                    public void onFailure(Call<BaseModle<Mobile>> call, Throwable t) {
                    }
                });
            } else {
                Toast.makeText(this, "手机号错误，请重新输入", Toast.LENGTH_SHORT).show();
                mobileEdit.setText("");
            }
        }  else if (v.getId() == R.id.bt_startstudy) {//开始听课
            // Fields are checked in order and only the first empty one is reported; emptiness is
            // tested without trimming, so a field of spaces passes.
            if (TextUtils.isEmpty(mobileEdit.getText().toString())) {
                Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(passEdit.getText().toString())) {
                Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            } else {
               final Users users = sessionUser;
                // The number and code are read from the fields at click time and sent with the
                // stored user's id.
                Call<BaseModle> moblieCall = ApiClient.getService().bindMobile(users.getId(), mobileEdit.getText().toString(), passEdit.getText().toString());
                moblieCall.enqueue(new Callback<BaseModle>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.class);
                        }
                    }

                    @Override
                    public void onResponse(Call<BaseModle> call, Response<BaseModle> response) {
                        if (response != null && response.body() != null){
                            // finish() only schedules the activity's teardown, so the preference
                            // writes below still run and mobileEdit can still be read.
                            if(response.body().getState() == 0){
                                CheckMobileActivity.this.finish();
                                PrefsUtil.putBoolean(CheckMobileActivity.this.getApplicationContext(),"is_login",true);
                                PrefsUtil.putString(CheckMobileActivity.this.getApplicationContext(),"User_mobile",mobileEdit.getText().toString());
                            } else if (response.body().getState() == -3){
                                Toast.makeText(CheckMobileActivity.this,"此手机号已经注册",Toast.LENGTH_SHORT).show();
                            } else if (response.body().getState() == -1){
                                Toast.makeText(CheckMobileActivity.this,"数据异常",Toast.LENGTH_SHORT).show();
                            } else if (response.body().getState() == -8){
                                Toast.makeText(CheckMobileActivity.this,"手机号码有误",Toast.LENGTH_SHORT).show();
                            } else if (response.body().getState() == -2){
                                Toast.makeText(CheckMobileActivity.this,"手机号格式错误",Toast.LENGTH_SHORT).show();
                            } else if (response.body().getState() == -5){
                                Toast.makeText(CheckMobileActivity.this,"手机号验证码错误",Toast.LENGTH_SHORT).show();
                            } else if (response.body().getState() == -6){
                                Toast.makeText(CheckMobileActivity.this,"手机号验证码已失效",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseModle> call, Throwable t) {
                        // Unlike the code request, a failed bind request reports "验证失败" to the
                        // user.
                        Toast.makeText(CheckMobileActivity.this,"验证失败",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (v.getId() == R.id.action_bar_back) {
            this.finish();
        }
    }

    /**
     * Builds the avatar URL from the user's picUrl through ImageLoader.buildImageUrl, sizes the
     * request from the view's layout params, and passes the olqbank_tx drawable along with the
     * remaining arguments exactly as given.
     */
    private void loadAvatar() {
        Users users = sessionUser;
        ImageLoader.loadImage(getApplicationContext(), photoView, ImageLoader.buildImageUrl(users.getPicUrl()),
                photoView.getLayoutParams().width, photoView.getLayoutParams().height,
                null, getResources().getDrawable(R.drawable.olqbank_tx), true, 0, 0, 0, null, null);
    }

    /**
     * Shows the "sent" toast and animates an integer from 120 down to 0 over 120000 ms with a
     * linear interpolator, which is one step per second: after 30 s the value is 90 and the button
     * reads "(90)重新获取".
     */
    private void startCountdown() {
        Toast.makeText(this, "验证码已经发送", Toast.LENGTH_SHORT).show();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(120, 0);
        valueAnimator.setDuration(120000L);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // setClickable(false) blocks further code requests for the whole countdown, even
                // while the TextWatcher keeps the button enabled.
                getCodeButton.setClickable(false);
                getCodeButton.setBackgroundResource(R.drawable.bg_mobilecodegray);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores clickability, label and background once the value reaches 0, so a new
                // code can be requested.
                getCodeButton.setClickable(true);
                getCodeButton.setText("获取验证码");
                getCodeButton.setBackgroundResource(R.drawable.bg_mobilecode);
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt yields Integer values, so the cast holds; each frame rewrites the label
                // with the remaining seconds.
                Integer value = (Integer) animation.getAnimatedValue();
                getCodeButton.setText("(" + value + ")重新获取");
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
    }

    @Override
    public void onBackPressed() {
        // Hardware back closes the screen the same way as the back bar.
        this.finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Uses the trimmed length: 10 digits disable the button and 11 enable it. Longer input
        // also enables it, but onClick then rejects it because the untrimmed length is not 11.
        if( mobileEdit.getText().toString().trim().length() < 11){
            getCodeButton.setEnabled(false);
            getCodeButton.setBackgroundResource(R.drawable.bg_mobilecodegray);
        } else {
            getCodeButton.setEnabled(true);
            getCodeButton.setBackgroundResource(R.drawable.bg_mobilecode);
        }
    }

}
