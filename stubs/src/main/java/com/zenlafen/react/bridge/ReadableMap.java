// Stand-in for the template engine's read-only map from a template (com.zenlafen.react.bridge).
package com.zenlafen.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
  boolean hasKey(String name);
  boolean isNull(String name);
  int size();
  boolean getBoolean(String name);
  boolean getBoolean(String name, boolean def);
  double getDouble(String name);
  double getDouble(String name, double def);
  int getInt(String name);
  int getInt(String name, int def);
  long getLong(String name);
  long getLong(String name, long def);
  String getString(String name);
  String getString(String name, String def);
  ReadableArray getArray(String name);
  ReadableMap getMap(String name);
  ReadableType getType(String name);
  HashMap<String, Object> toHashMap();
}
