// Stand-in for the template engine's per-view context handed to UIs and modules (com.zenlafen.tasm.behavior).
package com.zenlafen.tasm.behavior;

import android.content.Context;
import android.content.ContextWrapper;

import com.zenlafen.react.bridge.JavaOnlyArray;
import com.zenlafen.tasm.EventEmitter;
import com.zenlafen.tasm.LynxView;

public class LynxContext extends ContextWrapper {
  private final EventEmitter mEventEmitter = new EventEmitter();
  private LynxView mLynxView;

  public LynxContext(Context base) {
    super(base);
  }

  public void setLynxView(LynxView lynxView) {
    mLynxView = lynxView;
  }

  public LynxView getLynxView() {
    return mLynxView;
  }

  public EventEmitter getEventEmitter() {
    return mEventEmitter;
  }

  public void sendGlobalEvent(String name, JavaOnlyArray params) {
    if (mLynxView != null) mLynxView.sendGlobalEvent(name, params);
  }
}
