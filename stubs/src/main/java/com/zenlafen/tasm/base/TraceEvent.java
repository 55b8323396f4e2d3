// Stand-in for the template engine's trace sections (com.zenlafen.tasm.base): android Trace.
package com.zenlafen.tasm.base;

import android.os.Trace;

public class TraceEvent {
  public static void beginSection(String name) {
    Trace.beginSection(name);
  }

  public static void endSection(String name) {
    Trace.endSection();
  }
}
