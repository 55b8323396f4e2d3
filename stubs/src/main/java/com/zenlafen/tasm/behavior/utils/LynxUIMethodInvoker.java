// Stand-in for the template engine's generated UI method dispatch (com.zenlafen.tasm.behavior.utils): found as UIClass$$MethodInvoker.
package com.zenlafen.tasm.behavior.utils;

import com.zenlafen.react.bridge.Callback;
import com.zenlafen.react.bridge.ReadableMap;

public interface LynxUIMethodInvoker<T> {
  void invoke(T ui, String method, ReadableMap params, Callback callback);
}
