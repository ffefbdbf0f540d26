/*
 * Wraps LocalBroadcastManager in a lazily created, synchronized singleton, so any caller can send
 * an intent that only receivers registered in this app's process get.
 */
package broadcast;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 应用内广播：发出的广播只在本应用内收到(LocalBroadcastManager)。
 */
public class BroadcastHelper {

    private static BroadcastHelper instance;

    private final LocalBroadcastManager manager;

    private BroadcastHelper(Context context) {
        // The application context is kept, so the singleton does not hold on to whichever activity
        // first asked for it.
        manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static synchronized BroadcastHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastHelper(context);
        }
        return instance;
    }

    public void sendBroadcast(Intent intent) {
        manager.sendBroadcast(intent);
    }
}
