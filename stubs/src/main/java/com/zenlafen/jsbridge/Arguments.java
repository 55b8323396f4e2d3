// Stand-in for the template engine's argument factory (com.zenlafen.jsbridge).
package com.zenlafen.jsbridge;

import com.zenlafen.react.bridge.JavaOnlyArray;
import com.zenlafen.react.bridge.JavaOnlyMap;
import com.zenlafen.react.bridge.WritableArray;
import com.zenlafen.react.bridge.WritableMap;

public class Arguments {
  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  public static WritableArray createArray() {
    return new JavaOnlyArray();
  }
}
