/*
 * Per-install counters kept in private SharedPreferences. The key
 * class_show_dialog_<classStudentId> counts how often that class's home dialog was shown, and one
 * global boolean gates the home dialog dimension.
 */
package com.evdanix.ai_class.hepler;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.tool_core.helper.AppContextHelper;

/**
 * AI班级的本地记录：每个班级（classStudentId）的首页弹窗已弹出的次数，以及首页弹窗这一维度是否还可弹出。
 */
public class SharePreHelper {

    private static final String PREFS = "ai_class_share_pre";

    private static SharedPreferences prefs() {
        return AppContextHelper.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 for a class that has never been recorded.
     */
    public static int getClassShowDialog(int classStudentId) {
        return prefs().getInt("class_show_dialog_" + classStudentId, 0);
    }

    /** 该班级的首页弹窗次数加一 */
    public static void setClassShowDialog(int classStudentId) {
        // This is a read followed by a write. apply persists asynchronously but updates memory at
        // once, so an immediate get sees the new count.
        prefs().edit().putInt("class_show_dialog_" + classStudentId, getClassShowDialog(classStudentId) + 1).apply();
    }

    public static boolean getClassShowDialogHomeDimension() {
        // Defaults to true, so the dialog may show until this is set to false.
        return prefs().getBoolean("class_show_dialog_home_dimension", true);
    }

    public static void setClassShowDialogHomeDimension(boolean show) {
        prefs().edit().putBoolean("class_show_dialog_home_dimension", show).apply();
    }
}
