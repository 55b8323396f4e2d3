// Stand-in for the template engine's Java-side array (com.zenlafen.react.bridge): an ArrayList read and written as a template array.
package com.zenlafen.react.bridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JavaOnlyArray extends ArrayList<Object> implements WritableArray {
  public JavaOnlyArray() {}

  public static JavaOnlyArray from(List<?> list) {
    JavaOnlyArray result = new JavaOnlyArray();
    if (list != null) {
      for (Object v : list) result.add(JavaOnlyMap.wrap(v));
    }
    return result;
  }

  public static JavaOnlyArray of(Object... values) {
    return from(java.util.Arrays.asList(values));
  }

  static ReadableType typeOf(Object v) {
    if (v == null) return ReadableType.Null;
    if (v instanceof Boolean) return ReadableType.Boolean;
    if (v instanceof Number) return ReadableType.Number;
    if (v instanceof Map || v instanceof ReadableMap) return ReadableType.Map;
    if (v instanceof List || v instanceof ReadableArray) return ReadableType.Array;
    return ReadableType.String;
  }

  @Override public boolean isNull(int index) { return get(index) == null; }
  @Override public boolean getBoolean(int index) { return (Boolean) get(index); }
  @Override public double getDouble(int index) { return ((Number) get(index)).doubleValue(); }
  @Override public int getInt(int index) { return ((Number) get(index)).intValue(); }
  @Override public long getLong(int index) { return ((Number) get(index)).longValue(); }
  @Override public String getString(int index) {
    Object v = get(index);
    return v == null ? null : v.toString();
  }
  @Override public ReadableArray getArray(int index) { return (ReadableArray) JavaOnlyMap.wrap(get(index)); }
  @Override public ReadableMap getMap(int index) { return (ReadableMap) JavaOnlyMap.wrap(get(index)); }
  @Override public ReadableType getType(int index) { return typeOf(get(index)); }

  @Override public ArrayList<Object> toArrayList() {
    ArrayList<Object> result = new ArrayList<>();
    for (Object v : this) result.add(JavaOnlyMap.unwrap(v));
    return result;
  }

  @Override public void pushNull() { add(null); }
  @Override public void pushBoolean(boolean value) { add(value); }
  @Override public void pushDouble(double value) { add(value); }
  @Override public void pushInt(int value) { add(value); }
  @Override public void pushLong(long value) { add(value); }
  @Override public void pushString(String value) { add(value); }
  @Override public void pushArray(ReadableArray array) { add(array); }
  @Override public void pushMap(ReadableMap map) { add(map); }
}
