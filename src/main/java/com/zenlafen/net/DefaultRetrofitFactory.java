/*
 * Builds the default service factory for one endpoint, using the Ss HTTP executor, interceptor and
 * client. It wraps the configured Retrofit so callers see only the LynxIRetrofit interface.
 */
package com.zenlafen.net;

import com.bytedance.frameworks.baselib.network.http.retrofit.SsHttpExecutor;
import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.client.Client;
import com.bytedance.ttnet.retrofit.SsInterceptor;
import com.bytedance.ttnet.retrofit.SsRetrofitClient;

public class DefaultRetrofitFactory implements LynxIRetrofitFactory {
  @Override
  public LynxIRetrofit createRetrofit(String endPoint) {
    // The provider makes a new SsRetrofitClient each time Retrofit asks for a client.
    Client.Provider clientProvider = new Client.Provider() {
      @Override
      public Client get() {
        return new SsRetrofitClient();
      }
    };
    Retrofit retrofit = new Retrofit.Builder()
                            .setEndpoint(endPoint)
                            .httpExecutor(new SsHttpExecutor())
                            .addInterceptor(new SsInterceptor())
                            .client(clientProvider)
                            .build();
    return new DefaultRetrofit(retrofit);
  }

  /**
   * Thin adapter that forwards service creation to the wrapped Retrofit instance.
   */
  private static class DefaultRetrofit implements LynxIRetrofit {
    private final Retrofit mRetrofit;

    public DefaultRetrofit(Retrofit retrofit) {
      mRetrofit = retrofit;
    }

    @Override
    public <T> T create(Class<T> service) {
      return mRetrofit.create(service);
    }
  }
}
