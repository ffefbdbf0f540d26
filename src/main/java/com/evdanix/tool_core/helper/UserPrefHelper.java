/*
 * Keeps per-user class-page settings in one private preferences file and tells users apart by
 * adding the user id to each key; only resume_flag is shared by all users. The methods without a
 * context use AppContextHelper's context, while getResumeFlag and hasUserFlag take the caller's.
 */
package com.evdanix.tool_core.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按用户保存的班级页设置：续报提示是否已弹出、续报提示的最晚时间（-1 为没有）、班级活动最后一次点击的时间；
 * 以及续报标记与用户标记。
 */
public class UserPrefHelper {

    private static final String PREFS = "user_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(AppContextHelper.getContext());
    }

    public static boolean isResumeDialogShown(String userId) {
        return prefs().getBoolean("resume_shown_" + userId, false);
    }

    public static void setResumeDialogShown(String userId, boolean shown) {
        prefs().edit().putBoolean("resume_shown_" + userId, shown).apply();
    }

    public static long getResumeDeadline(String userId) {
        // Defaults to -1 when nothing was stored, which is how "no deadline" is told apart from
        // any saved time.
        return prefs().getLong("resume_deadline_" + userId, -1);
    }

    public static void setResumeDeadline(String userId, long time) {
        prefs().edit().putLong("resume_deadline_" + userId, time).apply();
    }

    public static long getClassActivityTime(int userId) {
        // Defaults to 0 when no click was recorded for this user.
        return prefs().getLong("class_activity_time_" + userId, 0);
    }

    /**
     * The argument order is time then userId, the reverse of the resume setters.
     */
    public static void setClassActivityTime(long time, int userId) {
        prefs().edit().putLong("class_activity_time_" + userId, time).apply();
    }

    public static String getResumeFlag(Context context, String defValue) {
        return prefs(context).getString("resume_flag", defValue);
    }

    public static boolean hasUserFlag(Context context, int userId) {
        return prefs(context).getBoolean("user_flag_" + userId, false);
    }
}
