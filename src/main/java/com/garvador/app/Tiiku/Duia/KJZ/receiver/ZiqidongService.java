/*
 * Service that, each time it is started, resumes push delivery if the open-class reminder setting
 * is on.
 */
package com.garvador.app.Tiiku.Duia.KJZ.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;

import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;

/**
 * 首页启动的常驻服务：开课提醒（设置里的"is_alert_open_class"，默认开）开着时让推送继续接收。
 */
public class ZiqidongService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An unset preference counts as on. When it is off this service does nothing, and it does
        // not stop push either.
        if (PreferenceUtils.getBoolean(this, "is_alert_open_class", true)) {
            JPushInterface.resumePush(getApplicationContext());
        }
        // START_STICKY makes the system restart the service after it is killed. The restart may
        // pass a null intent, which is never read here.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only; binding returns no binder.
        return null;
    }
}
