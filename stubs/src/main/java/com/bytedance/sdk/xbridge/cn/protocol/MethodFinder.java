// Stand-in for the bridge's method finder: where a bridge looks up the methods a page calls.
package com.bytedance.sdk.xbridge.cn.protocol;

public interface MethodFinder {
}
