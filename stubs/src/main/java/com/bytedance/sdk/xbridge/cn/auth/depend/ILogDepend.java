// Stand-in for the bridge's log hook that its template verifier calls.
package com.bytedance.sdk.xbridge.cn.auth.depend;

public interface ILogDepend {
    void i(String tag, String msg);

    void e(String tag, String msg);
}
