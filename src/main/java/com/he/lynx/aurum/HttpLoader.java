/*
 * Downloads one URL on a shared cached thread pool, queued by the constructor, and streams the
 * result to native callbacks that each get the same ptr. run() calls onResponse, onData per chunk,
 * then onEnd; onFailure comes on a status of 300 or more or on any exception or OutOfMemoryError,
 * even after some data.
 */
package com.he.lynx.aurum;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpLoader implements Runnable {
  private final long ptr;
  private final String url;
  private static final ExecutorService executorService = Executors.newCachedThreadPool();

  private HttpLoader(long ptr, String url) {
    this.ptr = ptr;
    this.url = url;

    executorService.execute(this);
  }

  @Override
  public void run() {
    try {
      HttpURLConnection urlConnection = (HttpURLConnection) new URL(this.url).openConnection();
      urlConnection.setConnectTimeout(1440);
      urlConnection.setReadTimeout(120000);
      urlConnection.setDoOutput(false);
      urlConnection.setDoInput(true);
      urlConnection.connect();
      urlConnection.setInstanceFollowRedirects(true);
      final int responseCode = urlConnection.getResponseCode();
      // Statuses below 300 count as success; e.g. a 404 disconnects and reports onFailure without
      // any onResponse.
      if (responseCode > 299) {
        urlConnection.disconnect();
        onFailure(this.ptr);
      } else {
        onResponse(this.ptr, responseCode, urlConnection.getContentLength());

        final InputStream inputStream = urlConnection.getInputStream();
        // One buffer serves every onData call, so only its first n bytes are valid and the next
        // read overwrites them.
        final byte[] buf = new byte[8192];
        int n;
        try {
          while ((n = inputStream.read(buf)) != -1) {
            onData(this.ptr, buf, n);
          }
        } finally {
          inputStream.close();
          urlConnection.disconnect();
        }
        onEnd(this.ptr);
      }
    } catch (Exception | OutOfMemoryError ignored) {
      onFailure(ptr);
    }
  }

  private static native void onResponse(long ptr, int status, int contentLength);

  private static native void onData(long ptr, byte[] data, int length);

  private static native void onEnd(long ptr);

  private static native void onFailure(long ptr);
}
