package com.evdanix.nps_sdk.service;

import android.content.Context;
import android.content.Intent;

import com.evdanix.nps_sdk.activity.NpsGiveMarkActivity;

/**
 * NPS 问卷入口：init 记下问卷 id 与用户，showNps 打开打分页，reportEvent 把用户的选择
 * （"nps_share" 或 "nps_feedback"）以广播 &lt;包名&gt;.npsFeedbackShare 发给应用处理。
 */
public class NpsReporter {
    private static final NpsReporter INSTANCE = new NpsReporter();
    private int npsId = -1;
    private int userId;

    public static NpsReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context, int npsId, int userId) {
        this.npsId = npsId;
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void showNps(Context context, int userId) {
        this.userId = userId;
        Intent intent = new Intent(context, NpsGiveMarkActivity.class);
        intent.putExtra(NpsGiveMarkActivity.EXTRA_NPS_ID, npsId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void reportEvent(Context context, String eventName) {
        Intent intent = new Intent(context.getPackageName() + ".npsFeedbackShare");
        intent.setPackage(context.getPackageName());
        intent.putExtra("nps_castType", eventName);
        context.sendBroadcast(intent);
    }
}
