// Stand-in for the effect SDK's MessageCenter: holds the listeners that the SDK's native side would send sticker messages to.
package com.bef.effectsdk.message;

import java.util.concurrent.CopyOnWriteArrayList;

public final class MessageCenter {

    public interface Listener {
        void onMessageReceived(int msgId, int arg1, int arg2, String arg3);
    }

    private static final CopyOnWriteArrayList<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    private MessageCenter() {
    }

    public static void addListener(Listener listener) {
        if (listener != null) {
            LISTENERS.addIfAbsent(listener);
        }
    }

    public static void removeListener(Listener listener) {
        LISTENERS.remove(listener);
    }

    public static void destroy() {
        LISTENERS.clear();
    }
}
