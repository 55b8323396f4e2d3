/*
 * Builds a LynxIRetrofit bound to a given base endpoint.
 */
package com.zenlafen.net;

public interface LynxIRetrofitFactory {
  public LynxIRetrofit createRetrofit(String endPoint);
}
