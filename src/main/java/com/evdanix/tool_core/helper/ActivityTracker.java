/*
 * Wraps EventBus's default instance so pages can register, unregister and post without checking
 * registration state themselves.
 */
package com.evdanix.tool_core.helper;

import org.greenrobot.eventbus.EventBus;

/**
 * 页面事件总线：EventBus默认实例的注册、注销与发送。
 */
public class ActivityTracker {

    /** 已注册的对象不会重复注册；没有订阅方法的对象不注册。 */
    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            try {
                // EventBus throws a runtime exception for a class with no @Subscribe methods;
                // catching it lets every page call register without checking first.
                bus.register(subscriber);
            } catch (RuntimeException noSubscriberMethods) {
                // 没有@Subscribe方法的页面不接收事件
            }
        }
    }

    public static void unregister(Object subscriber) {
        // Checking first means a second unregister, or one for a page that was never registered,
        // never reaches EventBus.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
