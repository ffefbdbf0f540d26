/*
 * Extends AppInfoUtils, adding version and package lookups, input checks, a top-activity check and
 * the mobile-data update rule, along with several aliases. The static methods with the same
 * signatures hide the inherited ones but still delegate to them, so both classes give the same
 * results.
 */
package com.example.duia.olqbank.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.regex.Pattern;

/** Small checks and conversions that the question bank's screens share. */
public class CommonUtils extends AppInfoUtils {

    /**
     * The explicit call to AppInfoUtils is needed, because calling isNetworkAvailable without the
     * class name here would call this method again.
     */
    public static boolean isNetworkAvailable(Context context) {
        return AppInfoUtils.isNetworkAvailable(context);
    }

    /**
     * An int overload: int arguments resolve here, while float arguments still reach the inherited
     * float version.
     */
    public static int dpToPx(Context context, int dp) {
        return AppInfoUtils.dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The app's version code, 0 when the package info cannot be found. */
    public static int getVersionCode(Context context) {
        // Both version lookups read this app's own package, so the catch covers only the rare case
        // where the package cannot be found.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    /**
     * The package counts as installed exactly when the package manager can find its info, with
     * flags 0.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Eleven digits beginning with 1. */
    public static boolean isMobileNumber(String phone) {
        // "1" followed by exactly ten more digits passes; ten or twelve digits, a leading 0, null,
        // or any space fails.
        return phone != null && Pattern.matches("^1\\d{10}$", phone);
    }

    public static boolean isPhoneNumber(String phone) {
        return isMobileNumber(phone);
    }

    /** Anything but letters, digits, CJK characters and the underscore. */
    public static boolean containsSpecialChar(String text) {
        // One match is enough: "abc_中" is false and "a b" is true because of the space. Null and
        // the empty string are false.
        return text != null && Pattern.compile("[^a-zA-Z0-9_\\u4e00-\\u9fa5]").matcher(text).find();
    }

    public static String padZero(int value) {
        // Values below 10 get one leading zero, so 7 becomes "07" and 12 stays "12".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static boolean isTopActivity(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is fetched, and only its top activity's class name is
        // compared, as an exact match.
        List<ActivityManager.RunningTaskInfo> tasks = manager == null ? null : manager.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && className.equals(tasks.get(0).topActivity.getClassName());
    }

    public static boolean isActivityOnTop(Context context, String className) {
        return isTopActivity(context, className);
    }

    /** Question-data updates wait while the device is on mobile data and updates over 2G/3G/4G are off. */
    public static boolean shouldSkipUpdate(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only a mobile connection can trigger the skip; on wifi, or with no network at all, this
        // returns false.
        boolean mobile = info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
        // The "is_234_update" setting is off unless written, so on mobile data updates wait until
        // the user turns it on.
        return mobile && !PrefUtils.getBoolean(context, "is_234_update", false);
    }
}
