/*
 * Shows one of two promoted apps and links to its store page, or to a consultation chat. The
 * "from" extra read in initResources picks the branch: "HomeActivity" shows the first app with
 * download and consult buttons, while any other value, or none, shows the second app with only its
 * own download button. onClick checks the same extra again to choose the package name, so the app
 * shown and the store page opened stay matched. The consult button chooses between two chat
 * libraries based on an online config value.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.usercenter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.teacher.chat.TeacherChat;
import com.example.duia.olqbank.ui.user_centre.Olqbank_productActivity;
import com.evdanix.xn.XnChat;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.base.BaseActivity;
import com.garvador.app.Tiiku.Duia.KJZ.util.ActivityJumpUtil;
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 推荐应用下载页面
 */
@NBSInstrumented
public class DuiaActivity extends BaseActivity {
    private LinearLayout action_bar_back;
    private TextView bar_title, back_title, tv_other_app;
    private ImageView iv_bar_right;
    private Button download_duia;
    private Button download_duia_duia;
    private TextView tv_02;
    /**
     * The two description texts; initOpration puts one of them into tv_02 depending on the branch.
     */
    private String text_duia = "为了保证您的直播体验，请下载晴川学堂APP进行VIP直播上课，登录账号及密码与随身学一致";
    private String text_zc = "想要进一步学习会计吗？快来试一下我们的会计职称随身学吧。\n\n会计职称随身学是会计随身学兄弟产品，考会计职称只用会计职称随身学。讲义、视频、习题三位一体，360度全方位覆盖，内容全面且专业！\n\n为保证您的学习体验，请下载会计职称随身学APP进行学习，登录账号及密码与会计随身学一致。";
    /**
     * Can be null. Every comparison is written as "HomeActivity".equals(from), so null falls into
     * the else branches.
     */
    private String from;
    private ImageView iv_show_icon;
    private TextView tv_show_name;
    private Button mbtzx;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_duia);
    }

    @Override
    public void initResources() {
        from = getIntent().getStringExtra("from");
    }

    @Override
    public void initView() {
        bar_title = (TextView) findViewById(R.id.bar_title);
        back_title = (TextView) findViewById(R.id.back_title);
        iv_bar_right = (ImageView) findViewById(R.id.iv_bar_right);
        action_bar_back = (LinearLayout) findViewById(R.id.action_bar_back);
        download_duia_duia = (Button) findViewById(R.id.download_duia_duia);
        download_duia = (Button) findViewById(R.id.download_duia);
        mbtzx = (Button) findViewById(R.id.zixun_duia);
        tv_other_app = (TextView) findViewById(R.id.tv_other_app);
        iv_show_icon = (ImageView) findViewById(R.id.iv_show_icon);
        tv_show_name = (TextView) findViewById(R.id.tv_show_name);
        tv_02 = (TextView) findViewById(R.id.tv_02);
    }

    @Override
    public void initOpration() {
        iv_bar_right.setVisibility(View.GONE);
        back_title.setText("  ");
        // This branch decides the title, icon and text, and which buttons are visible. Only one of
        // the two download buttons is shown at a time.
        if ("HomeActivity".equals(from)) {
            // 从首页进入，展示会计职称随身学
            bar_title.setText("会计职称随身学");
            tv_show_name.setText("会计职称随身学");
            iv_show_icon.setImageResource(R.drawable.ssx_zcicon);
            tv_02.setText(text_zc);
            download_duia_duia.setVisibility(View.GONE);
            mbtzx.setVisibility(View.VISIBLE);
            download_duia.setVisibility(View.VISIBLE);

        } else {
            bar_title.setText("晴川学堂");
            tv_show_name.setText("晴川学堂");
            iv_show_icon.setImageResource(R.drawable.ssx_duiaapp);

            tv_02.setText(text_duia);
            download_duia_duia.setVisibility(View.VISIBLE);
            mbtzx.setVisibility(View.GONE);
            download_duia.setVisibility(View.GONE);

        }
    }

    @Override
    public void initListener() {
        // All five views get this activity as their listener, but only the visible ones can be
        // tapped.
        action_bar_back.setOnClickListener(this);
        download_duia.setOnClickListener(this);
        tv_other_app.setOnClickListener(this);
        mbtzx.setOnClickListener(this);
        download_duia_duia.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                finish();
                break;
            case R.id.tv_other_app:
                ActivityJumpUtil.jumpTo(this, Olqbank_productActivity.class);
                break;
            // Both download buttons share this case. The package comes from the entry source, not
            // from which button was tapped.
            case R.id.download_duia:
            case R.id.download_duia_duia:
                String packageName = "";
                if ("HomeActivity".equals(from)) {
                    // 从首页进入，下载会计职称随身学
                    packageName = "com.garvador.app.Tiiku.Duia.KJZC";
                } else {
                    packageName = "com.evdanix.duiaapp";
                }

                try {
                    // The market: URI opens the store's detail page for the package.
                    // FLAG_ACTIVITY_NEW_TASK starts it as a separate task, and if no app handles
                    // the URI the exception is only logged.
                    Uri uri = Uri.parse("market://details?id=" + packageName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.zixun_duia:
                // Only the exact value "XNChat" selects XnChat, and only that path records the
                // consult before starting the chat. A missing or different value opens TeacherChat
                // instead.
                if ("XNChat".equals(OnlineConfigAgent.getInstance().getConfigParams(getApplicationContext(), "DUIA_CHAT"))) {
                    XnChat.setEntryType(0);
                    LoginUtils.recordConsult(1, "报班咨询", "home_page", "c_t_xhtzx", LoginUtils.getRecordTag());
                    XnChat.startChat(DuiaActivity.this);
                } else {
                    TeacherChat.open(getApplicationContext());
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name here must match the one in onPause so Umeng can pair the start and end.
        MobclickAgent.onPageStart("晴川学堂直播");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("晴川学堂直播");
    }
}
