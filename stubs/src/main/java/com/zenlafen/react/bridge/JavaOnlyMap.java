// Stand-in for the template engine's Java-side map (com.zenlafen.react.bridge): a HashMap read and written as a template map.
package com.zenlafen.react.bridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JavaOnlyMap extends HashMap<String, Object> implements WritableMap {
  public JavaOnlyMap() {}

  public static JavaOnlyMap from(Map<String, ?> map) {
    JavaOnlyMap result = new JavaOnlyMap();
    if (map != null) {
      for (Map.Entry<String, ?> e : map.entrySet()) result.put(e.getKey(), wrap(e.getValue()));
    }
    return result;
  }

  /** Nested maps and lists become JavaOnlyMap / JavaOnlyArray, as the engine hands them over. */
  @SuppressWarnings("unchecked")
  static Object wrap(Object v) {
    if (v instanceof Map && !(v instanceof JavaOnlyMap)) return from((Map<String, ?>) v);
    if (v instanceof List && !(v instanceof JavaOnlyArray)) return JavaOnlyArray.from((List<?>) v);
    return v;
  }

  static Object unwrap(Object v) {
    if (v instanceof ReadableMap) return ((ReadableMap) v).toHashMap();
    if (v instanceof ReadableArray) return ((ReadableArray) v).toArrayList();
    return v;
  }

  @Override public boolean hasKey(String name) { return containsKey(name); }
  @Override public boolean isNull(String name) { return get(name) == null; }
  @Override public boolean getBoolean(String name) { return (Boolean) get(name); }
  @Override public boolean getBoolean(String name, boolean def) {
    Object v = get(name);
    return v instanceof Boolean ? (Boolean) v : def;
  }
  @Override public double getDouble(String name) { return ((Number) get(name)).doubleValue(); }
  @Override public double getDouble(String name, double def) {
    Object v = get(name);
    return v instanceof Number ? ((Number) v).doubleValue() : def;
  }
  @Override public int getInt(String name) { return ((Number) get(name)).intValue(); }
  @Override public int getInt(String name, int def) {
    Object v = get(name);
    return v instanceof Number ? ((Number) v).intValue() : def;
  }
  @Override public long getLong(String name) { return ((Number) get(name)).longValue(); }
  @Override public long getLong(String name, long def) {
    Object v = get(name);
    return v instanceof Number ? ((Number) v).longValue() : def;
  }
  @Override public String getString(String name) {
    Object v = get(name);
    return v == null ? null : v.toString();
  }
  @Override public String getString(String name, String def) {
    Object v = get(name);
    return v == null ? def : v.toString();
  }
  @Override public ReadableArray getArray(String name) { return (ReadableArray) wrap(get(name)); }
  @Override public ReadableMap getMap(String name) { return (ReadableMap) wrap(get(name)); }
  @Override public ReadableType getType(String name) { return JavaOnlyArray.typeOf(get(name)); }

  @Override public HashMap<String, Object> toHashMap() {
    HashMap<String, Object> result = new HashMap<>();
    for (Map.Entry<String, Object> e : entrySet()) result.put(e.getKey(), unwrap(e.getValue()));
    return result;
  }

  @Override public void putNull(String key) { put(key, null); }
  @Override public void putBoolean(String key, boolean value) { put(key, value); }
  @Override public void putDouble(String key, double value) { put(key, value); }
  @Override public void putInt(String key, int value) { put(key, value); }
  @Override public void putLong(String key, long value) { put(key, value); }
  @Override public void putString(String key, String value) { put(key, value); }
  @Override public void putArray(String key, ReadableArray value) { put(key, value); }
  @Override public void putMap(String key, ReadableMap value) { put(key, value); }
}
