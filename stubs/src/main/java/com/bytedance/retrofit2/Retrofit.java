// Stand-in for the networking fork's Retrofit (com.bytedance.retrofit2): makes a service interface whose annotated
// methods give calls on the endpoint, run through the interceptors and the client.
package com.bytedance.retrofit2;

import com.bytedance.frameworks.baselib.network.http.retrofit.SsHttpExecutor;
import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.ttnet.retrofit.SsInterceptor;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Retrofit {
  private final String endpoint;
  private final List<SsInterceptor> interceptors;
  private final Client.Provider clientProvider;

  private Retrofit(Builder b) {
    endpoint = b.endpoint;
    interceptors = new ArrayList<>(b.interceptors);
    clientProvider = b.clientProvider;
  }

  @SuppressWarnings("unchecked")
  public <T> T create(Class<T> service) {
    return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service},
        (proxy, method, args) -> {
          if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
          final Request request = toRequest(method, args);
          // Each call returns the client's raw TypedInput response whatever type the service
          // method declares; unlike Retrofit, which picks a call adapter and a body converter from
          // that declared return type, nothing here adapts or converts it.
          return (Call<TypedInput>) () -> {
            Request r = request;
            for (SsInterceptor interceptor : interceptors) r = interceptor.intercept(r);
            return clientProvider.get().execute(r);
          };
        });
  }

  @SuppressWarnings("unchecked")
  private Request toRequest(Method method, Object[] args) throws UnsupportedEncodingException {
    String httpMethod = method.isAnnotationPresent(POST.class) ? "POST"
        : method.isAnnotationPresent(GET.class) ? "GET" : null;
    if (httpMethod == null) throw new IllegalArgumentException(method.getName() + " has no HTTP method");
    String path = "";
    StringBuilder query = new StringBuilder();
    List<Header> headers = new ArrayList<>();
    TypedOutput body = null;
    Annotation[][] annotations = method.getParameterAnnotations();
    for (int i = 0; i < annotations.length; i++) {
      for (Annotation a : annotations[i]) {
        Object arg = args[i];
        if (a instanceof Url && arg != null) {
          path = (String) arg;
        } else if (a instanceof QueryMap && arg != null) {
          for (Map.Entry<String, String> e : ((Map<String, String>) arg).entrySet()) {
            if (e.getValue() == null) continue;
            query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
          }
        } else if (a instanceof HeaderList && arg != null) {
          headers.addAll((List<Header>) arg);
        } else if (a instanceof Body) {
          body = (TypedOutput) arg;
        }
      }
    }
    String url = path.startsWith("http://") || path.startsWith("https://") ? path
        : endpoint + (path.startsWith("/") || path.isEmpty() ? "" : "/") + path;
    if (query.length() > 0) url += (url.contains("?") ? "&" : "?") + query;
    return new Request(httpMethod, url, headers, body);
  }

  public static class Builder {
    private String endpoint;
    private final List<SsInterceptor> interceptors = new ArrayList<>();
    private Client.Provider clientProvider;

    public Builder setEndpoint(String url) {
      endpoint = url;
      return this;
    }

    public Builder httpExecutor(SsHttpExecutor executor) {
      return this;
    }

    public Builder addInterceptor(SsInterceptor interceptor) {
      interceptors.add(interceptor);
      return this;
    }

    public Builder client(Client.Provider provider) {
      clientProvider = provider;
      return this;
    }

    public Retrofit build() {
      if (endpoint == null) throw new IllegalStateException("Endpoint may not be null.");
      if (clientProvider == null) throw new IllegalStateException("Client may not be null.");
      return new Retrofit(this);
    }
  }
}
