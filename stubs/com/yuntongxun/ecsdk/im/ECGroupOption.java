// Stand-in for the Yuntongxun (容联云通讯) IM SDK's ECGroupOption: in process, no network.
package com.yuntongxun.ecsdk.im;

/** 群组消息选项：NORMAL 正常提醒，SILENCE 免打扰 */
public class ECGroupOption {
    public enum Rule { NORMAL, SILENCE }

    private String groupId;
    private Rule rule = Rule.NORMAL;

    public String getGroupId() { return groupId; }

    public void setGroupId(String groupId) { this.groupId = groupId; }

    public Rule getRule() { return rule; }

    public void setRule(Rule rule) { this.rule = rule; }
}
