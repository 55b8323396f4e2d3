// Stand-in for the networking fork's request body (com.bytedance.retrofit2.mime).
package com.bytedance.retrofit2.mime;

import java.io.IOException;
import java.io.OutputStream;

public interface TypedOutput {
  String mimeType();

  long length();

  void writeTo(OutputStream out) throws IOException;
}
