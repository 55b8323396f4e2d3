// Stand-in for the template engine's resource loader (com.zenlafen.tasm.provider): LynxEnv asks it for a page's resources.
package com.zenlafen.tasm.provider;

public interface ResProvider {
  void request(LynxResRequest request, LynxResCallback callback);
}
