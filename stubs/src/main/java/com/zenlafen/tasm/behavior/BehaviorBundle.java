// Stand-in for the template engine's set of behaviors handed to LynxEnv.init (com.zenlafen.tasm.behavior).
package com.zenlafen.tasm.behavior;

import java.util.List;

public interface BehaviorBundle {
  List<Behavior> create();
}
