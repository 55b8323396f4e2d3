/*
 * Public fields with no checks: an unset field stays null, and needCommonParams stays false.
 */
package com.zenlafen.jsbridge.network;

import java.util.Map;

/**
 * A template's request to the network module; NetworkModule reads the fields directly.
 */
public class HttpRequest {
  public HttpRequest() {}

  public String httpMethod;

  public String url;

  public Map<String, String> params;

  public Map<String, String> httpHeaderFields;

  public byte[] httpBody;

  public boolean needCommonParams;
}
