// Stand-in for the template engine's loader of dynamic components (com.zenlafen.tasm.component).
package com.zenlafen.tasm.component;

public interface DynamicComponentFetcher {
  interface LoadedHandler {
    void onComponentLoaded(byte[] data, Throwable error);
  }

  void loadDynamicComponent(String url, LoadedHandler handler);
}
