// Stand-in for the template engine's navigation callback (com.zenlafen.tasm.navigator): told when a route's view is made.
package com.zenlafen.tasm.navigator;

import com.zenlafen.tasm.LynxView;

public interface LynxViewCreationListener {
  void onReady(LynxView view);
}
