/*
 * Thin singleton over EventBus.getDefault(), so callers post without reaching EventBus themselves.
 */
package event;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the pay module's events on the app's EventBus.
 */
public class EventDispatcher {

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
