/*
 * Tells Umeng that a page resumed. It passes the current activity when UserSession has one, and
 * the application context otherwise; trackResume makes the same call.
 */
package tracking;

import android.content.Context;

import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.UserSession;
import com.umeng.analytics.MobclickAgent;

/**
 * 页面统计：网页页面回到前台时记下当前页面（没有当前页面时记在应用上）。
 */
public class PageTracker {

    public static void onPageResume() {
        Context page = UserSession.getInstance().getCurrentActivity();
        MobclickAgent.onResume(page != null ? page : AppContextHelper.getContext());
    }

    public static void trackResume() {
        onPageResume();
    }
}
