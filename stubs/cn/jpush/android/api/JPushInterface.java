// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): there is no push service here, so nothing is ever
// pushed; the calls are kept (stopped or not, the tags asked for) and setTags answers on the main thread that the tags
// could not be registered (code 6001, not the time-out code that callers retry on).
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    /** setTags' answer when no push service could take the tags. */
    public static final int RESULT_NO_SERVICE = 6001;

    private static boolean stopped;
    private static Set<String> tags = Collections.emptySet();

    public static void setTags(Context context, Set<String> newTags, final TagAliasCallback callback) {
        tags = newTags == null ? Collections.<String>emptySet() : new HashSet<>(newTags);
        if (callback != null) {
            final Set<String> asked = tags;
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(RESULT_NO_SERVICE, null, asked));
        }
    }

    /**
     * Unlike JPush, where stopPush halts the push service until resumePush, these two only flip
     * the stopped flag.
     */
    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    /** Nothing was pushed, so there is no push notification to clear. */
    public static void clearAllNotifications(Context context) {
    }
}
