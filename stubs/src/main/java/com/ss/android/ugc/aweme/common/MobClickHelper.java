// Stand-in for the host's event log: each event goes to the device log under the tag "MobClickHelper".
package com.ss.android.ugc.aweme.common;

import android.util.Log;
import java.util.Map;

public class MobClickHelper {
    public static void onEventV3(String event, Map<String, String> params) {
        Log.i("MobClickHelper", event + " " + params);
    }
}
