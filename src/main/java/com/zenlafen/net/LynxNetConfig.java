package com.zenlafen.net;

import com.zenlafen.tasm.LynxEnv;

/**
 * Configures the network module.
 * A LynxIRetrofitFactory can be set to create the Retrofit instances
 * used by the module. Otherwise DefaultRetrofitFactory is used.
 */
public class LynxNetConfig {

  private static LynxIRetrofitFactory mIRetrofitFactory;

  /**
   * A null factory is accepted; NetTask then falls back to DefaultRetrofitFactory. This also
   * registers NetworkModule under its NAME.
   */
  public static void InitLynxNet(LynxIRetrofitFactory retrofitFactory) {
    mIRetrofitFactory = retrofitFactory;
    LynxEnv.inst().registerModule(NetworkModule.NAME, NetworkModule.class, null);
  }

  public static LynxIRetrofitFactory getRetrofitFactory() {
    return mIRetrofitFactory;
  }
}
