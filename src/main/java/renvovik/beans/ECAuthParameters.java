/*
 * Mutable holder of the login values that ECDeviceKit.login copies into ECInitParams; each field
 * is null until its setter runs.
 */
package renvovik.beans;

import com.yuntongxun.ecsdk.ECInitParams;

/**
 * SDK登录参数
 */
public class ECAuthParameters {
    /**
     * Passed to ECInitParams.setAppKey.
     */
    private String appKey;
    private String userId;
    /**
     * Passed to ECInitParams.setToken.
     */
    private String appToken;
    private ECInitParams.LoginMode loginMode;
    /**
     * Passed to ECInitParams.setAuthType, although it is named loginType here.
     */
    private ECInitParams.LoginAuthType loginType;

    public String getAppKey() { return appKey; }

    public void setAppKey(String appKey) { this.appKey = appKey; }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public String getAppToken() { return appToken; }

    public void setAppToken(String appToken) { this.appToken = appToken; }

    public ECInitParams.LoginMode getLoginMode() { return loginMode; }

    public void setLoginMode(ECInitParams.LoginMode loginMode) { this.loginMode = loginMode; }

    public ECInitParams.LoginAuthType getLoginType() { return loginType; }

    public void setLoginType(ECInitParams.LoginAuthType loginType) { this.loginType = loginType; }
}
