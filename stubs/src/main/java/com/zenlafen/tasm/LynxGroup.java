// Stand-in for the template engine's view group sharing one JS context (com.zenlafen.tasm).
package com.zenlafen.tasm;

public class LynxGroup {
  private final String mName;
  private final String[] mPreloadJSPaths;

  private LynxGroup(String name, String[] preloadJSPaths) {
    mName = name;
    mPreloadJSPaths = preloadJSPaths;
  }

  public static LynxGroup Create(String name) {
    return new LynxGroup(name, null);
  }

  public static LynxGroup Create(String name, String[] preloadJSPaths) {
    return new LynxGroup(name, preloadJSPaths);
  }

  public String getName() { return mName; }
}
