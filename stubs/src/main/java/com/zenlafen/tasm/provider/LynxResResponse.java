// Stand-in for the template engine's resource response (com.zenlafen.tasm.provider).
package com.zenlafen.tasm.provider;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class LynxResResponse {
  public InputStream inputStream;
  private int mStatusCode;
  private String mMimeType;
  private String mEncoding;
  private Map<String, List<String>> mResponseHeaders;

  public int getStatusCode() { return mStatusCode; }
  public void setStatusCode(int code) { mStatusCode = code; }
  public String getMimeType() { return mMimeType; }
  public void setMimeType(String type) { mMimeType = type; }
  public String getEncoding() { return mEncoding; }
  public void setEncoding(String encoding) { mEncoding = encoding; }
  public Map<String, List<String>> getResponseHeaders() { return mResponseHeaders; }
  public void setResponseHeaders(Map<String, List<String>> headers) { mResponseHeaders = headers; }
  public InputStream getInputStream() { return inputStream; }
  public void setInputStream(InputStream stream) { inputStream = stream; }
}
