// Stand-in for the networking fork's response body (com.bytedance.retrofit2.mime).
package com.bytedance.retrofit2.mime;

import java.io.IOException;
import java.io.InputStream;

public interface TypedInput {
  String mimeType();

  long length();

  InputStream in() throws IOException;
}
