/*
 * Holds one network call's result: status, headers, MIME type and body when it succeeds, or an
 * error message and throwable when it fails.
 */
package com.zenlafen.jsbridge.network;

import com.zenlafen.react.bridge.JavaOnlyMap;

public class HttpResponse {
  public HttpResponse() {}

  /**
   * Stays 0 when the call failed before any status was known.
   */
  public int statusCode;

  public JavaOnlyMap httpHeaderFields;

  public String MIMEType;

  public byte[] body;

  public String url = "";

  public String errorMessage = null;

  public Throwable throwable;

  public int getStatusCode() {
    return statusCode;
  }
  public String getMIMEType() {
    return MIMEType;
  }
  public JavaOnlyMap getHttpHeaderFields() {
    return httpHeaderFields;
  }
  public byte[] getBody() {
    return body;
  }
  public String getErrorMessage() {
    return errorMessage;
  }
  public String getUrl() {
    return url;
  }
}
