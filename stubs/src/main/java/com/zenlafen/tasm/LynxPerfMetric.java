// Stand-in for the template engine's load timing report (com.zenlafen.tasm).
package com.zenlafen.tasm;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class LynxPerfMetric {
  private final Map<String, Long> mTimings = new LinkedHashMap<>();

  public void put(String key, long value) { mTimings.put(key, value); }

  public JSONObject toJSONObject() {
    JSONObject json = new JSONObject();
    for (Map.Entry<String, Long> e : mTimings.entrySet()) {
      try {
        json.put(e.getKey(), e.getValue());
      } catch (JSONException ignored) {
      }
    }
    return json;
  }
}
