// Stand-in for the template engine's template loader (com.zenlafen.tasm.provider).
package com.zenlafen.tasm.provider;

public abstract class AbsTemplateProvider {
  public interface Callback {
    void onSuccess(byte[] template);

    void onFailed(String msg);
  }

  public abstract void loadTemplate(String url, Callback callback);
}
