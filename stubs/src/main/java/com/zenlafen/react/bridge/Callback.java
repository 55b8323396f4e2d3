// Stand-in for the template engine's callback into a template (com.zenlafen.react.bridge).
package com.zenlafen.react.bridge;

public interface Callback {
  void invoke(Object... args);
}
