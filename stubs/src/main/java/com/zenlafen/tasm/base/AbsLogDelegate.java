// Stand-in for the template engine's log sink (com.zenlafen.tasm.base).
package com.zenlafen.tasm.base;

public abstract class AbsLogDelegate {
  public abstract void log(int priority, String tag, String msg);
}
