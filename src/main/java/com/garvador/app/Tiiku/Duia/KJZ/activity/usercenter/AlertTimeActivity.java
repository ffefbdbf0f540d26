/*
 * Lets the user pick an exam date on a DatePicker and, on save, checks it and passes it on to
 * AreaPickerActivity. initOpration seeds the picker in one of two ways: from per-user preference
 * keys when a province is stored, or otherwise from today. onDateChanged copies each picker change
 * into the year, monthOfYear and dayOfMonth fields, and the save handler reads only those fields.
 * Saving rejects dates before today or more than two years ahead, stores the day count under
 * "MyCount", and sends the fields on as strings with the month still 0-based. Umeng page tracking
 * is paired across onResume and onPause under the same page name.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.usercenter;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.duiba.kjb_lib.utils.KjbJumpUtils;
import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.lidroid.xutils.util.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.base.BaseActivity;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.SkuUtils;
import com.evdanix.tool_core.helper.ToastUtil;
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils;
import com.umeng.analytics.MobclickAgent;

import duia.exem_time_select.ExamTimeSelectHelper;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@NBSInstrumented
public class AlertTimeActivity extends BaseActivity implements DatePicker.OnDateChangedListener {

    private ImageView iv_bar_right;
    private TextView bar_title, tv_bar_right, back_title;
    private LinearLayout action_bar_back;
    private Button btn_save;
    private Button btn_time;
    private DatePicker date_picker;
    /**
     * Used only to supply starting values to date_picker.init; updateDate in initOpration then
     * replaces that date.
     */
    private Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
    private String user_Id;
    /**
     * The selected date, with the month 0-based as DatePicker reports it. It is written by
     * onDateChanged and by the fallbacks to today, and read by the save handler.
     */
    private int year, monthOfYear, dayOfMonth;
    private boolean from_home;
    private RelativeLayout rl_examquery;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_alert_time);

        // The user id prefixes every preference key read in initOpration, so it has to be set
        // before those reads.
        user_Id = LoginUtils.getUserId();
    }

    @Override
    public void initResources() {

        from_home = getIntent().getBooleanExtra("from_home", false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("设置考试时间");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置考试时间");
        MobclickAgent.onPause(this);
    }

    @Override
    public void initView() {
        bar_title = (TextView) findViewById(R.id.bar_title);
        back_title = (TextView) findViewById(R.id.back_title);
        iv_bar_right = (ImageView) findViewById(R.id.iv_bar_right);
        tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
        action_bar_back = (LinearLayout) findViewById(R.id.action_bar_back);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_time = (Button) findViewById(R.id.btn_time);
        date_picker = (DatePicker) findViewById(R.id.date_picker);

        // The divider recolouring is applied once, while the picker is being bound.
        setDatePickerDividerColor(date_picker);
        rl_examquery = (RelativeLayout) findViewById(R.id.rl_examquery);
        OnlineConfigAgent onlineConfigAgent = OnlineConfigAgent.getInstance();
        onlineConfigAgent.updateOnlineConfig(this);
        // The key is "time_query" followed by the sku id. The query row is made visible only when
        // the value is exactly "2"; otherwise it keeps its layout visibility.
        String stringOnlineConfig = onlineConfigAgent.getConfigParams(AlertTimeActivity.this, "time_query" + SkuUtils.getSkuInfo(this).getSkuId());
        if (!TextUtils.isEmpty(stringOnlineConfig) && stringOnlineConfig.equals("2"))
            rl_examquery.setVisibility(View.VISIBLE);
    }

    @Override
    public void initOpration() {
        bar_title.setText("考试时间");
        iv_bar_right.setVisibility(View.INVISIBLE);
        back_title.setVisibility(View.GONE);

        // init registers this activity as the OnDateChangedListener, which keeps the selection
        // fields in step with the picker.
        date_picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), this);

        //日期选择控件赋值设置默认值
        String testtimeyear = PreferenceUtils.getString(this, user_Id + "-test_time_year", "");
        String testtimeMonth = PreferenceUtils.getString(this, user_Id + "-test_time_monthOfYear", "");
        String testtimeDay = PreferenceUtils.getString(this, user_Id + "-test_time_dayOfMonth", "");
        // A null default marks a missing province; the check below treats an empty name the same
        // way.
        String provinceName = PreferenceUtils.getString(this, user_Id + "-UserProviceName", null);
        System.out.print(testtimeyear + "-" + testtimeMonth + "-" + testtimeDay);
        if (provinceName != null && !provinceName.equals("")) {
            // 有选择地区

            if (TextUtils.isEmpty(testtimeyear) && TextUtils.isEmpty(testtimeMonth) && TextUtils.isEmpty(testtimeDay)) {
                // Today is found by formatting and splitting. For example, a formatted month "07"
                // and day "09" give monthOfYear 6 and dayOfMonth 9.
                SimpleDateFormat s2 = new SimpleDateFormat("yyyy-MM-dd");
                String date = s2.format(new Date(System.currentTimeMillis()));
                String[] dateStrings = date.split("-");

                year = Integer.valueOf(dateStrings[0]);
                // 月份从 0 开始，与 onDateChanged 保持一致
                monthOfYear = Integer.valueOf(dateStrings[1]) - 1;
                dayOfMonth = Integer.valueOf(dateStrings[2]);

                date_picker.updateDate(year, monthOfYear, dayOfMonth);

            } else {
                // The stored month is passed as-is, so it is read as 0-based, the same form the
                // save handler sends on.
                date_picker.updateDate(Integer.valueOf(testtimeyear),
                        Integer.valueOf(testtimeMonth), Integer.valueOf(testtimeDay));

            }
        } else {
            // 没有选择地区
            SimpleDateFormat s2 = new SimpleDateFormat("yyyy-MM-dd");
            String date = s2.format(new Date(System.currentTimeMillis()));
            String[] dateStrings = date.split("-");

            year = Integer.valueOf(dateStrings[0]);
            // 月份从 0 开始，与 onDateChanged 保持一致
            monthOfYear = Integer.valueOf(dateStrings[1]) - 1;
            dayOfMonth = Integer.valueOf(dateStrings[2]);
            date_picker.updateDate(year, monthOfYear, dayOfMonth);
        }
    }

    @Override
    public void initListener() {
        action_bar_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_time.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.action_bar_back:

                finish();
                break;

            case R.id.tv_bar_right:
                MobclickAgent.onEvent(AlertTimeActivity.this, "find_time");
                KjbJumpUtils.toTopicDetail(AlertTimeActivity.this, 24380, false, 0, 0, 0);
                break;

            case R.id.btn_save:
                // Formatting today and parsing it back drops the time of day, so ct is midnight of
                // today in the default time zone.
                SimpleDateFormat s2 = new SimpleDateFormat("yyyy-MM-dd");
                long time = System.currentTimeMillis();
                Date date1 = new Date(time);
                String s = s2.format(date1);
                try {
                    date1 = s2.parse(s);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long ct = date1.getTime();

                long st = 0;
                long et = 0;
                try {
                    // et is the selected date at midnight. One is added to the month because the
                    // pattern expects 1-based months, and single-digit months and days still
                    // parse.
                    long endtime = s2.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth).getTime();
                    et = endtime;

                    Calendar c1 = Calendar.getInstance();
                    // Evaluation runs left to right, so YEAR + 2 is a numeric sum before string
                    // concatenation begins. st is therefore today's calendar date two years ahead,
                    // at midnight.
                    long endtime2 = s2.parse(c1.get(Calendar.YEAR) + 2 + "-" + (c1.get(Calendar.MONTH) + 1) + "-" + c1.get(Calendar.DAY_OF_MONTH)).getTime();
                    st = endtime2;
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Both bounds are inclusive: today (et == ct) and exactly two years ahead (et ==
                // st) are both accepted.
                if (et < ct) {
                    ToastUtil.show(this, "亲，设置日期已过，请重新选择");
                    return;
                } else if (et > st) {
                    ToastUtil.show(this, "亲，两年以后考试吗？还是选个靠谱的日子吧");
                    return;
                }

                String str = "";

                //日期格式为yyyymmdd

                if (String.valueOf(monthOfYear + 1).length() == 1) {
                    if (String.valueOf(dayOfMonth).length() == 1) {

                        str = year + "0" + (monthOfYear + 1) + "0" + dayOfMonth;

                    } else if (String.valueOf(dayOfMonth).length() == 2) {
                        str = year + "0" + (monthOfYear + 1) + dayOfMonth;

                    }
                } else if (String.valueOf(monthOfYear + 1).length() == 2) {
                    if (String.valueOf(dayOfMonth).length() == 1) {
                        str = "" + year + (monthOfYear + 1) + "0" + dayOfMonth;

                    } else if (String.valueOf(dayOfMonth).length() == 2) {
                        str = "" + year + (monthOfYear + 1) + dayOfMonth;

                    }
                }

                LogUtils.e("Alert str:++++++++++++++++++++++++++++++++++++++++" + str);
                SimpleDateFormat s1 = new SimpleDateFormat("yyyyMMdd");
                try {
                    // The day count is the millisecond gap between the selected midnight and
                    // today's midnight, divided by 86400000 with truncation. A date three days
                    // ahead gives 259200000 / 86400000 = 3.
                    long s14date = s1.parse(str).getTime();
                    String s15date = s1.format(new Date(System.currentTimeMillis()));
                    long s150date = s1.parse(s15date).getTime();
                    LogUtils.e("间隔天数:" + (int) ((s14date - s150date) / (1000 * 60 * 60 * 24)));
                    // 保存考试天数
                    PreferenceUtils.putString(this, "MyCount", "" + ((s14date - s150date) / (1000 * 60 * 60 * 24)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                MobclickAgent.onEvent(AlertTimeActivity.this, "set_time_ok");

                // The month goes out 0-based, matching the form initOpration reads back from
                // preferences.
                Intent i = new Intent(AlertTimeActivity.this, AreaPickerActivity.class);
                i.putExtra("test_time_year", "" + year);
                i.putExtra("test_time_monthOfYear", "" + monthOfYear);
                i.putExtra("test_time_dayOfMonth", "" + dayOfMonth);
                startActivity(i);
                break;

            case R.id.btn_time:
                // Hands off to ExamTimeSelectHelper; this screen reads no result from it.
                ExamTimeSelectHelper.start(AlertTimeActivity.this);
                break;

        }

    }


    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;

    }

    /**
     * 修改日期控件的分隔线颜色
     */
    private void setDatePickerDividerColor(DatePicker datePicker) {
        // Divider changing:

        // 获取 mSpinners
        LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);

        // 获取 NumberPicker
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
        // Depends on the picker using the spinner layout: its first child holds a LinearLayout
        // whose children are all NumberPickers, and any other child type makes the cast fail.
        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);

            // 通过反射修改 NumberPicker 的 mSelectionDivider 属性
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            // Scans NumberPicker's declared fields by name and stops at the first match. If no
            // field is named mSelectionDivider, the picker is left unchanged.
            for (Field pf : pickerFields) {
                // 找到该成员属性
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        // 设置它的值为我们自定义的颜色
                        pf.set(picker, new ColorDrawable(this.getResources().getColor(R.color.ssx_titlebar)));

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

}
