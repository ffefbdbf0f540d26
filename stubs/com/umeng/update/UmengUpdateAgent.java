// Stand-in for Umeng's old update SDK (com.umeng.update.UmengUpdateAgent): there is no update service here, so a check
// answers "no update" (status 1) to the listener the code set.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    public static final int STATUS_NO = 1;
    private static UmengUpdateListener listener;

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /**
     * This setter and the next three are empty here; in the real agent they set the check's
     * options, such as Wi-Fi only, the automatic dialog and delta updates.
     */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setDeltaUpdate(boolean delta) {
    }

    public static void setUpdateCheckConfig(boolean check) {
    }

    public static void update(Context context) {
        final UmengUpdateListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(() -> current.onUpdateReturned(STATUS_NO, null));
        }
    }
}
