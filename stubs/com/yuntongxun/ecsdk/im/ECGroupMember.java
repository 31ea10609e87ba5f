// Stand-in for the Yuntongxun (容联云通讯) IM SDK's ECGroupMember: in process, no network.
package com.yuntongxun.ecsdk.im;

/** 群组成员；sex 1 男，2 女，0 未设置 */
public class ECGroupMember {
    private String voipAccount;
    private String displayName;
    private int sex;

    public String getVoipAccount() { return voipAccount; }

    public void setVoipAccount(String voipAccount) { this.voipAccount = voipAccount; }

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public int getSex() { return sex; }

    public void setSex(int sex) { this.sex = sex; }
}
