// Stand-in for the template engine's page data (com.zenlafen.tasm): a map the page renders with.
package com.zenlafen.tasm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TemplateData {
  private final Map<String, Object> mData = new LinkedHashMap<>();

  public static TemplateData empty() {
    return new TemplateData();
  }

  public static TemplateData fromMap(Map<String, ?> map) {
    TemplateData data = new TemplateData();
    if (map != null) data.mData.putAll(map);
    return data;
  }

  /** A JSON object string; anything else gives empty data. */
  public static TemplateData fromString(String json) {
    TemplateData data = new TemplateData();
    if (json == null || json.isEmpty()) return data;
    try {
      data.mData.putAll(toMap(new JSONObject(json)));
    } catch (JSONException ignored) {
    }
    return data;
  }

  private static Map<String, Object> toMap(JSONObject json) throws JSONException {
    Map<String, Object> map = new HashMap<>();
    for (Iterator<String> it = json.keys(); it.hasNext(); ) {
      String key = it.next();
      map.put(key, fromJson(json.get(key)));
    }
    return map;
  }

  private static Object fromJson(Object v) throws JSONException {
    if (v instanceof JSONObject) return toMap((JSONObject) v);
    if (v instanceof JSONArray) {
      JSONArray array = (JSONArray) v;
      List<Object> list = new ArrayList<>();
      for (int i = 0; i < array.length(); i++) list.add(fromJson(array.get(i)));
      return list;
    }
    return v == JSONObject.NULL ? null : v;
  }

  public void put(String key, Object value) {
    mData.put(key, value);
  }

  public void updateWithTemplateData(TemplateData other) {
    if (other != null) mData.putAll(other.mData);
  }

  public Map<String, Object> toMap() {
    return new LinkedHashMap<>(mData);
  }

  @Override
  public String toString() {
    return "TemplateData" + mData;
  }
}
