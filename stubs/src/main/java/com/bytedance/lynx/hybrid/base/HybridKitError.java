// Stand-in for the hybrid kit's load error (an outside SDK): a code and a reason.
package com.bytedance.lynx.hybrid.base;

public class HybridKitError {
    private final String errorReason;

    public HybridKitError(int errorCode, String errorReason) {
        this.errorReason = errorReason;
    }

    public String getErrorReason() { return errorReason; }
}
