// Stand-in for the template engine's changed props of one UI (com.zenlafen.tasm.behavior).
package com.zenlafen.tasm.behavior;

import com.zenlafen.react.bridge.ReadableArray;
import com.zenlafen.react.bridge.ReadableMap;

public class StylesDiffMap {
  public final ReadableMap mBackingMap;

  public StylesDiffMap(ReadableMap props) {
    mBackingMap = props;
  }

  public boolean hasKey(String name) { return mBackingMap.hasKey(name); }
  public boolean isNull(String name) { return mBackingMap.isNull(name); }
  public boolean getBoolean(String name, boolean def) { return mBackingMap.getBoolean(name, def); }
  public double getDouble(String name, double def) { return mBackingMap.getDouble(name, def); }
  public float getFloat(String name, float def) { return (float) mBackingMap.getDouble(name, def); }
  public int getInt(String name, int def) { return mBackingMap.getInt(name, def); }
  public String getString(String name) { return mBackingMap.getString(name); }
  public ReadableArray getArray(String name) { return mBackingMap.getArray(name); }
  public ReadableMap getMap(String name) { return mBackingMap.getMap(name); }
}
