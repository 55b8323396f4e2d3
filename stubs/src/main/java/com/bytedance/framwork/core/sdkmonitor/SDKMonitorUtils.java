// Stand-in for the SDK monitor registry: one monitor per app id, with its settings.
package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKMonitorUtils {
    private static final Map<String, SDKMonitor> sMonitors = new HashMap<>();
    private static final Map<String, List<String>> sConfigUrls = new HashMap<>();
    private static final Map<String, List<String>> sReportUrls = new HashMap<>();

    public static synchronized void setConfigUrl(String aid, List<String> urls) {
        sConfigUrls.put(aid, urls);
    }

    public static synchronized void setDefaultReportUrl(String aid, List<String> urls) {
        sReportUrls.put(aid, urls);
    }

    public static synchronized void initMonitor(Context context, String aid, JSONObject header,
            SDKMonitor.IGetExtendParams params) {
        if (!sMonitors.containsKey(aid)) {
            sMonitors.put(aid, new SDKMonitor());
        }
    }

    public static synchronized SDKMonitor getInstance(String aid) {
        return sMonitors.get(aid);
    }
}
