// Stand-in for the SDK monitor registry: one monitor per app id; nothing is uploaded, so the upload urls are not kept.
package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKMonitorUtils {
    private static final Map<String, SDKMonitor> sMonitors = new HashMap<>();

    public static void setConfigUrl(String aid, List<String> urls) {}

    public static void setDefaultReportUrl(String aid, List<String> urls) {}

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
