// Stand-in for the Yuntongxun (容联云通讯) IM SDK's PersonInfo: in process, no network.
package com.yuntongxun.ecsdk;

/** 个人信息：昵称、性别 */
public class PersonInfo {
    public enum Sex { MALE, FEMALE }

    private String userId;
    private String nickName;
    private Sex sex;

    public void setUserId(String userId) { this.userId = userId; }

    public String getUserId() { return userId; }

    public void setNickName(String nickName) { this.nickName = nickName; }

    public String getNickName() { return nickName; }

    public void setSex(Sex sex) { this.sex = sex; }

    public Sex getSex() { return sex; }
}
