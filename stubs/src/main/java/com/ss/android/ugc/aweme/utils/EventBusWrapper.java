// Stand-in for the host's event bus wrapper: hands on to the default greenrobot EventBus.
package com.ss.android.ugc.aweme.utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusWrapper {
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
