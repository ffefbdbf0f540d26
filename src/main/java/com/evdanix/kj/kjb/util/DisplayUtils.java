/*
 * Gathers static helpers for the forum's screens: sizes from display metrics, hiding the keyboard,
 * a connectivity check, bitmap scaling and rotation, default nicknames, and preference flags in
 * the shareName file, including the JPush on/off state.
 */
package com.evdanix.kj.kjb.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/**
 * 论坛的显示辅助：尺寸、键盘、网络、图片缩放旋转、默认昵称、表情、推送开关。
 */
public class DisplayUtils {

    private static final String SHARE_NAME = "shareName";
    /** 发图的最长边 */
    private static final int MAX_PICTURE_SIDE = 1280;

    /** 表情面板的键 -> 表情文字（以'['开头的四个字符） */
    public static final Map<String, String> showTabIds = new HashMap<>();

    /** 记下当前学段（回复页与首页共用），context为空时不记 */
    public static void applyDisplay(boolean isReply, int stageId, Context context) {
        if (context != null) {
            // Stored under stageMapTag in the shareName file. apply writes to disk in the
            // background.
            context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).edit().putInt("stageMapTag", stageId).apply();
        }
    }

    public static void bindPushAlias(Context context, int userId) {
        // Push is resumed first and jpushAliasIsBind is then recorded as true; unbindPushAlias
        // stops push and records false.
        JPushInterface.resumePush(context);
        new PreferenceHelper(context).putBoolean(SHARE_NAME, "jpushAliasIsBind", true);
    }

    public static void unbindPushAlias(Context context) {
        JPushInterface.stopPush(context);
        new PreferenceHelper(context).putBoolean(SHARE_NAME, "jpushAliasIsBind", false);
    }

    public static String getUserNameById(int userId) {
        // A fixed prefix followed by the id: user 42 gets the prefix and then 42.
        return "学员" + userId;
    }

    public static String getDefaultUserName(int userId) {
        return getUserNameById(userId);
    }

    public static String getNicknameByUserId(int userId) {
        return getUserNameById(userId);
    }

    /** 公开版块为1 */
    public static int getPublicType(String categoryName) {
        // A null name counts as non-public, giving 0.
        return categoryName != null && categoryName.contains("公开") ? 1 : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 缩到最长边不超过1280 */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Uses the width and height passed in, not the bitmap's own. 2560 x 1440 gives scale 0.5
        // and 1280 x 720; 800 x 600 gives 1, and the same bitmap comes back.
        float scale = Math.min(1f, (float) MAX_PICTURE_SIDE / Math.max(width, height));
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The whole bitmap goes through the matrix. For 90 or 270 degrees the result's width and
        // height swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static String stripLineBreaks(String text) {
        // Removes every CR and LF; null gives an empty string.
        return text == null ? "" : text.replaceAll("[\r\n]", "");
    }

    /** 表情文字；没有该表情时不插入 */
    public static CharSequence toFaceSpan(String face, Context context) {
        // Returns the face text itself, or an empty string for null; no image span is built.
        return face == null ? "" : face;
    }
}
