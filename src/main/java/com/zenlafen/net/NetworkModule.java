/*
 * Exposes an HTTP call to script under the module name "__LynxNetwork". Each call becomes a task
 * on the network executor, whose callback later receives an HttpResponse. The task splits the url
 * into endpoint and path, builds a service for that endpoint, runs GET or POST synchronously and
 * copies status, headers and body into the response. Failures while building or executing the call
 * are recorded on the response instead of being thrown.
 */
package com.zenlafen.net;

import android.content.Context;
import android.util.Pair;

import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.zenlafen.jsbridge.LynxMethod;
import com.zenlafen.jsbridge.LynxModule;
import com.zenlafen.jsbridge.network.HttpRequest;
import com.zenlafen.jsbridge.network.HttpResponse;
import com.zenlafen.react.bridge.Callback;
import com.zenlafen.react.bridge.JavaOnlyMap;
import com.zenlafen.tasm.base.LLog;
import com.zenlafen.tasm.base.TraceEvent;
import com.zenlafen.tasm.core.LynxThreadPool;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NetworkModule extends LynxModule {
  public static final String NAME = "__LynxNetwork";
  public NetworkModule(Context context) {
    super(context);
  }

  private static class NetTask implements Runnable {
    HttpRequest mRequest;
    Callback mCallback;
    NetTask(HttpRequest request, Callback callback) {
      mRequest = request;
      mCallback = callback;
    }

    /**
     * A new factory result is built for every request; a factory set through LynxNetConfig takes
     * precedence over the default one.
     */
    LynxIRetrofit getRetrofit(String endPoint) {
      LynxIRetrofitFactory factory = LynxNetConfig.getRetrofitFactory();
      if (factory == null) {
        factory = new DefaultRetrofitFactory();
      }
      return factory.createRetrofit(endPoint);
    }

    private byte[] getByteArrayFromInputStream(InputStream in) throws IOException {
      BufferedInputStream bin = new BufferedInputStream(in);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // Reads in 4096-byte chunks until end of stream and closes the stream even if a read fails;
      // the whole body is held in memory.
      byte[] bytes = new byte[4096];
      try {
        for (int n; (n = bin.read(bytes)) != -1;) {
          out.write(bytes, 0, n);
        }
      } finally {
        bin.close();
      }
      return out.toByteArray();
    }

    private List<Header> getHeaderList(Map<String, String> httpHeaderFields) {
      List<Header> headerList = new ArrayList<Header>();
      // Entries with null values are skipped. A null map throws here, and run reports that as the
      // task's error.
      for (Map.Entry<String, String> entry : httpHeaderFields.entrySet()) {
        if (entry.getValue() != null) {
          headerList.add(new Header(entry.getKey(), entry.getValue()));
        }
      }
      return headerList;
    }

    /**
     * Transform the request to Call. The Call needs to be executed or enqueued.
     * @return Transformed Call
     */
    private Call<TypedInput> callFromRequest() {
      String httpMethod = mRequest.httpMethod;
      String url = mRequest.url;

      // check parameters
      if (url == null) {
        throw new IllegalArgumentException("Unsupported HTTP url. url is empty.");
      }
      Pair<String, String> urlPair;
      String endPoint;
      String routerPath;
      try {
        // The first part of the returned pair becomes the endpoint for the service and the second
        // the relative path handed to NetApi.
        urlPair = UrlUtils.parseUrl(url, mRequest.params);
      } catch (IOException e) {
        throw new IllegalArgumentException("Unsupported HTTP url. url is not valid.");
      }
      endPoint = urlPair.first;
      routerPath = urlPair.second;

      LynxIRetrofit ssRetrofit = getRetrofit(endPoint);
      List<Header> headerList = getHeaderList(mRequest.httpHeaderFields);
      // The method must be exactly "GET" or "POST", case-sensitive. A null method throws
      // NullPointerException, which run reports like any other build failure.
      if (httpMethod.equals("GET")) {
        return ssRetrofit.create(NetApi.class)
            .doGet(mRequest.needCommonParams, -1, routerPath, mRequest.params, headerList);
      } else if (httpMethod.equals("POST")) {
        TypedOutput typedOutput;
        // A missing body becomes an empty JSON-typed payload, so a POST always carries a body.
        if (mRequest.httpBody != null)
          typedOutput = new TypedByteArray("application/json", mRequest.httpBody);
        else {
          typedOutput = new TypedByteArray("application/json", new byte[0]);
        }
        return ssRetrofit.create(NetApi.class)
            .doPost(mRequest.needCommonParams, -1, routerPath, mRequest.params, headerList, typedOutput);
      } else {
        throw new IllegalArgumentException("Unsupported HTTP Method.");
      }
    }

    /**
     * Transform the call to response.
     * @param call call to execute.
     * @return the result response.
     */
    private HttpResponse responseFromCall(Call<TypedInput> call) {
      HttpResponse response = new HttpResponse();
      response.url = mRequest.url;

      try {
        // execute() blocks the executor thread until the response arrives.
        SsResponse<TypedInput> ssResponse = call.execute();
        response.statusCode = ssResponse.code();
        response.httpHeaderFields = new JavaOnlyMap();
        for (Header header : ssResponse.headers()) {
          response.httpHeaderFields.putString(header.getName(), header.getValue());
        }
        // A response without a body throws here, and the generic catch below keeps the status and
        // headers already set alongside the error.
        response.MIMEType = ssResponse.body().mimeType();
        response.body = getByteArrayFromInputStream(ssResponse.body().in());
      } catch (HttpResponseException e) {
        response.errorMessage = e.getClass().getSimpleName() + ":" + e.getMessage() + "," + e.getStatusCode();
        response.statusCode = e.getStatusCode();
        response.throwable = e;
      } catch (CronetIOException e) {
        response.errorMessage = e.getClass().getSimpleName() + ":" + e.getMessage() + "," + e.getStatusCode();
        response.statusCode = e.getStatusCode();
        response.throwable = e;
      } catch (Exception e) {
        response.errorMessage = e.getClass().getSimpleName() + ":" + e.getMessage();
        response.throwable = e;
      }
      return response;
    }

    /**
     * Execute of net task.
     */
    @Override
    public void run() {
      // A call that cannot be built (an unsupported method or url) is answered with its error.
      HttpResponse response;
      try {
        response = responseFromCall(callFromRequest());
      } catch (Exception e) {
        // A build failure yields a response with only url, message and throwable, with status 0.
        response = new HttpResponse();
        response.url = mRequest.url;
        response.errorMessage = e.getClass().getSimpleName() + ":" + e.getMessage();
        response.throwable = e;
      }
      mCallback.invoke(response);
    }
  }

  /**
   * Returns at once; the callback fires later on the network executor's thread.
   */
  @LynxMethod
  public void call(HttpRequest request, Callback callback) {
    LLog.i("NetworkModule", "call http request with url: " + request.url);
    TraceEvent.beginSection("NetworkModule.call");
    NetTask netTask = new NetTask(request, callback);
    LynxThreadPool.getNetworkExecutor().execute(netTask);
    TraceEvent.endSection("NetworkModule.call");
  }
}
