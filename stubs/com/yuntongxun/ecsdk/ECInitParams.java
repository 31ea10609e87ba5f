// Stand-in for the Yuntongxun (容联云通讯) IM SDK's ECInitParams: in process, no network.
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

/** 登录参数 */
public class ECInitParams {
    public enum LoginMode { FORCE_LOGIN }

    public enum LoginAuthType { NORMAL_AUTH }

    private String userid;
    private String appKey;
    private String token;
    private LoginMode mode;
    private LoginAuthType authType;

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public void setUserid(String userid) { this.userid = userid; }

    public String getUserid() { return userid; }

    public void setAppKey(String appKey) { this.appKey = appKey; }

    public void setToken(String token) { this.token = token; }

    public void setMode(LoginMode mode) { this.mode = mode; }

    public void setAuthType(LoginAuthType authType) { this.authType = authType; }

    /** 帐号、应用和认证方式齐全才可登录 */
    public boolean validate() {
        return !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(appKey)
                && !TextUtils.isEmpty(token) && mode != null && authType != null;
    }
}
