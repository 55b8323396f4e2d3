/*
 * Looks up the host's map service on every call and returns a new LynxMapStrategyImpl each time
 * the service is present, so callers must handle null.
 */
package com.bytedance.xelement.map;

import com.bytedance.xelement.map.interfaces.ILynxMapStrategy;
import com.bytedance.xmap.api.impl.LynxMapStrategyImpl;
import com.bytedane.aweme.map.api.service.IMapService;
import com.ss.android.ugc.aweme.framework.services.ServiceManager;

/**
 * Gives the element its map implementation: the host's map service through LynxMapStrategyImpl,
 * or null when the host has no map service.
 */
public class LynxMapCompat {
  public static ILynxMapStrategy getLynxMap() {
    if (ServiceManager.get().getService(IMapService.class) == null) {
      return null;
    }
    return new LynxMapStrategyImpl();
  }
}
