// Stand-in for the network stack's request interceptor (com.bytedance.ttnet.retrofit): the stand-in adds no common headers.
package com.bytedance.ttnet.retrofit;

import com.bytedance.retrofit2.client.Request;

public class SsInterceptor {
  public Request intercept(Request request) {
    return request;
  }
}
