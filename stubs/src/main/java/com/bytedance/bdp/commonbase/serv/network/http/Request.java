// Stand-in for the platform SDK's http Request: what a host network is asked to send.
package com.bytedance.bdp.commonbase.serv.network.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    private final String method;
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private byte[] body;

    public Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public String getMethod() { return method; }

    public String getUrl() { return url; }

    public Map<String, String> getHeaders() { return headers; }

    public byte[] getBody() { return body; }

    public void setBody(byte[] body) { this.body = body; }
}
