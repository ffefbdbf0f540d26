/*
 * Opens the login module on any broadcast, passing task=finish in the bundle and the fixed other
 * and r_other tags to ActivityJumpUtil.
 */
package com.garvador.app.Tiiku.Duia.KJZ.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garvador.app.Tiiku.Duia.KJZ.util.ActivityJumpUtil;

/**
 * Description:  登录广播接收机
 */

public class TeacherLoginReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putString("task", "finish");
        ActivityJumpUtil.jumpToModule(context,
                "duia", "login", "scheme", bundle, "other", "r_other");
    }
}
