// Stand-in for the host app's Retrofit factory service (com.bytedance.ies.ugc.aweme.network).
package com.bytedance.ies.ugc.aweme.network;

public interface IRetrofitFactory {
  IRetrofit create(String baseUrl);
}
