/*
 * Gathers static helpers over TextUtils, Blankj utils, ContextCompat and system services, most of
 * them one-line wrappers. Many methods are aliases of another method here, such as the empty
 * checks, dp conversions, network checks and keyboard hiding, so a change to the base method
 * reaches every alias. Helpers without a Context argument take the application context from
 * AppContextHelper, which must be set first.
 */
package app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.UrlHelper;

import java.util.Collection;
import java.util.List;

import network.NetworkUtils2;

/**
 * 常用小工具：空判断、尺寸换算、屏幕、键盘、网络、颜色、地址补全。
 */
public class StringUtils2 {

    // ---- 空判断 ----

    public static boolean isNotEmpty(CharSequence s) {
        // TextUtils.isEmpty is true only for null or length 0, so a string of spaces counts as not
        // empty.
        return !TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean hasText(CharSequence s) {
        return isNotEmpty(s);
    }

    public static boolean isStringNotEmpty(CharSequence s) {
        return isNotEmpty(s);
    }

    public static boolean isTextNotEmpty(CharSequence s) {
        return isNotEmpty(s);
    }

    public static boolean hasItems(Collection<?> list) {
        return isNotEmpty(list);
    }

    public static boolean isListNotEmpty(Collection<?> list) {
        return isNotEmpty(list);
    }

    public static boolean isNotEmptyList(Collection<?> list) {
        return isNotEmpty(list);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** 两个字符串相同(都为null也算相同) */
    public static boolean isSame(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** 两个列表元素依次相同，null与空列表相同 */
    public static boolean isSameList(List<?> a, List<?> b) {
        // If either side is empty the answer is decided at once: null against [] is true, and null
        // against [1] is false. Otherwise List.equals compares in order, so [1, 2] and [2, 1]
        // differ.
        boolean aEmpty = a == null || a.isEmpty();
        boolean bEmpty = b == null || b.isEmpty();
        if (aEmpty || bEmpty) {
            return aEmpty == bEmpty;
        }
        return a.equals(b);
    }

    /** 非空且只含数字 */
    public static boolean isNumeric(String s) {
        // isDigitsOnly tests Character.isDigit, so digits of other scripts pass too, while a sign
        // or a decimal point fails.
        return !TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s);
    }

    /** 密码须同时含字母和数字 */
    public static boolean isValidPassword(String pwd) {
        // Only the presence of one ASCII letter and one digit is checked, with no length rule:
        // "a1" passes and "abc" fails.
        return pwd != null && pwd.matches(".*[A-Za-z].*") && pwd.matches(".*[0-9].*");
    }

    /** 手机号中间四位显示为* */
    public static String formatPhone(String phone) {
        // Strings shorter than 11 come back unchanged, and null comes back as an empty string.
        if (phone == null || phone.length() < 11) {
            return phone == null ? "" : phone;
        }
        // Keeps the first three characters and everything from index 7, so "abcdefghijk" becomes
        // "abc****hijk", and a longer string keeps its whole tail.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    // ---- 尺寸与屏幕 ----

    public static int dp2px(float dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int dp2px(int dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int dpToPx(int dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int dp(float dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int screenHeight() {
        return ScreenUtils.getScreenHeight();
    }

    /** 悬浮窗最右位置 */
    public static int xMax() {
        return getScreenWidth();
    }

    /** 悬浮窗最下位置 */
    public static int yMax() {
        return screenHeight();
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        // filter true smooths the scaling. The result may be the source object itself when the
        // size does not change, so recycling one can recycle the other.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** 圆角矩形背景：radiusDp圆角，strokeDp描边宽，颜色为资源id */
    public static GradientDrawable createShapeDrawable(int radiusDp, int strokeDp, int strokeColorRes, int fillColorRes) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dp2px(radiusDp));
        drawable.setColor(getColor(fillColorRes));
        // With strokeDp of 0 or less, strokeColorRes is never read, so any value, such as 0, can
        // be passed.
        if (strokeDp > 0) {
            drawable.setStroke(dp2px(strokeDp), getColor(strokeColorRes));
        }
        return drawable;
    }

    // ---- 颜色 ----

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(AppContextHelper.getContext(), colorRes);
    }

    public static int getResColor(int colorRes) {
        return getColor(colorRes);
    }

    // ---- 键盘 ----

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view's window token is used, so the keyboard still
        // closes for that window.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    // ---- 网络与设备 ----

    public static boolean isNetworkConnected() {
        return NetworkUtils2.isNetworkConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    public static boolean isNetAvailable() {
        return isNetworkConnected();
    }

    public static boolean hasNetwork() {
        return isNetworkConnected();
    }

    public static boolean isIntentAvailable(Intent intent) {
        // resolveActivity is null when no installed activity matches the intent; the intent itself
        // must not be null.
        return intent.resolveActivity(AppContextHelper.getContext().getPackageManager()) != null;
    }

    /** 设备号：ANDROID_ID */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Returns the ANDROID_ID, the same value as getDeviceId.
     */
    public static String getImei(Context context) {
        return getDeviceId(context);
    }

    // ---- 地址 ----

    public static String formatUrl(String url) {
        return UrlHelper.formatUrl(url);
    }

    public static String getFullUrl(String url) {
        return UrlHelper.getFullUrl(url);
    }
}
