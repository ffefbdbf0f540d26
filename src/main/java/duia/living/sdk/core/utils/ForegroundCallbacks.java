/*
 * Registers itself once for the Application's activity lifecycle callbacks and counts started
 * activities. The first start tells every listener onBecameForeground, and the last stop tells
 * them onBecameBackground. init must run before get, which returns null until then. Only
 * activities started after registration are counted.
 */
package duia.living.sdk.core.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用进入前台/退到后台的通知：按登记以后开始(started)、还没停下的页面判断。
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    private static ForegroundCallbacks instance;
    /**
     * Copy-on-write, so a listener can add or remove listeners inside a notification loop without
     * a ConcurrentModificationException.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Activity> started = new HashSet<>();

    public static ForegroundCallbacks init(Context context) {
        // Registration happens once; registering a second time would deliver every lifecycle event
        // twice.
        if (instance == null) {
            instance = new ForegroundCallbacks();
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static ForegroundCallbacks get() {
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean isForeground() {
        return !started.isEmpty();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // add returns false for an activity already in the set, so a repeated start does not fire
        // again. The size check fires only on the change from 0 to 1, and the remove check below
        // only on the change from 1 to 0.
        if (started.add(activity) && started.size() == 1) {
            for (Listener listener : listeners) listener.onBecameForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started.remove(activity) && started.isEmpty()) {
            for (Listener listener : listeners) listener.onBecameBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }
}
