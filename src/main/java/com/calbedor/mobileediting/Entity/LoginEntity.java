/*
 * Holder for the login response. Its fields start at neutral defaults (code 0, strings null,
 * expireTime 0), so a response that lacks a key leaves that default in place. Because success is
 * code 1, a missing code reads as failure.
 */
package com.calbedor.mobileediting.Entity;

/**
 * 登录返回：{"code":1,"message":"ok","sessionId":"S","token":"T","expireTime":0}，code 为 1 表示成功。
 */
public class LoginEntity {

    private int code = 0;
    private String message = null;
    private String sessionId = null;
    private String token = null;
    private long expireTime = 0;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
