/*
 * Abstracts creating a typed service implementation from an interface class.
 */
package com.zenlafen.net;

public interface LynxIRetrofit {
  public <T> T create(Class<T> service);
}
