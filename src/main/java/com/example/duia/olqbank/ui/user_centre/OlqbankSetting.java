/*
 * Settings screen of the question bank: shows the app version and lets the user upload the log
 * file, open push messages, or log out. initViews looks up the views and sets the title and
 * version, setListeners routes every tap to the single onClick, and logout goes through a
 * full-screen PopupWindow whose confirm button clears the session and live user info and closes
 * this screen. The class carries @EActivity, so AndroidAnnotations' generated subclass
 * OlqbankSetting_ extends it and hooks setContentView.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.utils.DeviceUtil;
import com.example.duia.olqbank.utils.LiveHelper;
import com.example.duia.olqbank.utils.LogFileUtils;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.utils.CommonUtils;
import com.example.duia.olqbank.utils.PrefUtils;
import com.example.duia.olqbank.utils.upload.FileUploader;
import com.example.duia.olqbank.ui.BaseActivity;

import duia.com.resources_library.api.Constants;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import org.androidannotations.annotations.EActivity;

/**
 * @Description: 在线题库设置界面
 */
@EActivity
public class OlqbankSetting extends BaseActivity implements View.OnClickListener{

    private OlqbankSetting activity; // 上下文对象
    private TextView titleView;
    private ImageView rightBarImage;
    private LinearLayout titleBarLayout;

    // 控件
    private FrameLayout rootLayout;
    private RelativeLayout logLayout;
    private RelativeLayout messageLayout;
    private TextView versionText;
    private TextView quitText;

    /**
     * Null until showQuitDialog runs; each call builds a new popup and replaces this reference.
     */
    private PopupWindow quitPopup = null;

    public OlqbankSetting() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is set before setContentView because initViews uses it to read the version
        // name.
        activity = this;
        setContentView(R.layout.activity_qbank_setting);
        initData();
        initViews();
        setListeners();
    }

    //初始化数据
    private void initData() {

    }

    /**
     * find views by id
     */
    private void initViews() {
        rootLayout = (FrameLayout) findViewById(R.id.fl_all);
        logLayout = (RelativeLayout) findViewById(R.id.rl_setting_log);
        messageLayout = (RelativeLayout) findViewById(R.id.rl_setting_message);

        versionText = (TextView) findViewById(R.id.tv_setting_version_right);
        quitText = (TextView) findViewById(R.id.tv_setting_quit);
        titleView = (TextView) findViewById(R.id.olqbank_answer_bar_title);
        titleView = (TextView) findViewById(R.id.olqbank_answer_bar_title);
        rightBarImage = (ImageView) findViewById(R.id.olqbank_answer_right_bar);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_qb);
        // The version name comes from CommonUtils, read once when the screen is created.
        versionText.setText(CommonUtils.getVersionName(activity));
        titleView.setText("设置");
        rightBarImage.setVisibility(View.GONE);

    }

    /**
     * set listeners for views
     */
    private void setListeners() {
        logLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        quitText.setOnClickListener(this);
        titleBarLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_qb) {
            finish();
        } else if (v.getId() == R.id.rl_setting_log) {
            // The toast is shown before the path check, so it appears even when no log file path
            // is found.
            showToast("已存到"+ Constants.LOG_PATH +"中，快到文件管理中看看吧");
            String logPath = LogFileUtils.getLogFilePath(activity);
            // A null path means there is nothing to upload and the tap does nothing else.
            if (logPath != null) {
                // Every upload uses the same fixed object name, so each new upload goes to that
                // same name.
                FileUploader.getInstance(activity).upload("duia-android/sampleObject.zip",logPath);
            }
        } else if (v.getId() == R.id.rl_setting_message) {
            DeviceUtil.openActivity(activity,OlabankPushMessage.class);
        } else if (v.getId() == R.id.tv_setting_quit) {
            // Login state is read from the "is_login" preference; a missing value counts as logged
            // out.
            if (PrefUtils.getBoolean(getApplicationContext(), "is_login", false)){
                showQuitDialog();
            }else{
                showToast("您还未登录");
            }
        }
    }

    private void showQuitDialog() {
        // Inflated with a null parent, so the popup's size comes from the PopupWindow constructor
        // below.
        View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_quit, null);
        TextView confirmText = (TextView) popupView.findViewById(R.id.pop_confirm_tv);
        TextView concelText = (TextView) popupView.findViewById(R.id.pop_concel_tv);

        // MATCH_PARENT in both directions makes the popup cover the whole window.
        quitPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // rootLayout only supplies the window token; NO_GRAVITY at offset 0,0 places the popup at
        // the top-left.
        quitPopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
        confirmText.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The popup is dismissed before finish so it is not left attached to a closing
                // window.
                quitPopup.dismiss();
                UserSession.logout(activity);
                // Clearing the live user info as well keeps it from holding the logged-out user.
                LiveHelper.setUserInfo(null);
                activity.finish();
            }
        });
        concelText.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onClick(View v) {
                quitPopup.dismiss();
            }
        });

    }
}
