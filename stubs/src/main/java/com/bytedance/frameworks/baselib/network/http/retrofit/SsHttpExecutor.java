// Stand-in for the network stack's executor of asynchronous calls (com.bytedance.frameworks.baselib.network.http.retrofit).
package com.bytedance.frameworks.baselib.network.http.retrofit;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SsHttpExecutor implements Executor {
  private static final Executor sPool = Executors.newCachedThreadPool();

  @Override
  public void execute(Runnable command) {
    sPool.execute(command);
  }
}
