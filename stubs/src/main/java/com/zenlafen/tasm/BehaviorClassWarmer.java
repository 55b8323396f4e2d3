// Stand-in for the template engine's class pre-loader of a UI element (com.zenlafen.tasm).
package com.zenlafen.tasm;

public interface BehaviorClassWarmer {
  void warmClass();
}
