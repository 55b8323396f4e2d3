// Stand-in for the host app's Retrofit factory (com.bytedance.ies.ugc.aweme.network): the networking fork's Retrofit over its okhttp3 client.
package com.bytedance.ies.ugc.aweme.network;

import com.bytedance.frameworks.baselib.network.http.retrofit.SsHttpExecutor;
import com.bytedance.retrofit2.Retrofit;
import com.bytedance.ttnet.retrofit.SsInterceptor;
import com.bytedance.ttnet.retrofit.SsRetrofitClient;

public class RetrofitFactory implements IRetrofitFactory {
  @Override
  public IRetrofit create(String baseUrl) {
    final Retrofit retrofit = new Retrofit.Builder()
        .setEndpoint(baseUrl)
        .httpExecutor(new SsHttpExecutor())
        .addInterceptor(new SsInterceptor())
        .client(SsRetrofitClient::new)
        .build();
    return new IRetrofit() {
      @Override
      public <T> T create(Class<T> service) {
        return retrofit.create(service);
      }
    };
  }
}
