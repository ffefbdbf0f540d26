/*
 * Lets a user, whose profile comes in the launching intent, complete it with a nickname, a mobile
 * number, an SMS code and a password. onCreate fills the form from the serialized Users extra. The
 * get-code button asks the server to text a code, and on success starts a two-minute countdown
 * that locks the button. The confirm button checks the form locally and then verifies the code on
 * the server. Only if that succeeds does it call submitPerfectInfo, which stores the returned user
 * in the session and the local database, marks the login and opens the home screen.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.example.duia.olqbank.R;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.example.duia.olqbank.bean.Callback_login;
import com.example.duia.olqbank.bean.Mobile;
import com.example.duia.olqbank.bean.Users;
import com.example.duia.olqbank.api.ApiClient;
import com.example.duia.olqbank.db.UserInfo_DB;
import com.example.duia.olqbank.utils.ImageLoader;
import com.example.duia.olqbank.utils.LiveHelper;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.utils.CommonUtils;
import com.example.duia.olqbank.utils.PrefUtils;
import com.example.duia.olqbank.utils.PrefsUtil;
import com.evdanix.tool_core.helper.ToastUtil;
import com.example.duia.olqbank.ui.BaseActivity;
import com.example.duia.olqbank.ui.OlqbankHomeActivity_;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;
import com.evdanix.statistics.util.StatisticsUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>
 * 个人资料完善页面/微信登录页面/注册
 */
public class PerfectActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private TextView backTitle, barTitle, rightText;
    private ImageView rightIcon;
    private LinearLayout backLayout;
    private SimpleDraweeView photoView;
    private ClearEditText nameEdit, passwordEdit;
    private EditText mobileEdit, codeEdit;
    private TextView getCodeButton;
    /**
     * Profile read from the "userInfo" intent extra. Its id and picture URL are sent with both
     * server calls made from the confirm button.
     */
    private Users user;
    private int userId;
    private LinearLayout perfectLayout;
    /**
     * Read from the "fromre" intent extra in initTitleBar.
     */
    private boolean fromRegister = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initViews();
        initTitleBar();
        loadUserInfo();
        bindListeners();
    }

    public void initLayout() {
        setContentView(R.layout.activity_dateperfect);
        Log.e("tag++++++++++", "微信登录资料完善");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (user == null) {
            loadUserInfo();
        }
    }

    public void initViews() {
        backTitle = (TextView) findViewById(R.id.back_title);
        barTitle = (TextView) findViewById(R.id.bar_title);
        rightText = (TextView) findViewById(R.id.tv_bar_right);
        rightIcon = (ImageView) findViewById(R.id.iv_bar_right);
        backLayout = (LinearLayout) findViewById(R.id.action_bar_back);
        nameEdit = (ClearEditText) findViewById(R.id.perfect_name);
        passwordEdit = (ClearEditText) findViewById(R.id.perfect_pass);
        mobileEdit = (EditText) findViewById(R.id.perfect_mobile);
        photoView = (SimpleDraweeView) findViewById(R.id.perfect_photo);
        perfectLayout = (LinearLayout) findViewById(R.id.rl_ll_per);
        codeEdit = (EditText) findViewById(R.id.perfect_mobilecode);
        getCodeButton = (TextView) findViewById(R.id.bt_getcode_p);
    }

    public void initTitleBar() {
        barTitle.setText("完善资料");
        backTitle.setText("返回");
        rightText.setText("确定");
        rightText.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.INVISIBLE);
        // Clears the is_login flag on entry. After a successful submit, a flag of the same name is
        // set true through PrefUtils.
        PrefsUtil.putBoolean(getApplicationContext(), "is_login", false);
        fromRegister = getIntent().getBooleanExtra("fromre", false);
    }

    private void loadUserInfo() {
        // Reads the Users object serialized into the launching intent under "userInfo". Every
        // later step depends on it being present.
        user = (Users) getIntent().getSerializableExtra("userInfo");
        String name = user.getUsername();
        String mobile = user.getMobile();

        userId = user.getId();

        // With no picture URL, the view gets a circular placeholder built from the olqbank_tx
        // drawable. Otherwise ImageLoader fetches the URL at the view's layout width and height,
        // with the same drawable as fallback.
        if(TextUtils.isEmpty(user.getPicUrl())){
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(true);
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.olqbank_tx);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(this.getResources())
                    .setPlaceholderImage(new BitmapDrawable(bitmap))
                    .setRoundingParams(roundingParams)
                    .build();
            photoView.setHierarchy(hierarchy);
        }else{
            ImageLoader.loadImage(getApplicationContext(), photoView,
                    ImageLoader.getImageUri(user.getPicUrl()),
                    photoView.getLayoutParams().width,
                    photoView.getLayoutParams().height,
                    null, getResources().getDrawable(R.drawable.olqbank_tx), true, 0, 0, 0,null,null);
        }

        // Prefills nickname and mobile from the profile. The password and code fields start empty.
        nameEdit.setText(name);
        mobileEdit.setText(mobile);
    }

    public void bindListeners() {
        backLayout.setOnClickListener(this);
        rightText.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        // Only the mobile field is watched. afterTextChanged enables or disables the get-code
        // button from its length.
        mobileEdit.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.action_bar_back:
                finish();
                break;
            case R.id.perfect_photo:
                break;
            case R.id.tv_bar_right:

                // With no network, the confirm tap stops here with a toast and no request is made.
                if (CommonUtils.isNetworkAvailable(this)) {
                    //有网络
                } else {
                    //没有网络
                    ToastUtil.show(this,"世界上最远的距离就是没有网，检查设置！");
                    break;
                }

                final String mobile = mobileEdit.getText().toString();
                final String name = nameEdit.getText().toString();
                final String pwd = passwordEdit.getText().toString();
                String code=codeEdit.getText().toString();

                // The checks run in this order, and the first failure shows its message and breaks
                // out of the switch: nickname non-empty and at most 7 characters, mobile exactly
                // 11 characters, code non-empty, password at least 6 characters. For example, a
                // 5-character password fails at the length check before the whitespace check is
                // reached.
                if (name.equals("")) {
                    ToastUtil.show(PerfectActivity.this,"昵称不能为空");
                    break;
                }
                if (name.length() > 7) {
                    ToastUtil.show(PerfectActivity.this, "昵称长度过长");
                    break;
                }
                if (mobile.length() != 11) {
                    ToastUtil.show(PerfectActivity.this, "请输入正确格式的手机号");
                    break;
                }

                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(PerfectActivity.this, "请输入验证码");
                    break;
                }

                if (pwd.length() < 6) {
                    ToastUtil.show(PerfectActivity.this, "请输入6位以上密码");
                    break;
                }

                // Catches passwords made only of spaces, such as six spaces. They pass the length
                // check above but trim to an empty string.
                if (pwd.trim().equals("") || pwd.trim() == null) {
                    ToastUtil.show(PerfectActivity.this, "密码不能为空格");
                    break;
                }

                // The dialog stays up until a verification or submit callback dismisses it.
                showProgressDialogWithText("上传中");

                CommonUtils.hideSoftKeyboard(PerfectActivity.this);
                // Verifies the SMS code against the user's id and the typed mobile. State 0
                // records checkmobile and chains into submitPerfectInfo with the values captured
                // above. The other listed states only show a message, and an unlisted state or an
                // empty body shows nothing.
                ApiClient.getService().verifyMobileCode(user.getId(),mobile,code).enqueue(new Callback<BaseModle>() {
                    @Override
                    public void onResponse(Call<BaseModle> call, Response<BaseModle> response) {

                        if (response != null && response.body() != null) {
                            if (response.body().getState() == 0) {
                                PrefsUtil.putBoolean(getApplicationContext(), "checkmobile", true);
                                submitPerfectInfo(String.valueOf(user.getId()), pwd, name, mobile, user.getPicUrl());
                            } else if (response.body().getState() == -3) {
                                Toast.makeText(PerfectActivity.this, "此手机号已经注册", Toast.LENGTH_SHORT).show();
                            } else if (response.body().getState() == -1) {
                                Toast.makeText(PerfectActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                            } else if (response.body().getState() == -8) {
                                Toast.makeText(PerfectActivity.this, "手机号码有误", Toast.LENGTH_SHORT).show();
                            } else if (response.body().getState() == -2) {
                                Toast.makeText(PerfectActivity.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
                            } else if (response.body().getState() == -5) {
                                Toast.makeText(PerfectActivity.this, "手机号验证码错误", Toast.LENGTH_SHORT).show();
                            } else if (response.body().getState() == -6) {
                                Toast.makeText(PerfectActivity.this, "手机号验证码已失效", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Runs for every response, including state 0, so the dialog closes here
                        // while the submit request may still be in flight. submitPerfectInfo
                        // dismisses it again when its own response or failure arrives.
                        dismissProgressDialog();
                    }



                    @Override
                    public void onFailure(Call<BaseModle> call, Throwable t) {

                        Toast.makeText(PerfectActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
                        dismissProgressDialog();

                    }
                });
                break;

            case R.id.bt_getcode_p:
                Log.e("PerfectActivity", "点击事件获取验证码获取验证码");
                // A nickname is required before a code can be requested, even though the request
                // itself sends only the phone number.
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    showToast("请先输入昵称");
                    return;
                }
                // Only an 11-character number is sent. Anything else shows an error toast and
                // clears the code field.
                if (mobileEdit.getText().toString().length() == 11) {
                    Log.e("PerfectActivity", "点击事件获取验证码获取验证码");

                    String phone = mobileEdit.getText().toString();
                    final String name2 = nameEdit.getText().toString();

                    // State 0 means the code was sent and starts the countdown. States -3, -1, -8
                    // and -2 reuse the messages from code verification. For -4, resInfo code
                    // 160040 gets a dedicated message; otherwise the server's own msg is shown if
                    // non-empty, and a generic retry message if not.
                    ApiClient.getService().sendMobileCode(phone)
                            .enqueue(new Callback<BaseModle<Mobile>>() {
                                @Override
                                public void onResponse(Call<BaseModle<Mobile>> call, Response<BaseModle<Mobile>> response) {
                                    if (response != null && response.body() != null) {
                                        if (response.body().getState() == 0) {
                                            startCodeCountdown();
                                        } else if (response.body().getState() == -3) {
                                            showToast("此手机号已经注册");
                                        } else if (response.body().getState() == -1) {
                                            showToast( "数据异常");
                                        } else if (response.body().getState() == -8) {
                                            showToast( "手机号码有误");
                                        } else if (response.body().getState() == -2) {
                                            showToast( "手机号格式错误");
                                        } else if (response.body().getState() == -4) {
                                            if (response.body().getResInfo() != null) {
                                                if (response.body().getResInfo().getCode() == 160040) {
                                                    showToast("该手机号已达当天发送数量上限");
                                                } else if (!TextUtils.isEmpty(response.body().getResInfo().getMsg())) {
                                                    showToast(response.body().getResInfo().getMsg());
                                                } else {
                                                    showToast("获取验证码失败，请稍后重试");
                                                }
                                            } else {
                                                showToast("获取验证码失败，请稍后重试");
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<BaseModle<Mobile>> call, Throwable t) {
                                }
                            });


                } else {
                    Toast.makeText(this, "手机号错误，请重新输入", Toast.LENGTH_SHORT).show();
                    codeEdit.setText("");
                }

                break;
        }
    }

    /**
     * Uploads id, mobile, password, nickname and picture URL. Only state 0 in a non-null body
     * stores the user, marks the login and opens home. Retrofit gives a null body for non-2xx
     * responses, so an HTTP error, like any other state, just dismisses the dialog and leaves this
     * screen open.
     */
    private void submitPerfectInfo(String id, String password, String name, final String mobile, String pic) {
        ApiClient.getService().perfectUserInfo(
                id, mobile, password, name, pic)
                .enqueue(new Callback<Callback_login>() {
                    @Override
                    public void onResponse(Call<Callback_login> call, Response<Callback_login> response) {
                        Callback_login usersRetrofitMsg = response.body();
                        dismissProgressDialog();
                        if (usersRetrofitMsg != null && usersRetrofitMsg.getState()==0) {
                            try {
                                Users callback_user = usersRetrofitMsg.getResInfo();
                                UserSession.setUser(callback_user);
                                // Looks for a stored row with the returned id. If one is found, it
                                // keeps its other fields but takes the new mobile and password;
                                // otherwise the server's user is stored as it came. Either way
                                // deleteAll runs first, so the table ends up holding only this one
                                // user.
                                Users userInfo = UserInfo_DB.getDB(getApplicationContext()).findFirst(Selector.from(Users.class).where("id","=",callback_user.getId()));
                                if (userInfo != null) {
                                    userInfo.setMobile(mobile);
                                    userInfo.setPassword(password);
                                    UserInfo_DB.getDB(getApplicationContext()).deleteAll(Users.class);
                                    UserInfo_DB.getDB(getApplicationContext()).saveOrUpdate(userInfo);
                                } else {
                                    userInfo = callback_user;
                                    userInfo.setEmail(callback_user.getEmail());
                                    UserInfo_DB.getDB(getApplicationContext()).deleteAll(Users.class);
                                    UserInfo_DB.getDB(getApplicationContext()).saveOrUpdate(userInfo);
                                }
                                PrefUtils.putBoolean(getApplicationContext(),"is_login",true);
                                // The session is updated, the live helper and statistics are told
                                // about the login, and only then does the home screen start.
                                UserSession.onLoginSuccess(callback_user,getApplicationContext());
                                LiveHelper.setUserInfo(callback_user);
                                StatisticsUtils.trackLogin(callback_user.getId(), "", "");
                                Intent intent = new Intent(PerfectActivity.this, OlqbankHomeActivity_.class);
                                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
                                // home instance in the task, instead of stacking another one on
                                // top of them.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } catch (DbException e) {

                            }
                            // Runs even when a database call above threw DbException. In that case
                            // the screen still closes and the success toast still shows, but the
                            // home screen is not started.
                            finish();
                            showToast("登录成功");
                        }
                    }

                    @Override
                    public void onFailure(Call<Callback_login> call, Throwable t) {
                        showToast("网络请求失败");
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Animates an int from 120 down to 0, linearly over 120,000 ms, so the value drops by about
     * one per second. About 33 seconds in, the button reads "(87)重新获取".
     */
    private void startCodeCountdown() {
        Toast.makeText(this, "验证码已经发送", Toast.LENGTH_SHORT).show();

        ValueAnimator countdown = ValueAnimator.ofInt(120, 0);

        countdown.setDuration(2 * 60 * 1000);
        countdown.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Making the button unclickable also stops afterTextChanged from touching it
                // during the countdown, because that method only acts while isClickable is true.
                getCodeButton.setClickable(false);
                getCodeButton.setBackgroundResource(R.drawable.bg_mobilecodegray);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the label and background are restored. The enabled state is left as
                // afterTextChanged last set it.
                getCodeButton.setClickable(true);
                getCodeButton.setText("获取验证码");
                getCodeButton.setBackgroundResource(R.drawable.bg_mobilecode);
            }
        });

        countdown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                getCodeButton.setText("(" + value + ")重新获取");

            }
        });
        countdown.setInterpolator(new LinearInterpolator());
        countdown.start();
    }

    @Override
    public void onBackPressed() {
        // Simply closes the screen, like the title-bar back button.
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Acts only outside a countdown. Fewer than 11 characters after trimming disables the
        // button with the grey background, and 11 or more enables it. For example, "1380013" has 7
        // characters, so the button stays disabled.
        if (getCodeButton.isClickable()) {
            if (mobileEdit.getText().toString().trim().length() < 11) {
                getCodeButton.setEnabled(false);
                getCodeButton.setBackgroundResource(R.drawable.bg_mobilecodegray);
            } else {
                getCodeButton.setEnabled(true);
                getCodeButton.setBackgroundResource(R.drawable.bg_mobilecode);
            }
        }
    }
}
