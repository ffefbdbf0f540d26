/*
 * Reports whether the device has a connected network by reading the active NetworkInfo from the
 * ConnectivityManager of the application context. Every check goes through activeNetwork. The
 * variants without arguments take their context from AppContextHelper, and the remaining variants
 * are aliases of isConnected.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdanix.tool_core.helper.AppContextHelper;

/**
 * 网络连接状态。
 */
public class NetworkUtils2 {

    private static NetworkInfo activeNetwork(Context context) {
        // The application context is used so that no Activity is held. A missing service yields
        // null, which every caller reads as not connected.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkConnected() {
        return isConnected(AppContextHelper.getContext());
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    public static boolean hasNetwork() {
        return isNetworkConnected();
    }

    /** 已连接且是移动网络 */
    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only TYPE_MOBILE counts, so a connected Wi-Fi network returns false here even though
        // isConnected returns true for it.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
