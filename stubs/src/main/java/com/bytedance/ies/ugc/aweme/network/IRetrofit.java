// Stand-in for the host app's Retrofit handle (com.bytedance.ies.ugc.aweme.network).
package com.bytedance.ies.ugc.aweme.network;

public interface IRetrofit {
  <T> T create(Class<T> service);
}
