/*
 * Holds one shared cached pool, made when the class loads, that adds threads on demand and reuses
 * idle ones. Its threads are all named "lynx-map-network" and are daemons, so they do not keep the
 * JVM from exiting.
 */
package com.bytedance.xelement.map.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads for work that may block, such as waiting for marker images.
 */
public class ThreadUtil {
  private static final ThreadUtil sInstance = new ThreadUtil();
  private final ExecutorService mNetworkExecutor = Executors.newCachedThreadPool(runnable -> {
    Thread thread = new Thread(runnable, "lynx-map-network");
    thread.setDaemon(true);
    return thread;
  });

  public static ThreadUtil getInstance() {
    return sInstance;
  }

  public Executor getNetworkExecutor() {
    return mNetworkExecutor;
  }
}
