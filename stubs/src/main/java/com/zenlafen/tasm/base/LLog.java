// Stand-in for the template engine's logger (com.zenlafen.tasm.base): android Log plus the added delegates.
package com.zenlafen.tasm.base;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LLog {
  private static final List<AbsLogDelegate> sDelegates = new CopyOnWriteArrayList<>();
  private static long sALogRef;

  public static void initALog(long alogRef) {
    sALogRef = alogRef;
  }

  public static void addLoggingDelegate(AbsLogDelegate delegate) {
    if (delegate != null) sDelegates.add(delegate);
  }

  private static void log(int priority, String tag, String msg) {
    Log.println(priority, tag, String.valueOf(msg));
    for (AbsLogDelegate delegate : sDelegates) delegate.log(priority, tag, msg);
  }

  public static void v(String tag, String msg) { log(Log.VERBOSE, tag, msg); }
  public static void d(String tag, String msg) { log(Log.DEBUG, tag, msg); }
  public static void i(String tag, String msg) { log(Log.INFO, tag, msg); }
  public static void w(String tag, String msg) { log(Log.WARN, tag, msg); }
  public static void e(String tag, String msg) { log(Log.ERROR, tag, msg); }
}
