// Stand-in for the bridge's report hook that its template verifier calls.
package com.bytedance.sdk.xbridge.cn.auth.depend;

import org.json.JSONObject;

public interface IReportDepend {
    void report(String eventName, JSONObject params);
}
