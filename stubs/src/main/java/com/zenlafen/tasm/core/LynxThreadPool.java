// Stand-in for the template engine's worker pools (com.zenlafen.tasm.core).
package com.zenlafen.tasm.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LynxThreadPool {
  private static volatile ExecutorService sNetworkExecutor;

  public static ExecutorService getNetworkExecutor() {
    if (sNetworkExecutor == null) {
      synchronized (LynxThreadPool.class) {
        if (sNetworkExecutor == null) sNetworkExecutor = Executors.newCachedThreadPool();
      }
    }
    return sNetworkExecutor;
  }
}
