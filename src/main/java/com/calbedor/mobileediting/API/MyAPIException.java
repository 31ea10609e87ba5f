/*
 * Checked exception carrying an ErrorCode; the message is the code's name (for example
 * "JsonParseFailed"), and getErrorCode returns the same value so callers can branch on it.
 */
package com.calbedor.mobileediting.API;

/**
 * 接口请求异常：网络中断或返回数据解析失败。消息即错误码的名称。
 */
public class MyAPIException extends Exception {

    public enum ErrorCode {
        NetworkInterrupt,   // 网络中断/请求出错
        JsonParseFailed     // 返回数据解析失败
    }

    private final ErrorCode mErrorCode;

    public MyAPIException(ErrorCode errorCode) {
        super(errorCode.toString());
        mErrorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return mErrorCode;
    }
}
