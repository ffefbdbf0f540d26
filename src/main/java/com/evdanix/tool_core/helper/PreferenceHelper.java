/*
 * Stores and reads the class-search history as one string in a private preferences file, opened
 * through the application context. The setter replaces the whole string, and the getter returns ""
 * when nothing has been saved.
 */
package com.evdanix.tool_core.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的偏好设置：搜索班级的历史（各条以分隔符连成一个字符串保存）。
 */
public class PreferenceHelper {

    private static final String PREFS = "tool_core_prefs";
    private static final String KEY_SEARCH_CLASS_HISTORY = "search_class_history";

    private static SharedPreferences prefs() {
        return AppContextHelper.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getSearchClassHistory() {
        return prefs().getString(KEY_SEARCH_CLASS_HISTORY, "");
    }

    public static void setSearchClassHistory(String history) {
        prefs().edit().putString(KEY_SEARCH_CLASS_HISTORY, history).apply();
    }
}
