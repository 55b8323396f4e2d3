// Stand-in for the template engine's page container seen by the navigator (com.zenlafen.tasm.navigator).
package com.zenlafen.tasm.navigator;

import com.zenlafen.tasm.LynxView;

public interface LynxHolder {
  void createLynxView(LynxRoute route, LynxViewCreationListener listener);

  void showLynxView(LynxView view, String name);

  void quit();

  void dismissLynxView(LynxView view);
}
