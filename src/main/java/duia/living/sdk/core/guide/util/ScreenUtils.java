/*
 * Screen measurements in pixels, read from the context's resources, with dp conversion handed to
 * DensityUtils.
 */
package duia.living.sdk.core.guide.util;

import android.content.Context;

import util.DensityUtils;

/**
 * 屏幕尺寸；dp换成像素。
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // The status bar height is a framework dimen looked up by name, and a failed lookup (id 0)
        // gives a height of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dip2px(context, dp);
    }
}
