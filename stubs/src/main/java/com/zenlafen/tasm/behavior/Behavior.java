// Stand-in for the template engine's tag-to-UI factory (com.zenlafen.tasm.behavior).
package com.zenlafen.tasm.behavior;

import com.zenlafen.tasm.behavior.ui.LynxUI;

public class Behavior {
  private final String mName;

  public Behavior(String name) {
    mName = name;
  }

  public String getName() {
    return mName;
  }

  public LynxUI createUI(LynxContext context) {
    throw new UnsupportedOperationException("createUI not implemented for <" + mName + ">");
  }
}
