// Stand-in for the SDK monitor of one app id: keeps the events it is given, in order.
package com.bytedance.framwork.core.sdkmonitor;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SDKMonitor {
    /** Each event as {name, category, metric, extra}. */
    public final List<Object[]> events = new ArrayList<>();

    public synchronized void monitorEvent(String eventName, JSONObject category, JSONObject metric, JSONObject extra) {
        events.add(new Object[] {eventName, category, metric, extra});
    }

    public interface IGetExtendParams {
        String getSessionId();

        Map<String, String> getCommonParams();
    }
}
