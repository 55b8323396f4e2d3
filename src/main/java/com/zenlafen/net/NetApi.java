/*
 * Declares, as a Retrofit service interface, the two HTTP calls the network module issues: a GET
 * and a streaming POST. Each takes a relative url, an encoded query map, a header list, a
 * common-parameter flag and a maximum length.
 */
package com.zenlafen.net;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Streaming;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.util.List;
import java.util.Map;

public interface NetApi {
  @GET
  Call<TypedInput> doGet(@AddCommonParam boolean addCommonParam, @MaxLength int maxLength, @Url String url,
      @QueryMap(encode = true) Map<String, String> params, @HeaderList List<Header> headers);

  /**
   * The body is sent as given; NetworkModule passes JSON-typed bytes in every case, empty when the
   * request has none.
   */
  @POST
  @Streaming
  Call<TypedInput> doPost(@AddCommonParam boolean addCommonParam, @MaxLength int maxLength, @Url String url,
      @QueryMap(encode = true) Map<String, String> params, @HeaderList List<Header> headers, @Body TypedOutput body);
}
