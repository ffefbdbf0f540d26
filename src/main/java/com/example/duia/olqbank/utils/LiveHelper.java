/*
 * Connects the signed-in user to the live SDK: setUserInfo sets the SDK's vip flag in its cache,
 * and openLive fills the SDK activity's extras from a LiveBean and the current session.
 */
package com.example.duia.olqbank.utils;

import android.content.Context;
import android.content.Intent;

import com.evdanix.living_sdk.living.LivingSDKActivity;
import com.evdanix.living_sdk.living.cache.LivingCache;
import com.example.duia.olqbank.bean.LiveBean;
import com.example.duia.olqbank.bean.Users;
import com.example.duia.olqbank.session.UserSession;

/** Tells the live classes who is signed in, and opens a live class's room. */
public class LiveHelper {

    /** A vip user (vip "1") sees the vip classes; null signs out. */
    public static void setUserInfo(Users user) {
        // Any value other than "1", or a null user, clears the vip flag.
        LivingCache.getInstance().setVip(user != null && "1".equals(user.getVip()));
    }

    /** Opens the class's live room (its live id, class, teacher and start time). */
    public static void openLive(Context context, LiveBean bean) {
        Intent intent = new Intent(context, LivingSDKActivity.class)
                .putExtra("URL_ADDRESS", bean.getLiveId())
                .putExtra("LIVEID", bean.getId())
                .putExtra("CLASS_ID", bean.getId())
                .putExtra("TEACHER_ID", bean.getTeacherId())
                .putExtra("CLASS_TYPE", "1")
                .putExtra("DIVIDE", bean.getStartTime())
                .putExtra("skuId", bean.getSkuId())
                .putExtra("islogin", UserSession.getUserId() > 0);
        // Android needs FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity, so the flag is
        // added in that case.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
