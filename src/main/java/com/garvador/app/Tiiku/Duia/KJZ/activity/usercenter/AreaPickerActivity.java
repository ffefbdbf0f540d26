/*
 * Province picker screen that opens after the exam date is chosen. BaseActivity drives the setup
 * hooks. On confirm, the picked province and the three date extras passed in the intent are
 * written to preferences, and any click closes the screen.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.usercenter;

import android.view.View;
import android.widget.TextView;

import com.evdanix.guide.widget.wheelpicker.widgets.WheelAreaPicker;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.base.BaseActivity;
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;

/**
 * 考试地区：设好考试时间后选考试所在的省；确定时把省和考试时间（extra "test_time_*"，月份从0起）存在
 * "用户id-UserProviceName"与"用户id-test_time_*"下，考试时间页据此恢复所选日期
 */
public class AreaPickerActivity extends BaseActivity {

    private WheelAreaPicker areaPicker;
    private TextView tvBarRight;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_area_picker);
    }

    @Override
    public void initView() {
        // Runs after setContentLayout in BaseActivity.onCreate, so the layout's views already
        // exist here.
        areaPicker = (WheelAreaPicker) findViewById(R.id.area_picker);
        tvBarRight = (TextView) findViewById(R.id.tv_bar_right);
        ((TextView) findViewById(R.id.bar_title)).setText("考试地区");
        tvBarRight.setText("确定");
    }

    @Override
    public void initListener() {
        findViewById(R.id.action_bar_back).setOnClickListener(this);
        tvBarRight.setOnClickListener(this);
    }

    @Override
    public void initOpration() {
    }

    @Override
    public void initResources() {
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button saves; the back button falls through to finish. Keys are
        // prefixed with the user id, so id 42 gives "42-test_time_year". A missing extra is stored
        // as null.
        if (v.getId() == R.id.tv_bar_right) {
            String userId = LoginUtils.getUserId();
            PreferenceUtils.putString(this, userId + "-UserProviceName", areaPicker.getProvince());
            for (String key : new String[]{"test_time_year", "test_time_monthOfYear", "test_time_dayOfMonth"}) {
                PreferenceUtils.putString(this, userId + "-" + key, getIntent().getStringExtra(key));
            }
        }
        finish();
    }
}
