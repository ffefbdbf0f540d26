package com.evdanix.opencourse.info;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.openlive.R;
import com.evdanix.openlive.http.ApiHost;
import com.evdanix.openlive.http.OpenLiveApi;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.helper.ActionDispatcher;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.tool_core.helper.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.config.ServerSetting;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 公开课详情（extra "open_course"：课程的 JSON）：直播中可进入直播，有回放可看回放，预告课可预约或取消预约；
 * 预约改变后以结果码 72 把课程（预约人数与状态）交回给打开它的页面。
 */
public class OpenCourseDetailActivity extends AppCompatActivity {

    public static final int RESULT_CHANGED = 72;

    private OpenClassesEntity course;
    private TextView numView;
    private TextView actionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ol_activity_open_course_detail);
        String json = getIntent().getStringExtra("open_course");
        course = new Gson().fromJson(json, OpenClassesEntity.class);
        if (course == null) {
            finish();
            return;
        }
        // the open-live list sends its own bean, whose subscription is isSubscribe rather than state
        JsonObject sent = JsonParser.parseString(json).getAsJsonObject();
        if (sent.has("isSubscribe") && sent.get("isSubscribe").getAsBoolean()) course.setState(1);
        findViewById(R.id.ol_detail_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.ol_detail_title)).setText(course.getTitle());
        ((TextView) findViewById(R.id.ol_detail_time)).setText(getString(R.string.ol_live_time_format,
                new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(course.getStartDate())),
                course.getStartTime(), course.getEndTime()));
        numView = findViewById(R.id.ol_detail_subscribe_num);
        actionView = findViewById(R.id.ol_detail_action);
        actionView.setOnClickListener(v -> onAction());
        showState();
    }

    private void showState() {
        numView.setText(getString(R.string.ol_subscribe_people_num_format, course.getSubscribeNum()));
        if (course.getStates() == 1) {
            actionView.setText(R.string.ol_action_living);
        } else if (course.getStates() == 2) {
            actionView.setText(R.string.ol_action_record);
        } else {
            actionView.setText(course.getState() == 1 ? R.string.ol_action_subscribed : R.string.ol_action_subscribe);
        }
    }

    private void onAction() {
        if (course.getStates() == 1) {
            AiClassFrameHelper.playOciLiving(course);
        } else if (course.getStates() == 2) {
            AiClassFrameHelper.playOciRecord(course);
        } else if (!UserSession.isLogin()) {
            ActionDispatcher.dispatch(ActionDispatcher.LOGIN, null);
        } else {
            subscribe(course.getState() == 1 ? 0 : 1);
        }
    }

    private void subscribe(final int flag) {
        OpenLiveApi api = new Retrofit.Builder()
                .baseUrl(ServerSetting.url(ApiHost.INSTANCE.getBaseUrl()) + "/")
                .build()
                .create(OpenLiveApi.class);
        api.subscribe(course.getId(), UserSession.getUserId(), flag).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JsonObject answer = response.body() == null ? null
                            : JsonParser.parseString(response.body().string()).getAsJsonObject();
                    if (answer == null || answer.get("state").getAsInt() != 0) {
                        ToastUtil.show("预约失败");
                        return;
                    }
                    course.setState(flag);
                    course.setSubscribeNum(answer.getAsJsonObject("resInfo").get("subscribeNum").getAsInt());
                    showState();
                    setResult(RESULT_CHANGED, new Intent().putExtra("open_course", new Gson().toJson(course)));
                } catch (IOException | RuntimeException e) {
                    ToastUtil.show("预约失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.show("预约失败");
            }
        });
    }
}
