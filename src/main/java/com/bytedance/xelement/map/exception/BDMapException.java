package com.bytedance.xelement.map.exception;

public class BDMapException extends Exception{

    public static final String SUCCESS = "0";

    public static final String IMAGE_OPTION_NULL = "2";

    public static final String IMAGE_LOAD_FAIL = "4";

    private final String mCode;
    /**
     * getMessage returns this field, because the message is never passed to Exception's
     * constructor.
     */
    private final String mMessage;

    public BDMapException(String code, String msg) {
        mCode = code;
        mMessage = msg;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }
}
