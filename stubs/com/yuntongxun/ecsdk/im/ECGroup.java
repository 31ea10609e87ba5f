// Stand-in for the Yuntongxun (容联云通讯) IM SDK's ECGroup: in process, no network.
package com.yuntongxun.ecsdk.im;

/** 群组（讨论组） */
public class ECGroup {
    public enum Scope { TEMP }

    public enum Permission { AUTO_JOIN }

    private String groupId;
    private String name;
    private String owner;
    private int count;
    private String declare;
    private Scope scope;
    private Permission permission;
    private String province;
    private String city;
    private boolean isDiscuss;
    private boolean isNotice = true;

    public String getGroupId() { return groupId; }

    public void setGroupId(String groupId) { this.groupId = groupId; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getOwner() { return owner; }

    public void setOwner(String owner) { this.owner = owner; }

    public int getCount() { return count; }

    public void setCount(int count) { this.count = count; }

    public String getDeclare() { return declare; }

    public void setDeclare(String declare) { this.declare = declare; }

    public Scope getScope() { return scope; }

    public void setScope(Scope scope) { this.scope = scope; }

    public Permission getPermission() { return permission; }

    public void setPermission(Permission permission) { this.permission = permission; }

    public String getProvince() { return province; }

    public void setProvince(String province) { this.province = province; }

    public String getCity() { return city; }

    public void setCity(String city) { this.city = city; }

    public boolean isDiscuss() { return isDiscuss; }

    public void setIsDiscuss(boolean isDiscuss) { this.isDiscuss = isDiscuss; }

    /** 是否接收新消息提醒（免打扰时为 false） */
    public boolean isNotice() { return isNotice; }

    public void setIsNotice(boolean isNotice) { this.isNotice = isNotice; }
}
