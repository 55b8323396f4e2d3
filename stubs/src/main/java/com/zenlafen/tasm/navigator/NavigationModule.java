// Stand-in for the template engine's page navigation module (com.zenlafen.tasm.navigator): registered on each view under NAME.
package com.zenlafen.tasm.navigator;

import android.content.Context;

import com.zenlafen.jsbridge.LynxModule;

public class NavigationModule extends LynxModule {
  public static final String NAME = "NavigationModule";

  public NavigationModule(Context context, Object param) {
    super(context, param);
  }
}
