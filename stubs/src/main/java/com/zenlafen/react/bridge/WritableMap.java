// Stand-in for the template engine's writable map (com.zenlafen.react.bridge).
package com.zenlafen.react.bridge;

public interface WritableMap extends ReadableMap {
  void putNull(String key);
  void putBoolean(String key, boolean value);
  void putDouble(String key, double value);
  void putInt(String key, int value);
  void putLong(String key, long value);
  void putString(String key, String value);
  void putArray(String key, ReadableArray value);
  void putMap(String key, ReadableMap value);
}
