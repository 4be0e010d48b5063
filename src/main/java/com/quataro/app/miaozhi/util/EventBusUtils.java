/*
 * Thin static wrappers over the default EventBus instance. register throws if the same object is
 * already registered, which isRegistered lets callers check first.
 */
package com.quataro.app.miaozhi.util;

import org.greenrobot.eventbus.EventBus;

/** Shortcuts to the default EventBus. */
public class EventBusUtils {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
