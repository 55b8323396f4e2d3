// Stand-in for the template engine's resource answer (com.zenlafen.tasm.provider).
package com.zenlafen.tasm.provider;

public interface LynxResCallback {
  void onSuccess(LynxResResponse response);

  void onFailed(LynxResResponse response);
}
