// Stand-in for the template engine's page navigator (com.zenlafen.tasm.navigator): keeps the routes a page registers
// (name to template url) and the holders on screen, the last registered on top; navigate asks the top holder for the
// route's view, goBack quits it.
package com.zenlafen.tasm.navigator;

import com.zenlafen.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LynxNavigator {
  private static final LynxNavigator sInstance = new LynxNavigator();
  private final Map<String, String> mRoutes = new HashMap<>();
  private final List<LynxHolder> mHolders = new ArrayList<>();

  public static LynxNavigator inst() { return sInstance; }

  public synchronized void registerRoute(ReadableMap routes) {
    for (Map.Entry<String, Object> e : routes.toHashMap().entrySet()) {
      mRoutes.put(e.getKey(), String.valueOf(e.getValue()));
    }
  }

  public synchronized void registerLynxHolder(LynxHolder holder) {
    mHolders.remove(holder);
    mHolders.add(holder);
  }

  public synchronized void unRegisterLynxHolder(LynxHolder holder) {
    mHolders.remove(holder);
  }

  private synchronized LynxHolder top() {
    return mHolders.isEmpty() ? null : mHolders.get(mHolders.size() - 1);
  }

  public void navigate(String name, HashMap<String, Object> params) {
    LynxHolder holder = top();
    if (holder == null) return;
    holder.createLynxView(new LynxRoute(name, mRoutes.get(name), params), new LynxViewCreationListener() {});
  }

  public void goBack() {
    LynxHolder holder = top();
    if (holder != null) holder.quit();
  }
}
