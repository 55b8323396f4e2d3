/*
 * Wraps a single SDKMonitor instance for the map code. init registers config and report URLs, a
 * header built from MapMonitorConfig, and a callback for the session id and common params, all
 * under one aid, then keeps the resulting instance. The monitorEvent overloads forward to that
 * instance and pass null for any object they omit.
 */
package com.bytedance.xelement.map.monitor;

import android.content.Context;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;
import com.bytedance.xelement.map.utils.JsonUtil;

import java.util.Map;

import org.json.JSONObject;

public class MapMonitorUtil {
    private static SDKMonitor sSDKMonitor;
    private static boolean sIsInit = false;

    public static void init(Context context) {
        // A null context leaves the class uninitialized, so a later call with a context can still
        // succeed.
        if (sIsInit || context == null) return;

        SDKMonitorUtils.setConfigUrl(MapMonitorConfig.getSlardarAid(), MapMonitorConfig.getConfigUrls());
        SDKMonitorUtils.setDefaultReportUrl(MapMonitorConfig.getSlardarAid(), MapMonitorConfig.getReportUrls());
        // The header is built at this point and never rebuilt. The session id and common params
        // are read from MapMonitorConfig through these callbacks whenever the SDK invokes them.
        SDKMonitorUtils.initMonitor(context, MapMonitorConfig.getSlardarAid(), getHeader(), new SDKMonitor.IGetExtendParams() {
            @Override
            public String getSessionId() {
                return MapMonitorConfig.getSessionId();
            }

            @Override
            public Map<String, String> getCommonParams() {
                return MapMonitorConfig.getCommonParams();
            }
        });
        sSDKMonitor = SDKMonitorUtils.getInstance(MapMonitorConfig.getSlardarAid());
        sIsInit = true;
    }

    public static void monitorEvent(String eventName) {
        monitorEvent(eventName, null, null, null);
    }

    public static void monitorEvent(String eventName, JSONObject category, JSONObject metric) {
        monitorEvent(eventName, category, metric, null);
    }

    public static void monitorEvent(String eventName, JSONObject category, JSONObject metric, JSONObject extra) {
        // Before init, or if getInstance returned null, events are dropped silently. The local
        // copy makes the null check and the call use the same reference.
        SDKMonitor monitor = sSDKMonitor;
        if (monitor != null)
            monitor.monitorEvent(eventName, category, metric, extra);
    }

    private static JSONObject getHeader() {
        JSONObject header = new JSONObject();
        JsonUtil.safePutString(header, "device_id", MapMonitorConfig.getDeviceId());
        JsonUtil.safePutString(header, "host_aid", MapMonitorConfig.getAppId());
        JsonUtil.safePutString(header, "sdk_version", MapMonitorConfig.getSdkVersion());
        JsonUtil.safePutString(header, "channel", MapMonitorConfig.getChannel());
        JsonUtil.safePutString(header, "app_version", MapMonitorConfig.getAppVersion());
        JsonUtil.safePutString(header, "update_version_code", MapMonitorConfig.getUpdateVersion());
        JsonUtil.safePutString(header, "package_name", MapMonitorConfig.getPackageName());
        return header;
    }
}
