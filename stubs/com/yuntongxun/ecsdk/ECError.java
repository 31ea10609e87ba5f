// Stand-in for the Yuntongxun (容联云通讯) IM SDK's ECError: in process, no network.
package com.yuntongxun.ecsdk;

/** 接口调用结果，errorCode 200 表示成功 */
public class ECError {
    public int errorCode;
    public String errorMsg;

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
