/*
 * Relays process-wide foreground and background switches to registered listeners. register adds
 * one shared observer to the ProcessLifecycleOwner lifecycle, and listeners join or leave a static
 * list through addNotification and removeNotification. Each ON_START of that lifecycle is passed
 * on as onAppBackgroundNotify(false) and each ON_STOP as onAppBackgroundNotify(true), while other
 * events are only logged. Every access to the list goes through methods synchronized on the class.
 */
package com.bytedance.xelement.map.lifecycle;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.zenlafen.tasm.base.LLog;

import java.util.ArrayList;
import java.util.List;

public final class MyLifecycleObserver implements GenericLifecycleObserver {
    private static final String TAG = "LynxMapView";
    /**
     * Set before the posted task runs, so repeated register calls never queue a second
     * addObserver.
     */
    private static boolean sInit = false;

    private static MyLifecycleObserver sObserver = new MyLifecycleObserver();
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());
    // 事件通知
    private static List<LifecycleNotification> sNotifications = new ArrayList<>();

    private MyLifecycleObserver() {
    }

    /**
     * 注册监听器，需要在主线程进行
     */
    public static synchronized void register() {
        if (sInit) {
            return;
        }
        // Posting to the main looper runs addObserver on the main thread, whatever thread calls
        // register.
        sMainHandler.post(() -> ProcessLifecycleOwner.get().getLifecycle().addObserver(sObserver));
        sInit = true;
    }

    public static synchronized void addNotification(LifecycleNotification notification) {
        if (notification == null) return;

        // Duplicates are not checked, so a listener added twice is notified twice and needs two
        // removals.
        sNotifications.add(notification);
    }

    public static synchronized void removeNotification(LifecycleNotification notification) {
        if (notification == null) return;

        sNotifications.remove(notification);
    }

    private static synchronized void notifySwitch(boolean inBackground) {
        if (sNotifications == null || sNotifications.size() <= 0) return;

        // Listeners run in registration order under the class lock, on the thread that delivers
        // the lifecycle event.
        for(LifecycleNotification notification:sNotifications){
            notification.onAppBackgroundNotify(inBackground);
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        LLog.i(TAG, "MyLifecycleObserver onStateChanged: event = " + event);
        if (event == Lifecycle.Event.ON_START) {
            LLog.i(TAG, "MyLifecycleObserver onAppForeground");
            notifySwitch(false);
        } else if (event == Lifecycle.Event.ON_STOP) {
            LLog.i(TAG, "MyLifecycleObserver onAppBackground");
            notifySwitch(true);
        }
    }

    public interface  LifecycleNotification{
        void onAppBackgroundNotify(boolean isBackground);
    }
}
