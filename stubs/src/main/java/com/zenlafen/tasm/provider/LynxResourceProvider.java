// Stand-in for the template engine's loader of extra page resources (com.zenlafen.tasm.provider), set on a builder by kind.
package com.zenlafen.tasm.provider;

public abstract class LynxResourceProvider {
  public interface Callback {
    void onSuccess(byte[] data);

    void onFailed(String msg);
  }

  public abstract void request(String url, Callback callback);
}
