/*
 * Static helpers with no state of their own; the animator helper starts the animation at once and
 * does not return it, so it runs its whole duration.
 */
package com.evdanix.qbankbase.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.evdanix.qbankbase.utils.ListUtils;

import java.text.DecimalFormat;

/**
 * Small helpers of the question bank's home: score text, login, dimming the window behind a popup.
 */
public class QbankUtils {

    /** A score without a needless ".0" (80.0 -> "80", 80.5 -> "80.5"). */
    public static String formatScore(double score) {
        // Rounds to one decimal with DecimalFormat's default half-even mode, so 80.25 gives
        // "80.2", and uses the default locale's separator.
        return new DecimalFormat("0.#").format(score);
    }

    public static void toLogin(Context context, String scene) {
        // Hands straight to ListUtils.toLogin.
        ListUtils.toLogin(context, scene);
    }

    public static void startFloatAnimator(float from, float to, long duration, ValueAnimator.AnimatorUpdateListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(listener);
        animator.start();
    }

    /** The alpha (0-1) of the activity's window. */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The changed params must be set back on the window for the change to take effect.
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
