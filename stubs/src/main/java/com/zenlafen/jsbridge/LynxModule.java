// Stand-in for the template engine's native module base (com.zenlafen.jsbridge): templates call its @LynxMethod methods by name.
package com.zenlafen.jsbridge;

import android.content.Context;

public abstract class LynxModule {
  protected Context mContext;
  protected Object mParam;

  public LynxModule(Context context) {
    mContext = context;
  }

  public LynxModule(Context context, Object param) {
    mContext = context;
    mParam = param;
  }
}
