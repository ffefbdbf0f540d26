/*
 * Screen measurements, and the ways screens are started: plain, with one string extra, or while
 * finishing the caller.
 */
package com.example.duia.olqbank.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

/** Screen facts and the plain ways the question bank's screens open one another. */
public class DeviceUtil {

    public static void openActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as the Application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the screen and closes the calling one. */
    public static void launchActivity(Activity activity, Class<?> cls) {
        // The new screen is started before the caller finishes, so there is always a screen to
        // show.
        openActivity(activity, cls);
        activity.finish();
    }

    /** Opens the screen with one string extra. */
    public static void startActivity(Context context, String key, Class<?> cls, String value) {
        // No NEW_TASK flag is added here, so the context passed in is used exactly as given.
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The height is looked up by its system resource name and is 0 where that resource does
        // not exist.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isFullScreen(Context context) {
        // A context that is not an Activity has no window to check, so it counts as not full
        // screen.
        return context instanceof Activity && (((Activity) context).getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** Whether the screen keeps a navigation bar below the content that popups must clear. */
    public static boolean needBottomPadding() {
        // This always returns false, so callers add no bottom padding.
        return false;
    }
}
