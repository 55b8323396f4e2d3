// Stand-in for the hybrid kit's load error (an outside SDK): a code and a reason.
package com.bytedance.lynx.hybrid.base;

public class HybridKitError {
    private final int errorCode;
    private final String errorReason;

    public HybridKitError(int errorCode, String errorReason) {
        this.errorCode = errorCode;
        this.errorReason = errorReason;
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorReason() { return errorReason; }
}
