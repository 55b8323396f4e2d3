// Stand-in for the bridge's JSON helper: a JSONObject as a map, as the project's JSONMapUtil converts it.
package com.bytedance.ies.xbridge.utils;

import com.bytedance.sdk.bdlynx.util.JSONMapUtil;
import java.util.Map;
import org.json.JSONObject;

public class JsonUtils {
    public static Map<String, Object> jsonToMap(JSONObject json) {
        return JSONMapUtil.INSTANCE.jsonToMap(json);
    }
}
