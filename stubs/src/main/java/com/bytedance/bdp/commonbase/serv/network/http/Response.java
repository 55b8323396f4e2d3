// Stand-in for the platform SDK's http Response: what a host network answers.
package com.bytedance.bdp.commonbase.serv.network.http;

import java.io.InputStream;
import java.util.Map;

public class Response {
    private final int code;
    private final Map<String, String> headers;
    private final InputStream body;

    public Response(int code, Map<String, String> headers, InputStream body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public int getCode() { return code; }

    public Map<String, String> getHeaders() { return headers; }

    public InputStream getBody() { return body; }

    public boolean getSuccessful() { return code >= 200 && code < 300; }
}
