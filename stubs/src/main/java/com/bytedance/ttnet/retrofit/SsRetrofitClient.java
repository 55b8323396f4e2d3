// Stand-in for the network stack's client (com.bytedance.ttnet.retrofit): hands each request on to okhttp3.
package com.bytedance.ttnet.retrofit;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SsRetrofitClient implements Client {
  private static final OkHttpClient sClient = new OkHttpClient();

  @Override
  public SsResponse<TypedInput> execute(Request request) throws IOException {
    okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
    for (Header h : request.getHeaders()) builder.addHeader(h.getName(), h.getValue());
    TypedOutput body = request.getBody();
    RequestBody requestBody = null;
    if (body != null) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      body.writeTo(out);
      requestBody = RequestBody.create(MediaType.parse(body.mimeType()), out.toByteArray());
    } else if ("POST".equals(request.getMethod())) {
      requestBody = RequestBody.create(null, new byte[0]);
    }
    builder.method(request.getMethod(), requestBody);
    try (Response response = sClient.newCall(builder.build()).execute()) {
      List<Header> headers = new ArrayList<>();
      for (int i = 0; i < response.headers().size(); i++) {
        headers.add(new Header(response.headers().name(i), response.headers().value(i)));
      }
      ResponseBody responseBody = response.body();
      MediaType type = responseBody == null ? null : responseBody.contentType();
      byte[] bytes = responseBody == null ? new byte[0] : responseBody.bytes();
      String mime = type == null ? null : type.type() + "/" + type.subtype();
      return new SsResponse<>(response.code(), headers, new TypedByteArray(mime, bytes));
    }
  }
}
