// Stand-in for the network stack's transport failure (com.bytedance.frameworks.baselib.network.http.cronet.impl).
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

import java.io.IOException;

public class CronetIOException extends IOException {
  private final int statusCode;

  public CronetIOException(int statusCode, String message) {
    super(message);
    this.statusCode = statusCode;
  }

  public int getStatusCode() { return statusCode; }
}
