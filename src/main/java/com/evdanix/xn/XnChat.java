/*
 * Static state for opening the chat: init records the site id, setEntryType or setChatType the
 * entry, setSource the origin, and bindActivity the page that later chats should open on. Both
 * startChat overloads prefer the bound page while it is alive and not finishing, and otherwise use
 * the argument.
 */
package com.evdanix.xn;

import android.app.Activity;
import android.content.Context;

import com.xiaoneng.XNUtils;

import java.lang.ref.WeakReference;

/**
 * 小能在线咨询：记下站点、咨询入口与来源，需要时绑在当前页面（如直播页）上打开咨询。
 */
public class XnChat {

    private static String siteId;
    private static int entryType;
    private static int source;
    /**
     * A weak reference, so a bound activity can still be garbage collected after it closes; it
     * starts empty, so get() returns null until bindActivity runs.
     */
    private static WeakReference<Activity> boundActivity = new WeakReference<>(null);

    public static void init(Context context, String xnSiteId) {
        // Only the site id is kept; the context argument is not stored.
        siteId = xnSiteId;
    }

    public static void setEntryType(int type) {
        entryType = type;
    }

    /** 咨询类型（入口），0为报班咨询 */
    public static void setChatType(int type) {
        // Same effect as setEntryType.
        setEntryType(type);
    }

    public static void setSource(int from) {
        source = from;
    }

    /** 之后的咨询在这个页面上打开 */
    public static void bindActivity(Activity activity) {
        boundActivity = new WeakReference<>(activity);
    }

    public static void startChat(Activity activity) {
        Activity bound = boundActivity.get();
        // If the bound page has been collected or is finishing, the chat opens on the given
        // activity instead.
        XNUtils.OpenXiaoNeng(bound != null && !bound.isFinishing() ? bound : activity);
    }

    /** 没有页面时（广播、应用上下文）也能打开咨询 */
    public static void startChat(Context context) {
        Activity bound = boundActivity.get();
        XNUtils.OpenXiaoNeng(bound != null && !bound.isFinishing() ? bound : context);
    }
}
