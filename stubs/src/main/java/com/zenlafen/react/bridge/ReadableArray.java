// Stand-in for the template engine's read-only array from a template (com.zenlafen.react.bridge).
package com.zenlafen.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
  int size();
  boolean isNull(int index);
  boolean getBoolean(int index);
  double getDouble(int index);
  int getInt(int index);
  long getLong(int index);
  String getString(int index);
  ReadableArray getArray(int index);
  ReadableMap getMap(int index);
  ReadableType getType(int index);
  ArrayList<Object> toArrayList();
}
