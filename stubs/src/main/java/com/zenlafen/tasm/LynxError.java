// Stand-in for the template engine's error report (com.zenlafen.tasm).
package com.zenlafen.tasm;

import org.json.JSONObject;

public class LynxError {
  private final int mErrorCode;
  private final String mMsg;
  private final JSONObject mErrorObj;

  public LynxError(int errorCode, String msg) {
    this(errorCode, msg, null);
  }

  public LynxError(int errorCode, String msg, JSONObject errorObj) {
    mErrorCode = errorCode;
    mMsg = msg;
    mErrorObj = errorObj;
  }

  public int getErrorCode() { return mErrorCode; }
  public String getMsg() { return mMsg; }
  public JSONObject getErrorObj() { return mErrorObj; }

  @Override
  public String toString() {
    return "LynxError{code=" + mErrorCode + ", msg=" + mMsg + "}";
  }
}
