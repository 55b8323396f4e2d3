// Stand-in for the template engine's resource request (com.zenlafen.tasm.provider).
package com.zenlafen.tasm.provider;

import java.util.Map;

public class LynxResRequest {
  private final String mUrl;
  private final String mMethod;
  private final Map<String, String> mHeaders;
  private final String mExtraData;

  public LynxResRequest(String url, String method, Map<String, String> headers, String extraData) {
    mUrl = url;
    mMethod = method;
    mHeaders = headers;
    mExtraData = extraData;
  }

  public String getUrl() { return mUrl; }
  public String getMethod() { return mMethod; }
  public Map<String, String> getHeaders() { return mHeaders; }
  public String getExtraData() { return mExtraData; }
}
