/*
 * Opens an ad target. Live-schedule ads always open AdvWebViewActivity with their fields as
 * extras; home ads of type 4 open chat instead.
 */
package com.garvador.app.Tiiku.Duia.KJZ.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evdanix.xn.XnChat;
import com.evdanix.zhibo.bean.Msgdesc;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.AdvWebViewActivity;
import com.garvador.app.Tiiku.Duia.KJZ.bean.AdvertisingVo;

/**
 * 点了广告（直播课表里的广告位）：打开广告页，带上广告的地址、id、项目与标题；
 * 首页的广告位：配小能的（type 4）打开咨询，其余打开广告页。
 */
public class AdvertisingNavigator {

    public static void navigate(Activity activity, Msgdesc ad) {
        Intent intent = new Intent(activity, AdvWebViewActivity.class);
        // AdvWebViewActivity reads these extra keys. Both overloads use the same names apart from
        // sku.
        intent.putExtra("url", ad.getUrl());
        intent.putExtra("htmlID", ad.getId());
        // Only the live-schedule ad passes a sku; the home ad overload leaves it out.
        intent.putExtra("sku", ad.getSku());
        intent.putExtra("title", ad.getTitle());
        intent.putExtra("imgurl", ad.getImage());
        activity.startActivity(intent);
    }

    public static void navigate(Context context, AdvertisingVo ad) {
        if (ad.getType() == 4) {
            // The chat opens with no ad data, and the return keeps the ad page from opening as
            // well.
            XnChat.startChat(context);
            return;
        }
        Intent intent = new Intent(context, AdvWebViewActivity.class);
        intent.putExtra("url", ad.getUrl());
        intent.putExtra("htmlID", ad.getId());
        intent.putExtra("title", ad.getTitle());
        intent.putExtra("imgurl", ad.getImage());
        context.startActivity(intent);
    }
}
