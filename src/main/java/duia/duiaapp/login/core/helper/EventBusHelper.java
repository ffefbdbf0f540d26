/*
 * Forwards any object to the default EventBus, which delivers it to every subscriber registered
 * for that event type.
 */
package duia.duiaapp.login.core.helper;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the login module's events (steps of the register, bind and retrieve pagers, login success) on the app's
 * EventBus.
 */
public class EventBusHelper {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
