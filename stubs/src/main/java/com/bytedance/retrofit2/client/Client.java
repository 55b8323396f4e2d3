// Stand-in for the networking fork's transport (com.bytedance.retrofit2.client).
package com.bytedance.retrofit2.client;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.mime.TypedInput;

import java.io.IOException;

public interface Client {
  interface Provider {
    Client get();
  }

  SsResponse<TypedInput> execute(Request request) throws IOException;
}
