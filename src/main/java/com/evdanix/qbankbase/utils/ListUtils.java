/*
 * Helpers around one preference file and the host. The subject list is stored per SKU as Gson
 * JSON, and page refresh times and the remaining count are numbers in the same file. Login and
 * consultation requests are passed on to EventTracker. The text helpers null-guard and trim
 * strings for the views, and the list helpers copy lists or turn empty ones into null.
 */
package com.evdanix.qbankbase.utils;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import com.evdanix.base.utils.SharedPrefUtils;
import com.evdanix.qbank.utils.EventTracker;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.api.LoginManager;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.util.CollectManager;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The question bank's small stores in the "qbank-setting" preferences (the SKU's subject list, the time a
 * page last loaded its data) and its requests to the host (login, customer service), which go out as the
 * module's host broadcast.
 */
public class ListUtils {
    /**
     * Every read and write here goes to this one file, which ThemeManager also uses for its theme
     * mode.
     */
    private static final String PREFS = "qbank-setting";

    public static void saveSubjectList(List<Subject> subjectList, Context context) {
        // The key carries the current SKU code, so each SKU keeps its own list and a save for one
        // SKU never overwrites another's.
        SharedPrefUtils.putString(context, PREFS, subjectListKey(), new Gson().toJson(subjectList));
    }

    /** The subject list last saved for the current SKU; null before one is saved. */
    public static List<Subject> getSubjectList(Context context) {
        // The key is built from the SKU current at the time of the call, so a SKU change in
        // LoginManager makes this read a different list.
        String json = SharedPrefUtils.getString(context, PREFS, subjectListKey(), null);
        if (json == null) {
            return null;
        }
        // The anonymous TypeToken keeps the List<Subject> element type, which Gson needs in order
        // to build Subject objects instead of generic maps.
        return new Gson().fromJson(json, new TypeToken<List<Subject>>() {
        }.getType());
    }

    /** A question's text as the views show it: never null, without the blank lines around it. */
    public static String formatText(String text) {
        return text == null ? "" : text.trim();
    }

    /** A copy of the list that the caller may change (an ArrayList; an empty one for null). */
    public static <T> List<T> copyOf(List<T> list) {
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }

    private static String subjectListKey() {
        // For example, SKU code 12 gives the key subjectList12; LoginManager.getQbankInfo() is
        // dereferenced, so it must not be null here.
        return "subjectList" + LoginManager.getQbankInfo().getSkuCode();
    }

    public static long getLong(Context context, String key) {
        // A key that was never written reads 0.
        return SharedPrefUtils.getLong(context, PREFS, key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPrefUtils.putLong(context, PREFS, key, value);
    }

    /** Marks the page's data as loaded now. */
    public static void saveRefreshTime(Context context, String page) {
        // The page name itself is the key, so each page keeps its own time, and a page name must
        // not clash with the other keys in this file.
        putLong(context, page, System.currentTimeMillis());
    }

    public static void setRefreshTime(Context context, String page, long time) {
        // Stores a given time instead of now; 0 reads back the same as a page that was never
        // stored.
        putLong(context, page, time);
    }

    /** Re-reads the resources after a theme switch (before API 21 they are not refreshed by themselves). */
    public static void refreshResources(Resources resources) {
        // Passing the current configuration and metrics back in makes the Resources reload their
        // values for them.
        resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
    }

    /** Asks the host to open its login; scene says where the user was. */
    public static void toLogin(Context context, String scene) {
        EventTracker.toLogin(context, scene);
    }

    public static void jumpToLogin(Context context, String scene) {
        // Same as toLogin; both names end in EventTracker.toLogin.
        toLogin(context, scene);
    }

    /** Asks the host to open its customer service for a scene. */
    public static void startConsult(Context context, String scene) {
        EventTracker.consult(scene);
    }

    /** null for an empty list, else the list itself. */
    public static <T> List<T> emptyToNull(List<T> list) {
        // Lets callers test a single value for null instead of testing for both null and empty.
        return list == null || list.isEmpty() ? null : list;
    }

    /** A paragraph option's label, e.g. " A " gives "A". */
    public static String formatOption(String option) {
        // A null option gives an empty label rather than null.
        return option == null ? "" : option.trim();
    }

    /** How many more questions the user may still discuss; the host stores it (QBANK_REMAINING_COUNT). */
    public static int getRemainingCount() {
        // Read through AppContextHelper's context, so no Context argument is needed; gives 0 while
        // the host has stored nothing.
        return SharedPrefUtils.getInt(AppContextHelper.getContext(), PREFS, "QBANK_REMAINING_COUNT", 0);
    }

    /** Collects the question of the topic, or takes it back when it is collected, and says so. */
    public static void openCollect(Context context, long topicId, int titleId, boolean collected) {
        // The new state is the opposite of the one passed in, so collected must be the state
        // before the tap; for example, true sets false and shows the cancel message.
        CollectManager.getInstance().setCollected(titleId, !collected);
        Toast.makeText(context, collected ? R.string.qbank_collect_cancel : R.string.qbank_collect_success, Toast.LENGTH_SHORT).show();
    }
}
