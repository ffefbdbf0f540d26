/*
 * Static helpers for screen density, connectivity, time, package name, MIME type, URLs and the
 * keyboard, plus the navigation into exam point practice that reads its data from ExampointDao.
 * Several methods are aliases that give other call sites the same result. shouldShowDialog reads
 * rating-prompt state that other code writes into PrefUtils.
 */
package com.example.duia.olqbank.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import com.example.duia.olqbank.bean.Exampoint;
import com.example.duia.olqbank.db.ExampointDao;
import com.example.duia.olqbank.ui.OlqbankAnswerActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Device, network and app facts the question bank's screens ask for. */
public class AppInfoUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: at
        // density 1.5, 3 dp gives 4.5 + 0.5 = 5 px, while 10 dp gives 15.5 and is cut to 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network counts as offline, and so does a network that
        // exists but is not yet connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * This method and isNetworkConnected only delegate, so every connectivity check gives the same
     * answer.
     */
    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        // Locale.CHINA fixes the digits and format whatever the device language is, while the time
        // zone stays the device's own.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /** The MIME type that the file name's extension stands for (any type when unknown). */
    public static String getMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type == null ? "*/*" : type;
    }

    /** A web address without a scheme is taken as http. */
    public static String formatUrl(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")) {
            return url;
        }
        return "http://" + url;
    }

    public static void hideSoftInput(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With nothing focused there is no window token to hide the keyboard from, so the call
        // does nothing.
        if (manager != null && activity.getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /** Opens the practice ("testing") of a second-level exam point. */
    public static void startExampoint(int secondExampointId, Context context) {
        // An id that has no exam point still opens the practice, with an empty name.
        Exampoint point = new ExampointDao(context).getExampoint(secondExampointId);
        context.startActivity(new Intent(context, OlqbankAnswerActivity.class)
                .putExtra("title_type", "testing")
                .putExtra("second_exampoint_id", secondExampointId)
                .putExtra("second_exampoint_name", point == null ? "" : point.getName()));
    }

    /** Opens the practice of the exam point after this one under the same parent; none after the last. */
    public static void startNextExampoint(int secondExampointId, Context context) {
        ExampointDao dao = new ExampointDao(context);
        List<Exampoint> siblings = dao.getExampointByParentid(dao.getParentIdBySonId(secondExampointId));
        // Stopping before the last index means the last sibling never matches and nothing opens
        // after it: with sibling ids [4, 7, 9], id 7 opens 9, while ids 9, an unknown id, or a
        // null list open nothing.
        for (int i = 0; siblings != null && i < siblings.size() - 1; i++) {
            if (siblings.get(i).getId() == secondExampointId) {
                startExampoint(siblings.get(i + 1).getId(), context);
                return;
            }
        }
    }

    /**
     * Whether the rating prompt is due: never after "OK"; after "CANCLE" only once the app's version
     * changed; otherwise (not asked, or "WAIT") once per launch of the app.
     */
    public static boolean shouldShowDialog(Context context) {
        // "haoping_state" holds the user's last answer to the prompt and stays empty until they
        // answer.
        String state = PrefUtils.getString(context, "haoping_state", "");
        if ("OK".equals(state)) {
            return false;
        }
        if ("CANCLE".equals(state)) {
            // The prompt returns once the current version code differs from the one stored under
            // "version_code".
            return !String.valueOf(com.blankj.utilcode.util.AppUtils.getAppVersionCode())
                    .equals(PrefUtils.getString(context, "version_code", ""));
        }
        // The default of true makes the prompt due when the flag was never written.
        return PrefUtils.getBoolean(context, "is_new_open_app", true);
    }
}
