// Stand-in for the networking fork's request (com.bytedance.retrofit2.client).
package com.bytedance.retrofit2.client;

import com.bytedance.retrofit2.mime.TypedOutput;

import java.util.List;

public final class Request {
  private final String method;
  private final String url;
  private final List<Header> headers;
  private final TypedOutput body;

  public Request(String method, String url, List<Header> headers, TypedOutput body) {
    this.method = method;
    this.url = url;
    this.headers = headers;
    this.body = body;
  }

  public String getMethod() { return method; }
  public String getUrl() { return url; }
  public List<Header> getHeaders() { return headers; }
  public TypedOutput getBody() { return body; }
}
