// Stand-in for the template engine's class pre-loading (com.zenlafen.tasm): runs each warmer.
package com.zenlafen.tasm;

import java.util.List;

public class ClassWarmer {
  public static void warmClassWithWarmers(List<? extends BehaviorClassWarmer> warmers) {
    if (warmers == null) return;
    for (BehaviorClassWarmer warmer : warmers) {
      warmer.warmClass();
    }
  }
}
