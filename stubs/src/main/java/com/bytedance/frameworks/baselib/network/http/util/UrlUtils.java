// Stand-in for the network stack's url helper (com.bytedance.frameworks.baselib.network.http.util).
package com.bytedance.frameworks.baselib.network.http.util;

import android.util.Pair;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

public class UrlUtils {
  /**
   * Splits a url into its endpoint (scheme://host[:port]) and the path with query. The params are
   * sent apart from the url, so they are not added here.
   */
  public static Pair<String, String> parseUrl(String url, Map<String, String> params) throws IOException {
    URI uri;
    try {
      uri = new URI(url);
    } catch (URISyntaxException e) {
      throw new IOException("bad url: " + url, e);
    }
    if (uri.getScheme() == null || uri.getHost() == null) {
      throw new IOException("url has no scheme or host: " + url);
    }
    String endpoint = uri.getScheme() + "://" + uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
    String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
    if (uri.getRawQuery() != null) path += "?" + uri.getRawQuery();
    return new Pair<>(endpoint, path);
  }
}
