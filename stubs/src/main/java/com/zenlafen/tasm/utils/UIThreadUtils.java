// Stand-in for the template engine's main-thread helper (com.zenlafen.tasm.utils).
package com.zenlafen.tasm.utils;

import android.os.Handler;
import android.os.Looper;

public class UIThreadUtils {
  private static final Handler sHandler = new Handler(Looper.getMainLooper());

  /** Runs at once on the main thread, else posts to it. */
  public static void runOnUiThread(Runnable runnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run();
    } else {
      sHandler.post(runnable);
    }
  }
}
